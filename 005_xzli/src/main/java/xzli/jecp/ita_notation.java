package xzli.jecp;

// the settings of one space group as spgr_alt.dat lists them
public class ita_notation {
    public int spgr_n, var_n;
    public ita_sign[] signs;
    public ita_notation(int spgr_n, int var_n) {
        this.spgr_n = spgr_n;
        this.var_n = var_n;
        signs = new ita_sign[var_n];
    }
}
