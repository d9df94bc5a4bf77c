/*
 * Reads a date from an HTTPS server's response headers and shows it in a Swing dialog. The
 * constructor accepts only https URLs. getCalendar takes the value of the header at index 1 and
 * splits it on spaces into the public day, month and year fields, which stay at 1 Jan 1900 if the
 * connection can't be opened or the value has fewer than four tokens. main calls getCalendar
 * before reading the fields into a label.
 */
package xzli.licence;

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
 * To access the time from the server.
 */
public final class License_server_time {

    public License_server_time(URL aURL) {
        // Only a protocol of exactly "https" passes; anything else, plain http included, throws.
        if (!HTTP.equals(aURL.getProtocol())) {
            throw new IllegalArgumentException("URL is not for " + "HTTP Protocol: " + aURL);
        }
        fURL = aURL;
    }

    public License_server_time(String aUrl) throws MalformedURLException {
        this(new URL(aUrl));
    }

    public void getCalendar() {
        // Defaults are reset on each call, so a failed fetch never keeps values from an earlier
        // call.
        year = "1900";
        month = "Jan";
        day = "1";
        StringBuilder result = new StringBuilder();
        URLConnection connection = null;
        try {
            connection = fURL.openConnection();
        } catch (IOException ex) {
            JOptionPane.showMessageDialog(null,
                    "Eggs are not supposed to be green.",
                    "Inane warning",
                    JOptionPane.WARNING_MESSAGE);
            return;
        }
        int index = 0;
        String tmp;
        String key;
        // Reads entries 0 and 1 at most, stopping early if the server sends fewer, and keeps only
        // the value at index 1.
        while ((tmp = connection.getHeaderField(index)) != null && index < 2) {
            key = connection.getHeaderFieldKey(index);
            if (index == 1) {
                result.append(tmp);
            }
            ++index;
        }
        tmp = result.toString();
        // For "Wed, D Mon Y hh:mm:ss GMT", tokens 1, 2 and 3 give D, Mon and Y.
        String[] tmpArr = tmp.split(" ");
        if (tmpArr.length > 3) {
            try {
                year = tmpArr[3];
            } catch (NumberFormatException ex) {
                year = "1900";
            }
            // A year token of "1900" leaves month and day at their defaults.
            if (!year.equals("1900")) {
                month = tmpArr[2];
                day = tmpArr[1];
            }
        }
    }

    private void log(Object aObject) {
        System.out.println(String.valueOf(aObject));
    }

    public static void main(String... aArguments) throws MalformedURLException {
        License_server_time s = new License_server_time("https://www.time.gov");
        // This call must come first, or the label shows nulls.
        s.getCalendar();
        JPanel panel = new JPanel();
        JLabel infoLabel = new JLabel(s.month + ". " + s.day + ", " + s.year);
        panel.add(infoLabel);

        JDialog dlg = new JDialog();

        dlg.getContentPane().add(panel, BorderLayout.CENTER);
        dlg.pack();
        dlg.setVisible(true);
    }

    private URL fURL;
    private static final String HTTP = "https";
    public String year, month, day;
}
