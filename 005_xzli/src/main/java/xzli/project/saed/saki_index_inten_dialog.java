/*
 * A non-modal Swing tool window that edits how the pattern panel held by saki_core labels its
 * data. Each control's listener writes the new setting into the current diffraction pattern (spot
 * and Kikuchi-line flags, intensity threshold, index shift and font) or into the panel's Rindex,
 * then repaints the panel. Shift and font values are also kept in the local parameter object. The
 * threshold check box and slider keep each other in step. Closing the window only hides it, so its
 * settings last until it is shown again.
 */
package xzli.project.saed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;
import java.text.DecimalFormat;

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class saki_index_inten_dialog extends JDialog {
	/*对话框类saki_index_inten_dialog.java
	 * 点阵参数选择设置及强度信息
	 */
	JCheckBox saedJCB;//布尔型复选框，显示衍射斑点
	JCheckBox kikuchiJCB;//布尔型复选框，显示菊池线
	/**
	 * Holds the last shift and font values entered here; each handler sets a field in it first and
	 * then copies that field into current_pattern.indices.
	 */
	parameter_indices parameter = new parameter_indices();//指标显示参数
	JLabel conditionJLB;//提示信息标签，显示衍射强度
	JSlider conditionJSD;//滚动条，用于选择强度阈值
	/**
	 * Selected exactly when the threshold is 100%; the slider and this box update each other.
	 */
	JCheckBox conditionJCB;//布尔型复选框，设置阈值是否为即100%
	JTextField xJTF;//显示x方向移位量
	JTextField yJTF;//显示y方向移位量
	final String[] fontfaceData = { "TimesRoman", "Helvetica", "Courier",
			"Serif", "SansSerif", "Monospaced" };//用于选择字体
	JComboBox<String> fontfaceCombo;//下拉选择框
	String chosenFontface;//选中的字体
	/**
	 * Kept in the same order as styleArray, so the combo index picks the Font constant, e.g.
	 * "Italic" at index 1 gives Font.ITALIC.
	 */
	final String[] fontstyleData = { "Plain", "Italic", "Bold" };//用于选择字体形式
	JComboBox<String> fontstyleCombo;//下拉选择框
	String chosenFontstyle;//选中的字体形式
	final int[] styleArray = { Font.PLAIN, Font.ITALIC, Font.BOLD };//字体数组
	final String[] fontsizeData = { "12", "16", "20", "24", "28", "32", "36",
			"40", "44", "48" };//字体大小数组
	JComboBox<String> fontsizeCombo;//字体大小选择框
	String chosenFontsize;//选中位置字体的大小
	/**
	 * Kept in the same order as colorArray, so index 3 "Blue" gives Color.blue.
	 */
	final String[] fontcolorData = { "White", "Black", "Red", "Blue",
			"Yellow" };//字体颜色数据
	JComboBox<String> fontcolorCombo;//字体颜色选择框
	String chosenFontcolor;//选中字体颜色
	final Color[] colorArray = { Color.white, Color.black, Color.red,
			Color.blue, Color.yellow };//字体颜色数组
	saki_core core;//读写核心
	JButton closeBtn;//关闭按钮
	DecimalFormat myFormatter = new DecimalFormat("##.##");//数字格式
	JFrame frame;//框架

	public saki_index_inten_dialog(JFrame frame, saki_core core) {
		super(frame);//调用父类构造函数
		setTitle("Index Tool");//对话框窗口命名
		//分别针对进行初始化
		this.fontfaceCombo = new JComboBox<String>(this.fontfaceData);
		this.fontstyleCombo = new JComboBox<String>(this.fontstyleData);
		this.fontsizeCombo = new JComboBox<String>(this.fontsizeData);
		this.fontcolorCombo = new JComboBox<String>(this.fontcolorData);
		setModal(false);//设置为非模态
		// createPanel runs before core is assigned below; the listeners read the core field only
		// when an event fires, so the order works as long as no event fires during construction.
		getContentPane().add(createPanel());//加入调用对话框
		pack();
		// Keeps the packed height plus 10 pixels but fixes the width at 220.
		setSize(220, getHeight() + 10);//对话框显示大小
		this.core = core;
		//工具包
		setLocation((int) Toolkit.getDefaultToolkit().getScreenSize()
				.getWidth()
				/ 2 - getWidth() / 2, 50);
		//对话框初始隐藏
		setVisible(false);
		// The default close action is disabled and the window listener hides the dialog instead,
		// so the same instance and its control states can be shown again.
		setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);//默认关闭方式
		//窗口监听
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				setVisible(false);//隐藏
			}
		});
	}

	/**
	 * Resolves the name relative to this class's package through Class.getResource.
	 */
	private URL getResource(String resourceName) {
		Class c = saki_index_inten_dialog.class;
		return c.getResource(resourceName);
	}

	public JPanel createPanel() {
		GridBagConstraints c = new GridBagConstraints();
		JPanel panel = new JPanel(new GridBagLayout());
		//是否显示衍射斑点选择框定义
		saedJCB = new JCheckBox(" Diffraction spots", true);
		saedJCB.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				// With no pattern loaded the click only repaints and no flag changes.
				if (core.pattern_panel.current_pattern != null) {
					if (e.getStateChange() == ItemEvent.SELECTED)
						core.pattern_panel.current_pattern.input2.bool_index = true;
					else
						core.pattern_panel.current_pattern.input2.bool_index = false;
				}
				core.pattern_panel.repaint();
			}
		});
		//是否显示菊池线选择框定义
		kikuchiJCB = new JCheckBox(" Kikuchi lines");
		kikuchiJCB.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				// Sets bool_index2 on the Kikuchi lines' input2, but only after checking that a
				// pattern is loaded.
				if (core.pattern_panel.current_pattern != null) {
					if (e.getStateChange() == ItemEvent.SELECTED)
						core.pattern_panel.current_k_lines.input2.bool_index2 = true;
					else
						core.pattern_panel.current_k_lines.input2.bool_index2 = false;
				}
				core.pattern_panel.repaint();
			}
		});
		//针对JCheckBox选择面板及参数进行布局
		c.gridwidth = 1;
		c.insets = new Insets(1, 1, 1, 2);
		c.anchor = GridBagConstraints.WEST;
		c.gridx = 0;
		c.gridy = 0;
		panel.add(saedJCB, c);//添加是否显示衍射斑点
		c.gridx = 0;
		c.gridy = 1;
		panel.add(kikuchiJCB, c);//添加是否显示菊池线
		//阈值设置选择框定义
		conditionJCB = new JCheckBox("Base only");
		// Selecting sets the threshold to 1.0 and moves the slider to 100; that fires the slider
		// listener, which sets the same values again and calls setSelected(true) with no further
		// event. A deselect sent by the slider (say to 70) leaves 70 in place, because only a
		// deselect while the slider still reads 100 resets it to 80.
		conditionJCB.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				if (core.pattern_panel.current_pattern != null) {
					if (e.getStateChange() == ItemEvent.SELECTED) {
						core.pattern_panel.current_pattern.input2.label_threshold = 1.0;
						conditionJLB.setText("Intensity (> 100% )");
						conditionJSD.setValue(100);//设置为100%
					} else if (conditionJSD.getValue() == 100) {
						core.pattern_panel.current_pattern.input2.label_threshold = 0.8;
						conditionJLB.setText("Intensity (> 80% )");
						conditionJSD.setValue(80);//默认阈值值为80%
					}
				}
				core.pattern_panel.repaint();
			}
		});
		//衍射强度阈值设置
		conditionJLB = new JLabel("Intensity (> 80% )", SwingConstants.CENTER);
		// The range is 0 to 100 percent and the start value of 80 matches the label text.
		conditionJSD = new JSlider(0, 100, 80);
		conditionJSD.setPreferredSize(new Dimension(180, 25));
		conditionJSD.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				if (core.pattern_panel.current_pattern != null) {
					JSlider source = (JSlider) e.getSource();
					int gray_threshold_value = source.getValue();
					conditionJLB.setText("Intensity (> "
							+ gray_threshold_value + "% )");
					// Converts percent to a fraction, e.g. 65 becomes 0.65.
					core.pattern_panel.current_pattern.input2.label_threshold = ((double) gray_threshold_value) / 100.0;
					// setSelected fires the check box listener only when the state actually
					// changes, so dragging between values below 100 does not call it again.
					if (gray_threshold_value != 100) {
						conditionJCB.setSelected(false);
					} else {
						conditionJCB.setSelected(true);
					}
				}
				core.pattern_panel.repaint();
			}
		});
		//设置菊池线指标的位置
		JLabel LeftRight = new JLabel("Position of K-line index" ,SwingConstants.CENTER);
		// The range is 100 to 290 and it starts at 250; the start value reaches the panel's Rindex
		// only after the slider is first moved.
		JSlider LeftRightJSD = new JSlider(100,290,250);
		LeftRightJSD.setPreferredSize(new Dimension(180,25));
		LeftRightJSD.addChangeListener(new ChangeListener(){
			public void stateChanged(ChangeEvent e){
				// Unlike the other handlers, this one repaints only when Kikuchi lines exist.
				if(core.pattern_panel.current_k_lines != null){
					JSlider source = (JSlider)e.getSource();
					int radius = source.getValue();
					core.pattern_panel.Rindex = radius;
					core.pattern_panel.repaint();
				}
			}
		});
		//对当前参数及线条进行布局
		GridBagConstraints c0 = new GridBagConstraints();
		JPanel panel0 = new JPanel(new GridBagLayout());
		panel0.setBorder(new TitledBorder(new EtchedBorder(), " Adjustment "));
		c0.gridwidth = 1;
		c0.insets = new Insets(0, 1, 0, 1);
		c0.anchor = GridBagConstraints.WEST;
		c0.gridx = 0;
		c0.gridy = 0;
		panel0.add(conditionJCB, c0);//添加衍射强度阈值设置选择框
		c0.anchor = GridBagConstraints.CENTER;
		c0.gridx = 0;
		c0.gridy = 1;
		panel0.add(conditionJLB, c0);//添加静态说明标签
		c0.gridx = 0;
		c0.gridy = 2;
		panel0.add(conditionJSD, c0);//添加滚动条
		c0.gridx = 0;
		c0.gridy = 3;
		panel0.add(LeftRight,c0);//添加菊池线指标位置说明标签
		c0.gridx = 0;
		c0.gridy = 4;
		panel0.add(LeftRightJSD,c0);//添加滚动条
		//显示指标的移位量
		xJTF = new JTextField("0", 3);
		xJTF.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Pressing Enter in an empty field puts back "0", which fires insertUpdate and
				// sets the shift to 0.
				if (xJTF.getText().equals(""))
					xJTF.setText("0");
			}
		});
		xJTF.getDocument().addDocumentListener(new DocumentListener() {
			public void changedUpdate(DocumentEvent e) {
			}

			// Emptying the field is ignored, so no warning appears and the previous shift stays.
			public void removeUpdate(DocumentEvent e) {
				if (!xJTF.getText().equals(""))
					update();
			}

			public void insertUpdate(DocumentEvent e) {
				update();
			}

			public void update() {
				try {//抛出可能的异常
					String str = xJTF.getText();
					// A lone "-" counts as -1, so typing a negative number does not warn on its
					// first character; typing "-5" then gives -5.
					if (str.equals("-"))
						parameter.shift.x = -1;
					else
						parameter.shift.x = Integer.parseInt(str);
					// Unlike the check box handlers, this write has no null check on
					// current_pattern.
					core.pattern_panel.current_pattern.indices.shift.x = parameter.shift.x;
					core.pattern_panel.repaint();
				} catch (NumberFormatException e) {
					warningDialog();
				}
			}
		});
		//显示指标的移位量
		yJTF = new JTextField("0", 3);
		yJTF.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (yJTF.getText().equals(""))
					yJTF.setText("0");
			}
		});
		// Works like the x field's listener but writes shift.y.
		yJTF.getDocument().addDocumentListener(new DocumentListener() {
			public void changedUpdate(DocumentEvent e) {
			}

			public void removeUpdate(DocumentEvent e) {
				if (!yJTF.getText().equals(""))
					update();
			}

			public void insertUpdate(DocumentEvent e) {
				update();
			}

			// Same parsing as x: "-" counts as -1, an empty field is skipped on removal, and bad
			// text shows the warning.
			public void update() {
				try {//抛出可能的异常
					String str = yJTF.getText();
					if (str.equals("-"))
						parameter.shift.y = -1;
					else
						parameter.shift.y = Integer.parseInt(str);
					core.pattern_panel.current_pattern.indices.shift.y = parameter.shift.y;
					core.pattern_panel.repaint();
				} catch (NumberFormatException e) {
					warningDialog();
				}
			}
		});
		//对移位量进行布局
		GridBagConstraints c1 = new GridBagConstraints();
		JPanel panel1 = new JPanel(new GridBagLayout());
		panel1.setBorder(new TitledBorder(new EtchedBorder(), "Position"));
		c1.gridwidth = 1;
		c1.insets = new Insets(1, 3, 1, 2);
		//指标移位量静态标签
		c1.gridx = 0;
		c1.gridy = 0;
		panel1.add(new JLabel("Shift x"), c1);
		c1.gridx = 1;
		c1.gridy = 0;
		panel1.add(xJTF, c1);
		c1.gridx = 2;
		c1.gridy = 0;
		panel1.add(new JLabel("Shift y"), c1);
		c1.gridx = 3;
		c1.gridy = 0;
		panel1.add(yJTF, c1);
		//衍射字体参数选择
		GridBagConstraints c2 = new GridBagConstraints();
		JPanel panel2 = new JPanel(new GridBagLayout());
		panel2.setBorder(new TitledBorder(new EtchedBorder(), "Font"));
		JLabel fontfaceLabel = new JLabel("Type", SwingConstants.CENTER);
		JLabel fontstyleLabel = new JLabel("Style", SwingConstants.CENTER);
		JLabel fontsizeLabel = new JLabel("Size", SwingConstants.CENTER);
		JLabel fontcolorLabel = new JLabel("Color", SwingConstants.CENTER);
		//选择字体
		fontfaceCombo.setEditable(false);
		fontfaceCombo.setPreferredSize(new Dimension(100, 20));
		fontfaceCombo.setAlignmentX(Component.RIGHT_ALIGNMENT);
		// The start index is set before the listener is added, so this first selection fires no
		// event.
		fontfaceCombo.setSelectedIndex(0);
		fontfaceCombo.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				JComboBox cb = (JComboBox) e.getSource();
				int fontIndex = cb.getSelectedIndex();
				// The selected index reads straight from fontfaceData, whose order matches the
				// combo's items.
				parameter.type = fontfaceData[fontIndex];
				core.pattern_panel.current_pattern.indices.type = parameter.type;
				core.pattern_panel.repaint();
			}
		});
		//字体风格选择
		fontstyleCombo.setEditable(false);
		fontstyleCombo.setPreferredSize(new Dimension(100, 20));
		fontstyleCombo.setAlignmentX(Component.RIGHT_ALIGNMENT);
		fontstyleCombo.setSelectedIndex(0);
		fontstyleCombo.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				JComboBox cb = (JComboBox) e.getSource();
				int fontIndex = cb.getSelectedIndex();
				// The same index picks the matching Font style constant from styleArray.
				parameter.style = styleArray[fontIndex];
				core.pattern_panel.current_pattern.indices.style = parameter.style;
				core.pattern_panel.repaint();
			}
		});
		//字体大小设置
		fontsizeCombo.setEditable(false);
		fontsizeCombo.setPreferredSize(new Dimension(100, 20));
		fontsizeCombo.setAlignmentX(Component.RIGHT_ALIGNMENT);
		fontsizeCombo.setSelectedIndex(0);
		fontsizeCombo.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				JComboBox cb = (JComboBox) e.getSource();
				int fontIndex = cb.getSelectedIndex();
				// Parses the label text, e.g. index 2 gives 20.
				parameter.size = Integer
						.parseInt(fontsizeData[fontIndex]);
				core.pattern_panel.current_pattern.indices.size = parameter.size;
				core.pattern_panel.repaint();
			}
		});
		//字体颜色设置
		fontcolorCombo.setEditable(false);
		fontcolorCombo.setPreferredSize(new Dimension(100, 20));
		fontcolorCombo.setAlignmentX(Component.RIGHT_ALIGNMENT);
		// Starts on index 1, "Black".
		fontcolorCombo.setSelectedIndex(1);
		fontcolorCombo.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				JComboBox cb = (JComboBox) e.getSource();
				int fontIndex = cb.getSelectedIndex();
				// The colour handler is the only font handler that skips the write when no pattern
				// is loaded; it still repaints.
				if (core.pattern_panel.current_pattern != null) {
					parameter.color = colorArray[fontIndex];
					core.pattern_panel.current_pattern.indices.color = parameter.color;
				}
				core.pattern_panel.repaint();
			}
		});
		//参数布局
		c2.insets = new Insets(1, 5, 2, 5);
		c2.anchor = GridBagConstraints.WEST;
		c2.fill = GridBagConstraints.BOTH;
		c2.gridx = 0;
		c2.gridy = 0;
		panel2.add(fontfaceLabel, c2);
		c2.gridx = 1;
		c2.gridy = 0;
		panel2.add(fontfaceCombo, c2);
		c2.gridx = 0;
		c2.gridy = 1;
		panel2.add(fontstyleLabel, c2);
		c2.gridx = 1;
		c2.gridy = 1;
		panel2.add(fontstyleCombo, c2);
		c2.gridx = 0;
		c2.gridy = 2;
		panel2.add(fontsizeLabel, c2);
		c2.gridx = 1;
		c2.gridy = 2;
		panel2.add(fontsizeCombo, c2);
		c2.gridx = 0;
		c2.gridy = 3;
		panel2.add(fontcolorLabel, c2);
		c2.gridx = 1;
		c2.gridy = 3;
		panel2.add(fontcolorCombo, c2);
		//对参数进行布局
		JPanel panel3 = new JPanel();
		panel3.setLayout(new BoxLayout(panel3, BoxLayout.Y_AXIS));
		panel3.add(panel1);
		panel3.add(panel2);
		JPanel panel4 = new JPanel();
		// Stacks the Adjustment box above the shift and font boxes.
		panel4.setLayout(new BoxLayout(panel4, BoxLayout.Y_AXIS));
		panel4.add(panel0);
		panel4.add(panel3);
		//布置关闭按钮
		closeBtn = new JButton("Close");
		closeBtn.setPreferredSize(new Dimension(100, 20));
		closeBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				setVisible(false);//隐藏
			}
		});
		JPanel panel5 = new JPanel();
		panel5.add(closeBtn);
		JPanel panel6 = new JPanel();
		// Places the check boxes at the top, the settings in the middle and the Close button at
		// the bottom.
		panel6.setLayout(new BorderLayout());
		panel6.add(panel, BorderLayout.NORTH);
		panel6.add(panel4, BorderLayout.CENTER);
		panel6.add(panel5, BorderLayout.SOUTH);
		return panel6;
	}

	/**
	 * With a null parent the message box is not attached to this dialog.
	 */
	private void warningDialog() {
		JOptionPane.showMessageDialog(null, "Input format is incorrect! ",
				"WARNING", JOptionPane.WARNING_MESSAGE);
	}

	/**
	 * Builds a frame whose icon is loaded from saki.png next to this class, then shows the dialog
	 * with a null core.
	 */
	public static void main(String[] args) {
		JFrame frame = new JFrame();
		frame.setIconImage(new ImageIcon(saki_index_inten_dialog.class.getResource("saki.png"))
				.getImage());
		new saki_index_inten_dialog(frame, null).setVisible(true);
	}
}
