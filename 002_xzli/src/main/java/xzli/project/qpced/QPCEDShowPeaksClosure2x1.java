/*
 * Prints the peaks table when its action fires. The header is fixed, and the footer is built from
 * the owner's ppi_spacing at click time, so it shows the current spacing.
 */
package xzli.project.qpced;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.print.PrinterException;
import java.text.MessageFormat;

import javax.swing.JTable;

//Listens for the Print button and prints the table
class QPCEDShowPeaksClosure2x1 implements ActionListener
{
	final JTable table; //Variables needed to do printing
	final QPCED_show_peaks owner;
		
	QPCEDShowPeaksClosure2x1(QPCED_show_peaks p, JTable t)
	{
		owner = p;
		table = t;
	}
		
	public void actionPerformed(ActionEvent ae)
	{
		try
		{
		MessageFormat m1 = new MessageFormat("QPCED Analysis Table");
		MessageFormat m2 = new MessageFormat("Spacing per pixel =" + owner.ppi_spacing + ", (hkl) is left blank for user to fill.");
		// FIT_WIDTH shrinks columns to fit the page width. This call shows a print dialog and
		// blocks until printing finishes or is cancelled.
		table.print(JTable.PrintMode.FIT_WIDTH, m1, m2);
		}
		catch (PrinterException pe)
			{
	            // Print failures are only logged to standard error.
	            System.err.println("Error printing: " + pe.getMessage( ));
	        }
	}
}
