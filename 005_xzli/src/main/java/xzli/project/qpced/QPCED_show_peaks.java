/*
 * Shows the peaks held by a profile process as five read-only text columns (index, position,
 * height, d-spacing, intensity), and can open a separate table window that prints or saves them.
 * The caller must hand over the process with setProfileProcess before the buttons, print_result or
 * updatePeakListTable run, since all of them read its peakList. setPeekKey chooses whether each
 * refresh also echoes a fuller row to standard output. Each d-spacing is the reciprocal of pixel
 * position times ppi_spacing, so that one calibration value feeds the text columns, the table and
 * the printed footer.
 */
package xzli.project.qpced;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.EventQueue;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.print.PrinterException;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.text.DecimalFormat;
import java.text.MessageFormat;
import java.text.NumberFormat;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

public class QPCED_show_peaks extends JPanel 
{
  /**
   * Number of text columns; it must match the five header labels and the five jta_datalist indices
   * written in updatePeakListTable.
   */
  final int VIOLENT_NUM = 5;
  JTextArea[] jta_datalist;
  Document[] document;
  DocumentListener[] listener;
  int lineCount = 0;
  
  double ppi_spacing = 0.0173989775; // spacing per pixel [1 / nm]
  QPCED_profile_process process = null;
  JLabel ppi_spacingJLB;
  /**
   * Only the value "info" changes behaviour: updatePeakListTable then prints a header and each
   * peak row to standard output.
   */
  String cmd = new String("");
  JButton spacingJBT,  intensityJBT;
  
// constructor without knowing what keyword
  public QPCED_show_peaks()
  {
    setLayout(new BorderLayout());
	createPanel();
  }

  public void setPeekKey(String str)
  {
    this.cmd = str;
  }
  
  public void setProfileProcess(QPCED_profile_process t_process)
  {
    this.process = t_process;
  }

  public void createPanel()
  {
    setLayout(new BorderLayout());
    JPanel jp1 = new JPanel();
    jp1.setBorder(BorderFactory.createLineBorder(Color.blue));
	jp1.setLayout(new GridLayout(1,5));
    jp1.add(new JLabel("  No.", SwingConstants.LEFT));
    jp1.add(new JLabel(" Position",SwingConstants.LEFT));
    jp1.add(new JLabel(" Height",SwingConstants.LEFT));
    jp1.add(new JLabel(" d-Spacing (nm)",SwingConstants.LEFT));
    jp1.add(new JLabel(" Intensity (a.u.)",SwingConstants.LEFT));
    add(jp1,BorderLayout.NORTH);

    JPanel jp2 = new JPanel();
	jp2.setLayout(new GridLayout(1,1));
    jta_datalist = new JTextArea[VIOLENT_NUM];

    document = new Document[VIOLENT_NUM];
    listener = new DocumentListener[VIOLENT_NUM];

    // One listener per column document; a changedUpdate on any of them rebuilds every column,
    // while inserts and removals do nothing, so the removals and appends made by the rebuild
    // itself do not start another rebuild.
    for(int i=0; i<VIOLENT_NUM; i++)
    {
      jta_datalist[i] = new JTextArea();
      jta_datalist[i].setColumns(5);
      jta_datalist[i].setEditable(false);

      document[i] = jta_datalist[i].getDocument();    // 参照取得
      listener[i] = new DocumentListener()
      {
// 在监听对象中内容发生变化时的消息
        public void changedUpdate(DocumentEvent e)
		{
          updatePeakListTable();
        }

// 在监听对象中插入时的消息,必须实装所要使用的方法
        public void insertUpdate(DocumentEvent e)
		{
        }

// 在监听对象中内容删除时的消息,必须实装所要使用的方法
        public void removeUpdate(DocumentEvent e)
		{
        }
      };
// 在参照取得和方法间分配监听者
      document[i].addDocumentListener(listener[i]);
    }

    JPanel jp3 = new JPanel();
    jp3.setLayout(new GridLayout(1,5));
	for(int i=0; i<VIOLENT_NUM; i++)
	{
	  jp3.add(jta_datalist[i]);
    }
	// All five columns sit in one scroll pane, so they scroll together and their rows stay aligned
	// line by line.
	jp2.add(new JScrollPane(jp3));
    add(jp2, BorderLayout.CENTER);

    ppi_spacingJLB = new JLabel("", SwingConstants.CENTER);
    // The label must exist before update_calibration writes the current ppi_spacing into it.
    update_calibration();

    JPanel jp5 = new JPanel();

    spacingJBT = new JButton(" Update d-spacing  ");
    spacingJBT.setToolTipText("Calibrate the scale bar beforehand");
    spacingJBT.addActionListener(new ActionListener()
	{
      public void actionPerformed(ActionEvent e)
	  {
	    // Recomputes d-spacings with the current ppi_spacing, so a calibration changed elsewhere
	    // shows in the columns only after this refresh.
	    updatePeakListTable();
	  }
    });

    intensityJBT = new JButton("Normalize intensity");
    intensityJBT.addActionListener(new ActionListener()
	{
      public void actionPerformed(ActionEvent e)
	  {
	    // Normalizes intensities inside the process first, then refreshes so the intensity column
	    // shows the new values.
	    process.normalize();
	    updatePeakListTable();
      }
    });

    jp5.add(spacingJBT);
	jp5.add(intensityJBT);
    add(jp5, BorderLayout.SOUTH);
  }
  
  /**
   * Loads an image from the class path relative to this class; a missing resource makes the
   * ImageIcon constructor throw NullPointerException, which is logged, and null is returned.
   */
  private ImageIcon setIcon(String fname)
  {
    ImageIcon ii = null;
    try{
      ii = new ImageIcon(QPCED_show_peaks.class.getResource(fname));
    }catch(NullPointerException ex){
      System.out.println("in setGIF "+ex);
    }
	return ii;
  }	

  /**
   * Static wrapper that lets other code reach the private setIcon through a given panel.
   */
  static ImageIcon access$000(QPCED_show_peaks panel, String fname)
  {
    return panel.setIcon(fname);
  }

  /**
   * Copies the peak list into string rows now and builds the table window later on the event
   * thread, so changes made to the process after this call do not show in the window.
   */
  public void print_result()
  {
    final NumberFormat formatterN1=new DecimalFormat("#.#");
	final NumberFormat formatterSP=new DecimalFormat("#.###");
    final String[] headers = new String[]{"      Peak No. ",
                                          "d-Spacing (nm)",
                                          "Intensity (a.u.)",
										  "      (h k l)  "}; 	

    final Object[][] rows = new Object[process.peakList.size()][4];
	if(process.peakList==null||process.peakList.isEmpty())
	  {}
	else
	{
	for(int i=0; i<process.peakList.size(); i++)
	{
	  QPCED_peak peak = (QPCED_peak)(process.peakList.get(i));
	  // Same conversion as the text column: position 100 gives 100 × 0.0173989775 ≈ 1.7399 per nm,
	  // so d ≈ 0.575 nm after "#.###" rounding.
	  String str_spacing=formatterSP.format(1.0/(peak.position * ppi_spacing));
	  String str_intensity = formatterN1.format(peak.intensity);
	  rows[i][0] = new String(""+(i+1));
	  rows[i][1] = str_spacing;
      rows[i][2] = str_intensity;
	  // The (h k l) cell starts empty; the printed footer tells the reader to fill it in by hand.
	  rows[i][3] = new String();
	  } 		
	}
      
    EventQueue.invokeLater(new Runnable() 
	{
      public void run() 
	  {
        JFrame frame = new JFrame("Table Printing");
		frame.setIconImage(setIcon("save_diff.png").getImage());		
        frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);

        final JTable table = new JTable(rows, headers);
        frame.add(new JScrollPane(table),BorderLayout.CENTER);

		JButton saveButton = new JButton("Save");
		// Save writes the rows array captured above, not whatever the table model holds later.
		saveButton.setToolTipText("analysis_result.txt");
		JButton printButton = new JButton("Print");
        ActionListener printAction = new ActionListener()
		{
          public void actionPerformed(ActionEvent e) 
		  {
            try 
			{
              MessageFormat header = new MessageFormat("QPCED Analysis Table");
              MessageFormat footer = new MessageFormat("Spacing per pixel =" + ppi_spacing + ", (hkl) is left blank for user to fill.");
              table.print(JTable.PrintMode.FIT_WIDTH, header, footer);
            } catch (PrinterException ex) {
              System.err.println("Error printing: " + ex.getMessage());
            }
          }
        };
		saveButton.addActionListener(new ActionListener()
		{
		  public void actionPerformed(ActionEvent event)
		  {
			JFrame qpced_fileDialog = new JFrame();
            qpced_fileDialog.setIconImage(setIcon("save_diff.png").getImage());
			// The chooser opens in ../results/qpced/, relative to the working directory, which is
			// created first if absent.
			makeDir("../results/qpced/");
			final JFileChooser fchooser = new JFileChooser(new File("../results/qpced/"));
			fchooser.setSelectedFile(new File("analysis_result.txt"));
            
			int retvalue = fchooser.showSaveDialog(qpced_fileDialog);
            if(retvalue != JFileChooser.APPROVE_OPTION) 
			{
              return;
			}
            // Writing runs on a new thread so the event thread stays free; it reads only the final
            // rows array and the chosen file.
            new Thread()
			{
              public void run()
			  {    
				File file = fchooser.getSelectedFile();
                FileWriter		fout = null;
                BufferedWriter  bw = null;
				
                try {
                  fout = new FileWriter(file);
                  bw = new BufferedWriter(fout);
				  
// headers
                  final String[] headers = new String[]{"Peak No.",
                                                        "d-Spacing (nm)",
                                                        "Intensity",
						   			    			    "h k l"};				  
				  for(int i=0; i<headers.length; i++)
				  {
					  
					  bw.write(headers[i] + "\t");
				  }
				  bw.newLine();
// rows				  
				  for(int i=0; i<rows.length; i++)
				  {
         		    for(int j=0; j<4; j++)
				    {
					  
					  // Each cell is followed by two tabs while each header gets one, so fields
					  // are tab separated but headers and cells need not line up.
					  bw.write(rows[i][j] + "\t\t");
				    }
				    bw.newLine();				   
				  }
                  bw.close();
                }catch(Exception ex){
                  System.err.println("Error: " + ex.getMessage());
                }
              }
            }.start();			  
		  }
		});		
		
        printButton.addActionListener(printAction);
		
		JPanel jpbot = new JPanel();
		jpbot.setLayout(new GridLayout(1,2));
		jpbot.add(saveButton);
		jpbot.add(printButton);
 
        frame.add(jpbot, BorderLayout.SOUTH);
		frame.setSize(400, 150);
		frame.setVisible(true);
      }
    });

  }
  
  /**
   * Uses mkdir, so only the last path element is created; if its parent is missing nothing is made
   * and no message is printed, because mkdir reports that by returning false rather than throwing.
   */
  public static void makeDir(String dir)
  {
    File pointDir=new File(dir);
    try{
      if(!pointDir.exists()){
          pointDir.mkdir();
      }
    }catch(Exception e){
      System.out.println("cannot create directory: "+dir);
    }
  }
  
  /**
   * Shows the current ppi_spacing; the label does not follow later changes unless this is called
   * again.
   */
  public void update_calibration()
  {
    ppi_spacingJLB.setText("Measured spacing: "+ppi_spacing+" 1/nm per pixel");
  }

  public void updatePeakListTable()
  {
    final NumberFormat formatterN1=new DecimalFormat("#.#");
	final NumberFormat formatterN2=new DecimalFormat("#.##");
	final NumberFormat formatterSP=new DecimalFormat("#.###");

//reset the displayed data
    try{
      // Clears every column first so a repeated refresh replaces the rows instead of appending a
      // second copy.
      for(int i=0; i<VIOLENT_NUM; i++)
      {
        document[i].remove(0,document[i].getLength());
      }
    }catch(BadLocationException b){
      System.out.println(b);
    }
		
	if(process.peakList==null||process.peakList.isEmpty())
	  {
	  }
	  else
      {
        // The console row also carries fwhm and L/G ratio, which have no column in the panel.
        String newLine = new String("  No  position  height  fwhm  dspacing  intensity  L/G ratio");
        if(cmd.equals("info"))
        System.out.println(newLine);
        for(int i=0; i<process.peakList.size(); i++)
          {
	    QPCED_peak peak = (QPCED_peak)(process.peakList.get(i));
	    String str_position = formatterN1.format(peak.position);
	    String str_height = formatterN1.format(peak.height);
	    String str_fwhm = formatterN1.format(peak.fwhm);
   	    String str_ratio = formatterSP.format(peak.ratio);
	    String str_spacing=formatterSP.format(1.0/(peak.position * ppi_spacing));
	    String str_intensity = formatterN1.format(peak.intensity);
		
            newLine = new String("  "+(i+1)+"\t"+str_position+"\t"+str_height+"\t"+str_fwhm+"\t"+str_spacing+"\t"+str_intensity+"\t"+str_ratio);
	    if(cmd.equals("info"))
        System.out.println(newLine);
	    jta_datalist[0].append(" "+(i+1)+"\n");
	    jta_datalist[1].append(str_position+"\n");
            jta_datalist[2].append(str_height+"\n");
            jta_datalist[3].append(str_spacing+"\n");
            // A zero intensity shows as --- rather than 0 in the intensity column.
            if(peak.intensity==0)
			jta_datalist[4].append("---"+"\n");	
            else jta_datalist[4].append(str_intensity+"\n");		
          }
      }
     // Repaints the panel so the rebuilt columns are drawn.
     repaint();
  }
}
