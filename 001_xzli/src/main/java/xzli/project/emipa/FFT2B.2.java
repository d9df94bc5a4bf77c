package xzli.project.emipa;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.DecimalFormat;

/**
 * 2D FFT, computed as 1D FFTs along the columns and then along the rows.
 */

public class FFT2B {

	/**
	 * Compute the 2D FFT of complex data in place.
	 * 
	 * @param direction
	 *            passed on to FFT1B as the transform direction
	 * @param mode
	 *            1 = don't normalize; otherwise normalize
	 * @param complexs
	 *            the complex data in a 2D array[row][col]
	 * @return the transformed data (the same array)
	 */
	public static Complex[][] run(int direction, int mode, Complex[][] complexs) {
		// Each cell must be a non-null Complex; the passes overwrite re and im of those objects,
		// so the input array is changed and returned.
		int nRows = complexs.length;
		int nCols = complexs[0].length;

		// A 2D DFT separates into 1D transforms, so a column pass followed by a row pass gives the
		// full result.
		double[] realArray = new double[nRows];
		double[] imageArray = new double[nRows];
		// ----------------------------列方向一维FFT------------------------
		for (int col = 0; col < nCols; col++) {
			// array copy
			for (int row = 0; row < nRows; row++) {
				realArray[row] = complexs[row][col].re;
				imageArray[row] = complexs[row][col].im;
			}

			// ---- FFT ----
			if (mode == 1)
				FFT1B.run(direction, realArray, imageArray);
			else
				FFT1B.run_normalized(direction, realArray, imageArray);

			// array copy
			for (int row = 0; row < nRows; row++) {
				complexs[row][col].re = realArray[row];
				complexs[row][col].im = imageArray[row];
			}
		}

		// Row vectors have nCols entries, so the buffers are sized again for the second pass.
		realArray = new double[nCols];
		imageArray = new double[nCols];
		// -------------------------行方向一维FFT------------------------
		for (int row = 0; row < nRows; row++) {
			// array copy
			for (int col = 0; col < nCols; col++) {
				realArray[col] = complexs[row][col].re;
				imageArray[col] = complexs[row][col].im;
			}

			// ---- FFT ----
			if (mode == 1)
				FFT1B.run(direction, realArray, imageArray);
			else
				FFT1B.run_normalized(direction, realArray, imageArray);

			// array copy
			for (int col = 0; col < nCols; col++) {
				complexs[row][col].re = realArray[col];
				complexs[row][col].im = imageArray[col];
			}
		}

		return complexs;
	}

	/**
	 * 保存为数据文件（幅值乘以系数）
	 * 
	 * @param path
	 *            output file path
	 * @param complexs
	 *            the complex data
	 * @param coeff
	 *            factor applied to each amplitude
	 */
	public static void saveAsData(String path, Complex[][] complexs, double coeff) {
		int rows = complexs.length;
		int cols = complexs[0].length;

		DecimalFormat fmt = new DecimalFormat("##.#");

		FileWriter fileWriter = null;
		try {
			fileWriter = new FileWriter(path);
			PrintWriter out = new PrintWriter(fileWriter);
			for (int row = 0; row < rows; row++) {
				for (int col = 0; col < cols; col++) {
					// One line per row, each value led by a space and written with at most one
					// decimal.
					out.print(" " + fmt.format(complexs[row][col].amp() * coeff));
				}
				out.println();
			}
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static double getGrayScale(Complex[][] complexs) {
		double max = 0;
		for (int x = 0; x < complexs[0].length; x++) {
			for (int y = 0; y < complexs.length; y++) {
				max = Math.max(max, complexs[y][x].amp());
			}
		}
		// With all-zero data max stays 0 and the double division yields Infinity rather than
		// throwing. Otherwise the largest amplitude maps to 255, e.g. a peak amplitude of 510
		// gives 0.5.
		double grayscale = 255.0 / max;
		return grayscale;
	}

	/**
	 * 保存为图像文件
	 * 
	 * @param isCentered
	 *            whether to swap the quadrants so the origin lies in the image center
	 * @param path
	 *            output file path
	 * @param complexs
	 *            the complex data
	 * @param coeff
	 *            factor applied to each amplitude
	 */
	public static void saveAsTiff(boolean isCentered, String path, Complex[][] complexs, double coeff) {
		int rows = complexs.length;
		int cols = complexs[0].length;

		try {
			short[][] shortPixels = new short[rows][cols];
			if (isCentered == false) {
				for (int y = 0; y < rows; y++) {
					for (int x = 0; x < cols; x++) {
						// The short cast drops the fraction; coeff should keep amp * coeff within
						// the short range, as the getGrayScale factor does by scaling the peak to
						// 255.
						shortPixels[y][x] = (short) (complexs[y][x].amp() * coeff);
					}
				}
			}
			if (isCentered == true) {
				// Swapping diagonal quadrants moves the zero-frequency term at [0][0] to the image
				// center.
				for (int y = 0; y < rows / 2; y++) {
					for (int x = 0; x < cols / 2; x++) {
						shortPixels[y + rows / 2][x + cols / 2] = (short) (complexs[y][x].amp() * coeff);
					}
				}
				for (int y = rows / 2; y < rows; y++) {
					for (int x = cols / 2; x < cols; x++) {
						shortPixels[y - rows / 2][x - cols / 2] = (short) (complexs[y][x].amp() * coeff);
					}
				}
				for (int y = rows / 2; y < rows; y++) {
					for (int x = 0; x < cols / 2; x++) {
						shortPixels[y - rows / 2][x + cols / 2] = (short) (complexs[y][x].amp() * coeff);
					}
				}
				for (int y = 0; y < rows / 2; y++) {
					for (int x = cols / 2; x < cols; x++) {
						shortPixels[y + rows / 2][x - cols / 2] = (short) (complexs[y][x].amp() * coeff);
					}
				}
			}

			int imgPixWidth = rows;
			int imgPixHeight = cols;
			byte[] imgData = new project_image_data().createGrayImage(imgPixWidth, imgPixHeight, shortPixels); // 产生图像数据
			project_image_data.saveImageFile(0, imgData, path); // 保存图像文件
		} catch (IOException ie) {
			ie.printStackTrace();
		}
	}

	public static void main(String args[]) {
		long startTime = System.currentTimeMillis();

		final int nRows = 1023;
		final int nCols = 1024;
		Complex[][] complexs = new Complex[nRows][nCols];

		// 确保初始化为0
		for (int row = 0; row < nRows; row++) {
			for (int col = 0; col < nCols; col++) {
				// Every cell needs its own object, since run writes into each Complex field by
				// field.
				complexs[row][col] = new Complex(0, 0);
			}
		}

		// 画两个方块
		for (int row = 20; row < 36; row++) {
			for (int col = 120; col < 136; col++) {
				complexs[row][col].re = 50;
				complexs[row][col].im = 0;
			}
		}

		for (int row = 20; row < 36; row++) {
			for (int col = 220; col < 236; col++) {
				complexs[row][col].re = 50;
				complexs[row][col].im = 0;
			}
		}

		FFT2B.run(1, 1, complexs);

		// Only the transform is timed; the saving below is not counted.
		long endTime = System.currentTimeMillis();

		double grayscale = FFT2B.getGrayScale(complexs);
		System.out.println("grayscale = " + grayscale);
		FFT2B.saveAsData("test.txt", complexs, 1.0);
		FFT2B.saveAsTiff(false, "test.tif", complexs, grayscale);

		System.out.println("run time =" + (endTime - startTime));
	}
}
