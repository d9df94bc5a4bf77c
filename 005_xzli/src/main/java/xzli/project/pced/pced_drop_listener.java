package xzli.project.pced;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.io.File;
import java.util.List;

import javax.swing.JOptionPane;


/** A drop listener that loads a dropped experimental pattern under the rings (the PCED MyDragDropListener of 005). */
public class pced_drop_listener implements DropTargetListener
{
	pced_image_dialog image_dialog;
	pced_pattern pattern_panel;

	public pced_drop_listener(pced_image_dialog image_dialog, pced_pattern pattern_panel)
	{
		this.image_dialog = image_dialog;
		this.pattern_panel = pattern_panel;
	}

	public void drop(DropTargetDropEvent dtde)
	{
		dtde.acceptDrop(DnDConstants.ACTION_COPY);

		Transferable transferable = dtde.getTransferable();
		for ( DataFlavor transfer_data : transferable.getTransferDataFlavors() )
		{
			try
			{
				if ( transfer_data.isFlavorJavaFileListType() )
				{
					List files = (List) transferable.getTransferData(transfer_data);
					for ( Object o : files )
					{
						if (((File) o).getName().contains(".jpg") || ((File) o).getName().contains(".png")
								|| ((File) o).getName().contains(".tif"))
						{
							pattern_panel.pced.load((File) o);
							pattern_panel.position = 1;
							pattern_panel.resetGuidePoint();
							image_dialog.resizeSlider.setValue(8);
							image_dialog.rotateSlider.setValue(0);
							image_dialog.repaint();
							pattern_panel.repaint();
						}
						else
							JOptionPane.showMessageDialog(pattern_panel,
														  "Only image file end with .jpg is accepted in the drag and drop box",
														  "Drag and drop box",
														  JOptionPane.INFORMATION_MESSAGE);
					}
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}

		dtde.dropComplete(true);

		return;
	}

	public void dragEnter(DropTargetDragEvent dtde)
	{}

	public void dragExit(DropTargetEvent dte)
	{}

	public void dragOver(DropTargetDragEvent dtde)
	{}

	public void dropActionChanged(DropTargetDragEvent dtde)
	{}
}
