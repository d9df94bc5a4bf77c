/*
 * Holds the crystal structures of named phases and turns the selected phase into a simulated
 * electron diffraction pattern for a pattern panel. Structures enter through load, which parses a
 * .saed text file with setCS and registers it only when check_code accepts it or the mode skips
 * the check, or through load_default. calculate takes the structure stored under current_phase and
 * builds spot geometry with the geometric calculator. It then fills intensities with the
 * kinematical or Bloch-wave calculator chosen by the panel's theory number and installs the result
 * as the panel's current pattern. The auto-indexing methods reuse the kinematical calculator to
 * accept or reject a single hkl reflection.
 */
package xzli.project.saed;

import java.awt.Image;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.StringTokenizer;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

import xzli.jecp.Atom;
import xzli.jecp.PeriodicTable;
import xzli.project.CrystalStructure;
import xzli.project.ElectronASF;
import xzli.project.saed_kine_calculate;

/**
 * @name  saed_core
 * @desc  SAED(Selected-Area Electron Diffraction) simulation and kinematical calculation.
 */
public class saed_core {
	
	// variable declaration
	saed_pattern_panel pattern_panel;
	/**
	 * load and load_default write this table, and calculate and initialKineCal read the entry for
	 * current_phase, so current_phase has to be a key before either of those runs or the lookup
	 * gives null.
	 */
	Hashtable<String,CrystalStructure> crystal_htable; /* phase name -> crystal structure */
	PeriodicTable ptable;
	saed_prime1_parameters prime;
	String current_phase;
	/**
	 * Recomputed on every calculate call from the space group number.
	 */
	boolean isHexagonal = false;	
	/**
	 * calculate writes to its label, so initProgress has to be called before calculate.
	 */
	ProgressDialog progress;
	/**
	 * Written by setCS and read by check_code, so it holds the code of the most recently parsed
	 * file.
	 */
	String mycode;	/* code read from the [code] line */
	/**
	 * Starts at the constructor value and can be replaced by setMode; load compares it with one
	 * fixed value to decide whether the code check runs.
	 */
	private int mode;
	
    boolean cal_bool = true;
    
    saed_geom_calculate geom;
    saed_kine_calculate kine;
    saed_blochw_calculate blochw;
    
	/**
	 * The three calculators are created once here and re-initialized with the current structure on
	 * each calculate or initialKineCal call.
	 */
	public saed_core(saed_pattern_panel pattern_panel) {
		this.pattern_panel = pattern_panel;
		crystal_htable = new Hashtable<String,CrystalStructure>();
		mode = 1898;
		ptable = new PeriodicTable(); 
		prime = new saed_prime1_parameters();
		
		geom = new saed_geom_calculate();
		kine = new saed_kine_calculate();
		blochw = new saed_blochw_calculate();
	}
	
	public void initProgress(ProgressDialog progress){
		this.progress = progress;
	}
	
	// register the default (aluminum) structure under the given phase name
	void load_default(String phase){
		// Replaces any structure already stored under the same phase name.
		crystal_htable.put(phase,default_cs());
	}
		
	// load the *.saed file one by one for building crystal_htable 
	public boolean load(String phase, File input_file){
		boolean flag = true;
		// setCS has to run first because check_code reads both the returned structure and the
		// mycode value that setCS leaves behind.
		CrystalStructure default_crystal = setCS(input_file);// build CrystalStructure according to the input file 
		// The || short-circuits, so check_code is not called when the mode matches.
		if(mode == 59418 || check_code(default_crystal) == true){
			crystal_htable.put(phase,default_crystal);// put into crystal_htable
		}
		else{
			// On rejection the phase is not registered and the caller gets false.
			errorDialog();
			flag = false;
		}
		return flag;
	}
	
	/* define default crystal structure parameters, Aluminum */
	private CrystalStructure default_cs(){
		// Cubic cell with 4.0495 Å edges and F centering; together with space group 225 (Fm-3m)
		// and one Al atom at the origin, this is face-centered cubic aluminum.
		CrystalStructure cs = new CrystalStructure(4.0495, 4.0495, 4.0495, 90, 90, 90, "F");
		cs.addAtom("Al", 0, 0, 0, 1.0);
		cs.setSpGrN(225);
		cs.setBiso(0d);
		return cs;
	}
	
	/* read crystal structure parameters from a file */
	public CrystalStructure setCS(File input_file){
		CrystalStructure new_cs = null;
		
		// An entry's position in this array is the case number used in the switch below, so
		// reordering the array changes which branch handles each tag.
		String[] token_array = new String[]{"[code]","[titl]", "[cell]", "[spgr]", "[natm]","[biso]","[note]"};
		ArrayList<String> token_list = new ArrayList<String>();
		
        for(int i=0; i<token_array.length; i++){
        	token_list.add(token_array[i]);
        }
        try{ 
			FileReader fr = new FileReader(input_file);
			BufferedReader br = new  BufferedReader(fr);
			String line = null;
			
			// Blank lines are skipped and the first token picks the branch; unknown tags give
			// index -1 and match no case.
			while((line = br.readLine()) != null){
				StringTokenizer st = new StringTokenizer(line);
				if(!st.hasMoreTokens()) continue;
				String head = st.nextToken();
				
				// Every line after a [note] line is ignored.
				if(head.equals("[note]")) break;

				int tag = token_list.indexOf(head);
				
				switch(tag){
				/* set the code */
				case 0: 
					mycode = st.nextToken().trim();		
					break;
					
				/* load the title  */
				case 1: 					
					String mytitl;
					mytitl = line.substring(7);
					break;
					
				/* load the cell parameters */
				case 2: 
					// Expected line form: [cell] centering a b c alpha beta gamma.
					String centro = st.nextToken();
					double a = Double.parseDouble(st.nextToken()),
						   b = Double.parseDouble(st.nextToken()),
						   c = Double.parseDouble(st.nextToken()),
						   alpha = Double.parseDouble(st.nextToken()),
						   beta = Double.parseDouble(st.nextToken()),
						   gamma = Double.parseDouble(st.nextToken());
					// new_cs exists only once this line has been read, so the [cell] line must
					// come before [spgr], [natm] and [biso], which all call methods on it.
					new_cs = new CrystalStructure(a, b, c, alpha, beta, gamma, centro);
					break;
					
				/* load the space group */
				case 3:
					int sg_number = Integer.parseInt(st.nextToken());
					String group_symbol = st.nextToken();
					
					new_cs.setSpGrN(sg_number);
					break;
					
				/* load atoms parameters */
				case 4:
					// The count says how many of the following lines are read here directly as
					// atom records, so the outer loop never sees them.
					int atom_number = Integer.parseInt(st.nextToken());
					
					for(int i=0; i<atom_number; i++){
						// Atom record: name, atomic number, x, y, z, occupancy; the element symbol
						// comes from the periodic table by atomic number, not from the name.
						StringTokenizer at = new StringTokenizer(br.readLine());
						at.nextToken();//atom name is discard
						int anum = Integer.parseInt(at.nextToken());
						double x = Double.parseDouble(at.nextToken());
						double y = Double.parseDouble(at.nextToken());
						double z = Double.parseDouble(at.nextToken());
						double occ = Double.parseDouble(at.nextToken());
						
						new_cs.addAtom(ptable.getSymbol(anum), x, y, z, occ);
					}
					break;
				
				/* load thermal factor */
				case 5: 
					double biso = Double.parseDouble(st.nextToken());
					new_cs.setBiso(biso);
					break;
				}
			}
		} catch (IOException e) {
			// After a read error, the partly built structure, or null, is still returned.
			e.printStackTrace();
			System.out.println("in saed_core");
		}
		
		return new_cs;
	}
	
	/* check the license code */
	private boolean check_code(CrystalStructure cs){
		// Derives a number from the cell values, cs.A, cs.B, cs.C and the summed atom coordinates,
		// converts its distance from the nearest integer to a string, and compares a slice of that
		// string with mycode.
		double MyNumber = Math.sqrt(3.0);
		double MyNumber2 = Math.PI;
		double MyNumber3 = Math.E;
		double ax=0, ay=0, az=0;
		ArrayList list = cs.getAtomList();
    	for(int i=0; i<list.size(); i++){
    		Atom atom = (Atom)list.get(i);
    		ax += atom.x;
			ay += atom.y;
			az += atom.z;
    	}
		
		double RealNumber = cs.a*MyNumber + Math.pow(cs.b, 2) * MyNumber2 + Math.pow(cs.c, 3) * MyNumber3;
		RealNumber += (cs.A*MyNumber + cs.B*MyNumber2 + cs.C*MyNumber3);
		RealNumber += (Math.pow((ax + MyNumber), 3) + Math.pow((ay + MyNumber2), 2) + ( az + MyNumber3 ));

		String tempCode = Double.toString(RealNumber - Math.round(RealNumber));
		String mycode1;
		// Keeps at most 12 characters, starting after the first three.
		if(tempCode.length() > 12 + 3) mycode1 = tempCode.substring(3, 12 + 3);
		else mycode1 = tempCode.substring(3);
		
		// equals returns false for a null mycode, so a file without a [code] line is rejected.
		if(mycode1.equals(mycode)) return true;
		else return false;		 	
	}
	
	/* get the current pattern object */
	public boolean get_current_pattern(){
		// Returns true only when a stored pattern of current_phase was made current; false tells
		// the caller that no stored pattern was reused.
		boolean flag = false;
		
		// With no current pattern the list is searched directly; when the current pattern belongs
		// to another phase, it is first moved into the list and then the list is searched for the
		// new phase.
		if(pattern_panel.current_pattern == null){
			/* test whether there exist current pattern object or not */
			if(has_current_pattern()){
				pattern_panel.set_current_pattern(current_phase);
				flag = true;
			}
		} else {
			/* update current pattern when it belongs to another phase */
			if(!is_current_phase()){
				/* move current pattern object into the pattern list */
				pattern_panel.add_current_pattern();
				
				if(has_current_pattern()){
					pattern_panel.set_current_pattern(current_phase);
					flag = true;
				}
			}
		}
		return flag;
	}
	
	
	
	/* move current pattern into pattern list */
	public void update_current_pattern(){
		// The pattern is appended to the list but also stays set as current_pattern.
		if(pattern_panel.current_pattern != null){
			pattern_panel.pattern_list.add(pattern_panel.current_pattern);
		}
	}
	/* test whether the current pattern object belongs to the current phase */
	private boolean is_current_phase(){
		boolean flag = false;
		if(current_phase == pattern_panel.current_pattern.crystal_phase) flag = true;
		return flag;
	}
	
	/* determine whether a pattern of the current phase exists in the pattern list */
	private boolean has_current_pattern(){
		boolean flag = false;
		// Stops at the first list entry whose phase matches current_phase.
		for(int i=0; i<pattern_panel.pattern_list.size(); i++){
			String phase = pattern_panel.pattern_list.get(i).crystal_phase;
			if(phase == current_phase){
				flag = true;
				break;
			}
		}
		return flag;
	}
	
	/* display all parameters for test */
	public void display_parameters(){
    	// Reads through pattern_panel.current_pattern, so a current pattern has to exist before
    	// this is called.
    	System.out.println("Theory: "+pattern_panel.prime.theory_no);
    	System.out.println("HT: "+prime.ht);
    	System.out.println("CycleNum: "+prime.cycleNum);
    	System.out.println("Zoom: "+pattern_panel.prime.zoom);
    	System.out.println("Scale: "+pattern_panel.prime.scale);
    	System.out.println("uvw: "+pattern_panel.current_pattern.input1.u+" "+pattern_panel.current_pattern.input1.v+" "+pattern_panel.current_pattern.input1.w);
    	System.out.println("thickness: "+pattern_panel.current_pattern.input1.thick);
    	System.out.println("tiltxy: "+pattern_panel.current_pattern.input1.tiltx+" "+pattern_panel.current_pattern.input1.tilty);
    	System.out.println("Orientation angle: "+pattern_panel.current_pattern.input2.orient_angle);
    	System.out.println("Mass proporation: "+pattern_panel.current_pattern.input2.mass_propor);
    	System.out.println("Pattern color: "+pattern_panel.current_pattern.input2.color);
    	System.out.println("Display: "+pattern_panel.current_pattern.input2.bool_display);
    	System.out.println("Index: "+pattern_panel.current_pattern.input2.bool_index);
    	System.out.println("Intensity: "+pattern_panel.current_pattern.input2.bool_intensity);
    	System.out.println("Laue center: "+pattern_panel.current_pattern.input2.bool_laue);
    	System.out.println("Base vector: "+pattern_panel.current_pattern.input2.bool_base);
    	System.out.println("FOLZ: "+pattern_panel.current_pattern.input2.bool_folz);
	}
	
	
	/**
	 * Relativistic electron wavelength from the accelerating voltage in volts; for 200000 V,
	 * 150.5175645/(200000 + 39111.56) gives about 6.295e-4, whose square root is about 0.0251.
	 */
	public double get_wavelength(double volt){
    	double vide = 150.5175645;
    	double a1 = 9.77789e-07;
    	return Math.sqrt(vide/(volt + a1*Math.pow(volt, 2)));
	}
	
	// ##################   geometric calculation and diffraction intensity calculation   ##################
	public void calculate(saed_input1_parameters inp1){
		CrystalStructure crystal = (CrystalStructure)crystal_htable.get(current_phase);
		
		/* set the flag describing the type of crystal */
		if(crystal.getSpGrN() >= 143 && crystal.getSpGrN() <= 194 ) isHexagonal = true;
		else isHexagonal = false;
		
		// The scattering factors are built for this structure's elements and shared by both
		// intensity calculators below.
		ElectronASF asf = new ElectronASF(crystal.getElementList());

		progress.label.setText(current_phase);
    	
    	/* geometric calculation */
    	double wavelength = get_wavelength(prime.ht*1000);
    	
    	// initialize has to precede setParameters and createDiffPattern; prime.ht is multiplied by
    	// 1000 before use, here and in the intensity calls.
    	geom.initialize(crystal);
    	geom.setParameters(wavelength, prime.cycleNum, inp1);
    	
    	boolean pri = true;
    	// First pass with argument 1.2; the Bloch-wave branch discards this pattern and rebuilds
    	// it with 0.5.
    	saed_diff_pattern diff_pattern = geom.createDiffPattern(1.2, pri);
    	diff_pattern.crystal_phase = current_phase;
    	
    	// ###################   kinematical calculation   ####################
		if(pattern_panel.prime.theory_no == 1){
			kine.initialize(crystal, asf);
			
			// Each reflection's kinematical data is updated in place inside the pattern.
			for(int i=0; i<diff_pattern.size(); i++){
				saed_reflection refl = (saed_reflection)diff_pattern.get(i);
				kine.updateData(refl, prime.ht*1000);
			}
		}
    	// ###################   Bloch wave calculation   ####################
    	if(pattern_panel.prime.theory_no == 2){
    		diff_pattern = geom.createDiffPattern(0.5, false);
    		diff_pattern.crystal_phase = current_phase;
    		progress.updateStatus(50);
    		
    		blochw.initialize(crystal, asf);
			ArrayList zerolist = new ArrayList();
			
			// Only reflections with Laue order 0 are passed to the Bloch-wave calculation.
			for(int i=0; i<diff_pattern.size(); i++){
				saed_reflection refl = (saed_reflection)diff_pattern.get(i);
				if(refl.laue_order == 0)
					zerolist.add(refl);
			}
			
			blochw.calculate(zerolist, prime.ht*1000, wavelength, diff_pattern.laue_center, inp1.thick);
			// Kinematical values are still filled in for every spot of the rebuilt pattern,
			// including those outside Laue order 0.
			kine.initialize(crystal, asf); // kinematical amplitude and phase of each spot, for the saved data
			for(int i=0; i<diff_pattern.size(); i++)
				kine.updateData((saed_reflection)diff_pattern.get(i), prime.ht*1000);
    		
    	}
    	if(pattern_panel.prime.theory_no == 3){
    		
		}
    	
		// The new pattern has to be installed before the two intensity maxima are computed, since
		// those run on the panel's current pattern.
		pattern_panel.current_pattern = diff_pattern;
    	
    	pattern_panel.set_max_intensity();
    	pattern_panel.set_index_max_intensity();
	}
	
	private void errorDialog(){
		JFrame f =new JFrame();
		Image image = new ImageIcon(getResource("saed.png")).getImage();
		f.setIconImage(image);

		JOptionPane.showMessageDialog(f,
		       "In demo mode, it is limited to default data (Aluminum),\n"
		        + "Please contact Crystalworks for a license.",
		       "Info", JOptionPane.INFORMATION_MESSAGE);
	}
	
	// Returns a resource as a URL.
	private URL getResource(String name) {
	     // Looked up relative to this class's package.
	     return saed_core.class.getResource(name);
	}

	public void setMode(int mode){
		this.mode = mode;
	}
	
	/* ############################################  Auto-indexing   ############################################ */
	
	public void initialKineCal(){
		// Has to run before doubleCheck, which uses the calculator prepared here for
		// current_phase.
		CrystalStructure crystal = (CrystalStructure)crystal_htable.get(current_phase);
		ElectronASF asf = new ElectronASF(crystal.getElementList());
		
		kine.initialize(crystal, asf);
	}
	
	/* get kinematic diffraction amplitude */
	private double getAmaplitude(int h, int k, int l){
		// The result is read from kine's amplitude field, which calculate sets.
		kine.calculate(h, k, l, prime.ht*1000, 0);
		return kine.amplitude;
	}
	
	public boolean doubleCheck(int h, int k, int l){
		kine.calculate(h, k, l, prime.ht*1000, 0);
		// For aluminum (4,0,0): (2,0,0) is an allowed fcc reflection with a non-zero amplitude, so
		// IsShorterReflection gives false and the reflection is rejected.
		return (IsShorterReflection(h, k, l) && getAmaplitude(h, k, l) > 1.0E-5);
	}
	/* Determine if no shorter collinear reflection has a non-zero amplitude */
	private boolean IsShorterReflection(int h, int k, int l){
		boolean flag = true;
		
		int gcdmax = GCD(h, k, l);// get the greatest common divisors of h,k,l
		
		// Tests each shorter multiple along the same direction; for (2,2,0) the GCD is 2, so only
		// d=1, which is (1,1,0), is tested. With h, k and l all zero the GCD is 0 and the loop
		// does not run.
		for(int d=1; d<gcdmax; d++){
			double amp = getAmaplitude(h*d/gcdmax, k*d/gcdmax, l*d/gcdmax);
			if(amp > 1.0E-5) flag =false;
		}
		return flag;
	}
	
	/* Get the Greatest Common Divisors (GCD) */
	private int GCD(int h, int k, int l){
		// Math.abs is needed because % keeps the sign of its left operand; for (-2,4,0) the inner
		// call gives 4, and the outer call gives -2, which becomes 2.
		return Math.abs(gcdByEuclidsAlgorithm(h, gcdByEuclidsAlgorithm(k, l)));
	}
	/* Brute-Force Algorithm */
	private int gcdByBruteForce(int m, int n) {
		int bigger = m > n ? m : n;
		int smaller = m < n ? m : n;
		int gcd = 1;
		for (int c = 1; c <= bigger && c <= smaller; c++) {
			if ((m % c == 0) && (n % c == 0)) {
				gcd = c;
			}
		}
		return gcd;
	}
	/*  Euclid's Algorithm */
	private int gcdByEuclidsAlgorithm(int m, int n) {
		// Recursion ends when n reaches 0; if m < n, the first step just swaps the two values.
		if(n==0) return m;
		else return gcdByEuclidsAlgorithm(n,m%n);
	}

}
