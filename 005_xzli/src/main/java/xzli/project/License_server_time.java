/*
 * Reads the current calendar date from the response headers of a web server and exposes it as
 * year, month and day strings. getCalendar must be called before these fields are read. On any
 * failure the year stays "1900", which callers treat as "no date available".
 */
package xzli.project;

import java.awt.BorderLayout;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;
import java.net.URLConnection;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public final class License_server_time
{

  public License_server_time(URL aURL ) {
    // The constant compared here is "https", so only URLs with that scheme are accepted; any other
    // throws IllegalArgumentException.
    if ( ! HTTP.equals( aURL.getProtocol() ) ) {
      throw new IllegalArgumentException ("URL is not for HTTP Protocol: " + aURL );
    }
    fURL = aURL;
  }

  public License_server_time(String aStrURL) throws MalformedURLException {
    this ( URI.create(aStrURL).toURL() );
  }

  public void getCalendar() {
      // Sentinel values that remain when the server cannot be reached or the header cannot be
      // parsed.
      year = "1900";
      month = "Jan";
      day = "1";

      StringBuilder result = new StringBuilder();
      try {
          URLConnection conn = fURL.openConnection();

          String headerEntry = null;
          int n = 0;
	  // Only header indexes 0 and 1 are examined, and only the value at index 1 is kept.
	  while ( (headerEntry = conn.getHeaderField(n) ) != null && n<2 )
          {
		String key = conn.getHeaderFieldKey(n);
                if (n == 1)
                   result.append(headerEntry);

		n++;
          } // while
          // the second header is expected to be a date such as "Fri, 13 Nov 2009 07:30:22 GMT"
          String tmp = result.toString();
          // Split on single spaces, a date in the format shown above gives the day at index 1, the
          // month abbreviation at 2 and the year at 3.
          String[] arr = tmp.split(" ");
          if (arr.length > 3)
          {
             year = arr[3];
             try
             {
                 Integer.parseInt(year);
             }
             catch(NumberFormatException ne_val)
             {
                 year = "1900";
             }
             // Month and day are taken only when the year token is numeric, so a failed parse
             // leaves the whole default date in place.
             if (!year.equals("1900"))
             {
                month = arr[2];
                day = arr[1];
             }
          }
      } 
      catch (IOException ex){
        // A network failure shows a warning dialog and keeps the default date.
        JOptionPane.showMessageDialog(null, "Eggs are not supposed to be green.", "Inane warning", JOptionPane.WARNING_MESSAGE);
      }
  }

  private void log(Object aObject){
    System.out.println(String.valueOf(aObject));
  }

  public static void main (String aArgs[]) throws MalformedURLException {
        License_server_time b = new License_server_time("https://www.time.gov");
        b.getCalendar();
        JPanel jp = new JPanel();
        jp.add(new JLabel(b.month + ". " + b.day + ", " + b.year) );

        JDialog dio = new JDialog();
        dio.getContentPane().add(jp, BorderLayout.CENTER);
        dio.pack();
        dio.setVisible(true);
  }

  private URL fURL;
  private static final String HTTP = "https";
  public String year, month, day;
}
