package xzli.jecp.ptable;

import java.awt.Dimension;

import javax.swing.JTextField;

public class InfoFields
{
	// define JTextfields to show element information
	// preset some values for them
	
	JTextField numberJTF = new JTextField("1");

	JTextField symbolJTF;

	JTextField nameJTF;

	JTextField carJTF;

	JTextField earJTF;

	public InfoFields()
	{
		// element Atom number
		numberJTF.setPreferredSize(new Dimension(30, 25));
		numberJTF.setHorizontalAlignment(javax.swing.JTextField.CENTER);
		numberJTF.setEditable(false);// not editable

		// element symbol in periodic table
		symbolJTF = new JTextField("H");
		symbolJTF.setPreferredSize(new Dimension(30, 25));
		symbolJTF.setHorizontalAlignment(javax.swing.JTextField.CENTER);
		symbolJTF.setEditable(false);// not editable

		// element name
		nameJTF = new JTextField(" Hydrogen ");
		nameJTF.setPreferredSize(new Dimension(80, 25));
		nameJTF.setHorizontalAlignment(javax.swing.JTextField.CENTER);
		nameJTF.setEditable(false);

		// for covalent radius of taking atoms, a default value
		carJTF = new JTextField(" 31");
		carJTF.setPreferredSize(new Dimension(60, 25));
		carJTF.setHorizontalAlignment(javax.swing.JTextField.CENTER);

		// for van der Waals radius of taking atoms, a default value
		earJTF = new JTextField(" 120");
		earJTF.setPreferredSize(new Dimension(60, 25));
		earJTF.setHorizontalAlignment(javax.swing.JTextField.CENTER);

	}

}
