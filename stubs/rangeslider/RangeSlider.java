/*
 * Stand-in for the RangeSlider (a slider with a lower and an upper thumb) that the histogram dialogs
 * of QSAED, QPCED and EMIPA use. That class is outside code that can't be had, so this one hands on
 * to com.jidesoft:jide-oss's RangeSlider: getValue/setValue are the lower thumb,
 * getUpperValue/setUpperValue the upper one.
 */
package rangeslider;

@SuppressWarnings("serial")
public class RangeSlider extends com.jidesoft.swing.RangeSlider
{
	public int getUpperValue() { return getHighValue(); }

	public void setUpperValue(int value) { setHighValue(value); }

	// jide sets up its UI classes for a new look and feel (Nimbus, GTK) through Windows-only classes
	// that a non-Windows JDK lacks: the slider then keeps its UI
	public void updateUI()
	{
		try { super.updateUI(); } catch (NoClassDefFoundError e) { }
	}
}
