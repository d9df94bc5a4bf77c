/*
 * Builds a non-modal Swing tool window for labelling diffraction spots with their indices on the
 * pattern held by core.pattern_panel. Each control's listener writes its setting into the local
 * parameter object and/or straight into core.pattern_panel.current_pattern (indices,
 * input2.label_threshold, two_refls), then repaints the panel. The dialog keeps no drawing state
 * of its own, so the panel must read these values when it paints. The intensity slider and the
 * "Selected two indices" check box drive each other: reaching 100% checks the box, and checking
 * the box copies base2 into two_refls and fills both index fields. Closing only hides the window,
 * so one instance and its control settings are reused each time it is shown.
 */
package xzli.project.saed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;
import java.text.DecimalFormat;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class saed_label_indices_dialog extends JDialog {

    int dialog_w, dialog_h;
    /**
     * Listeners read this field only when they fire, so it can be assigned after createPanel has
     * built them; it must be non-null before any control is used.
     */
    saed_core core;
    
    JCheckBox Miller_BravaisJCB;
    /**
     * The dialog's own copy of the label settings; listeners update it first and then copy the
     * changed field onto current_pattern.indices.
     */
    parameter_indices parameter= new parameter_indices();  

    JRadioButton hklJRB, pqJRB;    // Using the vectors of reciprocal lattice ; Using the vectors of this diffraction pattern
                                  
    JLabel conditionJLB;                 // the condition (intensity interval)
    JSlider conditionJSD;                // adjust selected spots
    JCheckBox conditionJCB;              // two reflections for translation vector
    JTextField index1JTF, index2JTF;    //  two texts for two reflections
    /**
     * Integer label shifts in x and y, parsed again on every edit of either field.
     */
    JTextField xJTF, yJTF;

    /**
     * Kept in the same order as the combo's items, so the selected index picks the face name that
     * goes into parameter.type.
     */
    final String[] fontfaceData={"TimesRoman", "Helvetica", "Courier", 
    "Serif", "SansSerif","Monospaced"};
    JComboBox<String> fontfaceCombo=new JComboBox<String>(fontfaceData);    
    String chosenFontface;
    final String[] fontstyleData={"Plain","Italic","Bold"};
    JComboBox<String> fontstyleCombo=new JComboBox<String>(fontstyleData);  
    String chosenFontstyle;
    /**
     * Parallel to fontstyleData: for example, index 2 ("Bold") maps to Font.BOLD.
     */
    final int[] styleArray={Font.PLAIN, Font.ITALIC, Font.BOLD};
    /**
     * Parsed with Integer.parseInt on selection; for example, index 3 gives a size of 24.
     */
    final String[] fontsizeData={"12","16","20","24","28","32","36","40","44",
    "48"};
    JComboBox<String> fontsizeCombo=new JComboBox<String>(fontsizeData);  
    String chosenFontsize;
    final String[] fontcolorData={"White","Black","Red","Blue","Yellow"};
    JComboBox<String> fontcolorCombo=new JComboBox<String>(fontcolorData);  
    String chosenFontcolor;
    /**
     * Parallel to fontcolorData; index 1 (Black) is the default chosen in createPanel.
     */
    final Color[] colorArray={Color.white, Color.black, Color.red, Color.blue, Color.yellow};

    JList<String> reflectionJList;
    DefaultListModel<String> reflectionlist;
    JButton closeJBT;

    DecimalFormat df1 = new DecimalFormat("###.#"); 
    DecimalFormat df2 = new DecimalFormat("##.###");

    JFrame frame;
    JButton closeBtn;
    DecimalFormat myFormatter = new DecimalFormat("##.##");

    public saed_label_indices_dialog(JFrame frame, saed_core core) {
        super(frame);
        this.frame = frame;
        setTitle("Index Tool");
        setModal(false);
        // createPanel runs before core is assigned; this order works only because every listener
        // dereferences core at event time, not at construction.
        getContentPane().add(createPanel());
        pack();
        // Adds 10 pixels of height beyond the packed size.
        setSize(getWidth(), getHeight() + 10);
        this.core = core;
        
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		int screenWidth = (int)screenSize.getWidth();
		int screenHeight = (int)screenSize.getHeight();
		// With a 1920x1080 screen this gives x=(1920+770)/2=1345 and y=(1080-800)/2=140; a screen
		// shorter than 800 pixels gives a negative y.
		setLocation((screenWidth + 800 - 30) / 2, (screenHeight - 800) / 2);
		// set the location so that the dialog sits right of the screen centre
        setVisible(false);
        // Together with the listener below, a window close hides the dialog instead of disposing
        // it, so field and combo contents survive until it is shown again.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
            @Override
			public void windowClosing(WindowEvent e){
                setVisible(false);
            }
        });
    }

    /**
     * Resolves filename relative to this class's package through Class.getResource, which returns
     * null when no such resource exists.
     */
    public static URL getResource(String filename) {
        URL url = saed_label_indices_dialog.class.getResource(filename);
        return url;
    }

    private JPanel createPanel() {
        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
        panel.setBorder(new TitledBorder(new EtchedBorder(), "Option"));

        // Created disabled at the end of this block, so this listener can fire only after the box
        // is enabled elsewhere.
        Miller_BravaisJCB = new JCheckBox(" Miller-Bravais notation ");
        Miller_BravaisJCB.setToolTipText("for hexagonal crystal family");
        Miller_BravaisJCB.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e){
                JCheckBox cBox = (JCheckBox)e.getSource();
                if(cBox.isSelected()){
                    parameter.bool_Miller_Bravais=true;
                }
                else{
                    parameter.bool_Miller_Bravais=false;
                }
                // Mirrors the flag onto the current pattern's indices so that the repaint below
                // draws with it.
                core.pattern_panel.current_pattern.indices.bool_Miller_Bravais=parameter.bool_Miller_Bravais;
                core.pattern_panel.repaint();
            }
        }); 
        Miller_BravaisJCB.setEnabled(false);
        JPanel cBoxPanel=new JPanel();
        cBoxPanel.add(Miller_BravaisJCB);
        panel.add(cBoxPanel);

        // The ButtonGroup below makes h k l and p q mutually exclusive; h k l re-enables the
        // two-index check box and makes both index fields editable again.
        hklJRB=new JRadioButton(" h k l ",true); // selected by default
        hklJRB.setToolTipText("Base on the vectors of the reciprocal lattice");
        hklJRB.addActionListener(new ActionListener(){  
            public void actionPerformed(ActionEvent e) {
                conditionJCB.setEnabled(true);
                index1JTF.setEditable(true);
                index2JTF.setEditable(true);
                // hkl_bool and pq_bool are always set as a complementary pair by these two
                // buttons.
                core.pattern_panel.hkl_bool=true;
                core.pattern_panel.pq_bool=false;
                core.pattern_panel.repaint();
            }  
        });
        pqJRB= new JRadioButton(" p q ");
        pqJRB.setToolTipText("Base on the vectors of this diffraction pattern");
        pqJRB.addActionListener(new ActionListener(){  
            public void actionPerformed(ActionEvent e) {
                // Unchecking fires the check box's item listener first; if the slider sits at 100,
                // that resets the threshold to 80% and clears both index fields before they are
                // locked.
                conditionJCB.setSelected(false);
                conditionJCB.setEnabled(false);
                index1JTF.setEditable(false);
                index2JTF.setEditable(false);
                core.pattern_panel.pq_bool=true;
                core.pattern_panel.hkl_bool=false;
                core.pattern_panel.repaint();
            }  
        });
        ButtonGroup BGHKLPQ = new ButtonGroup();
        BGHKLPQ.add(hklJRB);
        BGHKLPQ.add(pqJRB);
        JPanel rbPanel=new JPanel();
        rbPanel.add(hklJRB);
        rbPanel.add(pqJRB);
        panel.add(rbPanel);
        
        JPanel InFrame = new JPanel();
        InFrame.setLayout(new BoxLayout(InFrame,BoxLayout.Y_AXIS));
        InFrame.setBorder(new TitledBorder(new EtchedBorder(), "Indices"));
        
        JPanel jslPanel=new JPanel();   
        conditionJLB= new JLabel("Intensity (> 80% )", SwingConstants.CENTER);
        jslPanel.add(conditionJLB);

        // Range 0 to 100 with 80 as the start; the value divided by 100 becomes label_threshold,
        // so 65 gives 0.65.
        conditionJSD = new JSlider(0, 100, 80);  
        // preferred size of the slider
        conditionJSD.setPreferredSize(new Dimension (150,20)); 
        conditionJSD.addChangeListener (new ChangeListener () {  
            public void stateChanged(ChangeEvent e) {  
                // With no current pattern, the label and threshold stay unchanged and only a
                // repaint happens.
                if(core.pattern_panel.current_pattern!=null){
                    int slideValue = ((JSlider)e.getSource()).getValue();// current value
                    conditionJLB.setText("Intensity (> "+slideValue+"% )");
                    core.pattern_panel.current_pattern.input2.label_threshold=slideValue/100.0;
                    // Only exactly 100 checks the box; moving from 100 to 99 unchecks it, and the
                    // item listener then sees a slider value of 99, so it resets nothing.
                    if(slideValue!=100){
                        conditionJCB.setSelected(false);
                    }
                    else{
                        conditionJCB.setSelected(true);   
                    }
                }
                core.pattern_panel.repaint();
            }  
        });

        GridBagConstraints c = new GridBagConstraints();
        JPanel index12Panel = new JPanel(new GridBagLayout()); 
        // Checking copies base2 into two_refls; unchecking restores 80% only when the slider still
        // reads 100.
        conditionJCB=new JCheckBox(" Selected two indices");
        conditionJCB.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                if(core.pattern_panel.current_pattern!=null){
                    if (e.getStateChange() == ItemEvent.SELECTED) {
                        core.pattern_panel.current_pattern.input2.label_threshold=1.0;
                        conditionJLB.setText("Intensity (> 100% )");
                        // The slider's own listener then re-selects the already selected box, so
                        // no second item event follows and the two listeners do not loop.
                        conditionJSD.setValue(100);
                        core.pattern_panel.current_pattern.two_refls[0]=core.pattern_panel.current_pattern.base2[0];
                        core.pattern_panel.current_pattern.two_refls[1]=core.pattern_panel.current_pattern.base2[1];
                        saed_reflection a=core.pattern_panel.current_pattern.two_refls[0];
                        saed_reflection b=core.pattern_panel.current_pattern.two_refls[1];
                        // Writing the text fields fires their insert listeners, which look each
                        // reflection up again in refl_list and may replace two_refls with the
                        // first entry whose indices read the same.
                        index1JTF.setText(""+a.h+" "+a.k+" "+a.l);
                        index2JTF.setText(""+b.h+" "+b.k+" "+b.l);
                    }
                    else if(conditionJSD.getValue()==100){
                        core.pattern_panel.current_pattern.input2.label_threshold=0.8;
                        conditionJLB.setText("Intensity (> 80% )");
                        conditionJSD.setValue(80);
                        // Setting empty text fires only removeUpdate, which does nothing, so
                        // two_refls keeps its last pair.
                        index1JTF.setText("");
                        index2JTF.setText("");
                    } 
                }
                core.pattern_panel.repaint();
            }   
        });  
        
        index1JTF=new JTextField("",5);
        index1JTF.addActionListener(new ActionListener(){
            @Override
            public void actionPerformed(ActionEvent e){  
            }  
        });
        // Only insertions trigger a lookup; deleting characters leaves two_refls[0] as it was.
        index1JTF.getDocument().addDocumentListener(new DocumentListener(){
            @Override
            public void changedUpdate(DocumentEvent e) {}
            @Override
            public void removeUpdate(DocumentEvent e) {}
            @Override
            public void insertUpdate(DocumentEvent e) {
               // Runs on each inserted character, so a partial entry such as "1" that matches no
               // reflection brings up the information dialog.
               update();
            }
            public void update() {
                try {
                    saed_reflection a=null;
                    String s1=index1JTF.getText();
                    // Whitespace is removed and the result is compared with h, k and l joined with
                    // no separator; for example, "1 -1 0" becomes "1-10" and matches h=1, k=-1,
                    // l=0.
                    s1=s1.replaceAll("\\s+","");
                    for( int i=0; i< core.pattern_panel.current_pattern.refl_list.size(); i++){
                        saed_reflection r=core.pattern_panel.current_pattern.refl_list.get(i);
                        // Joined indices can read the same for different reflections (h=1,k=10,l=1
                        // and h=11,k=0,l=1 both give "1101"); the first one in refl_list wins.
                        if(s1.equals(""+r.h+""+r.k+""+r.l)){
                            a=r;
                            break;
                        }
                    }
                    if(a!=null){
                    	core.pattern_panel.current_pattern.two_refls[0]=a;
                        core.pattern_panel.repaint();   
                    }
                    else{
                        informationDialog();
                    }
                } catch (NumberFormatException err) {
                    warningDialog(); 
                } 
            }  
        });
        index2JTF=new JTextField("",5);
        index2JTF.addActionListener(new ActionListener(){
            @Override
            public void actionPerformed(ActionEvent e){  

            }  
        });
        // Same lookup as the first field, but the match is stored in two_refls[1].
        index2JTF.getDocument().addDocumentListener(new DocumentListener(){
            @Override
            public void changedUpdate(DocumentEvent e) {}
            @Override
            public void removeUpdate(DocumentEvent e) {}
            @Override
            public void insertUpdate(DocumentEvent e) {
               update();
            }
            public void update() {
                try {
                    saed_reflection a=null;
                    String s1=index2JTF.getText();
                    s1=s1.replaceAll("\\s+","");
                    for( int i=0; i< core.pattern_panel.current_pattern.refl_list.size(); i++){
                        saed_reflection r=core.pattern_panel.current_pattern.refl_list.get(i);
                        if(s1.equals(""+r.h+""+r.k+""+r.l)){
                            a=r;
                            break;
                        }
                    }
                    if(a!=null){
                    	core.pattern_panel.current_pattern.two_refls[1]=a;
                        core.pattern_panel.repaint();   
                    }
                    else{
                        informationDialog();
                    }
                } catch (NumberFormatException err) {
                   warningDialog();
                } 
            }  
        });
        c.gridwidth=4;
        c.gridx = 0; c.gridy = 0;  
        index12Panel.add(conditionJCB,c);
        c.gridwidth=1;
        c.insets = new Insets(2, 1, 2, 1);  
        c.gridx = 0; c.gridy = 1;  
        index12Panel.add(new JLabel(" h k l "),c);
        c.gridx= 1; c.gridy = 1; 
        index12Panel.add(index1JTF,c);
        c.gridx = 2; c.gridy = 1;
        index12Panel.add(new JLabel(" h k l "),c);
        c.gridx = 3; c.gridy = 1; 
        index12Panel.add(index2JTF,c);

        InFrame.add(jslPanel);
        InFrame.add(conditionJSD);
        InFrame.add(index12Panel);

        xJTF=new JTextField("0",3);
        xJTF.addActionListener(new ActionListener(){
            @Override
            public void actionPerformed(ActionEvent e){  
                // Pressing Enter on an empty field writes "0", and that insertion fires the
                // document listener, which resets the shift to 0.
                if(xJTF.getText().equals("")){
                    xJTF.setText("0");
                }
            }  
        });
        xJTF.getDocument().addDocumentListener(new DocumentListener(){
            @Override
            public void changedUpdate(DocumentEvent e) {}
            @Override
            public void removeUpdate(DocumentEvent e) {
               // Clearing the field keeps the previous shift, because empty text is never parsed.
               if(!xJTF.getText().equals("")){
                   update();
               }
            }
            @Override
            public void insertUpdate(DocumentEvent e) {
               update();
            }
            public void update() {
                 try {
                     String x=xJTF.getText(); 
                     // A lone minus sign is taken as -1, so typing "-3" applies -1 after the first
                     // keystroke and then -3; other non-integer text brings up a warning and
                     // leaves the shift unchanged.
                     if(x.equals("-")){
                        parameter.shift.x = -1;
                     }
                     else{
                        parameter.shift.x = Integer.parseInt(x);  
                     }
                    core.pattern_panel.current_pattern.indices.shift.x=parameter.shift.x;
                    core.pattern_panel.repaint();               
                } 
                catch (NumberFormatException err) {
                   warningDialog(); // Text must be a number
                } 
            }
        });
        yJTF=new JTextField("0",3);
        yJTF.addActionListener(new ActionListener(){
            @Override
            public void actionPerformed(ActionEvent e){  
                // Same empty-field reset as the x field, applied to the y shift.
                if(yJTF.getText().equals("")){
                    yJTF.setText("0");
                }
            }  
        });
        yJTF.getDocument().addDocumentListener(new DocumentListener(){
            @Override
            public void changedUpdate(DocumentEvent e) {}
            @Override
            public void removeUpdate(DocumentEvent e) {
               // Same rule as x: an emptied field keeps the previous y shift.
               if(!yJTF.getText().equals("")){
                   update();
               }
            }
            @Override
            public void insertUpdate(DocumentEvent e) {
               update();
            }
            public void update() {
                 try {
                    String y=yJTF.getText(); 
                     // A lone "-" counts as -1 here as well, so the y shift changes as the sign is
                     // typed.
                     if(y.equals("-")){
                        parameter.shift.y = -1;
                     }
                     else{
                        parameter.shift.y = Integer.parseInt(y);  
                     }
                    core.pattern_panel.current_pattern.indices.shift.y=parameter.shift.y;
                    core.pattern_panel.repaint();  
                } catch (NumberFormatException err) {
                   warningDialog();
                }  
            }
        });
        // One row of four cells: the x label and field, then the y label and field.
        GridBagConstraints c1 = new GridBagConstraints();
        JPanel cen_dis_panel = new JPanel(new GridBagLayout()); 
        cen_dis_panel.setBorder(new TitledBorder(new EtchedBorder(), "Position"));
        c1.gridwidth=1;
        c1.insets = new Insets(1, 3, 1, 2);  

        c1.gridx = 0; c1.gridy = 0;  
        cen_dis_panel.add(new JLabel("Shift x"),c1);
        c1.gridx = 1; c1.gridy = 0;  
        cen_dis_panel.add(xJTF,c1);
        c1.gridx = 2; c1.gridy = 0; 
        cen_dis_panel.add(new JLabel("Shift y"),c1);
        c1.gridx = 3; c1.gridy = 0; 
        cen_dis_panel.add(yJTF,c1);

        GridBagConstraints c2 = new GridBagConstraints();
        // Labels sit in column 0 and their combos in column 1, one row per font property.
        JPanel style_panel = new JPanel(new GridBagLayout()); 
        style_panel.setBorder(new TitledBorder(new EtchedBorder(), "Font"));
        JLabel lbType = new JLabel("Type", SwingConstants.CENTER);
        JLabel lbStyle = new JLabel("Style", SwingConstants.CENTER);  
        JLabel lbSize = new JLabel("Size", SwingConstants.CENTER);
        JLabel lbColor = new JLabel("Color", SwingConstants.CENTER);
        fontfaceCombo.setEditable(false);
        fontfaceCombo.setPreferredSize(new Dimension (100,20));
        fontfaceCombo.setAlignmentX(RIGHT_ALIGNMENT);
        // The index is set before the listener is added, so this default does not push anything
        // onto the current pattern.
        fontfaceCombo.setSelectedIndex(0);
        fontfaceCombo.addActionListener(new ActionListener(){  
            public void actionPerformed(ActionEvent e) { 
                // The selected index is auto-unboxed from Object and used to index the parallel
                // fontfaceData array.
                JComboBox cb = (JComboBox)e.getSource();  
                Object obj = cb.getSelectedIndex(); 
                parameter.type=fontfaceData[(int)obj]; 
                core.pattern_panel.current_pattern.indices.type=parameter.type;
                core.pattern_panel.repaint(); 
            }
        });
        fontstyleCombo.setEditable(false);
        fontstyleCombo.setPreferredSize(new Dimension (100,20));
        fontstyleCombo.setAlignmentX(RIGHT_ALIGNMENT);
        fontstyleCombo.setSelectedIndex(0);
        fontstyleCombo.addActionListener(new ActionListener(){  
            public void actionPerformed(ActionEvent e) { 
                JComboBox cb = (JComboBox)e.getSource();  
                Object obj = cb.getSelectedIndex(); 
                // Stores the Font style constant, not the display name shown in the combo.
                parameter.style=styleArray[(int)obj];
                core.pattern_panel.current_pattern.indices.style=parameter.style;
                core.pattern_panel.repaint();  
            }
        });
        fontsizeCombo.setEditable(false);
        fontsizeCombo.setPreferredSize(new Dimension (100,20));
        fontsizeCombo.setAlignmentX(RIGHT_ALIGNMENT);
        fontsizeCombo.setSelectedIndex(0);
        fontsizeCombo.addActionListener(new ActionListener(){  
            public void actionPerformed(ActionEvent e) { 
                JComboBox cb = (JComboBox)e.getSource();  
                Object obj = cb.getSelectedIndex();    
                parameter.size = Integer.parseInt(fontsizeData[(int)obj]);
                core.pattern_panel.current_pattern.indices.size=parameter.size;
                core.pattern_panel.repaint();  
            }
        });
        fontcolorCombo.setEditable(false);
        fontcolorCombo.setPreferredSize(new Dimension (100,20));
        fontcolorCombo.setAlignmentX(RIGHT_ALIGNMENT);
        // Black is preselected, and as with the other combos this happens before the listener
        // exists.
        fontcolorCombo.setSelectedIndex(1);
        fontcolorCombo.addActionListener(new ActionListener(){  
            public void actionPerformed(ActionEvent e) { 
                JComboBox cb = (JComboBox)e.getSource();  
                Object obj = cb.getSelectedIndex(); 
                // The only font listener that checks for a missing pattern; without one it just
                // repaints.
                if(core.pattern_panel.current_pattern!=null){
                    parameter.color = colorArray[(int)obj];
                    core.pattern_panel.current_pattern.indices.color=parameter.color;
                }
                core.pattern_panel.repaint();  
            }
        });

        c2.insets = new Insets(1, 5, 2, 5); 
        c2.anchor=GridBagConstraints.WEST;
        c2.fill=GridBagConstraints.BOTH;
        c2.gridx = 0; c2.gridy = 0;  
        style_panel.add(lbType, c2);  
        c2.gridx = 1; c2.gridy = 0; 
        style_panel.add(fontfaceCombo, c2);  
        c2.gridx = 0; c2.gridy = 1;  
        style_panel.add(lbStyle, c2);  
        c2.gridx = 1; c2.gridy = 1;  
        style_panel.add(fontstyleCombo, c2);  
        c2.gridx = 0; c2.gridy = 2;  
        style_panel.add(lbSize, c2);  
        c2.gridx = 1; c2.gridy = 2;  
        style_panel.add(fontsizeCombo, c2);
        c2.gridx = 0; c2.gridy = 3;  
        style_panel.add(lbColor, c2);
        c2.gridx = 1; c2.gridy = 3;  
        style_panel.add(fontcolorCombo, c2);


        // Stacks the Position panel above the Font panel.
        JPanel rPanel=new JPanel();
        rPanel.setLayout(new BoxLayout(rPanel,BoxLayout.Y_AXIS));
        rPanel.add(cen_dis_panel);
        rPanel.add(style_panel);

        closeBtn=new JButton("Close");
        closeBtn.setPreferredSize(new Dimension (100,20));
        closeBtn.addActionListener(new ActionListener(){  
            public void actionPerformed(ActionEvent e) { 
                setVisible(false);
            }
        });

        // Stacks the Indices frame above the position and font panels.
        JPanel aPanel=new JPanel();
        aPanel.setLayout(new BoxLayout(aPanel,BoxLayout.Y_AXIS));
        aPanel.add(InFrame);
        aPanel.add(rPanel);
        JPanel closePanel=new JPanel();
        closePanel.add(closeBtn);

        // The options sit at the top, the indices and format panels in the centre, and the Close
        // button along the bottom edge.
        JPanel MainFrame = new JPanel();
        MainFrame.setLayout(new BorderLayout());
        MainFrame.add(panel,BorderLayout.NORTH);
        MainFrame.add(aPanel,BorderLayout.CENTER);
        MainFrame.add(closePanel,BorderLayout.PAGE_END);
        return MainFrame;
    }

    /**
     * A null parent makes JOptionPane use its default frame; the call blocks until the user
     * dismisses the message.
     */
    private void warningDialog(){
        JOptionPane.showMessageDialog(null, "Input format is incorrect! ",
                "WARNING", JOptionPane.WARNING_MESSAGE);
    }

    private void informationDialog(){
        JOptionPane.showMessageDialog(null, "Sorry, the reflection cannot be found!",
                    "INFO",JOptionPane.INFORMATION_MESSAGE);
    }

    /**
     * Stand-alone launch that passes null for core; the constructor only stores core, so the
     * dialog can be built and shown this way.
     */
    public static void main(String[] args) {
        JFrame main_frame=new JFrame();
       
        // The window icon is loaded from saed.gif beside this class through getResource.
        main_frame.setIconImage(new ImageIcon(getResource("saed.gif")).getImage());;
        new saed_label_indices_dialog(main_frame, null).setVisible(true);
    }
}
