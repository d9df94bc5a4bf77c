package xzli.project;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;

public class License implements Serializable
{
	private static final long serialVersionUID = 9191591888L;
	public Date today = Calendar.getInstance().getTime();
	
	public String software_id;
	public String type_code;
	public String sn_code;
	public String date_code;
	public String server_url;
	
	public void init(String software_id, String type_code, String sn_code, String date_code )
	{
		this.software_id = software_id;
		this.type_code = type_code;
		this.sn_code = sn_code;
		this.date_code = date_code;
	}

}
