package xzli.jecp.contour;

import xzli.project.emipa.contour_data;
import xzli.project.emipa.contour_diff_data;
import xzli.project.emipa.contour_map_data;
import xzli.project.emipa.contour_refl_data;

// potential map by Fourier synthesis of the reflections: map = sum A cos(2 pi (p x + q y) + phase)
public class contour_calculation {
	public contour_data data;
	public String description = "";
	public double v1n1n = 0, v1n2n = 1;		// from/to fractions along v1
	public double v2n1n = 0, v2n2n = 1;		// from/to fractions along v2

	public contour_calculation(contour_data data) {
		this.data = data;
	}

	public contour_calculation(contour_diff_data diff, contour_map_data map) {
		data = new contour_data();
		data.diff_data = diff;
		data.map_data = map;
	}

	public void initialize(int s1, int s2) {
		data.map_data.pjm = s1;
		data.map_data.pjn = s2;
		data.map_data.map = new double[s1][s2];
	}

	public void potential_map() {
		contour_map_data m = data.map_data;
		if (m.map == null) m.map = new double[m.pjm][m.pjn];
		for (int i = 0; i < m.pjm; i++) {
			double x = v1n1n + (v1n2n - v1n1n) * i / Math.max(1, m.pjm - 1);
			for (int j = 0; j < m.pjn; j++) {
				double y = v2n1n + (v2n2n - v2n1n) * j / Math.max(1, m.pjn - 1);
				double sum = 0;
				for (contour_refl_data r : data.diff_data.refl_list)
					sum += r.amplitude * Math.cos(2 * Math.PI * (r.p * x + r.q * y) + Math.toRadians(r.phase));
				m.map[i][j] = sum;
			}
		}
	}
}
