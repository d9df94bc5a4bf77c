package xzli.jecp;

/**
 * Elements Z = 1 ... 118: symbols, names and standard atomic weights (g/mol, as
 * python3-periodictable gives them; mass number of the longest-lived isotope where
 * there is no standard weight), covalent radii (pm, Cordero et al. 2008, from
 * python3-periodictable) and van der Waals radii (pm, Blue Obelisk Data Repository).
 * 0 where a radius is not known. Arrays are indexed by Z-1.
 */
public class PeriodicTable {
	public static String[] symbolArray = {
		"H", "He", "Li", "Be", "B", "C", "N", "O", "F", "Ne",
		"Na", "Mg", "Al", "Si", "P", "S", "Cl", "Ar", "K", "Ca",
		"Sc", "Ti", "V", "Cr", "Mn", "Fe", "Co", "Ni", "Cu", "Zn",
		"Ga", "Ge", "As", "Se", "Br", "Kr", "Rb", "Sr", "Y", "Zr",
		"Nb", "Mo", "Tc", "Ru", "Rh", "Pd", "Ag", "Cd", "In", "Sn",
		"Sb", "Te", "I", "Xe", "Cs", "Ba", "La", "Ce", "Pr", "Nd",
		"Pm", "Sm", "Eu", "Gd", "Tb", "Dy", "Ho", "Er", "Tm", "Yb",
		"Lu", "Hf", "Ta", "W", "Re", "Os", "Ir", "Pt", "Au", "Hg",
		"Tl", "Pb", "Bi", "Po", "At", "Rn", "Fr", "Ra", "Ac", "Th",
		"Pa", "U", "Np", "Pu", "Am", "Cm", "Bk", "Cf", "Es", "Fm",
		"Md", "No", "Lr", "Rf", "Db", "Sg", "Bh", "Hs", "Mt", "Ds",
		"Rg", "Cn", "Nh", "Fl", "Mc", "Lv", "Ts", "Og"
	};
	public static String[] nameArray = {
		"Hydrogen", "Helium", "Lithium", "Beryllium", "Boron", "Carbon", "Nitrogen", "Oxygen",
		"Fluorine", "Neon", "Sodium", "Magnesium", "Aluminum", "Silicon", "Phosphorus", "Sulfur",
		"Chlorine", "Argon", "Potassium", "Calcium", "Scandium", "Titanium", "Vanadium", "Chromium",
		"Manganese", "Iron", "Cobalt", "Nickel", "Copper", "Zinc", "Gallium", "Germanium",
		"Arsenic", "Selenium", "Bromine", "Krypton", "Rubidium", "Strontium", "Yttrium", "Zirconium",
		"Niobium", "Molybdenum", "Technetium", "Ruthenium", "Rhodium", "Palladium", "Silver", "Cadmium",
		"Indium", "Tin", "Antimony", "Tellurium", "Iodine", "Xenon", "Cesium", "Barium",
		"Lanthanum", "Cerium", "Praseodymium", "Neodymium", "Promethium", "Samarium", "Europium", "Gadolinium",
		"Terbium", "Dysprosium", "Holmium", "Erbium", "Thulium", "Ytterbium", "Lutetium", "Hafnium",
		"Tantalum", "Tungsten", "Rhenium", "Osmium", "Iridium", "Platinum", "Gold", "Mercury",
		"Thallium", "Lead", "Bismuth", "Polonium", "Astatine", "Radon", "Francium", "Radium",
		"Actinium", "Thorium", "Protactinium", "Uranium", "Neptunium", "Plutonium", "Americium", "Curium",
		"Berkelium", "Californium", "Einsteinium", "Fermium", "Mendelevium", "Nobelium", "Lawrencium", "Rutherfordium",
		"Dubnium", "Seaborgium", "Bohrium", "Hassium", "Meitnerium", "Darmstadtium", "Roentgenium", "Copernicium",
		"Nihonium", "Flerovium", "Moscovium", "Livermorium", "Tennessine", "Oganesson"
	};
	public static double[] massArray = {
		1.00794, 4.002602, 6.941, 9.012182, 10.811, 12.0107, 14.0067, 15.9994,
		18.9984032, 20.1797, 22.98977, 24.305, 26.981538, 28.0855, 30.973761, 32.065,
		35.453, 39.948, 39.0983, 40.078, 44.95591, 47.867, 50.9415, 51.9961,
		54.938049, 55.845, 58.9332, 58.6934, 63.546, 65.409, 69.723, 72.64,
		74.9216, 78.96, 79.904, 83.798, 85.4678, 87.62, 88.90585, 91.224,
		92.90638, 95.94, 98.0, 101.07, 102.9055, 106.42, 107.8682, 112.411,
		114.818, 118.71, 121.76, 127.6, 126.90447, 131.293, 132.90545, 137.327,
		138.9055, 140.116, 140.90765, 144.24, 145.0, 150.36, 151.964, 157.25,
		158.92534, 162.5, 164.93032, 167.259, 168.93421, 173.04, 174.967, 178.49,
		180.9479, 183.84, 186.207, 190.23, 192.217, 195.078, 196.96655, 200.59,
		204.3833, 207.2, 208.98038, 209.0, 210.0, 222.0, 223.0, 226.0,
		227.0, 232.0381, 231.03588, 238.02891, 237.0, 244.0, 243.0, 247.0,
		247.0, 251.0, 252.0, 257.0, 258.0, 259.0, 262.0, 261.0,
		262.0, 266.0, 264.0, 277.0, 268.0, 281.0, 272.0, 285.0,
		286.0, 289.0, 289.0, 293.0, 294.0, 294.0
	};
	// covalent radius (pm)
	public static int[] radius1Array = {
		31, 28, 128, 96, 84, 76, 71, 66, 57, 58, 166, 141, 121, 111, 107,
		105, 102, 106, 203, 176, 170, 160, 153, 139, 139, 132, 126, 124, 132, 122,
		122, 120, 119, 120, 120, 116, 220, 195, 190, 175, 164, 154, 147, 146, 142,
		139, 145, 144, 142, 139, 139, 138, 139, 140, 244, 215, 207, 204, 203, 201,
		199, 198, 198, 196, 194, 192, 192, 189, 190, 187, 187, 175, 170, 162, 151,
		144, 141, 136, 136, 132, 145, 146, 148, 140, 150, 150, 260, 221, 215, 206,
		200, 196, 190, 187, 180, 169, 0, 0, 0, 0, 0, 0, 0, 0, 0,
		0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0
	};
	// van der Waals radius (pm)
	public static int[] radius2Array = {
		120, 140, 220, 190, 180, 170, 160, 155, 150, 154, 240, 220, 210, 210, 195,
		180, 180, 188, 280, 240, 230, 215, 205, 205, 205, 205, 200, 200, 200, 210,
		210, 210, 205, 190, 190, 202, 290, 255, 240, 230, 215, 210, 205, 205, 200,
		205, 210, 220, 220, 225, 220, 210, 210, 216, 300, 270, 250, 248, 247, 245,
		243, 242, 240, 238, 237, 235, 233, 232, 230, 228, 227, 225, 220, 210, 205,
		200, 200, 205, 210, 205, 220, 230, 230, 200, 200, 200, 200, 200, 200, 240,
		200, 230, 200, 200, 200, 200, 200, 200, 200, 200, 200, 200, 200, 200, 200,
		200, 200, 200, 200, 0, 0, 0, 0, 0, 0, 0, 0, 0
	};

	// symbol of atomic number Z, "" if unknown
	public String getSymbol(int Z) {
		if (Z < 1 || Z > symbolArray.length) return "";
		return symbolArray[Z - 1];
	}

	// atomic number of a symbol, 0 if unknown
	public int getNumber(String symbol) {
		for (int i = 0; i < symbolArray.length; i++) {
			if (symbolArray[i].equals(symbol)) return i + 1;
		}
		return 0;
	}

	// atomic mass (g/mol) of a symbol, 0 if unknown
	public double getAtomicMass(String symbol) {
		int Z = getNumber(symbol);
		if (Z == 0) return 0.0;
		return massArray[Z - 1];
	}
}
