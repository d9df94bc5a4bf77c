package xzli.jecp.ptable;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;

import xzli.jecp.PeriodicTable;

class ElementData extends JComponent implements MouseListener
{
	// required fields in the periodic table
	private int mouse;

	public int number;

	public String symbol;

	public float mass;

	public String element;

	public int radius1;

	public int radius2;

	public Color color;

	public String group;

	public boolean isSelected;

	public InfoFields info;

	public MolecularMass molmass;

	public ElementData(InfoFields infoJTF, MolecularMass mol)
	{
		info = infoJTF;
		molmass = mol;

		// draw element lattice
		setBackground(Color.black);
		addMouseListener(this);

		// adjust the element size in the periodic table by preferred size
		setPreferredSize(new Dimension(30, 40));
		isSelected = false;
	}

	public void init(int Number, String Symbol, float Mass, String Element, int Radius1, int Radius2, Color colorVal)
	{
		number = Number;// Atom number
		symbol = Symbol;// Atom Symbol
		mass = Mass;// Atom mass
		element = Element;// Atom Name
		radius1 = Radius1;
		radius2 = Radius2;
		color = colorVal;
	}

	public void paintComponent(Graphics g)
	{
		Graphics2D g2 = (Graphics2D) g;
		g2.setColor(color);

		g2.fillRect(0, 0, getWidth(), getHeight());
		if (mouse == MouseEvent.MOUSE_ENTERED)
		{
			// draw yellow square frame when mouse enters
			g2.setColor(Color.yellow);
			g2.drawRect(2, 2, getWidth() - 5, getHeight() - 6);
		}

		// preparing for draw text (font, color)
		Font SmallFont = new Font(null, Font.PLAIN, 12);
		Font BiggerFont = new Font(null, Font.BOLD, 16);
		Font SmallestFont = new Font(null, Font.PLAIN, 9);

		// draw atom number
		g2.setColor(Color.black);// color
		g2.setFont(SmallFont);// font
		g2.drawString(number + "", 4, 12);

		// draw atom symbol
		g2.setFont(BiggerFont);
		g2.drawString(symbol, getWidth() / 2 - 10, getHeight() / 2 + 7);

		// draw atom mass
		g2.setFont(SmallestFont);
		g2.drawString(mass + "", getWidth() - 28, getHeight() - 4);

		// draw black frame around atom
		g2.setColor(Color.black);// color
		g2.drawRect(-1, -1, getWidth(), getHeight());

	}

	public void mousePressed(MouseEvent e)
	{
		/* do nothing */
	}

	public void mouseReleased(MouseEvent e1)
	{
		/* do nothing */
	}

	public void mouseEntered(MouseEvent e2)
	{
		// set mouse state to mouse_entered
		mouse = MouseEvent.MOUSE_ENTERED;
		repaint();// with mouse_entered yellow square will occur
	}

	public void mouseExited(MouseEvent e3)
	{
		// set mouse state to mouse_exit to remove yellow frame
		mouse = MouseEvent.MOUSE_EXITED;
		repaint();// to redraw atoms
	}

	public void mouseClicked(MouseEvent e4)
	{
		// click will display element information
		info.numberJTF.setText("" + number);
		info.symbolJTF.setText(symbol);
		info.nameJTF.setText(element);
		info.carJTF.setText("" + radius1);
		info.earJTF.setText("" + radius2);
		// used for molmass to select elements by click

		if (molmass.list.size() < 6) molmass.list.add(new Integer(number));

		for (int ii = 0; ii < molmass.list.size(); ii++)
		{
			int kk = molmass.list.get(ii).intValue();

			// symbol looked up from symbolArray by atom number
			molmass.elementJTF[ii].setText(PeriodicTable.symbolArray[kk - 1]);
		}
		repaint();

	}

	public static void main(String[] args)
	{

		JFrame frame = new JFrame();
		frame.setBounds(30, 30, 600, 600);
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

		JPanel p = new JPanel();
		p.setLayout(new FlowLayout());

		InfoFields infoJTF = new InfoFields();

		MolecularMass molmass = new MolecularMass(frame);

		ElementData ed = new ElementData(infoJTF, molmass);
		ed.init(26, "Fe", 55.85f, "Iron", 156, 140, Color.blue);

		p.add(ed);
		frame.getContentPane().add(p);

		frame.setVisible(true);

	}

}
