/*
 * Shows the volume serial number of the drive the program runs from, which needs Windows and
 * cscript. main starts a background read of licence.key.txt that echoes its lines to standard
 * output. It then takes the drive letter from the working directory, runs a generated VBScript to
 * print that drive's serial, and shows the result in a dialog.
 */
package xzli.project.qpced;

import java.awt.Component;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;

import javax.swing.JOptionPane;

public class QPCED_dir
{
	private QPCED_dir()
	{

	}

	public static String getKey()
	{
		// The file is read on its own thread, so the empty string below is returned before reading
		// ends; the key's lines only reach standard output.
		new Thread()
		{
			public void run()
			{
				try
				{
					FileReader key = new FileReader(new File("licence.key.txt"));
					BufferedReader keyBuf = new BufferedReader(key);
					String keyLine;
					while((keyLine = keyBuf.readLine())!=null)
					{
						System.out.println(keyLine);
					}

					keyBuf.close();
					key.close();
				}catch(IOException e)
				{
					e.printStackTrace();
					warningDialog();
				}
			}
		}.start();
		return new String();
	}

	protected static void warningDialog()
	{
		JOptionPane.showMessageDialog(
			null,
			"Problem: no licence.key file",
			"INFO",
			JOptionPane.INFORMATION_MESSAGE
		);
	}

	public static String getCurrentDrive()
	{
		String dir = System.getProperty("user.dir");
		// Only the first character is kept, so a working directory of C:\work yields "C".
		return (new File(dir)).toString().substring(0,1);
	}

	public static String getSerialNumber(String drive)
	{
		String result = "";
		try
		{
			File file = File.createTempFile("realhowto",".vbs");
			file.deleteOnExit();
			FileWriter fw = new java.io.FileWriter(file);

			String vbs = "Set objFSO = CreateObject(\"Scripting.FileSystemObject\")\n"
						+"Set colDrives = objFSO.Drives\n"
						+"Set objDrive = colDrives.item(\"" + drive + "\")\n"
						+"Wscript.Echo objDrive.SerialNumber";
			fw.write(vbs);
			fw.close();
			Process p = Runtime.getRuntime().exec(new String[]{"cscript", "//NoLogo", file.getPath()});
			BufferedReader input = new BufferedReader
				(new InputStreamReader(p.getInputStream()) );
			String line;
			// Output lines are joined with no separator; on any exception, whatever was read so
			// far is returned, possibly "".
			while ((line = input.readLine()) != null)
			{
				result += line;
			}
			input.close();
		}
		catch(Exception e)
		{
            e.printStackTrace();
		}
		return result.trim();
	}

	public static void main(String[] args)
	{
		getKey();
		String drive = getCurrentDrive();
		System.out.println("Current drive: "+drive);
		String serial = getSerialNumber(drive) ;
		// An option type of -1 is JOptionPane.DEFAULT_OPTION.
		JOptionPane.showConfirmDialog((Component)null, serial, "Serial Number of "+drive+":", -1);
	}
}
