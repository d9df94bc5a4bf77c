/*
 * Accumulates least-squares normal equations for n unknowns and m right-hand sides: each setData
 * call adds xa·xaᵀ to eqa and xa·xbᵀ to eqb.
 */
package xzli.project.emipa;

public class leastSquare {
    int n, m;
    linearEquation eq;
    double[][] eqa, eqb;

    public leastSquare (int n, int m) {
            this.n = n;
            this.m = m;
            eq = new linearEquation(n, m);
            eqa = new double[n][n];
            eqb = new double[n][m];
    }

    public void setData (double[] xa, double[] xb) {
        for (int i=0; i<n; i++) {
            for (int j=0; j<n; j++)
                eqa[i][j] += xa[i] * xa[j];
        }
        for (int i=0; i<n; i++) {
            for (int j=0; j<m; j++)
                eqb[i][j] += xa[i] * xb[j];
        }
    }

    public double[][] getResult () {
        eq.setMatrix(eqa, eqb);
        eq.calculate();
        // Returns the same eqb array given to eq; the sums are never reset.
        return eqb;
    }
}
