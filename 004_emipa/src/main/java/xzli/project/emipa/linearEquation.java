/*
 * Solves linear systems A·X = B in place by Gauss-Jordan elimination with full pivoting: fill a
 * (n×n) and b (n×m) with setMatrix, call calculate, then read solution columns with get_b.
 * Afterwards a holds the inverse of the original A. Loop counters are fields shared by every
 * method, so get_b and calculate both overwrite i.
 */
package xzli.project.emipa;

public class linearEquation {

        int n, m;
        double[][] a, b;
        /**
         * indxr[i] and indxc[i] hold the row and column of the i-th pivot; ipiv[k] counts pivots
         * taken in column k.
         */
        int[] indxc, indxr, ipiv;
        int i, icol, irow, j, k, l, ll;
        double big, dum, pivinv, temp;

        public linearEquation (int n, int m) {
                this.n = n;
                this.m = m;
                a = new double[n][n];
                b = new double[n][m];
                indxc = new int[n];
                indxr = new int[n];
                ipiv = new int[n];
        }

        public void setMatrix (double[] xa, double[] xb, int row) {

                for (i=0; i<n; i++) {
                        a[row][i] = xa[i]; }
                for (i=0; i<m; i++) {
                        b[row][i] = xb[i]; }
        }

        /**
         * Stores the caller's arrays by reference, so calculate overwrites them; they must be at
         * least n×n and n×m.
         */
        public void setMatrix (double[][] xa, double[][] xb) {

                a = xa;
                b = xb;
        }

        // exchanges x[r1][c1] and x[r2][c2]
        private void swap (double[][] x, int r1, int c1, int r2, int c2) { double temp = x[r1][c1]; x[r1][c1] = x[r2][c2]; x[r2][c2] = temp; }


        public void calculate () {

                for (j=0; j<n; j++)
                ipiv[j] = 0;

                for (i=0; i<n; i++) {
                big = 0.0;
                for (j=0; j<n; j++) {
                        // Only unpivoted rows and columns are searched for the largest absolute
                        // entry; with main's data the first pass picks 5.0 at row 2, column 1. A
                        // column pivoted twice is reported as singular.
                        if (ipiv[j] != 1) {
                                for (k=0; k<n; k++) {
                                        if (ipiv[k] == 0) {
                                                if (Math.abs(a[j][k]) >= big) {
                                                        big = Math.abs(a[j][k]);
                                                        irow = j;
                                                        icol = k;
                                                }
                                        }
                                        else if (ipiv[k] > 1) {
                                         System.out.println("err: singular matrix 1");
                                         throw new ArithmeticException("err: singular matrix 1");
                                        }
                                }
                        }
                }
                ipiv[icol] = ipiv[icol]+1;

                // Swapping rows puts the pivot on the diagonal; in main's first pass rows 2 and 1
                // swap, moving 5.0 to a[1][1].
                if (irow != icol) {
                        for (l=0; l<n; l++) swap(a, irow, l, icol, l);
                        for (l=0; l<m; l++) swap(b, irow, l, icol, l);
                }
                indxr[i] = irow;
                indxc[i] = icol;

                // Because big starts at 0 and the test is >=, a zero entry can be chosen, so a
                // zero pivot is caught here.
                if (a[icol][icol] == 0.0){
                 System.out.println("err: singular matrix 2");
                 throw new ArithmeticException("err: singular matrix 2");
                }

                pivinv = 1.0/a[icol][icol];
                // Setting the pivot to 1 before scaling leaves pivinv there (0.2 for the 5.0
                // pivot), building the inverse inside a.
                a[icol][icol] = 1.0;

                for (l=0; l<n; l++) a[icol][l] = a[icol][l]*pivinv;

                for (l=0; l<m; l++) b[icol][l] = b[icol][l]*pivinv;

                for (ll=0; ll<n; ll++) {
                        if (ll != icol) {
                                dum = a[ll][icol];
                                // Zeroing first makes the subtraction store -dum·pivinv here, the
                                // matching inverse entry.
                                a[ll][icol] = 0.0;
                                for (l=0; l<n; l++) a[ll][l] = a[ll][l]-a[icol][l]*dum;
                                for (l=0; l<m; l++) b[ll][l] = b[ll][l]-b[icol][l]*dum;
                        }
                }
                }
                // Row swaps permuted the inverse's columns, so they are undone as column swaps in
                // reverse pivot order; b needs none.
                for (l=n-1; l>=0; l--) {
                if (indxr[l] != indxc[l])
                        for (k=0; k<n; k++) swap(a, k, indxr[l], k, indxc[l]);
                }
        }

        /**
         * Copies column i of b, the solution for right-hand side i; the loop uses this.i because
         * the parameter shadows it.
         */
        public double[] get_b (int i) {
                  double[] temp = new double[n];

                  for (this.i=0; this.i<n; this.i++) temp[this.i] = b[this.i][i];
                  return temp;
                  }

        public static void main (String[] args) {

                linearEquation eq = new linearEquation(4, 1);
                double[] x = new double[]{3.0, 1.0, -2.0, -1.0};
                double[] y = new double[]{3.0};
                eq.setMatrix(x, y, 0);
                x = new double[]{2.0, -2.0, 2.0, 3.0};
                y = new double[]{-8.0};
                eq.setMatrix(x, y, 1);
                x = new double[]{1.0, 5.0, -4.0, -1.0};
                y = new double[]{3.0};
                eq.setMatrix(x, y, 2);
                x = new double[]{3.0, 1.0, 2.0, 3.0};
                y = new double[]{-1.0};
                eq.setMatrix(x, y, 3);
                eq.calculate();
                double[] xx = eq.get_b(0);
                for (int i=0; i<3; i++)
                System.out.println("x1["+i+"]= "+xx[i]);
        }

}
