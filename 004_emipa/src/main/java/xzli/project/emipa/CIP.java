/*
 * Reads a two-dimensional set of reflections (integer indices p and q, amplitude, and phase in
 * degrees) plus cell values from a tagged text file, imposes the symmetry of one of 21 plane
 * groups on them, and writes them back with agreement statistics. doLoad picks a file and parses
 * it into diff on a background thread. process then dispatches on wpgr to one progess method,
 * which rewrites amplitudes and phases in place and may reset the cell lengths and angle. Most
 * progess methods read only the _prev fields of each reflection and its symmetry partners and
 * write the current fields, so their results do not depend on list order. doSave and saveDIFList
 * write diff back out; for any group but the first they append R_values, Phase_residuals and
 * Extinction_ratio, which compare the _prev values with the new ones.
 */
package xzli.project.emipa;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.StringTokenizer;

import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.filechooser.FileNameExtensionFilter;

public class CIP {

	private static final long serialVersionUID = 9282020145L;
	/**
	 * Plane group symbols indexed by wpgr. Their order fixes the case numbers used in process,
	 * saveDIFList and isExtinction: for example, 4 is p1g1, 11 is p2gg and 15 is p4gm.
	 */
	final String spgr2d[] = { "p1", "p2", "p1m1", "p11m", "p1g1", "p11g",
			"c1m1", "c11m", "p2mm", "p2mg", "p2gm", "p2gg", "c2mm", "p4",
			"p4mm", "p4gm", "p3", "p3m1", "p31m", "p6", "p6mm" };

	/**
	 * Index into spgr2d that selects the symmetry to impose. Valid values are 0 to 20, and 0 makes
	 * saveDIFList print dashes instead of statistics.
	 */
	int wpgr = 0;

	/**
	 * Cell values and reflection list shared by loading, symmetrizing, statistics and saving;
	 * every progess method edits it in place.
	 */
	contour_diff_data diff = new contour_diff_data();

	/**
	 * Load the DIF data from a txt file
	 * 
	 * @param defaultName file name preselected in ../results if it exists
	 */
	public void doLoad(String defaultName) {

		final JFileChooser fc;
		JFrame mainFrame;

		mainFrame = new JFrame();
		ImageIcon icon = new ImageIcon(hremQuantDialog.class
				.getResource("emipa24.png"));
		mainFrame.setIconImage(icon.getImage());
		// The chooser starts in a results folder relative to the working directory, and the
		// default name is preselected only when that file already exists there.
		fc = new JFileChooser(new File("../results"));
		File temp = new File("../results" + "/" + defaultName);
		if (temp.exists()) {
			fc.setSelectedFile(temp);
		}
		fc.setFileFilter(new FileNameExtensionFilter("txt / TXT", "txt", "TXT"));

		// A cancelled or failed dialog returns without reading anything.
		int returnVal = fc.showOpenDialog(mainFrame);
		if (returnVal == JFileChooser.APPROVE_OPTION) {
		} else {
			return;
		}

		// Parsing runs on a new thread, so doLoad returns before diff is filled, and code that
		// reads diff right after this call may still see it unchanged.
		Thread t = new Thread() {
			public void run() {
				File file = fc.getSelectedFile();
				load(file);
			}
		};
		t.start();
	}

	/**
	 * Reads the tagged format that saveDIFList writes: a [titl] line, a [latt] line with two
	 * lengths and an angle, then a [refs] line with a count followed by that many lines of p, q,
	 * amplitude and phase. Reflections are appended, so loading twice without clearing refl_list
	 * keeps the earlier entries. I/O errors are printed, and whatever was parsed before them stays
	 * in diff.
	 */
	private void load(File file) {
		String[] keywords = { "[titl]", "[latt]", "[refs]", "[note]" };
		ArrayList list = new ArrayList();

		for (int i = 0; i < keywords.length; i++) {
			list.add(keywords[i]);
		}

		try {

			FileReader fr = new FileReader(file);
			BufferedReader br = new BufferedReader(fr);
			String line;
			while ((line = br.readLine()) != null) {
				StringTokenizer st = new StringTokenizer(line);
				// The first whitespace-separated token, where tabs count as whitespace, is the
				// tag. Tags not in the list give index -1 and fall to the default case.
				String key = st.nextToken();
				// Everything from the [note] tag on is ignored, including the timestamp and
				// statistics that saveDIFList appends.
				if (key.equals("[note]")) {
					break;
				}
				switch (list.indexOf(key)) {
				case 0:
					// Skips the six-character tag and one separator character.
					String title = line.substring(7);
					break;
				case 1:
					// The lattice line carries the three values saveDIFList writes: two cell
					// lengths, then the angle.
					double v1 = Double.parseDouble(st.nextToken());
					double v2 = Double.parseDouble(st.nextToken());
					double angle = Double.parseDouble(st.nextToken());
					diff.assign(v1, v2, angle);
					break;
				case 2:

					// The count decides how many following lines are consumed here, so reflection
					// lines never pass through the tag switch.
					int size = Integer.parseInt(st.nextToken());

					for (int i = 0; i < size; i++) {
						StringTokenizer st2 = new StringTokenizer(br.readLine());
						int p = Integer.parseInt(st2.nextToken());
						int q = Integer.parseInt(st2.nextToken());
						double amplitude = Double
								.parseDouble(st2.nextToken());
						double phase = Double.parseDouble(st2.nextToken());
						diff.refl_list.add(new contour_refl_data(p, q,
								amplitude, phase));
					}
					break;
				default:
					break;
				}
			}
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		} catch (IOException e2) {
			e2.printStackTrace();
		}

	}

	/**
	 * save the DIF data list
	 */
	public void doSave(String defaultName) {

		final JFileChooser fc;
		fc = new JFileChooser(new File("../results"));
		fc.setSelectedFile(new File(defaultName));
		fc.setFileFilter(new FileNameExtensionFilter("TXT/txt ASCII", "txt"));

		JFrame mainFrame = new JFrame();
		mainFrame.setAlwaysOnTop(true);
		mainFrame.setIconImage((new ImageIcon(fftQuantDialog.class
				.getResource("emipa.gif"))).getImage());
		int returnVal = fc.showSaveDialog(mainFrame);

		if (returnVal == JFileChooser.APPROVE_OPTION) {
		} else {

			return;
		}
		// Writing happens on a new thread, so doSave returns before the file is complete.
		Thread t = new Thread() {
			public void run() {
				File file = fc.getSelectedFile();
				saveDIFList(file);

			}
		};
		t.start();
	}

	/**
	 * Writes diff tab-separated in the format load reads back. Amplitudes and phases keep at most
	 * one decimal and cell values at most two, so a save and reload loses finer precision; an
	 * amplitude of 12.345 is written as 12.3.
	 */
	public void saveDIFList(File file) {

		Calendar cal = Calendar.getInstance();
		// Locale.ROOT keeps the decimal separator as '.', which Double.parseDouble in load needs
		// whatever the default locale is.
		DecimalFormat df1 = new DecimalFormat("###.#", DecimalFormatSymbols.getInstance(Locale.ROOT));
		DecimalFormat df2 = new DecimalFormat("##.##", DecimalFormatSymbols.getInstance(Locale.ROOT));

		try {
			PrintWriter out = new PrintWriter(new BufferedWriter(
					new FileWriter(file)));
			// The title records which group was applied, taken from wpgr at save time.
			out.println("[titl]\tCIP data under the " + spgr2d[wpgr]);
			out.println("[latt]\t" + df2.format(diff.v1) + "\t"
					+ df2.format(diff.v2) + "\t" + df2.format(diff.angle));
			out.println("[refs]\t" + diff.refl_list.size());

			for (int i = 0; i < diff.refl_list.size(); i++) {
				contour_refl_data rf = diff.refl_list.get(i);
				out.println("" + rf.p + "\t" + rf.q + "\t"
						+ df1.format(rf.amplitude) + "\t"
						+ df1.format(rf.phase));
			}
			// Lines from here on follow the [note] tag, so load skips the timestamp and
			// statistics.
			out.println("[note]\t" + cal.getTime().toString());
			out.println("R values\tPhase residuals\tExtinction ratio");
			// For group 0 (p1) no comparison statistics are reported.
			if (wpgr == 0) {
				out.print("  ---  \t");
				out.print("  ---  \t");
				out.println("  ---  ");
			} else {
				out.print("" + R_values() + "\t");
				out.print("" + Phase_residuals() + "\t");
				// The extinction ratio is written only for these six groups, the same wpgr values
				// isExtinction tests; the others get dashes.
				if ((wpgr == 4) || (wpgr == 5) || (wpgr == 9) || (wpgr == 10)
						|| (wpgr == 11) || (wpgr == 15)) {
					out.println("" + Extinction_ratio());
				} else {
					out.println("  ---  ");
				}
			}
			out.close();

		} catch (IOException e) {
			System.err.println("saveReflsList" + e);
		}
	}

	/**
	 * Creates only the last directory level when it is absent, because mkdir does not create
	 * missing parents. Its boolean result is not checked, so only an exception produces the
	 * message.
	 */
	public static void makeDir(String dir) {
		File f = new File(dir);
		try {
			if (!f.exists())
				f.mkdir();
		} catch (Exception e) {
			System.out.println("cannot create directory: " + dir);
		}
	}

	/**
	 * Applies the symmetry chosen by wpgr to diff by calling the matching progess method; case
	 * numbers follow the spgr2d order. A wpgr outside 0 to 20 only prints a message and leaves
	 * diff untouched.
	 */
	public void process() {

		switch (wpgr) {
		case 0:
			progess_p1();
			break;
		case 1:
			progess_p2();
			break;
		case 2:
			progess_p1m1();

			break;
		case 3:
			progess_p11m();

			break;
		case 4:
			progess_p1g1();

			break;
		case 5:
			progess_p11g();

			break;
		case 6:
			progess_c1m1();

			break;
		case 7:
			progess_c11m();

			break;
		case 8:
			progess_p2mm();

			break;
		case 9:
			progess_p2mg();

			break;
		case 10:
			progess_p2gm();

			break;
		case 11:
			progess_p2gg();

			break;
		case 12:
			progess_c2mm();

			break;
		case 13:
			progess_p4();

			break;
		case 14:
			progess_p4mm();

			break;
		case 15:
			progess_p4gm();

			break;
		case 16:
			progess_p3();

			break;
		case 17:
			progess_p3m1();

			break;
		case 18:
			progess_p31m();

			break;
		case 19:
			progess_p6();

			break;
		case 20:
			progess_p6mm();

			break;
		default:
			System.out.println("expanded wpgr is out of the range 1~21");
		}
	}

	/**
	 * No symmetry is imposed for p1; this case only calls diff.restore.
	 */
	public void progess_p1() {
		diff.restore();
	}

	/**
	 * Forces every phase to 0 or 180 based on its current value, not phase_prev. A phase with
	 * absolute value under 90 becomes 0 and the rest become 180, so 45 gives 0, while -120 and
	 * exactly 90 give 180. Amplitudes are left as they are.
	 */
	public void progess_p2() {

		for (int i = 0; i < diff.refl_list.size(); i++) {
			contour_refl_data rf = diff.refl_list.get(i);
			if (Math.abs(rf.phase) < 90) {
				rf.phase = 0;
			} else {
				rf.phase = 180;
			}
		}
	}

	/**
	 * Averages each reflection with its partner at (p, -q). The amplitude is the mean of the two
	 * _prev amplitudes, and the phase is the direction of the two summed as vectors. With equal
	 * amplitudes and phases 30 and 50, the sine sum 1.266 and cosine sum 1.509 give an atan2 of
	 * 40. A reflection with no partner in the list keeps its current values; for q = 0 the partner
	 * is itself, so it takes its own _prev values.
	 */
	public void progess_p1m1() {

		double a1, p1, a2, p2;

		a1 = 0;
		p1 = 0;

		// The lattice angle is set to 90 for this group; the lengths stay as loaded.
		diff.angle = 90;

		for (int i = 0; i < diff.refl_list.size(); i++) {
			contour_refl_data rf1 = diff.refl_list.get(i);
			for (int j = 0; j < diff.refl_list.size(); j++) {
				contour_refl_data rf2 = diff.refl_list.get(j);

				if ((rf1.p != rf2.p) || (rf1.q != -rf2.q))
					continue;

				rf1.amplitude = (rf1.amplitude_prev + rf2.amplitude_prev) / 2;
				rf1.phase = Math.toDegrees(Math
						.atan2((rf1.amplitude_prev
								* Math.sin(Math.toRadians(rf1.phase_prev)) + rf2.amplitude_prev
								* Math.sin(Math.toRadians(rf2.phase_prev)))
								, (rf1.amplitude_prev
										* Math.cos(Math.toRadians(rf1.phase_prev)) + rf2.amplitude_prev
										* Math.cos(Math
												.toRadians(rf2.phase_prev)))));
			}
		}
	}

	/**
	 * Same averaging as progess_p1m1, but the partner is (-p, q), so the mirror acts on the first
	 * index.
	 */
	public void progess_p11m() {

		double a1, p1, a2, p2;

		a1 = 0;
		p1 = 0;

		diff.angle = 90;

		for (int i = 0; i < diff.refl_list.size(); i++) {
			contour_refl_data rf1 = diff.refl_list.get(i);
			for (int j = 0; j < diff.refl_list.size(); j++) {
				contour_refl_data rf2 = diff.refl_list.get(j);

				if ((rf1.p != -rf2.p) || (rf1.q != rf2.q))
					continue;

				rf1.amplitude = (rf1.amplitude_prev + rf2.amplitude_prev) / 2;
				rf1.phase = Math.toDegrees(Math
						.atan2((rf1.amplitude_prev
								* Math.sin(Math.toRadians(rf1.phase_prev)) + rf2.amplitude_prev
								* Math.sin(Math.toRadians(rf2.phase_prev)))
								, (rf1.amplitude_prev
										* Math.cos(Math.toRadians(rf1.phase_prev)) + rf2.amplitude_prev
										* Math.cos(Math
												.toRadians(rf2.phase_prev)))));
			}

		}
	}

	/**
	 * Like progess_p1m1 with partner (p, -q), except that for odd p the partner's phase is shifted
	 * by 180 before the vector sum. For example, (1, 2) at 30 with (1, -2) at 210 sums as 30 and
	 * 30, giving 30.
	 */
	public void progess_p1g1() {

		double a1, p1, a2, p2;

		a1 = 0;
		p1 = 0;

		diff.angle = 90;

		for (int i = 0; i < diff.refl_list.size(); i++) {
			contour_refl_data rf1 = diff.refl_list.get(i);

			for (int j = 0; j < diff.refl_list.size(); j++) {
				contour_refl_data rf2 = diff.refl_list.get(j);
				if ((rf1.p != rf2.p) || (rf1.q != -rf2.q))
					continue;

				rf1.amplitude = (rf1.amplitude_prev + rf2.amplitude_prev) / 2;
				// Parity is tested with == 0 and != 0 rather than == 1, so negative indices work
				// even though Java's % gives -1 for negative odd values.
				if (rf1.p % 2 == 0) {
					rf1.phase = Math.toDegrees(Math
							.atan2((rf1.amplitude_prev
									* Math.sin(Math.toRadians(rf1.phase_prev)) + rf2.amplitude_prev
									* Math.sin(Math.toRadians(rf2.phase_prev)))
									, (rf1.amplitude_prev
											* Math.cos(Math
													.toRadians(rf1.phase_prev)) + rf2.amplitude_prev
											* Math.cos(Math
													.toRadians(rf2.phase_prev)))));
				} else {
					rf1.phase = Math.toDegrees(Math
							.atan2((rf1.amplitude_prev
									* Math.sin(Math.toRadians(rf1.phase_prev)) + rf2.amplitude_prev
									* Math.sin(Math
											.toRadians(rf2.phase_prev - 180)))
									, (rf1.amplitude_prev
											* Math.cos(Math
													.toRadians(rf1.phase_prev)) + rf2.amplitude_prev
											* Math.cos(Math
													.toRadians(rf2.phase_prev - 180)))));
				}

			}

			// Reflections with odd p and q = 0 get zero amplitude after averaging, the same rule
			// isExtinction uses for wpgr 4.
			if ((rf1.p % 2 != 0) && (rf1.q == 0)) {
				rf1.amplitude = 0;
			}

		}
	}

	/**
	 * Mirror of progess_p1g1 on the other index: the partner is (-p, q), the 180 shift depends on
	 * the parity of q, and (0, odd q) is zeroed as isExtinction does for wpgr 5.
	 */
	public void progess_p11g() {

		double a1, p1, a2, p2;

		a1 = 0;
		p1 = 0;

		diff.angle = 90;

		for (int i = 0; i < diff.refl_list.size(); i++) {
			contour_refl_data rf1 = diff.refl_list.get(i);

			for (int j = 0; j < diff.refl_list.size(); j++) {
				contour_refl_data rf2 = diff.refl_list.get(j);

				if ((rf1.p != -rf2.p) || (rf1.q != rf2.q))
					continue;

				rf1.amplitude = (rf1.amplitude_prev + rf2.amplitude_prev) / 2;
				if (rf1.q % 2 == 0) {
					rf1.phase = Math.toDegrees(Math
							.atan2((rf1.amplitude_prev
									* Math.sin(Math.toRadians(rf1.phase_prev)) + rf2.amplitude_prev
									* Math.sin(Math.toRadians(rf2.phase_prev)))
									, (rf1.amplitude_prev
											* Math.cos(Math
													.toRadians(rf1.phase_prev)) + rf2.amplitude_prev
											* Math.cos(Math
													.toRadians(rf2.phase_prev)))));
				} else {
					rf1.phase = Math.toDegrees(Math
							.atan2((rf1.amplitude_prev
									* Math.sin(Math.toRadians(rf1.phase_prev)) + rf2.amplitude_prev
									* Math.sin(Math
											.toRadians(rf2.phase_prev - 180)))
									, (rf1.amplitude_prev
											* Math.cos(Math
													.toRadians(rf1.phase_prev)) + rf2.amplitude_prev
											* Math.cos(Math
													.toRadians(rf2.phase_prev - 180)))));
				}

			}

			if (rf1.p == 0 && rf1.q % 2 != 0) {
				rf1.amplitude = 0;
			}

		}
	}

	/**
	 * Averages the two cell lengths, so 10 and 12 both become 11. It then pairs each reflection
	 * (p, q) with (q, p), using the same amplitude mean and vector-sum phase as progess_p1m1, and
	 * leaves the angle unchanged.
	 */
	public void progess_c1m1() {

		double avr, a1, p1, a2, p2;

		avr = (diff.v1 + diff.v2) / 2;
		diff.v1 = avr;
		diff.v2 = avr;

		a1 = 0;
		p1 = 0;

		for (int i = 0; i < diff.refl_list.size(); i++) {

			contour_refl_data rf1 = diff.refl_list.get(i);

			for (int j = 0; j < diff.refl_list.size(); j++) {
				contour_refl_data rf2 = diff.refl_list.get(j);

				if ((rf1.p != rf2.q) || (rf1.q != rf2.p))
					continue; // phase of h,k is equal to that of k,h

				rf1.amplitude = (rf1.amplitude_prev + rf2.amplitude_prev) / 2;
				rf1.phase = Math.toDegrees(Math
						.atan2((rf1.amplitude_prev
								* Math.sin(Math.toRadians(rf1.phase_prev)) + rf2.amplitude_prev
								* Math.sin(Math.toRadians(rf2.phase_prev)))
								, (rf1.amplitude_prev
										* Math.cos(Math.toRadians(rf1.phase_prev)) + rf2.amplitude_prev
										* Math.cos(Math
												.toRadians(rf2.phase_prev)))));

			}
		}

	}

	/**
	 * Like progess_c1m1, but the partner is (-q, -p).
	 */
	public void progess_c11m() {

		double avr, a1, p1, a2, p2;

		avr = (diff.v1 + diff.v2) / 2;
		diff.v1 = avr;
		diff.v2 = avr;

		a1 = 0;
		p1 = 0;

		for (int i = 0; i < diff.refl_list.size(); i++) {

			contour_refl_data rf1 = diff.refl_list.get(i);

			for (int j = 0; j < diff.refl_list.size(); j++) {
				contour_refl_data rf2 = diff.refl_list.get(j);

				if ((rf1.p != -rf2.q) || (-rf1.q != rf2.p))
					continue; // phase of h,k is equal to that of -k,-h

				rf1.amplitude = (rf1.amplitude_prev + rf2.amplitude_prev) / 2;
				rf1.phase = Math.toDegrees(Math
						.atan2((rf1.amplitude_prev
								* Math.sin(Math.toRadians(rf1.phase_prev)) + rf2.amplitude_prev
								* Math.sin(Math.toRadians(rf2.phase_prev)))
								, (rf1.amplitude_prev
										* Math.cos(Math.toRadians(rf1.phase_prev)) + rf2.amplitude_prev
										* Math.cos(Math
												.toRadians(rf2.phase_prev)))));

			}
		}

	}

	/**
	 * Sets the angle to 90, then for each reflection adds its own _prev term to that of every list
	 * entry equal to (-p, -q), (p, -q) or (-p, q). A single if with alternatives adds each entry
	 * at most once. The amplitude uses a fixed divisor of 4, the reflection plus three distinct
	 * partners. With a zero index some alternatives coincide: for (0, q) the sum holds the
	 * reflection twice and (0, -q) once, three terms over 4. Phases are then rounded to 0 or 180
	 * as in progess_p2.
	 */
	public void progess_p2mm() {

		double avr, a1, p1, r1, i1, a2, p2, r2, i2, a3, p3, r3, i3;

		diff.angle = 90;

		a1 = 0;
		p1 = 0;

		for (int i = 0; i < diff.refl_list.size(); i++) {

			contour_refl_data rf1 = diff.refl_list.get(i);

			// Seeding the sums with the reflection's own _prev values counts it once before the
			// partner scan. r holds the sine part and i the cosine part, so atan2(r, i) gives the
			// phase in degrees within -180 to 180.
			a1 = rf1.amplitude_prev;
			r1 = a1 * Math.sin(Math.toRadians(rf1.phase_prev));
			i1 = a1 * Math.cos(Math.toRadians(rf1.phase_prev));
			for (int j = 0; j < diff.refl_list.size(); j++) {

				contour_refl_data rf2 = diff.refl_list.get(j);
				if ((rf1.p == -rf2.p && rf1.q == -rf2.q)
						|| (rf1.p == rf2.p && rf1.q == -rf2.q)
						|| (rf1.p == -rf2.p && rf1.q == rf2.q)) {
					a2 = rf2.amplitude_prev;
					r2 = a2 * Math.sin(Math.toRadians(rf2.phase_prev));
					i2 = a2 * Math.cos(Math.toRadians(rf2.phase_prev));

					a1 = a1 + a2;
					r1 = r1 + r2;
					i1 = i1 + i2;
				}
			}
			rf1.amplitude = a1 / 4;
			rf1.phase = Math.toDegrees(Math.atan2(r1, i1));
		}
		// Rounding runs in a separate pass after every average is stored, so the rounded phases
		// never feed the averaging, which reads _prev anyway.
		for (int i = 0; i < diff.refl_list.size(); i++) {
			contour_refl_data rf = diff.refl_list.get(i);
			if (Math.abs(rf.phase) < 90) {
				rf.phase = 0;
			} else {
				rf.phase = 180;
			}
		}
	}

	/**
	 * Like progess_p2mm with partners (-p, -q), (p, -q) and (-p, q), but for the two mirror-type
	 * partners an odd p in the partner shifts its phase by 180 before summing. The if-else chain
	 * adds each entry once, under the first branch that matches. Phases are not rounded afterward,
	 * and (0, odd q) gets zero amplitude, the rule isExtinction uses for wpgr 9.
	 */
	public void progess_p2mg() {

		double avr, a1, p1, r1, i1, a2, p2, r2, i2, a3, p3, r3, i3;

		diff.angle = 90;

		a1 = 0;
		p1 = 0;

		for (int i = 0; i < diff.refl_list.size(); i++) {

			contour_refl_data rf1 = diff.refl_list.get(i);

			a1 = rf1.amplitude_prev;
			r1 = a1 * Math.sin(Math.toRadians(rf1.phase_prev));
			i1 = a1 * Math.cos(Math.toRadians(rf1.phase_prev));
			for (int j = 0; j < diff.refl_list.size(); j++) {

				contour_refl_data rf2 = diff.refl_list.get(j);
				if ((rf1.p == -rf2.p && rf1.q == -rf2.q)           // phase of h, k is equal to that of -h, -k
						) {
					a2 = rf2.amplitude_prev;
					r2 = a2 * Math.sin(Math.toRadians(rf2.phase_prev));
					i2 = a2 * Math.cos(Math.toRadians(rf2.phase_prev));

					a1 = a1 + a2;
					r1 = r1 + r2;
					i1 = i1 + i2;
					continue;
				} else if ((rf1.p == rf2.p && rf1.q == -rf2.q)) {

					if (rf2.p % 2 == 0) {
						a2 = rf2.amplitude_prev;
						r2 = a2 * Math.sin(Math.toRadians(rf2.phase_prev));
						i2 = a2 * Math.cos(Math.toRadians(rf2.phase_prev));

						a1 = a1 + a2;
						r1 = r1 + r2;
						i1 = i1 + i2;
						continue;
					} else {
						a2 = rf2.amplitude_prev;
						r2 = a2 * Math.sin(Math.toRadians(rf2.phase_prev - 180));
						i2 = a2 * Math.cos(Math.toRadians(rf2.phase_prev - 180));

						a1 = a1 + a2;
						r1 = r1 + r2;
						i1 = i1 + i2;
						continue;
					}
				} else if (rf1.p == -rf2.p && rf1.q == rf2.q)  {

					if (rf2.p % 2 == 0) {
						a2 = rf2.amplitude_prev;
						r2 = a2 * Math.sin(Math.toRadians(rf2.phase_prev));
						i2 = a2 * Math.cos(Math.toRadians(rf2.phase_prev));

						a1 = a1 + a2;
						r1 = r1 + r2;
						i1 = i1 + i2;
						continue;
					} else {
						a2 = rf2.amplitude_prev;
						r2 = a2 * Math.sin(Math.toRadians(rf2.phase_prev - 180));
						i2 = a2 * Math.cos(Math.toRadians(rf2.phase_prev - 180));

						a1 = a1 + a2;
						r1 = r1 + r2;
						i1 = i1 + i2;
						continue;
					}
				}
			}
			rf1.amplitude = a1 / 4;
			rf1.phase = Math.toDegrees(Math.atan2(r1, i1));
			if (rf1.p == 0 && rf1.q % 2 != 0) {
				rf1.amplitude = 0;
			}
		}

	}

	/**
	 * Counterpart of progess_p2mg, with the 180 shift chosen by the parity of the partner's q.
	 * Reflections with odd p and even q are zeroed, matching isExtinction for wpgr 10, and phases
	 * are not rounded.
	 */
	public void progess_p2gm() {

		double avr, a1, p1, r1, i1, a2, p2, r2, i2, a3, p3, r3, i3;

		diff.angle = 90;

		a1 = 0;
		p1 = 0;

		for (int i = 0; i < diff.refl_list.size(); i++) {

			contour_refl_data rf1 = diff.refl_list.get(i);

			a1 = rf1.amplitude_prev;
			r1 = a1 * Math.sin(Math.toRadians(rf1.phase_prev));
			i1 = a1 * Math.cos(Math.toRadians(rf1.phase_prev));
			for (int j = 0; j < diff.refl_list.size(); j++) {

				contour_refl_data rf2 = diff.refl_list.get(j);
				if ((rf1.p == -rf2.p && rf1.q == -rf2.q)           // phase of h, k is equal to that of -h, -k
						) {
					a2 = rf2.amplitude_prev;
					r2 = a2 * Math.sin(Math.toRadians(rf2.phase_prev));
					i2 = a2 * Math.cos(Math.toRadians(rf2.phase_prev));

					a1 = a1 + a2;
					r1 = r1 + r2;
					i1 = i1 + i2;
					continue;
				} else if ((rf1.q == rf2.q && rf1.p == -rf2.p)) {

					if (rf2.q % 2 == 0) {
						a2 = rf2.amplitude_prev;
						r2 = a2 * Math.sin(Math.toRadians(rf2.phase_prev));
						i2 = a2 * Math.cos(Math.toRadians(rf2.phase_prev));

						a1 = a1 + a2;
						r1 = r1 + r2;
						i1 = i1 + i2;
						continue;
					} else {
						a2 = rf2.amplitude_prev;
						r2 = a2 * Math.sin(Math.toRadians(rf2.phase_prev - 180));
						i2 = a2 * Math.cos(Math.toRadians(rf2.phase_prev - 180));

						a1 = a1 + a2;
						r1 = r1 + r2;
						i1 = i1 + i2;
						continue;
					}
				} else if ((rf1.q == -rf2.q && rf1.p == rf2.p)) {

					if (rf2.q % 2 == 0) {
						a2 = rf2.amplitude_prev;
						r2 = a2 * Math.sin(Math.toRadians(rf2.phase_prev));
						i2 = a2 * Math.cos(Math.toRadians(rf2.phase_prev));

						a1 = a1 + a2;
						r1 = r1 + r2;
						i1 = i1 + i2;
						continue;
					} else {
						a2 = rf2.amplitude_prev;
						r2 = a2 * Math.sin(Math.toRadians(rf2.phase_prev - 180));
						i2 = a2 * Math.cos(Math.toRadians(rf2.phase_prev - 180));

						a1 = a1 + a2;
						r1 = r1 + r2;
						i1 = i1 + i2;
						continue;
					}
				}
			}
			rf1.amplitude = a1 / 4;
			rf1.phase = Math.toDegrees(Math.atan2(r1, i1));
			if (rf1.p % 2 != 0 && rf1.q % 2 == 0) {
				rf1.amplitude = 0;
			}
		}

	}

	/**
	 * Uses the partners of progess_p2mm, but the mirror-type partners' phases are shifted by 180
	 * when the partner's p + q is odd. Both (0, odd) and (odd, 0) are zeroed, matching wpgr 11 in
	 * isExtinction, and phases are rounded to 0 or 180 at the end.
	 */
	public void progess_p2gg() {

		double avr, a1, p1, r1, i1, a2, p2, r2, i2, a3, p3, r3, i3;

		diff.angle = 90;

		a1 = 0;
		p1 = 0;

		for (int i = 0; i < diff.refl_list.size(); i++) {

			contour_refl_data rf1 = diff.refl_list.get(i);

			a1 = rf1.amplitude_prev;
			r1 = a1 * Math.sin(Math.toRadians(rf1.phase_prev));
			i1 = a1 * Math.cos(Math.toRadians(rf1.phase_prev));
			for (int j = 0; j < diff.refl_list.size(); j++) {

				contour_refl_data rf2 = diff.refl_list.get(j);
				if ((rf1.p == -rf2.p && rf1.q == -rf2.q)           // phase of hk = that of -h-k
						) {
					a2 = rf2.amplitude_prev;
					r2 = a2 * Math.sin(Math.toRadians(rf2.phase_prev));
					i2 = a2 * Math.cos(Math.toRadians(rf2.phase_prev));

					a1 = a1 + a2;
					r1 = r1 + r2;
					i1 = i1 + i2;
				} else if ((rf1.p == rf2.p && rf1.q == -rf2.q)) {

					if ((rf2.p + rf2.q) % 2 == 0) {
						a2 = rf2.amplitude_prev;
						r2 = a2 * Math.sin(Math.toRadians(rf2.phase_prev));
						i2 = a2 * Math.cos(Math.toRadians(rf2.phase_prev));

						a1 = a1 + a2;
						r1 = r1 + r2;
						i1 = i1 + i2;
					} else {
						a2 = rf2.amplitude_prev;
						r2 = a2 * Math.sin(Math.toRadians(rf2.phase_prev - 180));
						i2 = a2 * Math.cos(Math.toRadians(rf2.phase_prev - 180));

						a1 = a1 + a2;
						r1 = r1 + r2;
						i1 = i1 + i2;
					}
				} else if (rf1.p == -rf2.p && rf1.q == rf2.q)    {

					if ((rf2.p + rf2.q) % 2 == 0) {
						a2 = rf2.amplitude_prev;
						r2 = a2 * Math.sin(Math.toRadians(rf2.phase_prev));
						i2 = a2 * Math.cos(Math.toRadians(rf2.phase_prev));

						a1 = a1 + a2;
						r1 = r1 + r2;
						i1 = i1 + i2;
					} else {
						a2 = rf2.amplitude_prev;
						r2 = a2 * Math.sin(Math.toRadians(rf2.phase_prev - 180));
						i2 = a2 * Math.cos(Math.toRadians(rf2.phase_prev - 180));

						a1 = a1 + a2;
						r1 = r1 + r2;
						i1 = i1 + i2;
					}
				}
				// These stores run on every inner pass, each overwriting the last. The values left
				// after the final pass come from the complete sums, the same as if they were
				// written once after the loop.
				rf1.amplitude = a1 / 4;
				rf1.phase = Math.toDegrees(Math.atan2(r1, i1));
				if (rf1.p == 0 && rf1.q % 2 != 0) {
					rf1.amplitude = 0;
				}

				if (rf1.p % 2 != 0 && rf1.q == 0) {
					rf1.amplitude = 0;
				}

			}
		}

		for (int i = 0; i < diff.refl_list.size(); i++) {
			contour_refl_data rf = diff.refl_list.get(i);
			if (Math.abs(rf.phase) < 90) {
				rf.phase = 0;
			} else {
				rf.phase = 180;
			}
		}
	}

	/**
	 * Averages the cell lengths and keeps the angle. It sums each reflection with (-p, -q), (q, p)
	 * and (-q, -p), divides by 4, then rounds phases to 0 or 180.
	 */
	public void progess_c2mm() {

		double avr, a1, p1, r1, i1, a2, p2, r2, i2, a3, p3, r3, i3;

		avr = (diff.v1 + diff.v2) / 2;
		diff.v1 = avr;
		diff.v2 = avr;

		a1 = 0;
		p1 = 0;

		for (int i = 0; i < diff.refl_list.size(); i++) {

			contour_refl_data rf1 = diff.refl_list.get(i);

			a1 = rf1.amplitude_prev;
			r1 = a1 * Math.sin(Math.toRadians(rf1.phase_prev));
			i1 = a1 * Math.cos(Math.toRadians(rf1.phase_prev));
			for (int j = 0; j < diff.refl_list.size(); j++) {

				contour_refl_data rf2 = diff.refl_list.get(j);
				if ((rf1.p == -rf2.p && rf1.q == -rf2.q)
						|| (rf1.p == rf2.q && rf1.q == rf2.p)
						|| (rf1.p == -rf2.q && rf1.q == -rf2.p))
				{
					a2 = rf2.amplitude_prev;
					r2 = a2 * Math.sin(Math.toRadians(rf2.phase_prev));
					i2 = a2 * Math.cos(Math.toRadians(rf2.phase_prev));

					a1 = a1 + a2;
					r1 = r1 + r2;
					i1 = i1 + i2;
					continue;
				}

			}
			rf1.amplitude = a1 / 4;
			rf1.phase = Math.toDegrees(Math.atan2(r1, i1));
		}
		for (int i = 0; i < diff.refl_list.size(); i++) {
			contour_refl_data rf = diff.refl_list.get(i);
			if (Math.abs(rf.phase) < 90) {
				rf.phase = 0;
			} else {
				rf.phase = 180;
			}
		}
	}

	/**
	 * Averages the cell lengths and sets the angle to 90. It sums each reflection with its three
	 * quarter-turn index rotations and divides by 4; for example, (1, 2) is summed with (2, -1),
	 * (-1, -2) and (-2, 1). Phases are rounded afterward.
	 */
	public void progess_p4() {

		double avr, a1, p1, r1, i1, a2, p2, r2, i2, a3, p3, r3, i3;

		avr = (diff.v1 + diff.v2) / 2;
		diff.v1 = avr;
		diff.v2 = avr;

		diff.angle = 90;

		a1 = 0;
		p1 = 0;

		for (int i = 0; i < diff.refl_list.size(); i++) {

			contour_refl_data rf1 = diff.refl_list.get(i);

			a1 = rf1.amplitude_prev;
			r1 = a1 * Math.sin(Math.toRadians(rf1.phase_prev));
			i1 = a1 * Math.cos(Math.toRadians(rf1.phase_prev));
			for (int j = 0; j < diff.refl_list.size(); j++) {

				contour_refl_data rf2 = diff.refl_list.get(j);
				if ((rf1.p == -rf2.q && rf1.q == rf2.p)
						|| (rf1.p == -rf2.p && rf1.q == -rf2.q) || (rf1.p == rf2.q && rf1.q == -rf2.p))
				{
					a2 = rf2.amplitude_prev;
					r2 = a2 * Math.sin(Math.toRadians(rf2.phase_prev));
					i2 = a2 * Math.cos(Math.toRadians(rf2.phase_prev));

					a1 = a1 + a2;
					r1 = r1 + r2;
					i1 = i1 + i2;
					continue;
				}

			}
			rf1.amplitude = a1 / 4;
			rf1.phase = Math.toDegrees(Math.atan2(r1, i1));
		}
		for (int i = 0; i < diff.refl_list.size(); i++) {
			contour_refl_data rf = diff.refl_list.get(i);
			if (Math.abs(rf.phase) < 90) {
				rf.phase = 0;
			} else {
				rf.phase = 180;
			}
		}
	}

	/**
	 * Extends progess_p4 with the four mirror-type partners, seven in all, divides by 8, then
	 * rounds phases.
	 */
	public void progess_p4mm() {

		double avr, a1, p1, r1, i1, a2, p2, r2, i2, a3, p3, r3, i3;

		avr = (diff.v1 + diff.v2) / 2;
		diff.v1 = avr;
		diff.v2 = avr;

		diff.angle = 90;

		a1 = 0;
		p1 = 0;

		for (int i = 0; i < diff.refl_list.size(); i++) {

			contour_refl_data rf1 = diff.refl_list.get(i);

			a1 = rf1.amplitude_prev;
			r1 = a1 * Math.sin(Math.toRadians(rf1.phase_prev));
			i1 = a1 * Math.cos(Math.toRadians(rf1.phase_prev));
			for (int j = 0; j < diff.refl_list.size(); j++) {

				contour_refl_data rf2 = diff.refl_list.get(j);
				if ((rf1.p == -rf2.q && rf1.q == rf2.p)
						|| (rf1.p == -rf2.p && rf1.q == -rf2.q) || (rf1.p == rf2.q && rf1.q == -rf2.p)
						|| (rf1.p == rf2.p && rf1.q == -rf2.q)
						|| (rf1.p == rf2.q && rf1.q == rf2.p) || (rf1.p == -rf2.p && rf1.q == rf2.q)
						|| (rf1.p == -rf2.q && rf1.q == -rf2.p)) {
					a2 = rf2.amplitude_prev;
					r2 = a2 * Math.sin(Math.toRadians(rf2.phase_prev));
					i2 = a2 * Math.cos(Math.toRadians(rf2.phase_prev));

					a1 = a1 + a2;
					r1 = r1 + r2;
					i1 = i1 + i2;
					continue;
				}

			}
			rf1.amplitude = a1 / 8;
			rf1.phase = Math.toDegrees(Math.atan2(r1, i1));
		}
		for (int i = 0; i < diff.refl_list.size(); i++) {
			contour_refl_data rf = diff.refl_list.get(i);
			if (Math.abs(rf.phase) < 90) {
				rf.phase = 0;
			} else {
				rf.phase = 180;
			}
		}
	}

	/**
	 * Uses the same seven partners as progess_p4mm. The three rotations add unshifted, while the
	 * four mirror-type partners add with a 180 shift when the partner's p + q is odd. As in
	 * progess_p2gg, the stores and the zeroing of (0, odd) and (odd, 0) run inside the inner loop.
	 * The divisor is 8 and phases are rounded at the end; isExtinction uses the same absences for
	 * wpgr 15.
	 */
	public void progess_p4gm() {

		double avr, a1, p1, r1, i1, a2, p2, r2, i2, a3, p3, r3, i3;

		avr = (diff.v1 + diff.v2) / 2;
		diff.v1 = avr;
		diff.v2 = avr;

		diff.angle = 90;

		a1 = 0;
		p1 = 0;

		for (int i = 0; i < diff.refl_list.size(); i++) {

			contour_refl_data rf1 = diff.refl_list.get(i);

			a1 = rf1.amplitude_prev;
			r1 = a1 * Math.sin(Math.toRadians(rf1.phase_prev));
			i1 = a1 * Math.cos(Math.toRadians(rf1.phase_prev));
			for (int j = 0; j < diff.refl_list.size(); j++) {

				contour_refl_data rf2 = diff.refl_list.get(j);
				if ((rf1.p == -rf2.q && rf1.q == rf2.p)
						) {
					a2 = rf2.amplitude_prev;
					r2 = a2 * Math.sin(Math.toRadians(rf2.phase_prev));
					i2 = a2 * Math.cos(Math.toRadians(rf2.phase_prev));

					a1 = a1 + a2;
					r1 = r1 + r2;
					i1 = i1 + i2;
				} else if (rf1.p == -rf2.p && rf1.q == -rf2.q) {
					a2 = rf2.amplitude_prev;
					r2 = a2 * Math.sin(Math.toRadians(rf2.phase_prev));
					i2 = a2 * Math.cos(Math.toRadians(rf2.phase_prev));

					a1 = a1 + a2;
					r1 = r1 + r2;
					i1 = i1 + i2;
				} else if (rf1.p == rf2.q && rf1.q == -rf2.p) {
					a2 = rf2.amplitude_prev;
					r2 = a2 * Math.sin(Math.toRadians(rf2.phase_prev));
					i2 = a2 * Math.cos(Math.toRadians(rf2.phase_prev));

					a1 = a1 + a2;
					r1 = r1 + r2;
					i1 = i1 + i2;
				} else if (rf1.p == rf2.p && rf1.q == -rf2.q) {
					if ((rf2.p + rf2.q) % 2 == 0) {
						a2 = rf2.amplitude_prev;
						r2 = a2 * Math.sin(Math.toRadians(rf2.phase_prev));
						i2 = a2 * Math.cos(Math.toRadians(rf2.phase_prev));

						a1 = a1 + a2;
						r1 = r1 + r2;
						i1 = i1 + i2;
					} else {
						a2 = rf2.amplitude_prev;
						r2 = a2 * Math.sin(Math.toRadians(rf2.phase_prev - 180));
						i2 = a2 * Math.cos(Math.toRadians(rf2.phase_prev - 180));

						a1 = a1 + a2;
						r1 = r1 + r2;
						i1 = i1 + i2;
					}
				} else if (rf1.p == rf2.q && rf1.q == rf2.p) {
					if ((rf2.p + rf2.q) % 2 == 0) {
						a2 = rf2.amplitude_prev;
						r2 = a2 * Math.sin(Math.toRadians(rf2.phase_prev));
						i2 = a2 * Math.cos(Math.toRadians(rf2.phase_prev));

						a1 = a1 + a2;
						r1 = r1 + r2;
						i1 = i1 + i2;
					} else {
						a2 = rf2.amplitude_prev;
						r2 = a2 * Math.sin(Math.toRadians(rf2.phase_prev - 180));
						i2 = a2 * Math.cos(Math.toRadians(rf2.phase_prev - 180));

						a1 = a1 + a2;
						r1 = r1 + r2;
						i1 = i1 + i2;
					}
				} else if (rf1.p == -rf2.p && rf1.q == rf2.q) {
					if ((rf2.p + rf2.q) % 2 == 0) {
						a2 = rf2.amplitude_prev;
						r2 = a2 * Math.sin(Math.toRadians(rf2.phase_prev));
						i2 = a2 * Math.cos(Math.toRadians(rf2.phase_prev));

						a1 = a1 + a2;
						r1 = r1 + r2;
						i1 = i1 + i2;
					} else {
						a2 = rf2.amplitude_prev;
						r2 = a2 * Math.sin(Math.toRadians(rf2.phase_prev - 180));
						i2 = a2 * Math.cos(Math.toRadians(rf2.phase_prev - 180));

						a1 = a1 + a2;
						r1 = r1 + r2;
						i1 = i1 + i2;
					}
				} else if ((rf1.p == -rf2.q && rf1.q == -rf2.p)) {
					if ((rf2.p + rf2.q) % 2 == 0) {
						a2 = rf2.amplitude_prev;
						r2 = a2 * Math.sin(Math.toRadians(rf2.phase_prev));
						i2 = a2 * Math.cos(Math.toRadians(rf2.phase_prev));

						a1 = a1 + a2;
						r1 = r1 + r2;
						i1 = i1 + i2;
					} else {
						a2 = rf2.amplitude_prev;
						r2 = a2 * Math.sin(Math.toRadians(rf2.phase_prev - 180));
						i2 = a2 * Math.cos(Math.toRadians(rf2.phase_prev - 180));

						a1 = a1 + a2;
						r1 = r1 + r2;
						i1 = i1 + i2;
					}
				}
				rf1.amplitude = a1 / 8;
				rf1.phase = Math.toDegrees(Math.atan2(r1, i1));
				if (rf1.p == 0 && rf1.q % 2 != 0) {
					rf1.amplitude = 0;
				}

				if (rf1.p % 2 != 0 && rf1.q == 0) {
					rf1.amplitude = 0;
				}

			}
		}

		for (int i = 0; i < diff.refl_list.size(); i++) {
			contour_refl_data rf = diff.refl_list.get(i);
			if (Math.abs(rf.phase) < 90) {
				rf.phase = 0;
			} else {
				rf.phase = 180;
			}
		}
	}

	/**
	 * Averages the cell lengths, sets the angle to 120, and sums each reflection with its two
	 * three-fold partners over 3; phases are not rounded. For (1, 0) the matching entries are (0,
	 * 1) and (-1, -1), so with all present the amplitude is the mean of those three _prev
	 * amplitudes.
	 */
	public void progess_p3() {

		double avr, a1, p1, r1, i1, a2, p2, r2, i2, a3, p3, r3, i3;

		avr = (diff.v1 + diff.v2) / 2;
		diff.v1 = avr;
		diff.v2 = avr;

		diff.angle = 120;

		a1 = 0;
		p1 = 0;

		for (int i = 0; i < diff.refl_list.size(); i++) {

			contour_refl_data rf1 = diff.refl_list.get(i);

			a1 = rf1.amplitude_prev;
			r1 = a1 * Math.sin(Math.toRadians(rf1.phase_prev));
			i1 = a1 * Math.cos(Math.toRadians(rf1.phase_prev));
			for (int j = 0; j < diff.refl_list.size(); j++) {

				contour_refl_data rf2 = diff.refl_list.get(j);
				if ((rf1.p == -rf2.p + rf2.q && rf1.q == -rf2.p) || (rf1.p == -rf2.q && rf1.q == rf2.p - rf2.q)) {

					a2 = rf2.amplitude_prev;
					r2 = a2 * Math.sin(Math.toRadians(rf2.phase_prev));
					i2 = a2 * Math.cos(Math.toRadians(rf2.phase_prev));

					a1 = a1 + a2;
					r1 = r1 + r2;
					i1 = i1 + i2;

					continue;
				}
			}
			rf1.amplitude = a1 / 3;
			rf1.phase = Math.toDegrees(Math.atan2(r1, i1));
		}
	}

	/**
	 * Takes the partners of progess_p3 plus three mirror-related ones, five in all, divides by 6
	 * and leaves phases unrounded.
	 */
	public void progess_p3m1() {

		double avr, a1, p1, r1, i1, a2, p2, r2, i2, a3, p3, r3, i3;

		avr = (diff.v1 + diff.v2) / 2;
		diff.v1 = avr;
		diff.v2 = avr;

		diff.angle = 120;

		a1 = 0;
		p1 = 0;

		for (int i = 0; i < diff.refl_list.size(); i++) {

			contour_refl_data rf1 = diff.refl_list.get(i);

			a1 = rf1.amplitude_prev;
			r1 = a1 * Math.sin(Math.toRadians(rf1.phase_prev));
			i1 = a1 * Math.cos(Math.toRadians(rf1.phase_prev));
			for (int j = 0; j < diff.refl_list.size(); j++) {

				contour_refl_data rf2 = diff.refl_list.get(j);
				if ((rf1.p == -rf2.p + rf2.q && rf1.q == -rf2.p) || (rf1.p == -rf2.q && rf1.q == rf2.p - rf2.q)
						|| (rf1.p == rf2.q && rf1.q == rf2.p)
						|| (rf1.p == -rf2.p && rf1.q == -rf2.p + rf2.q) || (rf1.p == rf2.p - rf2.q && rf1.q == -rf2.q)) {

					a2 = rf2.amplitude_prev;
					r2 = a2 * Math.sin(Math.toRadians(rf2.phase_prev));
					i2 = a2 * Math.cos(Math.toRadians(rf2.phase_prev));

					a1 = a1 + a2;
					r1 = r1 + r2;
					i1 = i1 + i2;

					continue;
				}
			}
			rf1.amplitude = a1 / 6;
			rf1.phase = Math.toDegrees(Math.atan2(r1, i1));
		}
	}

	/**
	 * Same scheme as progess_p3m1, but with the other set of three mirror-related partners.
	 */
	public void progess_p31m() {

		double avr, a1, p1, r1, i1, a2, p2, r2, i2, a3, p3, r3, i3;

		avr = (diff.v1 + diff.v2) / 2;
		diff.v1 = avr;
		diff.v2 = avr;

		diff.angle = 120;

		a1 = 0;
		p1 = 0;

		for (int i = 0; i < diff.refl_list.size(); i++) {

			contour_refl_data rf1 = diff.refl_list.get(i);

			a1 = rf1.amplitude_prev;
			r1 = a1 * Math.sin(Math.toRadians(rf1.phase_prev));
			i1 = a1 * Math.cos(Math.toRadians(rf1.phase_prev));
			for (int j = 0; j < diff.refl_list.size(); j++) {

				contour_refl_data rf2 = diff.refl_list.get(j);
				if ((rf1.p == -rf2.p + rf2.q && rf1.q == -rf2.p) || (rf1.p == -rf2.q && rf1.q == rf2.p - rf2.q)
						|| (rf1.p == rf2.p && rf1.q == rf2.p - rf2.q)
						|| (rf1.p == -rf2.q && rf1.q == -rf2.p) || (rf1.p == -rf2.p + rf2.q && rf1.q == rf2.q)) {

					a2 = rf2.amplitude_prev;
					r2 = a2 * Math.sin(Math.toRadians(rf2.phase_prev));
					i2 = a2 * Math.cos(Math.toRadians(rf2.phase_prev));

					a1 = a1 + a2;
					r1 = r1 + r2;
					i1 = i1 + i2;

					continue;
				}
			}
			rf1.amplitude = a1 / 6;
			rf1.phase = Math.toDegrees(Math.atan2(r1, i1));
		}
	}

	/**
	 * Sums each reflection with five partners, including (-p, -q), divides by 6, then rounds
	 * phases to 0 or 180.
	 */
	public void progess_p6() {

		double avr, a1, p1, r1, i1, a2, p2, r2, i2, a3, p3, r3, i3;

		avr = (diff.v1 + diff.v2) / 2;
		diff.v1 = avr;
		diff.v2 = avr;

		diff.angle = 120;

		a1 = 0;
		p1 = 0;

		for (int i = 0; i < diff.refl_list.size(); i++) {

			contour_refl_data rf1 = diff.refl_list.get(i);

			a1 = rf1.amplitude_prev;
			r1 = a1 * Math.sin(Math.toRadians(rf1.phase_prev));
			i1 = a1 * Math.cos(Math.toRadians(rf1.phase_prev));
			for (int j = 0; j < diff.refl_list.size(); j++) {

				contour_refl_data rf2 = diff.refl_list.get(j);
				if ((rf1.p == rf2.q && rf1.q == -rf2.p + rf2.q) || (rf1.p == -rf2.p + rf2.q && rf1.q == -rf2.p)
						|| (rf1.p == -rf2.p && rf1.q == -rf2.q) || (rf1.p == -rf2.q && rf1.q == rf2.p - rf2.q)
						|| (rf1.p == rf2.p - rf2.q && rf1.q == rf2.p)) {

					a2 = rf2.amplitude_prev;
					r2 = a2 * Math.sin(Math.toRadians(rf2.phase_prev));
					i2 = a2 * Math.cos(Math.toRadians(rf2.phase_prev));

					a1 = a1 + a2;
					r1 = r1 + r2;
					i1 = i1 + i2;

					continue;

				}
			}
			rf1.amplitude = a1 / 6;
			rf1.phase = Math.toDegrees(Math.atan2(r1, i1));
		}
		for (int i = 0; i < diff.refl_list.size(); i++) {
			contour_refl_data rf = diff.refl_list.get(i);
			if (Math.abs(rf.phase) < 90) {
				rf.phase = 0;
			} else {
				rf.phase = 180;
			}
		}
	}

	/**
	 * Combines the partners of progess_p6 with both mirror sets, eleven in all, divides by 12,
	 * then rounds phases.
	 */
	public void progess_p6mm() {

		double avr, a1, p1, r1, i1, a2, p2, r2, i2, a3, p3, r3, i3;

		avr = (diff.v1 + diff.v2) / 2;
		diff.v1 = avr;
		diff.v2 = avr;

		diff.angle = 120;

		a1 = 0;
		p1 = 0;

		for (int i = 0; i < diff.refl_list.size(); i++) {

			contour_refl_data rf1 = diff.refl_list.get(i);

			a1 = rf1.amplitude_prev;
			r1 = a1 * Math.sin(Math.toRadians(rf1.phase_prev));
			i1 = a1 * Math.cos(Math.toRadians(rf1.phase_prev));
			for (int j = 0; j < diff.refl_list.size(); j++) {

				contour_refl_data rf2 = diff.refl_list.get(j);
				if ((rf1.p == rf2.q && rf1.q == -rf2.p + rf2.q) || (rf1.p == -rf2.p + rf2.q && rf1.q == -rf2.p) ||
						(rf1.p == -rf2.p && rf1.q == -rf2.q) ||
						(rf1.p == -rf2.q && rf1.q == rf2.p - rf2.q) ||
						(rf1.p == rf2.p - rf2.q && rf1.q == rf2.p) ||
						(rf1.p == rf2.p && rf1.q == rf2.p - rf2.q) ||
						(rf1.p == rf2.p - rf2.q && rf1.q == -rf2.q) || (rf1.p == -rf2.q && rf1.q == -rf2.p) ||
						(rf1.p == -rf2.p && rf1.q == -rf2.p + rf2.q) ||
						(rf1.p == -rf2.p + rf2.q && rf1.q == rf2.q) || (rf1.p == rf2.q && rf1.q == rf2.p)) {

					a2 = rf2.amplitude_prev;
					r2 = a2 * Math.sin(Math.toRadians(rf2.phase_prev));
					i2 = a2 * Math.cos(Math.toRadians(rf2.phase_prev));

					a1 = a1 + a2;
					r1 = r1 + r2;
					i1 = i1 + i2;

					continue;

				}
			}
			rf1.amplitude = a1 / 12;
			rf1.phase = Math.toDegrees(Math.atan2(r1, i1));
		}
		for (int i = 0; i < diff.refl_list.size(); i++) {
			contour_refl_data rf = diff.refl_list.get(i);
			if (Math.abs(rf.phase) < 90) {
				rf.phase = 0;
			} else {
				rf.phase = 180;
			}
		}
	}

	/**
	 * Returns the sum of |amplitude_prev - amplitude| over the sum of |amplitude| as a percentage.
	 * For example, sums of 5 and 40 give 0.125, which becomes 125 after the factor 1000 and int
	 * cast, then 12.5. If every current amplitude is zero, the quotient is NaN or infinite, and
	 * the int cast yields 0 or Integer.MAX_VALUE.
	 */
	public double R_values() {

		double double_temp1 = 0, db_temp2 = 0, db_temp3 = 0;
		int int_temp1;
		for (int i = 0; i < diff.refl_list.size(); i++) {
			contour_refl_data rf = diff.refl_list.get(i);
			double_temp1 += Math.abs(rf.amplitude_prev - rf.amplitude);
			db_temp2 += Math.abs(rf.amplitude);
		}
		// The int cast truncates toward zero instead of rounding, so the percentage keeps one
		// decimal with the rest dropped.
		int_temp1 = (int) ((double_temp1 / db_temp2) * 1000);

		db_temp3 = int_temp1 / 10.0;
		return db_temp3;
	}

	/**
	 * Returns the mean of |phase_prev - phase| weighted by amplitude_prev, in degrees truncated to
	 * one decimal. For example, amplitudes 10 and 30 with phase changes of 20 and 4 give (200 +
	 * 120) / 40 = 8.0.
	 */
	public double Phase_residuals() {

		double double_temp1 = 0, db_temp2 = 0, db_temp3 = 0;
		int int_temp4;
		for (int i = 0; i < diff.refl_list.size(); i++) {
			contour_refl_data rf = diff.refl_list.get(i);
			double_temp1 += Math.abs(rf.amplitude_prev * (rf.phase_prev - rf.phase));
			db_temp2 += Math.abs(rf.amplitude_prev);
		}
		int_temp4 = (int) ((double_temp1 / db_temp2) * 10);
		db_temp3 = int_temp4 / 10.0;
		return db_temp3;
	}

	/**
	 * Returns the share of total _prev amplitude that lies on reflections isExtinction marks, as a
	 * fraction truncated to one decimal, not a percent: 0.27 becomes 2.7, then 2, then 0.2. For a
	 * wpgr outside the six handled groups nothing is marked and the result is 0.
	 */
	public double Extinction_ratio() {

		double double_temp1 = 0, db_temp2 = 0, db_temp3 = 0;
		int int_temp4;
		for (int i = 0; i < diff.refl_list.size(); i++) {
			contour_refl_data rf = diff.refl_list.get(i);
			if (isExtinction(rf.p, rf.q) == true)
				double_temp1 += Math.abs(rf.amplitude_prev);
			db_temp2 += Math.abs(rf.amplitude_prev);
		}
		int_temp4 = (int) ((double_temp1 / db_temp2) * 10);
		db_temp3 = int_temp4 / 10.0;
		return db_temp3;
	}

	/**
	 * Tells whether (p, q) counts as absent for the current wpgr, using the parity rules that the
	 * p1g1, p11g, p2mg, p2gm, p2gg and p4gm methods use to zero amplitudes. Every other group
	 * returns false.
	 */
	public boolean isExtinction(int p, int q) {
		boolean extinction;
		extinction = false;
		if (wpgr == 4) { // +odd,0
			if ((p % 2 != 0) && (q == 0))
				extinction = true;
		} else if (wpgr == 5) { // 0,+odd
			if ((p == 0) && (q % 2 != 0))
				extinction = true;
		} else if (wpgr == 9) { // 0,+odd
			if ((p == 0) && (q % 2 != 0))
				extinction = true;
		} else if (wpgr == 10) { // +odd,+even
			if ((p % 2 != 0) && (q % 2 == 0))
				extinction = true;
		} else if (wpgr == 11) { // 0,+odd ; +odd,0
			if ((p == 0) && (q % 2 != 0))
				extinction = true;
			if ((p % 2 != 0) && (q == 0))
				extinction = true;
		} else if (wpgr == 15) { // 0,+odd ; +odd,0
			if ((p == 0) && (q % 2 != 0))
				extinction = true;
			if ((p % 2 != 0) && (q == 0))
				extinction = true;
		}
		return extinction;
	}

	/**
	 * Runs only the load step with a preselected file name; nothing is symmetrized or saved from
	 * here.
	 */
	public static void main(String[] args) {
		CIP mf = new CIP();
		mf.doLoad("difdata9.txt");
	}
}
