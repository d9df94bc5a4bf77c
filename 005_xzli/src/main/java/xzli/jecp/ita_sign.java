package xzli.jecp;

// one setting: its symbol and the standard axes a,b,c in the axes of the setting
public class ita_sign {
    public String spgr, axes;
    public ita_sign(String spgr, String axes) {
        this.spgr = spgr;
        this.axes = axes;
    }
}
