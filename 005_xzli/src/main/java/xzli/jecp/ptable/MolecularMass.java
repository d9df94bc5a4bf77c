/*
 * Dialog that totals mass times count over the chosen elements. Each of six slots pairs a
 * read-only element field with an editable count field. Calculate walks the list of atomic
 * numbers, looks up each mass in PeriodicTable.massArray, multiplies it by the count in the slot
 * at the same index, and shows the sum. Clear and window closing both reset the list and every
 * field, and closing hides the dialog instead of disposing it.
 */
package xzli.jecp.ptable;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import xzli.jecp.PeriodicTable;

/**  
 * Calculate the molecular Mass
 */
public class MolecularMass extends JDialog {
  // atomic numbers of the chosen elements
  ArrayList<Integer> list; 
  /**
   * Six slots each; partialJTF[i] holds the count used for list entry i.
   */
  JTextField[] elementJTF, partialJTF;
  JButton clearJBT,calculateJBT; 
  JTextField resultJTF; 
	
  public MolecularMass(JFrame parent) {
	super(parent);  
	setTitle("Molecular Mass Calculator");
	Image img = null;
	img = new ImageIcon(MolecularMass.class.getResource("ptable.gif")).getImage();
    // The same icon is also set on the parent frame.
    parent.setIconImage(img); 
    setIconImage(img); 
	
	list = new ArrayList<Integer>(); 
	elementJTF = new JTextField[6]; 
	partialJTF = new JTextField[6]; 
	// createPanel must run before clear can be called, because it creates every text field that
	// clear resets.
	getContentPane().add(createPanel());
	setSize(340, 120);
	setLocationRelativeTo(null);
	setVisible(false); 
	setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
    this.addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent we) {
        setVisible(false);
        clear();
      }
    });
	
  }
	
  public void clear() {
	list.clear(); 
	for (int i=0; i<6; i++) {
      elementJTF[i].setText("E"); 
      partialJTF[i].setText("0");
	}
	resultJTF.setText("Result"); 
	this.repaint();
  }
	
  public JPanel createPanel(){
	JPanel holder = new JPanel(new BorderLayout());
	// The twelve fields are added as element and then count per slot, so the first row shows slots
	// 0 to 2 and the second row shows slots 3 to 5.
	JPanel elementPanel = new JPanel(new GridLayout(2,6)) ; 
	JPanel doJPanel = new JPanel(); 
	
	for (int i=0; i<6; i++) {
          elementJTF[i] = new JTextField("E"); 
          elementJTF[i].setHorizontalAlignment(JTextField.CENTER);
          elementJTF[i].setEditable(false); 
          elementPanel.add(elementJTF[i]);
          partialJTF[i] = new JTextField("0");
          partialJTF[i].setHorizontalAlignment(JTextField.CENTER);
          elementPanel.add(partialJTF[i]);
	}
	clearJBT = new JButton("Clear");
	clearJBT.setPreferredSize(new Dimension(100,25));
	clearJBT.addActionListener(new ActionListener() {
	 public void actionPerformed(ActionEvent e){
            clear();
	 }
	});
	
	calculateJBT = new JButton("Calculate");
	calculateJBT.setPreferredSize(new Dimension(100,25));
	calculateJBT.addActionListener(new ActionListener() {
	  public void actionPerformed(ActionEvent e){
		int i = 0; 
		double result = 0.0; 
	    // This pattern always prints four decimals and at least one integer digit, so 12.011
	    // becomes "12.0110".
	    NumberFormat formatter = new DecimalFormat("#0.0000"); 
	    // For example, a list [6, 1] with counts 2 and 6 gives massArray[5]*2 + massArray[0]*6.
	    for (i=0; i<list.size(); i++) {
		  int tmp = list.get(i); 
		  // Atomic numbers start at 1 and the array starts at 0, so atomic number 1 is at index 0.
		  result += PeriodicTable.massArray[tmp-1]*getNumber(i);
		}
		resultJTF.setText(formatter.format(result)); 
		repaint();
	  }	
	});
	
	resultJTF = new JTextField("Result"); 
	resultJTF.setPreferredSize(new Dimension(100,25));
    resultJTF.setHorizontalAlignment(JTextField.CENTER);
    resultJTF.setEditable(false); 

	doJPanel.add(clearJBT); 
	doJPanel.add(calculateJBT); 
	doJPanel.add(resultJTF); 
	
	holder.add(elementPanel, BorderLayout.CENTER); 
	holder.add(doJPanel, BorderLayout.SOUTH); 
	
	return holder; 
  }
	
  private double getNumber(int num) {
	double result = 0.0; 
	try{
      result = Double.parseDouble(partialJTF[num].getText()); 
	} catch (Exception err) {
	  JOptionPane.showMessageDialog(this,"Wrong input !","Error",
	    JOptionPane.INFORMATION_MESSAGE);
	} 
    return result; 
  }
	
  /**
   * Runs the dialog on its own, with an empty frame that is never shown as the parent.
   */
  public static void main(String[] args) {
	JFrame m = new JFrame(); 
    MolecularMass mt = new MolecularMass(m);
	mt.setVisible(true);
  }	
}
