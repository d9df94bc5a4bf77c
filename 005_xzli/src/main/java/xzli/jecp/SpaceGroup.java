package xzli.jecp;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.StringTokenizer;

/**
 * The 230 space groups (International Tables A): Hermann-Mauguin symbol, lattice type,
 * centrosymmetry and the general positions, read from SpaceGroup.dat.
 * As CrystalStructure.getTotalAtomList() needs them: no centring translations (it adds them),
 * R groups on hexagonal axes, centrosymmetric groups in origin choice 2 (inversion centre at
 * the origin) with only the operators that -x,-y,-z does not give.
 */
public class SpaceGroup {
	public static String[] spgrn2s = new String[230];
	static String[] latticeType = new String[230];
	static boolean[] centerSymmetry = new boolean[230];
	static String[][] symmetryOp = new String[230][];

	static {
		try {
			BufferedReader br = new BufferedReader(new InputStreamReader(SpaceGroup.class.getResourceAsStream("SpaceGroup.dat")));
			String line;
			while ((line = br.readLine()) != null) {
				if (line.startsWith("#")) continue;
				StringTokenizer st = new StringTokenizer(line);
				int n = Integer.parseInt(st.nextToken()) - 1;
				spgrn2s[n] = st.nextToken();
				latticeType[n] = st.nextToken();
				centerSymmetry[n] = st.nextToken().equals("1");
				symmetryOp[n] = new String[st.countTokens()];
				for (int i = 0; i < symmetryOp[n].length; i++) symmetryOp[n][i] = st.nextToken();
			}
			br.close();
		} catch (Exception e) {
			System.out.println("SpaceGroup.dat: " + e);
		}
	}

	protected int n; // space group number, 1 ... 230 (0: none)

	public SpaceGroup(int n) {
		this.n = (n >= 1 && n <= 230) ? n : 0;
	}

	public boolean isCenterSymmetry() {
		return n > 0 && centerSymmetry[n - 1];
	}

	public String getLatticeType() {
		return n > 0 ? latticeType[n - 1] : "";
	}

	public ArrayList<String> getSymmetryOp() {
		ArrayList<String> list = new ArrayList<String>();
		if (n == 0) return list;
		for (String op : symmetryOp[n - 1]) list.add(op);
		return list;
	}

	// apply an operator such as "-y+1/2,x-y,z+1/3" to the coordinates of an atom
	public Atom parseSPGR(String op, Atom a) {
		String[] xyz = op.split(",");
		double[] r = new double[3];
		for (int i = 0; i < 3; i++) r[i] = parseTerm(xyz[i], a.x, a.y, a.z);
		return new Atom(a.lb, a.en, r[0], r[1], r[2], a.p);
	}

	private double parseTerm(String s, double x, double y, double z) {
		double value = 0.0;
		int i = 0;
		while (i < s.length()) {
			double sign = 1.0;
			if (s.charAt(i) == '+' || s.charAt(i) == '-') {
				if (s.charAt(i) == '-') sign = -1.0;
				i++;
			}
			char c = s.charAt(i);
			if (c == 'x') { value += sign * x; i++; }
			else if (c == 'y') { value += sign * y; i++; }
			else if (c == 'z') { value += sign * z; i++; }
			else {
				int j = i;
				while (j < s.length() && s.charAt(j) != '+' && s.charAt(j) != '-') j++;
				String[] f = s.substring(i, j).split("/");
				double v = Double.parseDouble(f[0]);
				if (f.length > 1) v /= Double.parseDouble(f[1]);
				value += sign * v;
				i = j;
			}
		}
		return value;
	}
}
