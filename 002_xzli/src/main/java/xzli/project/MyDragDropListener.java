package xzli.project;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.io.File;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingConstants;

import xzli.project.qsaed.qsaedImageDialog;
import xzli.project.qsaed.qsaedImagePanel;
import xzli.project.saed.saed_image_dialog;
import xzli.project.saed.saed_pattern_panel;
import xzli.project.saed.saki_pattern_panel;

public class MyDragDropListener implements DropTargetListener {    
	
    qsaedImageDialog imageDialog;
    qsaedImagePanel imagePanel;
    
    public MyDragDropListener(qsaedImageDialog imgDialog, qsaedImagePanel imgPanel){
        imageDialog = imgDialog;
        imagePanel = imgPanel;
    }

    saed_image_dialog saedDialog;
    saed_pattern_panel saedPanel;

    public MyDragDropListener(saed_image_dialog imgDialog, saed_pattern_panel patternPanel){
        saedDialog = imgDialog;
        saedPanel = patternPanel;
    }

    saki_pattern_panel sakiPanel;// SAKI: the EDP goes to its pattern panel

    public MyDragDropListener(saki_pattern_panel panel){
        sakiPanel = panel;
    }

    public void drop(DropTargetDropEvent event) {
        // Accept copy drops
        event.acceptDrop(DnDConstants.ACTION_COPY);
       
        // Get the transfer which can provide the dropped item data
        Transferable transferable = event.getTransferable();
       
        // Get the data formats of the dropped item
        DataFlavor[] flavors = transferable.getTransferDataFlavors();
       
        // Loop through the flavors
        for (DataFlavor flavor : flavors)
        {
            try {
               
                // If the drop items are files
                if (flavor.isFlavorJavaFileListType())
                {
                    // Get all of the dropped files
                    List <File> files = (List) transferable.getTransferData(flavor);
                    // Loop them through
                    for (File file : files)
                    {
                        // Load image files into the panel and reset the sliders
                        if(saedPanel != null && (file.getName().contains(".jpg")|| file.getName().contains(".png") || file.getName().contains(".tif"))){
                            saedPanel.saed.load(file); // as saed_gui.load_edp
                            saedDialog.resizeSlider.setValue(7);
                            saedDialog.rotateSlider.setValue(0);
                            saedDialog.repaint();
                            saedPanel.reposition();
                            saedPanel.repaint();
                           }
                        else if(file.getName().contains(".jpg")|| file.getName().contains(".png") || file.getName().contains(".tif")){                    
                            if(sakiPanel != null){sakiPanel.saed.load(file); sakiPanel.reposition(); sakiPanel.repaint(); continue;}
                            imagePanel.setImageFile(file);
                            imagePanel.filename = file.getName(); 
                            imageDialog.resizeSlider.setValue(1);
                            imageDialog.rotateSlider.setValue(0); 
		                    imageDialog.resizeModel.setValue(1);
                            imageDialog.rotateModel.setValue(0);
                            imageDialog.repaint();
                            imagePanel.repaint();
                           }
                        else                       
                            JOptionPane.showMessageDialog(imagePanel, 
                            						"Only image file end with .jpg and .tif is accepted in the drag and drop box", 
                            						"Drag and drop box", JOptionPane.INFORMATION_MESSAGE);                        
                    	}// end of for (File file : files)
                	}// end of if (flavor.isFlavorJavaFileListType())
            	}catch (Exception e)            {
                // Print out the error stack
                		e.printStackTrace();
            		}// end of try
        	}// end of  for (DataFlavor flavor : flavors)
       
        // Inform that the drop is complete
        event.dropComplete(true);
   	  }// end of drop()
    
   
    public void dragEnter(DropTargetDragEvent event) {
    	// Empty implementation
    }// end of dragEnter

    public void dragExit(DropTargetEvent event) {
    	// Empty implementation
    }// end of dragExit

    public void dragOver(DropTargetDragEvent event) {
    	// Empty implementation
    }// end of dragOver

    public void dropActionChanged(DropTargetDragEvent event) {
    	// Empty implementation
    }// end of dropActionChanged 
    
    public static void main(String[] args) {
    	// Create a frame
        JFrame frame = new JFrame("Drag and drop test");
       
        frame.setSize(250, 150);        
        // Center the window
        frame.setLocationRelativeTo(null);
        // Create a label to instruct users
        JLabel label = new JLabel(
            "Drag something here!",
            SwingConstants.CENTER);        
       
        JButton cb = new JButton("Drag image");
       
        MyDragDropListener myDragDropListener = new MyDragDropListener((qsaedImageDialog) null, null);
       
        // Connect the button with a drop target and pass
        // the drag and drop listener to process events
        new DropTarget(cb, myDragDropListener);  
       
        // Add the button to the window
        frame.getContentPane().add("Center", cb);
       
        // Show the window
        frame.setVisible(true);
    	}// end of main
	}// end of MyDragDropListener
