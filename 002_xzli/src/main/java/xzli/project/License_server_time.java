package xzli.project;

import java.awt.BorderLayout;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * Specialized class that connects to a specified web site 
 *   in order to determine web server time.
 *
 */
public final class License_server_time {
    private URL fURL;
    private final static String HTTP = "https";
    public String year;
    public String month;
    public String day;

  /**
   * Constructor. 
   * 
   * @param aURL URL of a Server
   * @throws IllegalArgumentException if aURL does not have an HTTPS protocol.
   */
    public License_server_time( URL aURL ){
      if ( ! HTTP.equals( aURL.getProtocol() ) ) {
	throw new IllegalArgumentException(
					   "URL is not for HTTP Protocol: " + aURL
					   );
      }
      fURL = aURL;
    }

  public License_server_time( String aUrl ) throws MalformedURLException{
    this( new URL(aUrl) );
  }

  /**
   * Read the server date from the response headers; year stays "1900" when it cannot be read.
   */
  public void getCalendar( 
			      ){
    // defaults that mark an unknown server date
    year="1900";month="Jan";day="1";
    StringBuilder result = new StringBuilder();
    String value = null;
    
    try {    
      URLConnection connection = fURL.openConnection();
      // keep header field 1, expected to hold the server date
      for( int idx=0; (value = connection.getHeaderField(idx)) != null && idx<2 ; ++idx ){
	connection.getHeaderFieldKey(idx);
	if(idx==1) {
	  result.append(value);
	}
      }
      String[] date=result.toString().split(" ");
      if(date.length>3) {
	try {year=date[3];} // e.g. "Tue, 15 Nov 1994 08:12:31 GMT": day, month, year at 1..3
	catch(NumberFormatException e) {year="1900";}
	if(!year.equals("1900")) {
	  month=date[2];
	  day=date[1];
        }
      }
    }
    catch( IOException e ){
      JOptionPane.showMessageDialog(null, "Eggs are not supposed to be green.", "Inane warning", JOptionPane.WARNING_MESSAGE);
      
      
    }
  }
    private void log(Object aMsg){
      System.out.println(aMsg);
    }

    static public void main( String [] args ) throws MalformedURLException{
      String uni="https://www.timeserver.example";
    License_server_time gc = new License_server_time( uni );
    gc.getCalendar();
    JPanel cp = new JPanel();
    String today=gc.month+". "+gc.day+", "+gc.year;
    cp.add(new JLabel(today));

    JDialog frame=new JDialog();
    frame.getContentPane().add(cp,BorderLayout.CENTER);
    frame.pack();
    frame.setVisible(true);

}
}
