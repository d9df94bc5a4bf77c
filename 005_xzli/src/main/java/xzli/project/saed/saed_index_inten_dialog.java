/*
 * A non-modal Swing dialog that sets how reflection labels are drawn on the pattern held in
 * core.pattern_panel.current_pattern. A 0–100 slider and a "Base only" checkbox set the intensity
 * threshold, and a preset combo box or a colour chooser sets the label colour. Each control writes
 * label_threshold or color2 into current_pattern.input2 and then repaints the pattern panel. The
 * slider and checkbox also update each other so they agree. Closing the window hides the dialog
 * instead of disposing it, so the controls keep their state when it is shown again.
 */
package xzli.project.saed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class saed_index_inten_dialog extends JDialog {

	JLabel conditionJLB;
	JSlider conditionJSD;
	JCheckBox conditionJCB;

	String[] colorData = { "Black", "Gray", "Red", "Green", "Blue", "Customized" };
	JComboBox colorCombo;

	Color chosenColor;

	saed_core core;

	public saed_index_inten_dialog( JFrame frame, saed_core core0 ) {
		super( frame );
		setTitle( "Label on Reflection" );
		core = core0;

		colorCombo = new JComboBox( colorData );
		// Index 1 is "Gray", which matches the gray default of color2 in saed_input2_parameters.
		colorCombo.setSelectedIndex( 1 );

		setModal( false );
		getContentPane().add( createPanel() );
		setSize( 280, 200 );
		// Centres the dialog horizontally on the screen, 50 pixels below the top edge.
		setLocation( (int) Toolkit.getDefaultToolkit().getScreenSize().getWidth() / 2 - getWidth() / 2, 50 );
		setVisible( false );
		// 0 is DO_NOTHING_ON_CLOSE, so the window listener below does the hiding.
		setDefaultCloseOperation( 0 );
		addWindowListener( new WindowAdapter() {
			public void windowClosing( WindowEvent e ) {
				setVisible( false );
			}
		} );
	}

	private URL getResource( String path ) {
		// Paths are resolved relative to saed_param2_dialog's class, not this one.
		return saed_param2_dialog.class.getResource( path );
	}

	public JPanel createPanel() {
		JPanel panel = new JPanel();
		panel.setBorder( new TitledBorder( new EtchedBorder(), "On reflections" ) );
		panel.setLayout( new BoxLayout( panel, BoxLayout.Y_AXIS ) );

		JPanel panel1 = new JPanel();
		conditionJLB = new JLabel( "Intensity (> 80% )", SwingConstants.CENTER );
		panel1.add( conditionJLB );
		conditionJSD = new JSlider( 0, 100, 80 ); // min, max, start
		conditionJSD.addChangeListener( new ChangeListener() {
			public void stateChanged( javax.swing.event.ChangeEvent e ) {
				// With no current pattern the label text and threshold stay unchanged, but the
				// panel is still repainted.
				if ( core.pattern_panel.current_pattern != null ) {
					JSlider source = (JSlider) e.getSource();
					int i = source.getValue();
					conditionJLB.setText( "Intensity (> " + i + "% )" );
					// Converts the percent to a fraction, so a slider value of 65 gives a
					// threshold of 0.65.
					core.pattern_panel.current_pattern.input2.label_threshold = (double) i / 100;
					// Only exactly 100% counts as base only. Moving the slider away from 100
					// unticks the box, and reaching 100 ticks it.
					if ( i != 100 )
						conditionJCB.setSelected( false );
					else
						conditionJCB.setSelected( true );
				}
				core.pattern_panel.repaint();
			}
		} );

		JPanel panel2 = new JPanel();
		conditionJCB = new JCheckBox( "Base only" );
		conditionJCB.addItemListener( new ItemListener() {
			public void itemStateChanged( ItemEvent ie ) {
				if ( core.pattern_panel.current_pattern != null ) {
					if ( ie.getStateChange() == ItemEvent.SELECTED ) {
						core.pattern_panel.current_pattern.input2.label_threshold = 1;
						conditionJLB.setText( "Intensity (> 100% )" );
						conditionJSD.setValue( 100 );
					} else if ( conditionJSD.getValue() == 100 ) {
						core.pattern_panel.current_pattern.input2.label_threshold = 0.8;
						conditionJLB.setText( "Intensity (> 80% )" );
						conditionJSD.setValue( 80 );
					}
				}
				core.pattern_panel.repaint();
			}
		} );
		panel2.add( conditionJCB );

		panel.add( panel1 );
		panel.add( conditionJSD );
		panel.add( panel2 );

		JButton button = new JButton( "Color" );
		button.setPreferredSize( new Dimension( 80, 23 ) );
		button.addActionListener( new ActionListener() {
			public void actionPerformed( ActionEvent e ) {
				// If the chooser is cancelled, it returns null and nothing changes.
				Color picked = JColorChooser.showDialog( null, "Color Chooser", Color.GRAY );
				if ( picked == null )
					return;
				chosenColor = picked;
				// Index 5 is "Customized", a name the combo listener does not map to any preset,
				// so the picked colour is kept in color2.
				colorCombo.setSelectedIndex( 5 );
				if ( core.pattern_panel.current_pattern != null )
					core.pattern_panel.current_pattern.input2.color2 = chosenColor;
				core.pattern_panel.repaint();
			}
		} );

		colorCombo.setEditable( false );
		colorCombo.setPreferredSize( new Dimension( 80, 23 ) );
		colorCombo.setAlignmentX( Component.RIGHT_ALIGNMENT );
		colorCombo.addActionListener( new ActionListener() {
			public void actionPerformed( ActionEvent e ) {
				// Get the source of the component, which is our combo box.
				JComboBox combo = (JComboBox) e.getSource();
				String colorName = (String) combo.getSelectedItem();
				// "Customized" matches none of these names, so selecting it leaves color2 as it
				// was.
				if ( core.pattern_panel.current_pattern != null ) {
					if ( colorName.equals( "Black" ) )
						core.pattern_panel.current_pattern.input2.color2 = Color.BLACK;
					if ( colorName.equals( "Gray" ) )
						core.pattern_panel.current_pattern.input2.color2 = Color.GRAY;
					if ( colorName.equals( "Red" ) )
						core.pattern_panel.current_pattern.input2.color2 = Color.RED;
					if ( colorName.equals( "Green" ) )
						core.pattern_panel.current_pattern.input2.color2 = Color.GREEN;
					if ( colorName.equals( "Blue" ) )
						core.pattern_panel.current_pattern.input2.color2 = Color.BLUE;
				}
				core.pattern_panel.repaint();
			}
		} );

		JPanel panel3 = new JPanel();
		panel3.add( button );
		panel3.add( colorCombo );

		JPanel panel4 = new JPanel();
		panel4.setLayout( new BorderLayout() );
		panel4.add( panel, BorderLayout.CENTER );
		panel4.add( panel3, BorderLayout.SOUTH );

		return panel4;
	}

	@SuppressWarnings( "unused" )
	private String getColorName( Color colorName ) {
		// Matching is by reference, so a Color equal to a preset but created separately falls
		// through to index 5, "Customized".
		int i = 5;
		if ( colorName == Color.BLACK )
			i = 0;
		if ( colorName == Color.GRAY )
			i = 1;
		if ( colorName == Color.RED )
			i = 2;
		if ( colorName == Color.GREEN )
			i = 3;
		if ( colorName == Color.BLUE )
			i = 4;
		return colorData[ i ];
	}

	public static void main( String[] args ) {
		// Launches the dialog on its own, with no owner frame and no core.
		saed_index_inten_dialog test = new saed_index_inten_dialog( null, null );
		test.setVisible( true );
	}
}
