/*
 * Reads a date from an HTTP server's response headers. The constructor accepts only URLs whose
 * protocol is exactly http. getCalendar opens a connection, takes the value of header field 1 and
 * splits it into day, month and year strings.
 */
package xzli.jecp;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public final class License_server_time {

 
  private URL fURL;  
  private static final String HTTP = "http";
  public String year;
  public String month;
  public String day;
   
  public License_server_time(URL aURI) {
    if( ! (HTTP.equals(aURI.getProtocol())) ) {
      throw new IllegalArgumentException(
        "URL is not for HTTP Protocol: " + aURI
      );
    }
    fURL = aURI;
  }

  public License_server_time(String aUrl) throws MalformedURLException {
    this( new URL(aUrl) );   
  }

  public void getCalendar()
  {
	  // The defaults are reset on every call. They remain when the connection throws IOException,
	  // which only shows a warning dialog, or when the header has four or fewer space-separated
	  // tokens.
	  year = "1900";
	  month = "Jan";
	  day = "1";
	 
	  StringBuilder result = new StringBuilder();
	    URLConnection connection = null;
	    try {
	    	connection =  fURL.openConnection();
	    	 
	    	String line;
	        // The condition fetches field i before it tests i < 2, so fields 0 to 2 are read but
	        // only field 1 is kept.
	        for (int i = 0; (line = connection.getHeaderField(i)) != null && i <2; i++)
	        {
	        	connection.getHeaderFieldKey(i);
 
	        	// the second header field is expected to carry the date
	        	if(i == 1)
	        	{
	        		result.append(line);
	        	}
	        	
	        }
	        
	        // For a value of the form weekday, day, month, year, time, zone, tokens 1, 2 and 3 are
	        // the day, month and year.
	        String[] times = result.toString().split(" "); 
	        int length = times.length;
	         if(length >3)
	         {
	        	 try{
	        		 year = times[3];
	        	 }catch(NumberFormatException e){
	        		 year = "1900";
	        	 }
	        	 if(!year.equals("1900")){
	        	 month = times[2]; day = times[1];
	        	 }
	        	
	         }
 
	    	}catch(IOException e)
	    	{
	    		JOptionPane.showMessageDialog(null, "Eggs are not supposed to be green.", 
                "Inane warning", JOptionPane.WARNING_MESSAGE);
	    	}
	    
  }
  
  private void log(Object aMsg){
    System.out.println(aMsg);
    
  }
   
  

  public static void main(String[] aArgs) throws  MalformedURLException
  {
    String url = "http://www.google.com";
    License_server_time time = new License_server_time(url);
    time.getCalendar();
    
    JPanel p = new JPanel();
    p.add(new JLabel(time.month+". "+time.day+", "+time.year));
    JDialog d = new JDialog();
    d.getContentPane().add(p,"Center");
    d.pack();
    d.setVisible(true);
    
     
  }
}
