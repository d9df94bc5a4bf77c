/*
 * Non-modal dialog that reads a "From"/"To" range and, on OK, removes that range from one peak
 * list and empties a second list. Both lists are passed in by the creating window and changed in
 * place, so the window sees the result in its own lists.
 */
package xzli.project.qpced;

import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.WindowConstants;
import javax.swing.border.TitledBorder;

public class QPCED_peak_remove extends JDialog{
    /**
     * Hold the typed text; it is parsed only when OK is pressed.
     */
    JTextField fromJTF, toJTF;
    QPCED_peakList<QPCED_peak> list1;
    ArrayList<QPCED_peak> list2;
    
    /**
     * The dialog is built hidden, and the caller must call setVisible(true). The owner frame may
     * be null, as main passes.
     */
    public QPCED_peak_remove(JFrame f, QPCED_peakList<QPCED_peak> list1, ArrayList <QPCED_peak> list2){
        super(f);
        setTitle("Remove peaks");
        this.list1 = list1;
        this.list2 = list2;
        setModal(false);
        getContentPane().add(createPanel());
        setSize(170, 140);
        // X is half the screen width plus 320 pixels and y is fixed at 375; on a 1920-pixel-wide
        // screen the dialog opens at x 1280.
        setLocation((int) Toolkit.getDefaultToolkit().getScreenSize().getWidth()/2 + 320, 375);
        setVisible(false);
        // Closing only hides the dialog instead of disposing it, so the same instance, with its
        // typed values and list references, can be shown again.
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);     
        addWindowListener(new WindowAdapter(){
            public void windowClosing(WindowEvent e){
                setVisible(false);
            }
        });           
    }
    
    public JPanel createPanel(){
        JPanel panel1 = new JPanel();
        panel1.setLayout(new BoxLayout(panel1, BoxLayout.Y_AXIS));
        JPanel panel2 = new JPanel();
        TitledBorder tb1 = BorderFactory.createTitledBorder("Selected red peaks");
        tb1.setTitlePosition(TitledBorder.TOP);
        tb1 = new TitledBorder(tb1, "and all grey peaks", TitledBorder.RIGHT, TitledBorder.BOTTOM);
        panel2.setBorder(tb1);
        panel2.setLayout(new GridLayout(1, 4));
        fromJTF = new JTextField("0");
        toJTF = new JTextField("0");
        panel2.add(new JLabel("From", JLabel.CENTER));
        panel2.add(fromJTF);
        panel2.add(new JLabel("To", JLabel.CENTER));
        panel2.add(toJTF);
        JPanel panel3 = new JPanel();
        JButton confirm = new JButton("OK");
        confirm.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e){
                // parseInt throws NumberFormatException on empty or non-integer text, and neither
                // list is changed then.
                int from = Integer.parseInt(fromJTF.getText());
                int to = Integer.parseInt(toJTF.getText());
                // The range is applied only when to is at most list1.size(), from is at most to,
                // and neither is zero; with 5 peaks, 2 to 4 passes and 2 to 6 is skipped.
                if(list1.size() >= to && to >= from && to != 0 && from != 0){ 
                    list1.removeFromTo(from, to);
                }
                // The second list is cleared whether or not the range check passed.
                list2.clear();
                repaint();
            }
        });
        panel3.add(confirm);
        
        panel1.add(panel2);
        panel1.add(panel3);
        return panel1;
    }
    
    /**
     * Standalone launcher with empty lists and no owner frame.
     */
    public static void main(String[] args){
        QPCED_peakList<QPCED_peak> l1 = new QPCED_peakList();
        ArrayList l2 = new ArrayList();
        QPCED_peak_remove removeDialog = new QPCED_peak_remove (null, l1, l2);
        removeDialog.setVisible(true);        
    }
}
