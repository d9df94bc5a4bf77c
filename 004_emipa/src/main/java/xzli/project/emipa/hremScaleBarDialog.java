/*
 * Runs a non-modal dialog that sets up scale bars on two shared display panels: an image panel,
 * and an FFT panel that also holds a second bar for the IFFT. Each control writes straight into
 * public fields of those panels (pixelpernm, barNumber, barLength, shift, barPosition,
 * barFontsize, barThickness, barColor and the scaleBarBool flags) and then calls repaint. The
 * calibration fields define pixels per nanometre, and setBarLength and setBarLength2 turn the
 * typed bar lengths into pixel lengths from that value. The radio group picks which panel the
 * position, style and hide controls act on. Input that cannot be parsed shows a warning and leaves
 * the value it would have set unchanged.
 */
package xzli.project.emipa;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;
import java.text.DecimalFormat;

import javax.swing.AbstractButton;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class hremScaleBarDialog extends JDialog {
	/**
	 * Width is fixed at 220 in the constructor; the height is the packed height plus 10.
	 */
	int dialog_w;
	int dialog_h;
	/**
	 * Both panels are assigned only after createPanel has run, so the listeners built there read
	 * these fields when they fire, not when they are created.
	 */
	hremImagePanel imagePanel;
	fftDisplayPanel fftPanel;
	/**
	 * nmJTF and pxJTF hold the calibration; imgJTF, ifftJTF (nm) and fftJTF (1/nm) hold bar
	 * lengths; xJTF and yJTF hold the bar shift.
	 */
	JTextField nmJTF, pxJTF, imgJTF, fftJTF, ifftJTF, xJTF, yJTF;
	JLabel nmJLB, pxJLB;
	JButton leftJBT, rightJBT;
	JRadioButton imgJRB, fftJRB, ifftJRB;
	
	/**
	 * Kept parallel to fontsizeModel, so a list index maps straight back to a string here that is
	 * parsed to int; index 1 ("40") matches the default the radio buttons restore.
	 */
	final String[] fontsize = {"30", "40", "50", "60", "70"}; 
	DefaultListModel<String> fontsizeModel = new DefaultListModel<String>();
	JList<String> fontsizeList = new JList<String>(fontsizeModel);
	
	/**
	 * Parallel to thickModel; index 1 ("6") matches the thickness the radio buttons restore.
	 */
	final String[] thickness = {"4", "6", "8", "10", "12"}; 
	DefaultListModel<String> thickModel = new DefaultListModel<String>();
	JList<String> thickList = new JList<String>(thickModel);
	
	/**
	 * Names shown in colorList; the same index picks the Color from colorArray, so the two arrays
	 * must keep the same order and length.
	 */
	final String[] color = {"white", "black", "red", "blue", "yellow"}; 
	DefaultListModel<String> colorModel = new DefaultListModel<String>();
	JList<String> colorList = new JList<String>(colorModel);
	final Color[] colorArray = {Color.white, Color.black, Color.red, Color.blue, Color.yellow};
	
	JCheckBox hideJCB;
	JButton closeBtn;
	DecimalFormat myFormatter = new DecimalFormat("##.##");
	JFrame frame;
	
	/**
	 * Builds the controls, sizes and places the dialog, seeds the image panel's calibration and
	 * leaves the dialog hidden until the caller shows it.
	 */
	public hremScaleBarDialog( JFrame frame, hremImagePanel imagePanel, fftDisplayPanel fftPanel ) {
	    super(frame);
	    this.frame=frame;
	    
	    setTitle("Scale bar");  
	
	    /*
	     * fill the lists for font size, thickness and color
	     */
        for (int i = 0; i < fontsize.length; i++) fontsizeModel.addElement( fontsize[i] );
        // The models are filled before createPanel, because JList.setSelectedIndex ignores an
        // index beyond the model size and the index-1 defaults set there would otherwise be lost.
        for (int i = 0; i < thickness.length; i++) thickModel.addElement( thickness[i] );
        for (int i = 0; i < color.length; i++) colorModel.addElement( color[i] );
        
	    setModal( false );
	    getContentPane().add(createPanel());

	    // pack gives the natural height; the width is then forced to 220 and the height padded by
	    // 10.
	    pack();
	    dialog_w = 220;
	    dialog_h = getHeight()+10;
	    setSize( dialog_w, dialog_h );
        
        /*
         * default image & fft panel
         */
        this.imagePanel = imagePanel;
        this.fftPanel = fftPanel;
        // 37.5 equals the initial field texts 75 px / 2 nm, so the first drawn bar agrees with the
        // fields before any edit; equal factors of 1 make the resize ratio in setBarLength start
        // at 1.
        if (this.imagePanel != null) {
            this.imagePanel.pixelpernm = 37.5;
            this.imagePanel.original_factor = 1;
            this.imagePanel.final_factor = 1;
        }
	
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        int screenWidth = (int) screenSize.getWidth();
        int screenHeight = (int) screenSize.getHeight();
        // Sets x to (screenWidth + 770) / 2 and y to (screenHeight - 800) / 2; on a 1920x1080
        // screen that is (1345, 140), to the right of centre.
        setLocation((screenWidth+800-30)/2, (screenHeight-800)/2);

	    setVisible( false );
	    // Closing the window only hides it, so the same instance and its settings stay available
	    // to be shown again.
	    setDefaultCloseOperation( DO_NOTHING_ON_CLOSE );
	    addWindowListener(new WindowAdapter() {
	      public void windowClosing( WindowEvent e ) {
	    	  setVisible( false );
	      }
	    });
	}
	
	@SuppressWarnings("unchecked")

	private URL getResource(String path) {
		URL url;
		// The path is resolved relative to this class's package, and the URL is null when nothing
		// is found.
		url = hremScaleBarDialog.class.getResource(path);
		return url;
	}
	
	/**
	 * Builds the calibration, length, position and option sections plus a hide/close bar,
	 * attaching a listener to each control, and returns them in one BorderLayout panel.
	 */
	private JPanel createPanel() {
		
		GridBagConstraints c = new GridBagConstraints();

		JPanel calibrationPanel = new JPanel( new GridBagLayout() );
		calibrationPanel.setBorder( new TitledBorder( new EtchedBorder(),"Calibration" ) );
	
		nmJTF = new JTextField ("2", 3);
		nmJTF.setMaximumSize(new Dimension (30,25));
		// Pressing Enter in an empty field puts the default "2" back, which fires insertUpdate and
		// recomputes the bars.
		nmJTF.addActionListener(new ActionListener(){
			
			@Override
			public void actionPerformed(ActionEvent e){
				if (nmJTF.getText().equals("")) nmJTF.setText("2");
			}
		});
		nmJTF.getDocument().addDocumentListener(
								new DocumentListener(){
						            public void changedUpdate(DocumentEvent e) { }
						            // Clearing the field skips update, so an empty string never
						            // reaches the parser or raises a warning; any insert always
						            // recomputes.
						            public void removeUpdate(DocumentEvent e) { if (nmJTF.getText().length() > 0) update(); }
						            public void insertUpdate(DocumentEvent e) {update();}
						            
						            public void update() {
										try {
						            		// Pixels per nm is pixel count over nm count, e.g. 75
						            		// / 2 = 37.5; a typed 0 nm gives Infinity rather than
						            		// an exception, because double division does not
						            		// throw.
						            		imagePanel.pixelpernm = Double.parseDouble(pxJTF.getText()) / Double.parseDouble(nmJTF.getText());
						            		// Records the resize in effect at calibration time;
						            		// setBarLength later scales by final_factor /
						            		// original_factor, so bars follow any resize made
						            		// after calibrating.
						            		imagePanel.original_factor = imagePanel.hrem.paramCurr.resize;
										
											fftPanel.pixelpernm = imagePanel.pixelpernm;
													
											// All three bars are recomputed because each depends
											// on pixelpernm; this comes after pixelpernm and
											// original_factor are set, since setBarLength and
											// setBarLength2 read them.
											imagePanel.barNumber = Integer.parseInt(imgJTF.getText());
											imagePanel.barLength = setBarLength(imagePanel.barNumber);
											fftPanel.barNumber = Integer.parseInt(fftJTF.getText());
											fftPanel.barLength = setBarLength2( fftPanel.barNumber );
											fftPanel.barNumber2 = Integer.parseInt(ifftJTF.getText());
											fftPanel.barLength2 = setBarLength( fftPanel.barNumber2 );

											imagePanel.repaint();
											fftPanel.repaint();

										} catch (NumberFormatException nfe) {
											warningDialog();
										}
						            }
						    });
		
		pxJTF = new JTextField ("75", 3);
		pxJTF.setMaximumSize(new Dimension (30,25));
		pxJTF.addActionListener(new ActionListener(){
			
			@Override
			public void actionPerformed(ActionEvent e){
				if (pxJTF.getText().equals("")) pxJTF.setText("75");
			}
		});
		// Repeats the nm field's update, so editing either side of the ratio recalibrates all
		// three bars.
		pxJTF.getDocument().addDocumentListener(
								new DocumentListener(){
						            public void changedUpdate(DocumentEvent e) { }
						            public void removeUpdate(DocumentEvent e) { if (pxJTF.getText().length() > 0) update(); }
						            public void insertUpdate(DocumentEvent e) {update();}
						            
						            public void update() {
										try {
						            		imagePanel.pixelpernm = Double.parseDouble(pxJTF.getText()) / Double.parseDouble(nmJTF.getText());
						            		imagePanel.original_factor = imagePanel.hrem.paramCurr.resize;
										
											fftPanel.pixelpernm = imagePanel.pixelpernm;
													
											imagePanel.barNumber = Integer.parseInt(imgJTF.getText());
											imagePanel.barLength = setBarLength(imagePanel.barNumber);
											fftPanel.barNumber = Integer.parseInt(fftJTF.getText());
											fftPanel.barLength = setBarLength2( fftPanel.barNumber );
											fftPanel.barNumber2 = Integer.parseInt(ifftJTF.getText());
											fftPanel.barLength2 = setBarLength( fftPanel.barNumber2 );

											imagePanel.repaint();
											fftPanel.repaint();

										} catch (NumberFormatException nfe) {
											warningDialog();
										}
						            }
						    });
		       
		nmJLB = new JLabel("nm ∕");
		pxJLB = new JLabel("pixel");
		
		c.insets = new Insets(0,5,0,5);
		c.gridx=0; c.gridy=0; calibrationPanel.add( nmJTF, c);
		c.gridx=1; c.gridy=0; calibrationPanel.add( nmJLB, c);
		c.gridx=2; c.gridy=0; calibrationPanel.add( pxJTF, c);
		c.gridx=3; c.gridy=0; calibrationPanel.add( pxJLB, c);
		
		
		
		/**
		 * length panel
		 */
		GridBagConstraints e = new GridBagConstraints();
		JPanel lengthPanel = new JPanel( new GridBagLayout() );
	    lengthPanel.setBorder( new TitledBorder( new EtchedBorder(),"Length") );
	    
	    imgJRB = new JRadioButton("On image", true); 
	    fftJRB = new JRadioButton("On FFT "); 
	    ifftJRB = new JRadioButton("On IFFT");
			    
	    // The group keeps exactly one target selected; "On image" starts selected, so the controls
	    // below act on the image panel until the user switches.
	    ButtonGroup grp = new ButtonGroup(); 
	    grp.add( imgJRB ); 
	    grp.add( fftJRB ); grp.add( ifftJRB );

	    
	    imgJRB.addActionListener( new ActionListener() {
	    	public void actionPerformed( ActionEvent ae) {
	    		// select is read but does not affect what follows.
	    		boolean select = ((AbstractButton) ae.getSource()).getModel().isSelected();
	    		
				// Resetting the lists to index 1 makes the shown style match the defaults; when an
				// index is already 1 no selection event fires, so the assignments below set the
				// style on the new target directly.
				fontsizeList.setSelectedIndex(1); thickList.setSelectedIndex(1); 
				colorList.setSelectedIndex(1);
				
				imagePanel.barFontsize = 40;
				imagePanel.barThickness = 6;
				imagePanel.barColor = Color.BLACK;
				imagePanel.repaint();
	    	}
	    } );
	    fftJRB.addActionListener( new ActionListener() {
	    	public void actionPerformed( ActionEvent ae) {
	    		boolean select = ((AbstractButton) ae.getSource()).getModel().isSelected();
	    		
				fontsizeList.setSelectedIndex(1); thickList.setSelectedIndex(1); 
				colorList.setSelectedIndex(1);
				
				fftPanel.barFontsize = 40; 
				fftPanel.barThickness = 6;
				fftPanel.barColor = Color.BLACK;
				fftPanel.repaint();
	    	}
	    } );
	    // IFFT writes the same fftPanel style fields as FFT, so both bars on that panel share one
	    // font size, thickness and colour.
	    ifftJRB.addActionListener( new ActionListener() {
	    	public void actionPerformed( ActionEvent ae) {
	    		boolean select = ((AbstractButton) ae.getSource()).getModel().isSelected();
	    		
				fontsizeList.setSelectedIndex(1); thickList.setSelectedIndex(1); 
				colorList.setSelectedIndex(1);
				
				fftPanel.barFontsize = 40; 
				fftPanel.barThickness = 6;
				fftPanel.barColor = Color.BLACK;
				fftPanel.repaint();
	    	}
	    } );
	    
        // Default length is 2 nm; Enter on an empty field restores it.
        imgJTF = new JTextField("2", 3);
        imgJTF.addActionListener(new ActionListener(){
			
			@Override
			public void actionPerformed(ActionEvent af){
				if (imgJTF.getText().equals("")) imgJTF.setText("2");
			}
		});
		imgJTF.getDocument().addDocumentListener(
								new DocumentListener(){
						            public void changedUpdate(DocumentEvent f) { }
						            public void removeUpdate(DocumentEvent f) { if (imgJTF.getText().length() > 0) update(); }
						            public void insertUpdate(DocumentEvent f) {update();}
						            
						            public void update() {
										try {
						            		// final_factor takes the current resize; with 37.5
						            		// px/nm, 2 nm and equal factors the bar is round(2 *
						            		// 37.5 * 1) = 75 px.
						            		imagePanel.final_factor = imagePanel.hrem.paramCurr.resize;
											
											imagePanel.barNumber = Integer.parseInt(imgJTF.getText());
											imagePanel.barLength = setBarLength(imagePanel.barNumber);

											imagePanel.repaint();

										} catch (NumberFormatException nfe) {
											warningDialog();
										}
						            }
						    });
				
        // Reciprocal-space length in 1/nm, default 5, converted by setBarLength2 rather than
        // setBarLength.
        fftJTF = new JTextField("5", 3);
        fftJTF.addActionListener(new ActionListener(){
			
			@Override
			public void actionPerformed(ActionEvent af){
				if (fftJTF.getText().equals("")) fftJTF.setText("5");
			}
		});
		fftJTF.getDocument().addDocumentListener(
								new DocumentListener(){
						            public void changedUpdate(DocumentEvent f) { }
						            public void removeUpdate(DocumentEvent f) { if (fftJTF.getText().length() > 0) update(); }
						            public void insertUpdate(DocumentEvent f) {update();}
						            
						            public void update() {
										try {
						            		imagePanel.final_factor = imagePanel.hrem.paramCurr.resize;
											
											fftPanel.barNumber = Integer.parseInt(fftJTF.getText());
											fftPanel.barLength = setBarLength2( fftPanel.barNumber );

											fftPanel.repaint();

										} catch (NumberFormatException nfe) {
											warningDialog();
										}
						            }
						    });
        // The IFFT bar is in nm, so it uses the real-space formula but is stored in fftPanel's
        // second bar fields (barNumber2, barLength2).
        ifftJTF = new JTextField("2", 3);
        ifftJTF .addActionListener(new ActionListener(){
			
			@Override
			public void actionPerformed(ActionEvent af){
				if (ifftJTF.getText().equals("")) ifftJTF.setText("2");
			}
		});
		ifftJTF.getDocument().addDocumentListener(
								new DocumentListener(){
						            public void changedUpdate(DocumentEvent f) { }
						            public void removeUpdate(DocumentEvent f) { if (ifftJTF.getText().length() > 0) update(); }
						            public void insertUpdate(DocumentEvent f) {update();}
						            
						            public void update() {
										try {
						            		imagePanel.final_factor = imagePanel.hrem.paramCurr.resize;
											
											fftPanel.barNumber2 = Integer.parseInt(ifftJTF.getText());
											fftPanel.barLength2 = setBarLength(fftPanel.barNumber2);

											fftPanel.repaint();

										} catch (NumberFormatException nfe) {
											warningDialog();
										}
						            }
						    });
		JLabel imgUnitLabel = new JLabel("nm",SwingConstants.CENTER);
		JLabel fftUnitLabel = new JLabel("1 / nm",SwingConstants.CENTER);
		JLabel ifftUnitLabel = new JLabel("nm",SwingConstants.CENTER);

		// Rows are radio button, length field and unit.
		e.insets = new Insets( 1, 3, 1, 2 );
		e.gridx=0;e.gridy=0;lengthPanel.add(imgJRB,e);
		e.gridx=1;e.gridy=0;lengthPanel.add(imgJTF,e);
		e.gridx=2;e.gridy=0;lengthPanel.add(imgUnitLabel,e);
		// Set only after row 0 is placed, so rows 1 and 2 align left while row 0 keeps the default
		// centre anchor.
		e.anchor = GridBagConstraints.WEST;
		e.gridx=0;e.gridy=1;lengthPanel.add(fftJRB,e);
		e.gridx=1;e.gridy=1;lengthPanel.add(fftJTF,e);
		e.gridx=2;e.gridy=1;lengthPanel.add(fftUnitLabel,e);
		e.gridx=0;e.gridy=2;lengthPanel.add(ifftJRB,e);
		e.gridx=1;e.gridy=2;lengthPanel.add(ifftJTF,e);
		e.gridx=2;e.gridy=2;lengthPanel.add(ifftUnitLabel,e);
		
		/**
		 * add position panel
		 */
		GridBagConstraints d = new GridBagConstraints();
		JPanel positionPanel = new JPanel( new GridBagLayout() ); 
		positionPanel.setBorder( new TitledBorder( new EtchedBorder(), "Position" ) );  
	
		// Shift values are integers; Enter on an empty field restores "0".
		xJTF = new JTextField( "0", 3 );
		xJTF.addActionListener( new ActionListener() {
			public void actionPerformed( ActionEvent ag ) {
				if (xJTF.getText().equals("")) xJTF.setText("0");
			}
		} );
		xJTF.getDocument().addDocumentListener(
								new DocumentListener(){
								
						            public void changedUpdate(DocumentEvent g) { }
						            // Deleting characters does not change the shift; the value is
						            // applied again only on the next insert.
						            public void removeUpdate(DocumentEvent g) { }
						            public void insertUpdate(DocumentEvent g) {update();}
						            
						            public void update() {
										try {
											String xStr = xJTF.getText();
								
											if ( imgJRB.isSelected() ) {
												// A lone "-" is taken as -1, so typing the first
												// character of a negative number does not trigger
												// the parse warning.
												if ( xStr.equals("-") ) imagePanel.shift.x = -1;
												else imagePanel.shift.x = Integer.parseInt( xStr);
											
												imagePanel.repaint();
											} else {
												if ( xStr.equals("-") ) fftPanel.shift.x = -1;
												else fftPanel.shift.x = Integer.parseInt( xStr);
												
												fftPanel.repaint();
											}

										} catch (NumberFormatException nfe) {
											warningDialog();
										}
						            }

						    });
						
		// Mirrors the x field for the vertical shift, with the same "-" handling and the same
		// target choice.
		yJTF = new JTextField( "0", 3 );
		yJTF.addActionListener( new ActionListener() {
			public void actionPerformed( ActionEvent ai ) {
				if (yJTF.getText().equals("")) yJTF.setText("0");
			}
		} );
		yJTF.getDocument().addDocumentListener(
								new DocumentListener(){
								
						            public void changedUpdate(DocumentEvent i) { }
						            public void removeUpdate(DocumentEvent i) { }
						            public void insertUpdate(DocumentEvent i) {update();}
						            
						            public void update() {
										try {
											String yStr = yJTF.getText();
											
											if ( imgJRB.isSelected() ) {
												if ( yStr.equals("-") ) imagePanel.shift.y = -1;
												else imagePanel.shift.y = Integer.parseInt( yStr );
												
												imagePanel.repaint();
											} else {
												if ( yStr.equals("-") ) fftPanel.shift.y = -1;
												else fftPanel.shift.y = Integer.parseInt( yStr );
												
												fftPanel.repaint();
											}

										} catch (NumberFormatException nfe) {
											warningDialog();
										}
						            }

						    });
				
		// Left stores 1 and Right stores 2 in barPosition on the selected panel; either FFT or
		// IFFT writes to fftPanel.
		leftJBT = new JButton( "← Left" );
		leftJBT.addActionListener( new ActionListener() {
			public void actionPerformed( ActionEvent ak ) {
				if (  imgJRB.isSelected() ) {
					imagePanel.barPosition = 1;
					imagePanel.repaint();
				} else {
					fftPanel.barPosition = 1;
					fftPanel.repaint();
				}
			};
		} );
	    
	    rightJBT = new JButton( "Right →" ); 
	    rightJBT.addActionListener( new ActionListener() {
	    	public void actionPerformed( ActionEvent al ) {
	    		if (  imgJRB.isSelected() ) {
					imagePanel.barPosition = 2;
					imagePanel.repaint();
				} else {
					fftPanel.barPosition = 2;
					fftPanel.repaint();
				}
	    	}
	    } );     
	    d.gridwidth = 1;    
		d.insets = new Insets( 1, 3, 1, 2 );
	    d.gridx=0;d.gridy=0;positionPanel.add(new JLabel("Shift x"),d);
		d.gridx=1;d.gridy=0;positionPanel.add(xJTF,d);
		d.gridx=2;d.gridy=0;positionPanel.add(new JLabel("Shift y"),d);
		d.gridx=3;d.gridy=0;positionPanel.add(yJTF,d); 
		// Each button spans two columns, so the two buttons sit under the two label/field pairs of
		// row 0.
		d.gridwidth = 2;
		d.gridx=0;d.gridy=1;positionPanel.add(leftJBT,d);
		d.gridx=2;d.gridy=1;positionPanel.add(rightJBT,d);
			
		/*
		 * add option panel
		 */
		GridBagConstraints f = new GridBagConstraints();
		JPanel optionPanel = new JPanel( new GridBagLayout() ); 
	    optionPanel.setBorder( new TitledBorder( new EtchedBorder(),"Option" ) );  
	    
	    JLabel fontsizeLabel = new JLabel("Font size", SwingConstants.CENTER);
   	    JLabel colorLabel = new JLabel("Color",SwingConstants.CENTER);
   	    JLabel thicknessLabel = new JLabel("Thickness",SwingConstants.CENTER);

   	    fontsizeList.setSelectionMode( ListSelectionModel.SINGLE_SELECTION );
	    // One visible row inside a scroll pane turns each list into a compact scrolling selector.
	    fontsizeList.setVisibleRowCount(1);
	    JScrollPane fontsizeScrollPane = new JScrollPane(fontsizeList);
	    // The default index is set before the listener is added, so nothing fires while the panel
	    // fields are still unassigned during construction.
	    fontsizeList.setSelectedIndex(1); 
	    fontsizeList.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent ev) {
            	int index = fontsizeList.getSelectedIndex();
            	
            	if (imgJRB.isSelected()) {
	            	// The selected index picks the matching string in fontsize, which is parsed to
	            	// a point size, e.g. index 2 gives 50.
	            	imagePanel.barFontsize = Integer.parseInt(fontsize[index]);
	            	imagePanel.repaint();
            	} else {
            		fftPanel.barFontsize = Integer.parseInt(fontsize[index]);
	            	fftPanel.repaint();
            	}
            }
        });
	    
   	    colorList.setSelectionMode( ListSelectionModel.SINGLE_SELECTION );
	    colorList.setVisibleRowCount(1);
	    JScrollPane colorScrollPane = new JScrollPane(colorList);
	    colorList.setSelectedIndex(1); 
   	    colorList.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent ev) {
            	int index = colorList.getSelectedIndex();
            	
            	if (imgJRB.isSelected()) {
	            	// colorArray is indexed by the list position, e.g. index 2 is red.
	            	imagePanel.barColor = colorArray[index];
	            	imagePanel.repaint();
            	} else {
            		fftPanel.barColor = colorArray[index];
	            	fftPanel.repaint();
            	}
            }
        });
   	    
   	    thickList.setSelectionMode( ListSelectionModel.SINGLE_SELECTION );
	    thickList.setVisibleRowCount(1);
	    JScrollPane thicknessScrollPane = new JScrollPane( thickList );
	    thickList.setSelectedIndex(1); 
   	    thickList.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent ev) {
            	int index = thickList.getSelectedIndex();
            	
            	if (imgJRB.isSelected()) {
	            	// Same pattern as font size: index 0 gives 4 and index 4 gives 12.
	            	imagePanel.barThickness = Integer.parseInt(thickness[index]);
	            	imagePanel.repaint();
            	} else {
            		fftPanel.barThickness = Integer.parseInt(thickness[index]);
	            	fftPanel.repaint();
            	}
            }
        });
   	    
   	    // fill BOTH makes each scroll pane fill its grid cell next to its label.
   	    f.insets = new Insets(1,5,2,5); f.anchor=GridBagConstraints.WEST; f.fill = GridBagConstraints.BOTH;
   	    f.gridx=0; f.gridy=0; optionPanel.add(fontsizeLabel,f);
   	    f.gridx=1; f.gridy=0; optionPanel.add(fontsizeScrollPane,f);
   	    f.gridx=0; f.gridy=1; optionPanel.add(colorLabel,f);
	    f.gridx=1; f.gridy=1; optionPanel.add(colorScrollPane,f);
	    f.gridx=0; f.gridy=2; optionPanel.add(thicknessLabel,f);
	    f.gridx=1; f.gridy=2; optionPanel.add(thicknessScrollPane,f);
	    
	    /**
	     *  section 2: length, position and option
	     */
	    JPanel sectionPanel = new JPanel();
	    // Stacks length, position and option vertically beneath the calibration section.
	    sectionPanel.setLayout( new BoxLayout( sectionPanel, BoxLayout.Y_AXIS ) ); 
	    sectionPanel.add( lengthPanel );
	    sectionPanel.add( positionPanel );
	    sectionPanel.add( optionPanel );

		// Starts checked, so every bar begins hidden; checked sets the chosen target's flag to
		// false and unchecked sets it to true.
		hideJCB = new JCheckBox(" Hide ", true);
		hideJCB.addChangeListener(new ChangeListener() {
			// A ChangeListener runs on every button-model change, such as rollover and press, not
			// just on toggles; each run sets the flag again from the current state, so repeats
			// change nothing.
			public void stateChanged(ChangeEvent arg0) {
				if (hideJCB.isSelected()) {
					// Only the selected target's flag changes: image uses imagePanel.scaleBarBool,
					// FFT uses fftPanel.scaleBarBool and IFFT uses fftPanel.scaleBarBool2.
					// Switching targets later does not apply the checkbox state to the new one.
					if ( imgJRB.isSelected() ) {
						imagePanel.scaleBarBool = false;
					} else if ( fftJRB.isSelected() ) {
						fftPanel.scaleBarBool = false;
				    } else { fftPanel.scaleBarBool2 = false; }
				} else {
					if ( imgJRB.isSelected() ) {
						imagePanel.scaleBarBool = true;
					} else if ( fftJRB.isSelected() ) {
							fftPanel.scaleBarBool = true;
				    } else { fftPanel.scaleBarBool2 = true; }
				} 
				
				// Both panels repaint because the flag may be on either one.
				imagePanel.repaint();
				fftPanel.repaint();
			}
		});
		
		closeBtn = new JButton("Close");
		closeBtn.setPreferredSize(new Dimension (100,25));
		closeBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
		    	  // Hides the dialog the same way the window close handler does.
		    	  setVisible( false );
			}
		});
		JPanel centerPanel = new JPanel();
		centerPanel.setLayout( new BoxLayout( centerPanel, BoxLayout.Y_AXIS ) );
		centerPanel.add(calibrationPanel);
		centerPanel.add(sectionPanel);
		
		JPanel bottomPanel = new JPanel();		
		bottomPanel.add(hideJCB);
		bottomPanel.add(closeBtn);
		
		// The stacked sections fill the centre and the hide/close row sits at the bottom edge.
		JPanel contentPanel = new JPanel();
		contentPanel.setLayout( new BorderLayout() );
		contentPanel.add(centerPanel, BorderLayout.CENTER);
		contentPanel.add(bottomPanel, BorderLayout.PAGE_END);

		return contentPanel;
	}

	/**
	 * Real-space pixels are round(barNumber * pixelpernm * final_factor / original_factor); e.g. 2
	 * nm at 37.5 px/nm with final 0.5 and original 1 gives round(37.5) = 38.
	 */
	public int setBarLength(int barNumber) { 
        double factor = imagePanel.hrem.paramCurr.resize;
        // Math.round returns a long here, and the cast narrows it to int.
        int imageBarLength = (int) Math.round( barNumber * imagePanel.pixelpernm * (imagePanel.final_factor / imagePanel.original_factor) );
		
		return imageBarLength;	
	}

	/**
	 * Reciprocal-space pixels are round(barNumber * (2 * hrem.area_w / pixelpernm) *
	 * original_factor / final_factor), with the factor ratio inverted compared with setBarLength.
	 */
	public int setBarLength2( int barNumber ) { 
		double factor = imagePanel.hrem.paramCurr.resize;
        // e.g. area_w 256, 37.5 px/nm, 5 and equal factors give round(5 * 512 / 37.5) =
        // round(68.27) = 68.
        int fftBarLength = (int) Math.round( barNumber * (imagePanel.hrem.area_w*2 / imagePanel.pixelpernm) * (imagePanel.original_factor / imagePanel.final_factor) ); 
		
		return fftBarLength;
	}
	
	private void warningDialog() {
		JFrame mesgFrame = null;
		// With a null parent, JOptionPane uses its default frame; the modal dialog blocks the
		// calling listener until the user dismisses it.
		JOptionPane.showMessageDialog(mesgFrame, "Input format is incorrect  ! ", "WARNING", JOptionPane.WARNING_MESSAGE);	
	}
	
	/**
	 * Runs the dialog on its own with an empty owner frame and no display panels; closing that
	 * frame ends the JVM.
	 */
	public static void main( String[] args ) {
		JFrame frame = new JFrame();
		// The icon is loaded from emipa.gif in this class's package.
		frame.setIconImage( new ImageIcon(hremScaleBarDialog.class.getResource("emipa.gif")).getImage() );
		frame.pack();
		frame.setVisible( true );
		frame.addWindowListener(new WindowAdapter() {
            public void windowClosing( WindowEvent e ) {
              System.exit(0);
            }
        });
		
		hremScaleBarDialog dialog = new hremScaleBarDialog( frame, null, null );
	    dialog.setVisible( true );  
	}
}
