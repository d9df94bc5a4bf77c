/*
 * Builds a non-modal dialog whose controls write drawing style straight into a shared
 * qsaedLineProfile. createPanel stacks two bordered groups: radio buttons for color and curve
 * type, and a checkbox with two spinners for the grid step gridx + gridy/10. Each listener sets
 * the profile field and calls repaint, so a change shows at once. Closing only hides the dialog,
 * so it can be shown again with its controls as they were.
 */
package xzli.project.qsaed;

import java.awt.Color;
import java.awt.Container;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class qsaedLineProfileDialog extends JDialog {
    /**
     * The dialog holds no style of its own; every control writes into this object's fields.
     */
    public qsaedLineProfile profile;
    JRadioButton blueJRB;
    JRadioButton redJRB;
    JRadioButton greenJRB;
    JRadioButton dotJRB;
    JRadioButton lineJRB;
    JRadioButton solidJRB;
    JCheckBox xJCB;
    JCheckBox yJCB;
    JSpinner xJSP;
    JSpinner yJSP;
    
    /**
     * The listeners read this.profile when they fire, so it is set before the panel is built and
     * any event can occur.
     */
    public qsaedLineProfileDialog (JFrame parent, final qsaedLineProfile profileIn) {
        super(parent);
        setTitle("Profile Style");
        this.profile = profileIn;
        setModal(false);
        Container contentPane = this.getContentPane();
        contentPane.add(createPanel());
        
        this.pack();
        // This fixed size replaces the size pack just computed.
        this.setSize(270,180);
        this.setLocation(650,30);
        setVisible(false);
        
        // Together with the listener below, closing hides the dialog and keeps it and its
        // selections for reuse.
        this.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter(){
            @Override
            public void windowClosing(final WindowEvent e) {setVisible(false);}
        });
    }
    
    public JPanel createPanel () {
        JPanel rectangle1 = new JPanel();
        rectangle1.setBorder(new TitledBorder(new EtchedBorder(), "Profile Style"));
        // Two rows of four cells filled in add order: each row is a label followed by three
        // buttons.
        rectangle1.setLayout (new GridLayout(2,4));

        // color panel
        blueJRB = new JRadioButton("Blue");
        blueJRB.setSelected(true);
        ActionListener blue_RB_listener = new ActionListener() { public void actionPerformed(ActionEvent e) {profile.color = Color.blue; profile.repaint();}};
        blueJRB.addActionListener(blue_RB_listener);
        
        redJRB = new JRadioButton("Red");
        ActionListener red_RB_listener = new ActionListener() { public void actionPerformed(ActionEvent e) {profile.color = Color.red; profile.repaint();}};
        redJRB.addActionListener(red_RB_listener);
        
        greenJRB = new JRadioButton("Green");
        greenJRB.setSelected(true);
        ActionListener green_RB_listener = new ActionListener() { public void actionPerformed(ActionEvent e) {profile.color = Color.green; profile.repaint();}};
        greenJRB.addActionListener(green_RB_listener);
        
        // A ButtonGroup keeps at most one button selected; setSelected fires no ActionEvent, so
        // the initial selections above write nothing to the profile.
        ButtonGroup colorGroup = new ButtonGroup();
        colorGroup.add(blueJRB);
        colorGroup.add(redJRB);
        colorGroup.add(greenJRB);
        rectangle1.add(new JLabel("Color", SwingConstants.CENTER));
        rectangle1.add(blueJRB);
        rectangle1.add(redJRB);
        rectangle1.add(greenJRB);

        // type panel
        dotJRB = new JRadioButton("Dot");
        // These codes match the profile's type values: 1 dot, 2 line, 3 solid.
        ActionListener dot_RB_listener = new ActionListener() { public void actionPerformed(ActionEvent e) {profile.type = 1; profile.repaint();}};
        dotJRB.addActionListener(dot_RB_listener);
        
        lineJRB = new JRadioButton("Line");
        lineJRB.setSelected(true);
        ActionListener line_RB_listener = new ActionListener() { public void actionPerformed(ActionEvent e) {profile.type = 2; profile.repaint();}};
        lineJRB.addActionListener(line_RB_listener);
        
        solidJRB = new JRadioButton("Solid");
        solidJRB.setSelected(true);
        ActionListener solid_RB_listener = new ActionListener() { public void actionPerformed(ActionEvent e) {profile.type = 3; profile.repaint();}};
        solidJRB.addActionListener(solid_RB_listener);
        
        ButtonGroup typeGroup = new ButtonGroup();
        typeGroup.add(dotJRB);
        typeGroup.add(lineJRB);
        typeGroup.add(solidJRB);
        rectangle1.add(new JLabel("Type", SwingConstants.CENTER));
        rectangle1.add(dotJRB);
        rectangle1.add(lineJRB);
        rectangle1.add(solidJRB);
        
        // grid line pannel
        JPanel rectangle2 = new JPanel();
        rectangle2.setBorder(new TitledBorder(new EtchedBorder(), "Gridlines"));
        rectangle2.setLayout (new BoxLayout(rectangle2, BoxLayout.X_AXIS));
        
        xJSP = new JSpinner();
        // Default spinner model, an unbounded integer starting at 20.
        xJSP.setValue(new Integer(20));
        // A new value reaches the profile only while the checkbox is ticked; otherwise it is
        // picked up when the box is ticked.
        xJSP.addChangeListener (new ChangeListener () {public void stateChanged (ChangeEvent e) {if (xJCB.isSelected()) {profile.gridx = (Integer)xJSP.getValue(); profile.repaint();}}});
        // Value 0, range 0 to 9, step 1, so this part adds 0 to 0.9 pixels to the grid step.
        SpinnerNumberModel spinnerModelY = new SpinnerNumberModel(0,0,9,1);
        yJSP = new JSpinner(spinnerModelY);
        // Gated on the same checkbox xJCB as the step spinner.
        yJSP.addChangeListener (new ChangeListener () {public void stateChanged (ChangeEvent e) {if (xJCB.isSelected()) {profile.gridy = (Integer)yJSP.getValue(); profile.repaint();}}});
        
        xJCB = new JCheckBox(" Show at Step ");
        xJCB.addItemListener(new ItemListener(){
            public void itemStateChanged(ItemEvent e){
                // Ticking copies both spinner values; e.g. 20 and 5 give a 20.5-pixel step in
                // paint. Unticking sets both to 0, which paint treats as no grid.
                if (e.getStateChange()==ItemEvent.SELECTED) {profile.gridx = (Integer)xJSP.getValue(); profile.gridy = (Integer)yJSP.getValue();}
                else {profile.gridx = 0; profile.gridy = 0;}
                profile.repaint();   
            }
        });
        // Shows the formula the profile uses for the step: first spinner plus a tenth of the
        // second.
        JLabel conjlabel = new JLabel(" + (1/10) * ");
        rectangle2.add(xJCB);
        rectangle2.add(xJSP);
        rectangle2.add(conjlabel);
        rectangle2.add(yJSP);
        
        JPanel mainPanel1 = new JPanel();
        // Stacks the style group above the gridline row.
        mainPanel1.setLayout(new BoxLayout(mainPanel1, BoxLayout.Y_AXIS));
        mainPanel1.add(rectangle1);
        mainPanel1.add(rectangle2);
        return (mainPanel1);
    }
    
    public static void main (String args[]) {
        JFrame frame = new JFrame();
        // Demo only: a 5-sample profile that is never shown, and the dialog made visible over a
        // frame that is not shown.
        Image icon = new ImageIcon(qsaedLineProfileDialog.class.getResource("qsaed.gif")).getImage();
        frame.setIconImage(icon);
        qsaedLineProfile profile = new qsaedLineProfile(5);
        qsaedLineProfileDialog r = new qsaedLineProfileDialog(frame,profile); r.setVisible(true);
    }
}
