/*
 * Holds the crystal structure and shared simulation settings, and turns them into a diffraction
 * pattern for the pattern panel. load reads a phase file with setCS; unless mode has been set to
 * 59418, the new structure is checked against the code read from the file before it replaces the
 * current one. calculate builds spot and Kikuchi reflections from that structure, fills in
 * kinematic data and Kikuchi line ends, and then publishes both lists to the panel. initProgress
 * has to be called before calculate, which writes the phase name into the progress label.
 */
package xzli.project.saed;

import java.awt.Image;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.StringTokenizer;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

import xzli.jecp.Atom;
import xzli.jecp.PeriodicTable;
import xzli.project.CrystalStructure;
import xzli.project.ElectronASF;
import xzli.project.saed_kine_calculate;

public class saki_core {

/**
 * Passed to the geometry calculation on every calculate call.
 */
double thickness=200;
	
	saki_pattern_panel pattern_panel;
	PeriodicTable ptable;
	CrystalStructure cs;
	saed_prime1_parameters prime;
	
	String current_phase;
	
	ProgressDialog progress;
	
	String mycode;
	
	/**
	 * Decides whether load runs the code check; set through setMode.
	 */
	private int mode;

	public saki_core(saki_pattern_panel pattern_panel) {
		this.pattern_panel = pattern_panel;
		mode = 1898;
		ptable = new PeriodicTable();
		prime = new saed_prime1_parameters();

	}

	public void initProgress(ProgressDialog progress) {
		this.progress = progress;
	}
	

	void load_default(String file){
		cs = set_default_cs();
	}
	
	/**
	 * Returns false and keeps the previous structure and phase name when the check fails; on
	 * success both are replaced.
	 */
	public boolean load(String phase_name, File file) {

		boolean spill = true;
		CrystalStructure new_cs = setCS(file);// read first, then check the new structure
		// mycode is compared inside check_code, and it is filled while setCS reads the [code]
		// line, so the read has to come before the check.
		if (mode != 59418 && check_code(new_cs) == false) {

			errorDialog();
			spill = false;
		} else {

			cs = new_cs;
			current_phase = phase_name;

		}
		
		return spill;

	}

	/**
	 * Aluminium on a face-centred cubic cell with a = 4.0495, space group 225 and zero isotropic
	 * B.
	 */
	private CrystalStructure set_default_cs() {
		CrystalStructure cs = new CrystalStructure(4.0495, 4.0495, 4.0495, 90, 90, 90,"F");
		cs.addAtom("Al", 0.000, 0.000, 0.000, 1.00);
		cs.setSpGrN(225);
		cs.setBiso(0.000);
		
		return cs;
	}

	/**
	 * Reads keyword lines until end of file or a [note] line and ignores lines whose first word is
	 * not a known keyword. Only IOException is caught, so a bad number or a missing token throws
	 * out of the method.
	 */
	public CrystalStructure setCS(File file) {

		CrystalStructure cs = null;
		try {

			FileReader myfile = new FileReader(file);
			BufferedReader input = new BufferedReader(myfile);
			String datastring;

			String[] labels = { "[code]", "[titl]", "[cell]", "[spgr]",
					"[natm]", "[biso]", "[note]" };
			ArrayList<String> arrlist = new ArrayList<String>();
			for (int i = 0; i < labels.length; i++)
				arrlist.add(labels[i]);
			while ((datastring = input.readLine()) != null) {

				StringTokenizer MyST = new StringTokenizer(datastring);
				if (!MyST.hasMoreTokens())
					continue;
				String firstword = MyST.nextToken();
				if (firstword.equals("[note]"))
					break;
				// The case numbers are positions in the labels list; a word not in the list gives
				// −1 and falls to default.
				switch (arrlist.indexOf(firstword)) {

				case 0:

					mycode = MyST.nextToken().trim();

					break;

				case 1: // title
					datastring = datastring.substring(7);

					break;

				// Expected form: [cell] lattice-type a b c alpha beta gamma; the lattice type
				// comes first and goes into the constructor last.
				case 2: // parameters
					String ATS = MyST.nextToken();
					double a = Double.parseDouble(MyST.nextToken());
					double b = Double.parseDouble(MyST.nextToken());
					double c = Double.parseDouble(MyST.nextToken());
					double alpha = Double.parseDouble(MyST.nextToken());
					double beta = Double.parseDouble(MyST.nextToken());
					double gamma = Double.parseDouble(MyST.nextToken());
					cs = new CrystalStructure(a, b, c, alpha, beta, gamma, ATS);

					break;

				case 3: // spgr
					int spgrn = Integer.parseInt(MyST.nextToken());
					String spgr = MyST.nextToken();
					cs.setSpGrN(spgrn);
					break;

				case 4: // natm
					// The count is followed by that many lines of name, atomic number, x, y, z and
					// occupancy, read straight from the same reader.
					int natm = Integer.parseInt(MyST.nextToken());
					for (int i = 0; i < natm; i++) {
						StringTokenizer mytoken = new StringTokenizer(input
								.readLine());
						String atomname = mytoken.nextToken();
						int atomicNo = Integer.parseInt(mytoken.nextToken());
						double xOfAtom = Double.parseDouble(mytoken
								.nextToken());
						double yOfAtom = Double.parseDouble(mytoken
								.nextToken());
						double zOfAtom = Double.parseDouble(mytoken
								.nextToken());
						double oOfAtom = Double.parseDouble(mytoken
								.nextToken());

						// The element symbol comes from the atomic number through the periodic
						// table; the name in the first column is not used.
						cs.addAtom(this.ptable.getSymbol(atomicNo), xOfAtom,
								yOfAtom, zOfAtom, oOfAtom);
					}
					break;

				case 5: // biso
					cs.setBiso(Double.parseDouble(MyST.nextToken()));
					break;

				default:
					break;

				}

			}

		} catch (IOException e) {
			e.printStackTrace();
			System.out.println("in saed_core");
		}
		
		return cs;
	}

	/**
	 * Builds one number from the cell lengths, cs.A, cs.B, cs.C and the sums of atom coordinates,
	 * then keeps the digits of its fractional part. For a text such as 0.4142135623730951,
	 * characters 3 to 14 give 142135623730, which must equal mycode.
	 */
	private boolean check_code(CrystalStructure cs) {
		double sum1 = Math.sqrt(3), sum2 = Math.PI, sum3 = Math.E, sum4 = 0, sum5 = 0, sum6 = 0;
		ArrayList<Atom> atoms = cs.getAtomList();
		for (int i = 0; i < atoms.size(); i++) {
			Atom mya = atoms.get(i);
			sum4 += mya.x;
			sum5 += mya.y;
			sum6 += mya.z;
		}
		double doublecode = cs.a * sum1 + Math.pow(cs.b, 2) * sum2
				+ Math.pow(cs.c, 3) * sum3 + (cs.A * sum1 + cs.B * sum2 + cs.C * sum3) 
				+ (Math.pow((sum4+sum1), 3)+Math.pow((sum5+sum2), 2)+(sum6+sum3));
		String str1 = Double.toString(doublecode-Math.round(doublecode));

		String str2;
		int length = str1.length();
		if (length > 15)
			str2 = str1.substring(3, 15);
		else
			str2 = str1.substring(3);

		if (str2.equals(this.mycode))
			return true;

		else
			return false;
	}

	public void display_parameters() {

		System.out.println("Theory: " + this.pattern_panel.prime.theory_no);
		System.out.println("HT: " + this.prime.ht);
		System.out.println("CycleNum: " + this.prime.cycleNum);
		System.out.println("Zoom: " + this.pattern_panel.prime.zoom);
		System.out.println("Scale: " + this.pattern_panel.prime.scale);

		System.out.println("uvw: " + this.pattern_panel.current_pattern.input1.u + " "
				+ this.pattern_panel.current_pattern.input1.v + " "
				+ this.pattern_panel.current_pattern.input1.w);
		System.out
				.println("thickness: " + this.pattern_panel.current_pattern.input1.thick);
		System.out.println("tiltxy: " + this.pattern_panel.current_pattern.input1.tiltx
				+ " " + this.pattern_panel.current_pattern.input1.tilty);

		System.out.println("Orientation angle: "
						+ this.pattern_panel.current_pattern.input2.orient);

		System.out
				.println("Pattern color: " + this.pattern_panel.current_pattern.input2.color);
		System.out.println("Display: "
				+ this.pattern_panel.current_pattern.input2.bool_kikuchi);
		System.out.println("Index: "
				+ this.pattern_panel.current_pattern.input2.bool_index);
		System.out.println("Laue center: "
				+ this.pattern_panel.current_pattern.input2.bool_laue);
		System.out.println("Base vector: "
				+ this.pattern_panel.current_pattern.input2.bool_base);
		

	}

	/*
	 * electron wavelength for the given accelerating voltage, with the
	 * relativistic correction
	 */
	public double get_wavelength(double HT) {
		// For 200 kV passed as 200000, the denominator is 200000 + 39111.56 = 239111.56, which
		// gives about 0.02509.
		return Math.sqrt(150.5175645 /(HT + 9.77789e-7 *Math.pow(HT,2)));
	}

	/**
	 * prime.ht is scaled by 1000 both for the wavelength and for each kinematic update.
	 */
	public void calculate(saed_input1_parameters input) {

		ElectronASF ASF = new ElectronASF(cs.getElementList());

		progress.label.setText( current_phase );
		
		double lamda = get_wavelength(prime.ht * 1000);
		saki_geom_calculate geom_calculate = new saki_geom_calculate(cs,thickness);
		geom_calculate.setParameters(lamda, prime.cycleNum, input);

		geom_calculate.createDiffPattern();
		saki_diff_pattern reflections = geom_calculate.pattern;
		saki_diff_pattern k_reflections = geom_calculate.k_lines;
		reflections.crystal_phase = current_phase;

		saed_kine_calculate Kine_calculate = new saed_kine_calculate(cs,ASF);

		// Spots get kinematic data only; the Kikuchi list also gets line end points from
		// set_Kikuchi.
		for (int i = 0; i < reflections.size(); i++) {

			Kine_calculate.updateData(reflections.get(i), this.prime.ht * 1000);

		}

		for (int i = 0; i < k_reflections.size(); i++) {

			saed_reflection spot = k_reflections.get(i);

			Kine_calculate.updateData(spot, this.prime.ht * 1000);

			set_Kikuchi(spot);

		}
		// The panel receives the lists only after they are complete, and its maximum intensities
		// are then recomputed from them.
		pattern_panel.current_pattern = reflections;
		pattern_panel.current_k_lines = k_reflections;

		pattern_panel.set_max_intensity();
		pattern_panel.set_index_max_intensity();

	}

	
	
	void blochwave_updateData() {

	}

	void multislice_updateData() {

	}

	
	
	private void errorDialog() {

		JFrame msg_frame = new JFrame();
		Image ico12 = new ImageIcon(getResource("saki.gif")).getImage();
		msg_frame.setIconImage(ico12);
		JOptionPane
				.showMessageDialog(
						msg_frame,
						"In demo mode, it is limited to default data (Aluminum),"
								+ "\nPlease contact Examplesoft for a license.", "Info",
						JOptionPane.INFORMATION_MESSAGE);

	}

	private URL getResource(String filename) {
		URL url = saki_core.class.getResource(filename);
		return url;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	/**
	 * Places the two ends of a Kikuchi line along the reflection direction (xt, yt), offset by the
	 * excitation error Sg.
	 */
	public void set_Kikuchi(saed_reflection spot) {

		double lamda = get_wavelength(prime.ht * 1000);
		
		// For g = 5 and a result of 0.1, the ends lie at (xt, yt) × 1.02 and (xt, yt) × 0.02.
		double dsin_alpha = -spot.Sg/(spot.g * lamda);
		
		// Only zero-order Laue reflections get line ends; other orders keep whatever values they
		// had before.
		if (spot.laue_order == 0) {

			spot.xs1 = spot.xt*(spot.g + dsin_alpha)/spot.g;
			spot.ys1 = spot.yt*(spot.g + dsin_alpha)/spot.g;
			spot.xs2 = spot.xt*(dsin_alpha)/spot.g;
			spot.ys2 = spot.yt*(dsin_alpha)/spot.g;

		}

	}
}
