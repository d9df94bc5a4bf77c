/*
 * Shows a window with radio buttons A and B stacked in one column; putting both in one ButtonGroup
 * allows only one to be selected at a time, and a shared listener prints the text of whichever
 * button fired.
 */
package xzli.project.emipa;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class JRB_test
{
    public static void main(String[] args)
    {
        JFrame frame = new JFrame("Grouping Example");
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

        JPanel panel = new JPanel(new GridLayout(0, 1));

        ButtonGroup group = new ButtonGroup();
        JRadioButton button1 = new JRadioButton("A");
        JRadioButton button2 = new JRadioButton("B");

        ActionListener listener = new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                // The cast holds because this listener is attached only to the two radio buttons.
                AbstractButton button = (AbstractButton) e.getSource();
                System.out.println("Selected: " + button.getText());
            }
        };

        panel.add(button1);
        group.add(button1);
        panel.add(button2);
        group.add(button2);

        button1.addActionListener(listener);
        button2.addActionListener(listener);

        frame.add(panel);
        frame.setSize(300, 200);
        frame.setVisible(true);
    }
}
