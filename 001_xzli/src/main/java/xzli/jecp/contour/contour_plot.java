package xzli.jecp.contour;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

// the window of the contour (potential) map, with its settings, data, picture and print
public class contour_plot extends JDialog {
	public contour_panel panel;
	contour_dialog dialog;
	contour_preparation_dialog preparation;

	public contour_plot(JFrame owner, contour_dialog dialog) {
		super(owner);
		this.dialog = dialog;
		this.panel = dialog.panel;
		setTitle("Contour map");
		setModal(false);
		setJMenuBar(createMenuBar(owner));
		getContentPane().add(panel);
		setSize(panel.width + 16, panel.height + 60);
		setVisible(false);
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				setVisible(false);
			}
		});
	}

	private JMenuItem item(JMenu menu, String text, Runnable action) {
		JMenuItem item = new JMenuItem(text);
		item.addActionListener(e -> action.run());
		menu.add(item);
		return item;
	}

	private JMenuBar createMenuBar(JFrame owner) {
		JMenuBar bar = new JMenuBar();
		JMenu menuFile = new JMenu(" File ");
		item(menuFile, "Preparation", () -> {
			if (preparation == null) preparation = new contour_preparation_dialog(owner, panel);
			preparation.setVisible(true); });
		item(menuFile, "Load map data", () -> panel.load_data(panel.filename));
		item(menuFile, "Save map data", () -> panel.save_data(panel.filename));
		menuFile.addSeparator();
		item(menuFile, "Save picture", () -> panel.saveContourMap());
		item(menuFile, "Print", () -> panel.printDisplay());
		bar.add(menuFile);
		JMenu menuContour = new JMenu(" Contour ");
		item(menuContour, "Settings", () -> dialog.setVisible(true));
		item(menuContour, "Draw", () -> dialog.draw());
		bar.add(menuContour);
		return bar;
	}

	// draw the panel's map with the dialog's settings and show it
	public void plot() {
		dialog.draw();
		setVisible(true);
	}
}
