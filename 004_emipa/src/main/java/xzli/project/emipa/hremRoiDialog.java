/*
 * Non-modal dialog with two tabs that set a rectangular region of interest on the HREM image panel
 * and on the FFT/IFFT panel, and save what those panels show. Each text field parses its text as
 * an integer on every edit, writes it straight into the panel's public roi_x, roi_y, roi_w or
 * roi_h field and repaints, so the panels and this dialog share that state with no copy in
 * between. The checkboxes switch each panel's roi_bool flag. The Save buttons ask for a file under
 * ../results and pass the path to the panel's saveAsTIFF, saveAsJPEG or saveAsGIF. The constructor
 * stores both panels before calling createPanel, because the image tab's default values read the
 * image size.
 */
package xzli.project.emipa;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.net.URL;
import java.util.StringTokenizer;

import javax.swing.AbstractButton;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.filechooser.FileNameExtensionFilter;

public class hremRoiDialog extends JDialog
{
	/**
	 * Panel whose roi_bool and roi_x, roi_y, roi_w, roi_h fields the Image tab edits directly; its
	 * hrem.width, hrem.height and hrem.fname give the defaults and the suggested file name.
	 */
	hremImagePanel imagePanel;
	
	/**
	 * Controls of the Image tab: each text field is bound to one roi field of imagePanel.
	 */
	JCheckBox img_roiJCB;
	JTextField img_xJTF;
	JTextField img_yJTF;
	JTextField img_wJTF;
	JTextField img_hJTF;
	JButton img_saveJBT;
	JButton img_closeJBT;
	
    /**
     * Panel edited by the FFT / IFFT tab in the same way; its own component size, not an image
     * size, gives the defaults when the checkbox is toggled.
     */
    fftDisplayPanel fftPanel;
    
    JCheckBox fft_roiJCB;
	JTextField fft_xJTF;
	JTextField fft_yJTF;
	JTextField fft_wJTF;
	JTextField fft_hJTF;
	JButton fft_saveJBT;
	JButton fft_closeJBT;
	
	/**
	 * The order matters: the panels must be assigned before createPanel runs, since the field
	 * defaults and listeners read imagePanel.
	 */
	public hremRoiDialog(JFrame frame, hremImagePanel hiPanel, fftDisplayPanel ffPanel)
	{
		super(frame);
		
		this.setTitle("Region of Interest");
		imagePanel = hiPanel;
		fftPanel = ffPanel;
		
		this.setModal(false);
		this.getContentPane().add(createPanel());
		this.pack();
		// Keeps the packed height plus 10 pixels but fixes the width at 220.
		this.setSize(220, this.getHeight()+10);
		
		// Centres the dialog horizontally and then shifts it 150 pixels right, 50 pixels from the
		// top; on a 1920-pixel-wide screen that gives 960 - 110 + 150 = 1000.
		this.setLocation(((int) Toolkit.getDefaultToolkit().getScreenSize().getWidth())/2 
				- this.getWidth()/2 + 150, 50);
		
	    this.setVisible( false );
	    
	    // The close box only hides the dialog, so the same instance and its typed values survive
	    // until it is shown again.
	    this.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter()
		{ 
			public void windowClosing(WindowEvent we) { setVisible(false); } 
		});
	}
	
	/**
	 * Resolves a resource path relative to this class's package.
	 */
	private static URL getResource(String path) { return hremRoiDialog.class.getResource(path); }
	
	public JTabbedPane createPanel()
	{
		JPanel img_roiJPN = new JPanel();
		img_roiJCB = new JCheckBox("Show region of interest", false);
		img_roiJCB.setSelected( false );
		img_roiJCB.addActionListener(new ActionListener()
        {
		    public void actionPerformed( ActionEvent e )
		    {
				AbstractButton abstractButton = (AbstractButton) e.getSource();
				// Only switches drawing on or off; unlike the FFT tab, the rectangle values are
				// kept.
				imagePanel.roi_bool = abstractButton.getModel().isSelected();
				imagePanel.repaint();
		    }
	    });
		img_roiJPN.add(img_roiJCB);
		
		JPanel img_areaJPN = new JPanel();
		img_areaJPN.setLayout(new BoxLayout(img_areaJPN, BoxLayout.Y_AXIS));
		JPanel img_coorJPN = new JPanel();
		img_coorJPN.setBorder(new TitledBorder(new EtchedBorder(), "Rectangle area"));
		
		// Default centre is half the image size and default width is the image width minus 10; for
		// a 512-pixel-wide image that is x = 256 and w = 502.
		img_xJTF = new JTextField(""+imagePanel.hrem.width/2, 4);
		img_xJTF.setToolTipText("center: x");
		img_xJTF.addActionListener(new ActionListener()
        {
		    public void actionPerformed(ActionEvent e)
		    {
		    	// Pressing Enter on an empty field restores the default, and that insertion fires
		    	// insertUpdate, which pushes the default into the panel.
		    	if(img_xJTF.getText().equals("")) img_xJTF.setText(""+imagePanel.hrem.width/2);
		    }
	    });
		img_xJTF.getDocument().addDocumentListener(new DocumentListener()
	 	{
			public void changedUpdate(DocumentEvent e) { }
			// Deleting down to an empty field does not touch the panel, so roi_x keeps the last
			// number typed until new text arrives.
			public void removeUpdate(DocumentEvent e) { if(img_xJTF.getText().length()>0) update(); }
			public void insertUpdate(DocumentEvent e) { update(); }
		    public void update()
		    {
	  			try
	  			{
	  				imagePanel.roi_x = Integer.parseInt(img_xJTF.getText());
	  				imagePanel.repaint();
	  			}
	  			catch(NumberFormatException ne) { 
                    warningDialog(); }
		    }
		});
		
		img_yJTF = new JTextField(""+imagePanel.hrem.height/2, 4);
		img_yJTF.setToolTipText("center: y");
		img_yJTF.addActionListener(new ActionListener()
        {
		    public void actionPerformed(ActionEvent e)
		    {
		    	if(img_yJTF.getText().equals("")) img_yJTF.setText(""+imagePanel.hrem.height/2);
		    }
	    });
		img_yJTF.getDocument().addDocumentListener(new DocumentListener()
	 	{
			public void changedUpdate(DocumentEvent e) { }
			public void removeUpdate(DocumentEvent e) { if(img_yJTF.getText().length()>0) update(); }
			public void insertUpdate(DocumentEvent e) { update(); }
		    public void update()
		    {
	  			try
	  			{
	  				imagePanel.roi_y =Integer.parseInt(img_yJTF.getText());
	  				imagePanel.repaint();
	  			}
	  			catch(NumberFormatException ne) { 
                    warningDialog(); }
		    }
		});
		
		img_wJTF = new JTextField(""+(imagePanel.hrem.width-10), 4);
		img_wJTF.setToolTipText("rectanle: width");
		img_wJTF.addActionListener(new ActionListener()
        {
		    public void actionPerformed(ActionEvent e)
		    {
		    	if(img_wJTF.getText().equals("")) img_wJTF.setText(""+(imagePanel.hrem.width-10));
		    }
	    });
		img_wJTF.getDocument().addDocumentListener(new DocumentListener()
	 	{
			public void changedUpdate(DocumentEvent e) { }
			public void removeUpdate(DocumentEvent e) { if(img_wJTF.getText().length()>0) update(); }
			public void insertUpdate(DocumentEvent e) { update(); }
		    public void update()
		    {
	  			try
	  			{
	  				imagePanel.roi_w = Integer.parseInt(img_wJTF.getText());
	  				imagePanel.repaint();
	  			}
	  			catch(NumberFormatException ne) { 
                     warningDialog(); }
		    }
		});
		
		img_hJTF = new JTextField(""+(imagePanel.hrem.height-10), 4);
		img_hJTF.setToolTipText("rectangle: height");
		img_hJTF.addActionListener(new ActionListener()
        {
		    public void actionPerformed(ActionEvent e)
		    {
		    	if(img_hJTF.getText().equals("")) img_hJTF.setText(""+(imagePanel.hrem.height-10));
		    }
	    });
		img_hJTF.getDocument().addDocumentListener(new DocumentListener()
	 	{
			public void changedUpdate(DocumentEvent e) { }
			public void removeUpdate(DocumentEvent e) { if(img_hJTF.getText().length()>0) update(); }
			public void insertUpdate(DocumentEvent e) { update(); }
		    public void update()
		    {
	  			try
	  			{
	  				imagePanel.roi_h  = Integer.parseInt(img_hJTF.getText());
	  				imagePanel.repaint();
	  			}
	  			catch(NumberFormatException ne) { 
                     warningDialog(); }
		    }
		});
		
		// GridBagLayout copies the constraints on each add, so one constraints object can be
		// reused by changing gridx and gridy; the grid is x and y on row 0, w and h on row 1.
		GridBagLayout ogb1 = new GridBagLayout();
		img_coorJPN.setLayout(ogb1);
		GridBagConstraints opc1 = new GridBagConstraints();
		opc1.insets = new Insets( 1, 2, 1, 2);
		opc1.fill = GridBagConstraints.HORIZONTAL;
		opc1.gridx = 0;
		opc1.gridy = 0;
		img_coorJPN.add(new JLabel(" x ", SwingConstants.CENTER), opc1);
		opc1.gridx = 1;
		opc1.gridy = 0;
		img_coorJPN.add(img_xJTF, opc1);	
		opc1.gridx = 2;
		opc1.gridy = 0;
		img_coorJPN.add(new JLabel(" y ", SwingConstants.CENTER), opc1);
		opc1.gridx = 3;
		opc1.gridy = 0;
		img_coorJPN.add(img_yJTF, opc1);
		
		opc1.gridx = 0;
		opc1.gridy = 1;
		img_coorJPN.add(new JLabel(" w ", SwingConstants.CENTER), opc1);
		opc1.gridx = 1;
		opc1.gridy = 1;
		img_coorJPN.add(img_wJTF, opc1);
		opc1.gridx = 2;
		opc1.gridy = 1;
		img_coorJPN.add(new JLabel(" h ", SwingConstants.CENTER), opc1);
		opc1.gridx = 3;
		opc1.gridy = 1;
		img_coorJPN.add(img_hJTF, opc1);
		
		img_areaJPN.add(img_coorJPN);
		
		JPanel img_buttonJPN = new JPanel();
		img_saveJBT = new JButton("Save");
		img_saveJBT.setToolTipText("Save the image in ROI on the image panel");
		img_saveJBT.addActionListener(new ActionListener()
        {
		    public void actionPerformed(ActionEvent e)
		    {
				// Suggested name is the part of hrem.fname before its first dot plus "_img", for
				// example "sample.dm3" becomes "sample_img"; it stays empty when no file name is
				// known.
				String filename = "";
				if(imagePanel.hrem.fname.length()!=0)
				{
				    StringTokenizer st = new StringTokenizer(imagePanel.hrem.fname,".");
					String outdir = st.nextToken() + "_img";
					filename = outdir;
				}
				
				// create a produced directory first
				makeDir("../results");
				JFileChooser fc = new JFileChooser(new File("../results"));
				
				javax.swing.filechooser.FileFilter filter1 = new FileNameExtensionFilter(
				    "Tag Image File Format (tif)", "tif");
				fc.setFileFilter(filter1);
				
				javax.swing.filechooser.FileFilter filter2 = new FileNameExtensionFilter(
					    "Joint Photgraphic Experts Group (jpg)", "jpg");
				fc.addChoosableFileFilter(filter2);
				
				javax.swing.filechooser.FileFilter filter3 = new FileNameExtensionFilter(
					    "Graphics Interchange Format (gif)", "gif");
				fc.addChoosableFileFilter(filter3);
				
				fc.setSelectedFile(new File(filename));
		        // This frame is never shown; it only gives the chooser dialog an owner that
		        // carries the application icon.
		        JFrame frame = new JFrame();
		        frame.setIconImage(new ImageIcon(emipa_gui.class.getResource("emipa24.png")).getImage());
		        
				// Cancelling or closing the chooser writes nothing.
				if (fc.showSaveDialog(frame) != JFileChooser.APPROVE_OPTION) 
				{
				   return;
				}
				String path = fc.getSelectedFile().getAbsolutePath();
				// The format is chosen by matching the selected filter's description text, so
				// these strings must stay identical to the ones passed to FileNameExtensionFilter
				// above; if any other filter is active, none of the branches runs and nothing is
				// saved.
				if(fc.getFileFilter().getDescription().equals("Tag Image File Format (tif)"))
				{
					// The extension is appended only when ".tif" occurs nowhere in the path: "out"
					// becomes "out.tif", while "out.tif" is used as is.
					if(!path.contains(".tif")) imagePanel.saveAsTIFF(path+".tif");
					else imagePanel.saveAsTIFF(path);
				}
				else if(fc.getFileFilter().getDescription().equals("Joint Photgraphic Experts Group (jpg)"))
				{
					if(!path.contains(".jpg")) imagePanel.saveAsJPEG(path+".jpg");
					else imagePanel.saveAsJPEG(path);
				}
				else if(fc.getFileFilter().getDescription().equals("Graphics Interchange Format (gif)"))
				{
					if(!path.contains(".gif")) imagePanel.saveAsGIF(path+".gif");
					else imagePanel.saveAsGIF(path);
				}
		    }
	    });
		img_buttonJPN.add(img_saveJBT);
		
		img_closeJBT = new JButton("Close");
		img_closeJBT.addActionListener(new ActionListener()
        {
		    public void actionPerformed(ActionEvent e)
		    {
		    	setVisible(false);
		    }
	    });
		img_buttonJPN.add(img_closeJBT);
		
		JPanel fft_roiJPN = new JPanel();
		fft_roiJCB = new JCheckBox("Show region of interest", false);
		// The tooltip matches the listener below: toggling in either direction resets the
		// rectangle to the whole panel.
		fft_roiJCB.setToolTipText("Update to the full area");
		fft_roiJCB.setSelected( false );
		fft_roiJCB.addActionListener(new ActionListener()
        {
		    public void actionPerformed( ActionEvent e )
		    {
				AbstractButton abstractButton = (AbstractButton) e.getSource();
				fftPanel.roi_bool = abstractButton.getModel().isSelected();
				
                // Setting the text fires the document listeners, which already parse these values
                // into fftPanel; the direct assignments below then set the same numbers again
                // before a single repaint.
                fft_xJTF.setText(""+fftPanel.getWidth()/2);
                fft_yJTF.setText(""+fftPanel.getHeight()/2);
                fft_wJTF.setText(""+(fftPanel.getWidth()-10));
                fft_hJTF.setText(""+(fftPanel.getHeight()-10));
                
                // forget last setting --> re-initialize or default roi value
                fftPanel.roi_x = fftPanel.getWidth()/2;
                fftPanel.roi_y = fftPanel.getHeight()/2;
                fftPanel.roi_w = fftPanel.getWidth()-10;
                fftPanel.roi_h = fftPanel.getHeight()-10;
				
			    fftPanel.repaint();
		    }
	    });
		JPanel tem = new JPanel();
		tem.add(fft_roiJCB);
		fft_roiJPN.add(tem);
		
		JPanel fft_areaJPN = new JPanel();
		fft_areaJPN.setLayout(new BoxLayout(fft_areaJPN, BoxLayout.Y_AXIS));
		JPanel fft_coorJPN = new JPanel();
		fft_coorJPN.setToolTipText("<html>Coordinates will be adjusted (zoom) <br> and then displayed in FFT/IFFT panel.</html>");
		fft_coorJPN.setBorder(new TitledBorder(new EtchedBorder(), "Rectangle area"));
		
		// The FFT fields start at "0", and fftPanel's roi values are only set once a field is
		// edited or the checkbox is toggled; an emptied field falls back to "0" on Enter.
		fft_xJTF = new JTextField("0", 4);
		fft_xJTF.setToolTipText("center: x");
		fft_xJTF.addActionListener(new ActionListener()
        {
		    public void actionPerformed(ActionEvent e)
		    {
		    	if(fft_xJTF.getText().equals("")) fft_xJTF.setText("0");
		    }
	    });
		fft_xJTF.getDocument().addDocumentListener(new DocumentListener()
	 	{
			public void changedUpdate(DocumentEvent e) { }
			// As on the Image tab, clearing the field keeps the previous roi_x in fftPanel.
			public void removeUpdate(DocumentEvent e) { if(fft_xJTF.getText().length()>0) update(); }
			public void insertUpdate(DocumentEvent e) { update(); }
		    public void update()
		    {
	  			try
	  			{
	  				fftPanel.roi_x = Integer.parseInt(fft_xJTF.getText());
	  				fftPanel.repaint();
	  			}
	  			catch(NumberFormatException ne) { 
                   warningDialog(); }
		    }
		});
		fft_yJTF = new JTextField("0", 4);
		fft_yJTF.setToolTipText("center: y");
		fft_yJTF.addActionListener(new ActionListener()
        {
		    public void actionPerformed(ActionEvent e)
		    {
		    	if(fft_yJTF.getText().equals("")) fft_yJTF.setText("0");
		    }
	    });
		fft_yJTF.getDocument().addDocumentListener(new DocumentListener()
	 	{
			public void changedUpdate(DocumentEvent e) { }
			public void removeUpdate(DocumentEvent e) { if(fft_yJTF.getText().length()>0) update(); }
			public void insertUpdate(DocumentEvent e) { update(); }
		    public void update()
		    {
	  			try
	  			{
	  				fftPanel.roi_y = Integer.parseInt(fft_yJTF.getText());
	  				fftPanel.repaint();
	  			}
	  			catch(NumberFormatException ne) { 
                      warningDialog(); }
		    }
		});
		fft_wJTF = new JTextField("0", 4);
		fft_wJTF.setToolTipText("rectanle: width");
		fft_wJTF.addActionListener(new ActionListener()
        {
		    public void actionPerformed(ActionEvent e)
		    {
		    	if(fft_wJTF.getText().equals("")) fft_wJTF.setText("0");
		    }
	    });
		fft_wJTF.getDocument().addDocumentListener(new DocumentListener()
	 	{
			public void changedUpdate(DocumentEvent e) { }
			public void removeUpdate(DocumentEvent e) { if(fft_wJTF.getText().length()>0) update(); }
			public void insertUpdate(DocumentEvent e) { update(); }
		    public void update()
		    {
	  			try
	  			{
	  				fftPanel.roi_w = Integer.parseInt(fft_wJTF.getText());
	  				fftPanel.repaint();
	  			}
	  			catch(NumberFormatException ne) { 
                      warningDialog(); }
		    }
		});
		fft_hJTF = new JTextField("0", 4);
		fft_hJTF.setToolTipText("rectangle: height");
		fft_hJTF.addActionListener(new ActionListener()
        {
		    public void actionPerformed(ActionEvent e)
		    {
		    	if(fft_hJTF.getText().equals("")) fft_hJTF.setText("0");
		    }
	    });
		fft_hJTF.getDocument().addDocumentListener(new DocumentListener()
	 	{
			public void changedUpdate(DocumentEvent e) { }
			public void removeUpdate(DocumentEvent e) { if(fft_hJTF.getText().length()>0) update(); }
			public void insertUpdate(DocumentEvent e) { update(); }
		    public void update()
		    {
	  			try
	  			{
	  				fftPanel.roi_h = Integer.parseInt(fft_hJTF.getText());
	  				fftPanel.repaint();
	  			}
	  			catch(NumberFormatException ne) { 
                      warningDialog(); }
		    }
		});
		
		// The FFT grid is built with the same layout object and constraints as the Image tab, in
		// the same x, y, w, h arrangement.
		fft_coorJPN.setLayout(ogb1);
		opc1.insets = new Insets( 1, 2, 1, 2);
		opc1.fill = GridBagConstraints.HORIZONTAL;
		opc1.gridx = 0;
		opc1.gridy = 0;
		fft_coorJPN.add(new JLabel(" x ", SwingConstants.CENTER), opc1);
		opc1.gridx = 1;
		opc1.gridy = 0;
		fft_coorJPN.add(fft_xJTF, opc1);	
		opc1.gridx = 2;
		opc1.gridy = 0;
		fft_coorJPN.add(new JLabel(" y ", SwingConstants.CENTER), opc1);
		opc1.gridx = 3;
		opc1.gridy = 0;
		fft_coorJPN.add(fft_yJTF, opc1);
		
		opc1.gridx = 0;
		opc1.gridy = 1;
		fft_coorJPN.add(new JLabel(" w ", SwingConstants.CENTER), opc1);
		opc1.gridx = 1;
		opc1.gridy = 1;
		fft_coorJPN.add(fft_wJTF, opc1);
		opc1.gridx = 2;
		opc1.gridy = 1;
		fft_coorJPN.add(new JLabel(" h ", SwingConstants.CENTER), opc1);
		opc1.gridx = 3;
		opc1.gridy = 1;
		fft_coorJPN.add(fft_hJTF, opc1);
		
		fft_areaJPN.add(fft_coorJPN);
		
		JPanel fft_buttonJPN = new JPanel();
		fft_saveJBT = new JButton("Save");
		fft_saveJBT.setToolTipText("Save the image in ROI on the FFT/IFFT panel");
		fft_saveJBT.addActionListener(new ActionListener()
		{
		    public void actionPerformed(ActionEvent e)
		    {
				String filename = "";
				// The base name still comes from the image panel's file name; the suffix is "_fft"
				// when scaleBarBool is set, otherwise "_ifft" when scaleBarBool2 is set, and if
				// neither flag is set the suggested name stays empty.
				if(imagePanel.hrem.fname.length()!=0)
				{
					StringTokenizer st = new StringTokenizer(imagePanel.hrem.fname,".");
				    if(fftPanel.scaleBarBool==true)
					{
					    String outdir = st.nextToken() + "_fft";
					    filename = outdir;
					}
				    else if(fftPanel.scaleBarBool2==true)
				    {
					    String outdir = st.nextToken() + "_ifft";
					    filename = outdir;
					}
				}
				// create a produced directory first
				makeDir("../results");
				JFileChooser fc = new JFileChooser(new File("../results"));
				
				javax.swing.filechooser.FileFilter filter1 = new FileNameExtensionFilter(
				    "Tag Image File Format (tif)", "tif");
				fc.setFileFilter(filter1);
				
				javax.swing.filechooser.FileFilter filter2 = new FileNameExtensionFilter(
					    "Joint Photgraphic Experts Group (jpg)", "jpg");
				fc.addChoosableFileFilter(filter2);
				
				javax.swing.filechooser.FileFilter filter3 = new FileNameExtensionFilter(
					    "Graphics Interchange Format (gif)", "gif");
				fc.addChoosableFileFilter(filter3);
				
				fc.setSelectedFile(new File(filename));
		        JFrame frame = new JFrame();
		        frame.setIconImage(new ImageIcon(emipa_gui.class.getResource("emipa24.png")).getImage());
		        
				if (fc.showSaveDialog(frame) != JFileChooser.APPROVE_OPTION) 
				{
				   return;
				}
				String path = fc.getSelectedFile().getAbsolutePath();
				// Same description-based choice of format as on the Image tab, but written as
				// separate checks; only one description can match, so at most one save call runs.
				if(fc.getFileFilter().getDescription().equals("Tag Image File Format (tif)"))
				{
					if(!path.contains(".tif")) fftPanel.saveAsTIFF(path+".tif");
					else fftPanel.saveAsTIFF(path);
				}
				if(fc.getFileFilter().getDescription().equals("Joint Photgraphic Experts Group (jpg)"))
				{
					if(!path.contains(".jpg")) fftPanel.saveAsJPEG(path+".jpg");
					else fftPanel.saveAsJPEG(path);
				}
				if(fc.getFileFilter().getDescription().equals("Graphics Interchange Format (gif)"))
				{
					if(!path.contains(".gif")) fftPanel.saveAsGIF(path+".gif");
					else fftPanel.saveAsGIF(path);
				}
		    }
	    }
		);
		fft_buttonJPN.add(fft_saveJBT);
		fft_closeJBT = new JButton("Close");
		fft_closeJBT.addActionListener(new ActionListener()
        {
		    public void actionPerformed(ActionEvent e)
		    {
		    	setVisible(false);
		    }
	    });
		fft_buttonJPN.add(fft_closeJBT);
		
		JPanel cp1 = new JPanel();
		cp1.setLayout(new BorderLayout());
		cp1.add(img_roiJPN, BorderLayout.NORTH);
		cp1.add(img_areaJPN, BorderLayout.CENTER );
		cp1.add(img_buttonJPN, BorderLayout.SOUTH );
		
		JPanel cp2 = new JPanel();
		cp2.setLayout(new BorderLayout());
		cp2.add(fft_roiJPN, BorderLayout.NORTH);
		cp2.add(fft_areaJPN, BorderLayout.CENTER );
		cp2.add(fft_buttonJPN, BorderLayout.SOUTH);
		
		JTabbedPane tabbedPane = new JTabbedPane(); 
		tabbedPane.setBounds(0,0, this.getWidth(), this.getHeight());		
		tabbedPane.add("Image", cp1);
		tabbedPane.add("FFT / IFFT", cp2);
		return tabbedPane;
	}
	
	/**
	 * Shared helper: creates the folder only when nothing exists at that path; an exception is
	 * caught and reported on standard output rather than thrown to the caller.
	 */
	public static void makeDir(String path)
	{
		File f = new File(path);
		try { if(!f.exists()) f.mkdir();} 
		catch( Exception ne ) {System.out.println("cannot create directory: "+path);}
	}
	
	/**
	 * Message type 2 is JOptionPane's warning style; with a null parent the box is centred on the
	 * screen.
	 */
	private void warningDialog()
	{
  	    JOptionPane.showMessageDialog( null, "Input format is incorrect  ! ","WARNING",2);
	}
	
	/**
	 * Informational message box centred on the screen.
	 */
	private void rangeDialog(String str)
	{
  	    JOptionPane.showMessageDialog( null, str, "INFO", JOptionPane.INFORMATION_MESSAGE);	
	}
	
	/**
	 * Starts the dialog on its own, under a fresh frame that carries the icon resource, without a
	 * real image or FFT panel.
	 */
	public static void main( String args[] )
	{
		JFrame frame = new JFrame();
		frame.setIconImage(new ImageIcon(hremRoiDialog.getResource("emipa.gif")).getImage());
		hremRoiDialog idf = new hremRoiDialog(frame, null, null);
	    idf.setVisible( true );
	}
}
