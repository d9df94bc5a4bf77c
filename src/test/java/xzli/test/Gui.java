package xzli.test;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;

import javax.swing.AbstractButton;
import javax.swing.JMenu;

/** Finds the buttons and menu items of the programs' windows by their text, so tests can press them. */
public class Gui
{
	public static AbstractButton button(Container c, String text)
	{
		for (Component k : c instanceof JMenu ? ((JMenu) c).getMenuComponents() : c.getComponents())
		{
			if (k instanceof AbstractButton && text.equals(((AbstractButton) k).getText())) return (AbstractButton) k;
			if (k instanceof Container)
			{
				AbstractButton b = button((Container) k, text);
				if (b != null) return b;
			}
		}
		return null;
	}

	/** Closes every window the test left open. */
	public static void closeAll()
	{
		for (Window w : Window.getWindows()) w.dispose();
	}
}
