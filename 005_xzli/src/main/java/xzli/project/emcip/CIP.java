package xzli.project.emcip;

import java.awt.Color;
import java.awt.image.BufferedImage;

import xzli.project.emipa.contour_refl_data;

// emCIP's crystallographic image processing: EMIPA's plane-group CIP plus the residual table,
// the origin search and the synthesis of the images shown in CIP_display_panel
public class CIP extends xzli.project.emipa.CIP {

	public double[] ampRes = new double[21];	// R-value (%) for each plane group, -1 : not computed
	public double[] phsRes = new double[21];	// phase residual (deg)
	public double[] extTst = new double[21];	// extinction ratio
	public int min_x, min_y;					// the origin found (pixel in the origin image)

	public CIP() {
		for (int j = 0; j < 21; j++) ampRes[j] = phsRes[j] = extTst[j] = -1;
	}

	// choice 2 : original image with the user's shift (px) and the origin search for the plane group
	// choice 1 : symmetrised image of the plane group at that origin, with its figures of merit
	public void set_BufferImage(int choice, CIP_display_panel p, double shift_x, double shift_y) {
		if (diff.refl_list.size() == 0 || diff.v1_prev <= 0 || diff.v2_prev <= 0) return;
		if (choice == 2) {
			diff.restore();
			setGeometry(p);
			double[] uv = fraction(p, -shift_x, -shift_y);
			shiftOrigin(uv[0], uv[1]);
			diff.restore();
			p.origin_img = synthesis(p);
			p.origin_img_color = rainbow(p.origin_img);
			double bu = 0, bv = 0;
			if (wpgr != 0) {
				double best = residual(0, 0), step = 1.0 / 24;
				for (int i = 0; i < 24; i++)
					for (int j = 0; j < 24; j++) {
						double r = residual(i * step, j * step);
						if (r < best) { best = r; bu = i * step; bv = j * step; }
					}
				for (int n = 0; n < 3; n++) {		// refine around the best point
					double cu = bu, cv = bv;
					step /= 4;
					for (int i = -4; i <= 4; i++)
						for (int j = -4; j <= 4; j++) {
							double r = residual(cu + i * step, cv + j * step);
							if (r < best) { best = r; bu = cu + i * step; bv = cv + j * step; }
						}
				}
				shiftOrigin(bu, bv);
			}
			min_x = (int) Math.round(p.x0 + bu * p.a_scaled - bv * p.b_scaled * Math.cos(p.angle));
			min_y = (int) Math.round(p.y0 + bv * p.b_scaled * Math.sin(p.angle));
			diff.restore();
		}
		else if (choice == 1) {
			diff.restore();
			process();
			ampRes[wpgr] = R_values();
			phsRes[wpgr] = Phase_residuals();
			extTst[wpgr] = Extinction_ratio();
			setGeometry(p);
			p.struct_img = synthesis(p);
			p.struct_img_color = rainbow(p.struct_img);
		}
	}

	// phase residual of the plane group with the origin at (u, v)
	private double residual(double u, double v) {
		shiftOrigin(u, v);
		diff.restore();
		process();
		double r = Phase_residuals();
		shiftOrigin(-u, -v);
		return r;
	}

	// move the origin to the fraction (u, v) of the cell: phase + 360 (p u + q v)
	private void shiftOrigin(double u, double v) {
		for (contour_refl_data r : diff.refl_list)
			r.phase_prev = Math.IEEEremainder(r.phase_prev + 360.0 * (r.p * u + r.q * v), 360.0);
	}

	// cell of the current lattice, centred in the panel
	private void setGeometry(CIP_display_panel p) {
		double scale = p.length / (3.0 * Math.max(diff.v1_prev, diff.v2_prev));	// px per nm
		p.a_scaled = (int) Math.round(diff.v1 * scale);
		p.b_scaled = (int) Math.round(diff.v2 * scale);
		p.angle = Math.toRadians(diff.angle);
		p.x0 = (p.length - p.a_scaled + p.b_scaled * Math.cos(p.angle)) / 2;
		p.y0 = (p.length - p.b_scaled * Math.sin(p.angle)) / 2;
	}

	// fractions of the cell of a pixel vector (dx, dy)
	private double[] fraction(CIP_display_panel p, double dx, double dy) {
		double v = dy / (p.b_scaled * Math.sin(p.angle));
		double u = (dx + v * p.b_scaled * Math.cos(p.angle)) / p.a_scaled;
		return new double[] {u, v};
	}

	// gray image of sum A cos(2 pi (p u + q v) + phase) over the panel
	private BufferedImage synthesis(CIP_display_panel p) {
		double[][] map = new double[p.length][p.length];
		double max = -Double.MAX_VALUE, min = Double.MAX_VALUE;
		for (int x = 0; x < p.length; x++)
			for (int y = 0; y < p.length; y++) {
				double[] uv = fraction(p, x - p.x0, y - p.y0);
				double sum = 0;
				for (contour_refl_data r : diff.refl_list)
					sum += r.amplitude * Math.cos(2 * Math.PI * (r.p * uv[0] + r.q * uv[1]) + Math.toRadians(r.phase));
				map[x][y] = sum;
				max = Math.max(max, sum);
				min = Math.min(min, sum);
			}
		BufferedImage img = new BufferedImage(p.length, p.length, BufferedImage.TYPE_BYTE_GRAY);
		for (int x = 0; x < p.length; x++)
			for (int y = 0; y < p.length; y++)
				img.getRaster().setSample(x, y, 0, max > min ? (int) Math.round(255 * (map[x][y] - min) / (max - min)) : 0);
		return img;
	}

	// pseudo colour: hue 0.6667 (blue) for black to 0 (red) for white
	private BufferedImage rainbow(BufferedImage gray) {
		BufferedImage img = new BufferedImage(gray.getWidth(), gray.getHeight(), BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < gray.getWidth(); x++)
			for (int y = 0; y < gray.getHeight(); y++)
				img.setRGB(x, y, Color.HSBtoRGB(0.6666667f * (255 - gray.getRaster().getSample(x, y, 0)) / 255.0f, 1.0f, 1.0f));
		return img;
	}
}
