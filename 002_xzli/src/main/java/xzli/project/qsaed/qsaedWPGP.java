/*
 * Averages the intensities of reflection entries held by the image panel. The integer wpgr picks
 * the averaging routine: process chooses from twelve, and process_friedel_law chooses from six
 * whose equivalents include (-h2,-k2). Each routine replaces an entry's intensity with the mean of
 * its own intensity_prev and the intensity_prev of entries whose (h2,k2) map onto it under that
 * routine's index transforms. Because only intensity_prev is read, list order does not change the
 * results. R_values then compares intensity with intensity_prev, and isExtinction tests (h,k)
 * against rules keyed on wpgr.
 */
package xzli.project.qsaed;

public class qsaedWPGP {
	private static final long serialVersionUID = 9282020145L;     
	/**
	 * Used as 0–11 by process and 0–5 by process_friedel_law, and compared with 4, 5, 9, 10, 11
	 * and 15 by isExtinction.
	 */
	int wpgr=0;
	boolean FriedelBool=true;
	qsaedImagePanel imagePanel;
	public qsaedWPGP(qsaedImagePanel imagePanel) {
		this.imagePanel=imagePanel;
	}
	/**
	 * A wpgr outside 0–11 matches no case and leaves every intensity untouched.
	 */
	public void process() {
		switch(wpgr) {
			case 0: progess_p1(); break;
			case 1: progess_p2(); break;
			case 2: progess_p1m1(); break;
			case 3: progess_p11m(); break;
			case 4: progess_p2mm(); break;
			case 5: progess_p4(); break;
			case 6: progess_p4mm(); break;
			case 7: progess_p3(); break;
			case 8: progess_p3m1(); break;
			case 9: progess_p31m(); break;
			case 10:progess_p6(); break;
			case 11:progess_p6mm(); break;
		}
	}
	/**
	 * Case 0 maps to p2 and case 5 to p6mm; a wpgr of 6 or more does nothing.
	 */
	public void process_friedel_law() {
		switch(wpgr) {
			case 0: progess_p2(); break;
			case 1: progess_p2mm(); break;
			case 2: progess_p4(); break;
			case 3: progess_p4mm(); break;
			case 4: progess_p6(); break;
			case 5: progess_p6mm(); break;
		}
	}
	/**
	 * This group has no equivalents, so the work is delegated to the panel's restore_refls instead
	 * of averaging.
	 */
	public void progess_p1() {
		imagePanel.restore_refls();
	}
	/**
	 * The sum does not start from the entry's own value: the first entry at (-h2,-k2) ends the
	 * search, and the two are averaged. For example, 10 and 6 give 8. An entry with no partner
	 * keeps its current intensity, and (0,0) pairs with itself and stays unchanged.
	 */
	public void progess_p2() {
		for(int i=0;i<imagePanel.refls.size();i++) {
			qsaedData data=imagePanel.refls.get(i);
			for(int m=0;m<imagePanel.refls.size();m++) {
				qsaedData data1=imagePanel.refls.get(m);
				if(data.h2==-1*data1.h2 && data.k2==-1*data1.k2) {
					data.intensity=(data.intensity_prev+data1.intensity_prev)/2;
					break;
				}
			}
		}
	}
	/**
	 * The divisor stays 2 however many matches are found, and each duplicate match adds again. For
	 * example, (2,1)=10 and (2,-1)=6 both become 8. An entry with k2=0 matches itself, so the sum
	 * is 2I and the result is I.
	 */
	public void progess_p1m1() {
		double sum=0.0;
		for(int i=0;i<imagePanel.refls.size();i++) {
			qsaedData data=imagePanel.refls.get(i);
			sum=data.intensity_prev;
			for(int m=0;m<imagePanel.refls.size();m++) {
				qsaedData data1=imagePanel.refls.get(m);
				if(data.h2==data1.h2 && data.k2==-1*data1.k2) {
					sum=sum+data1.intensity_prev;;
				}
			}
			data.intensity=sum/2.0;
		}
	}
	/**
	 * This is the same scheme with partner (-h2,k2), so an entry with h2=0 matches itself.
	 */
	public void progess_p11m() {
		double sum=0.0;
		for(int i=0;i<imagePanel.refls.size();i++) {
			qsaedData data=imagePanel.refls.get(i);
			sum=data.intensity_prev;
			for(int m=0;m<imagePanel.refls.size();m++) {
				qsaedData data1=imagePanel.refls.get(m);
				if(data.h2==-1*data1.h2 && data.k2==data1.k2) {
					sum=sum+data1.intensity_prev;;
				}
			}
			data.intensity=sum/2.0;
		}
	}
	/**
	 * Conditions can overlap for one partner. For data (0,3), the entry (0,-3) meets both of the
	 * first two tests and the entry itself meets the third. That gives (I+2I'+I)/4=(I+I')/2.
	 */
	public void progess_p2mm() {
		double sum=0.0;
		for(int i=0;i<imagePanel.refls.size();i++) {
			qsaedData data=imagePanel.refls.get(i);
			sum=data.intensity_prev;
			for(int m=0;m<imagePanel.refls.size();m++) {
				qsaedData data1=imagePanel.refls.get(m);
				if(data.h2==-1*data1.h2 && data.k2==-1*data1.k2) sum=sum+data1.intensity_prev;
				if(data.h2==data1.h2 && data.k2==-1*data1.k2) sum=sum+data1.intensity_prev;
				if(data.h2==-1*data1.h2 && data.k2==data1.k2) sum=sum+data1.intensity_prev;
			}
			data.intensity=sum/4.0;
		}
	}
	/**
	 * The three quarter-turn images are joined with ||, so an entry that meets several of them
	 * still adds only once.
	 */
	public void progess_p4() {
		double sum=0.0;
		for(int i=0;i<imagePanel.refls.size();i++) {
			qsaedData data=imagePanel.refls.get(i);
			sum=data.intensity_prev;
			for(int m=0;m<imagePanel.refls.size();m++) {
				qsaedData data1=imagePanel.refls.get(m);
				if((data.h2==-1*data1.k2 && data.k2==data1.h2)
				||(data.h2==-1*data1.h2 && data.k2==-1*data1.k2)
				||(data.h2==data1.k2 && data.k2==-1*data1.h2)
				){
					sum=sum+data1.intensity_prev;;
				}
			}
			data.intensity=sum/4.0;
		}
	}
	/**
	 * Each of the seven transforms is tested separately, so an entry meeting several adds once per
	 * test before the fixed division by 8.
	 */
	public void progess_p4mm() {
		double sum=0.0;
		for(int i=0;i<imagePanel.refls.size();i++) {
			qsaedData data=imagePanel.refls.get(i);
			sum=data.intensity_prev;
			for(int m=0;m<imagePanel.refls.size();m++) {
				qsaedData data1=imagePanel.refls.get(m);
				if(data.h2==-1*data1.k2 && data.k2==data1.h2) sum=sum+data1.intensity_prev;
				if(data.h2==-1*data1.h2 && data.k2==-1*data1.k2) sum=sum+data1.intensity_prev;
				if(data.h2==data1.k2 && data.k2==-1*data1.h2) sum=sum+data1.intensity_prev;
				if(data.h2==data1.h2 && data.k2==-1*data1.k2) sum=sum+data1.intensity_prev;
				if(data.h2==data1.k2 && data.k2==data1.h2) sum=sum+data1.intensity_prev;
				if(data.h2==-1*data1.h2 && data.k2==data1.k2) sum=sum+data1.intensity_prev;
				if(data.h2==-1*data1.k2 && data.k2==-1*data1.h2) sum=sum+data1.intensity_prev;
			}
			data.intensity=sum/8.0;
		}
	}
	/**
	 * There are two threefold images. For data (1,0), the partners are (0,-1) and (-1,1), and the
	 * result is their mean with the entry.
	 */
	public void progess_p3() {
		double sum=0.0;
		for(int i=0;i<imagePanel.refls.size();i++) {
			qsaedData data=imagePanel.refls.get(i);
			sum=data.intensity_prev;
			for(int m=0;m<imagePanel.refls.size();m++) {
				qsaedData data1=imagePanel.refls.get(m);
				if((data.h2==-1*data1.h2-data1.k2 && data.k2==data1.h2)
				 ||(data.h2==data1.k2 && data.k2==-1*data1.h2-data1.k2)){
					sum=sum+data1.intensity_prev;;
				}
			}
			data.intensity=sum/3.0;
		}
	}
	/**
	 * This extends the two threefold images with three mirror transforms, tested separately, and
	 * divides by 6.
	 */
	public void progess_p3m1() {
		double sum=0.0;
		for(int i=0;i<imagePanel.refls.size();i++) {
			qsaedData data=imagePanel.refls.get(i);
			sum=data.intensity_prev;
			for(int m=0;m<imagePanel.refls.size();m++) {
				qsaedData data1=imagePanel.refls.get(m);
				if(data.h2==-1*data1.h2-data1.k2 && data.k2==data1.h2) sum=sum+data1.intensity_prev;
				if(data.h2==data1.k2 && data.k2==-1*data1.h2-data1.k2) sum=sum+data1.intensity_prev;
				if(data.h2==data1.k2 && data.k2==data1.h2) sum=sum+data1.intensity_prev;
				if(data.h2==data1.h2 && data.k2==-1*data1.h2-data1.k2) sum=sum+data1.intensity_prev;
				if(data.h2==-1*data1.h2-data1.k2 && data.k2==data1.k2) sum=sum+data1.intensity_prev;
			}
			data.intensity=sum/6.0;
		}
	}
	/**
	 * The two rotations are the same as in p3m1, but the three mirrors differ: (-k,-h), (-h,h+k)
	 * and (h+k,-k).
	 */
	public void progess_p31m() {
		double sum=0.0;
		for(int i=0;i<imagePanel.refls.size();i++) {
			qsaedData data=imagePanel.refls.get(i);
			sum=data.intensity_prev;
			for(int m=0;m<imagePanel.refls.size();m++) {
				qsaedData data1=imagePanel.refls.get(m);
				if(data.h2==-1*data1.h2-data1.k2 && data.k2==data1.h2) sum=sum+data1.intensity_prev;
				if(data.h2==data1.k2 && data.k2==-1*data1.h2-data1.k2) sum=sum+data1.intensity_prev;
				if(data.h2==-1*data1.k2 && data.k2==-1*data1.h2) sum=sum+data1.intensity_prev;
				if(data.h2==-1*data1.h2 && data.k2==data1.h2+data1.k2) sum=sum+data1.intensity_prev;
				if(data.h2==data1.h2+data1.k2 && data.k2==-1*data1.k2) sum=sum+data1.intensity_prev;
			}
			data.intensity=sum/6.0;
		}
	}
	/**
	 * The five non-identity sixfold images are joined with ||, so each matching entry adds once.
	 */
	public void progess_p6() {
		double sum=0.0;
		for(int i=0;i<imagePanel.refls.size();i++) {
			qsaedData data=imagePanel.refls.get(i);
			sum=data.intensity_prev;
			for(int m=0;m<imagePanel.refls.size();m++) {
				qsaedData data1=imagePanel.refls.get(m);
				if((data.h2==data1.k2 && data.k2==-1*data1.h2-data1.k2)
						||(data.h2==data1.h2+data1.k2 && data.k2==-1*data1.h2)
						||(data.h2==-1*data1.h2 && data.k2==-1*data1.k2)
						||(data.h2==-1*data1.k2 && data.k2==data1.h2+data1.k2)
						||(data.h2==-1*data1.h2-data1.k2 && data.k2==data1.h2)
					){
					sum=sum+data1.intensity_prev;;
				}
			}
			data.intensity=sum/6.0;
		}
	}
	/**
	 * Eleven separate tests plus the entry itself give the divisor 12, and overlaps add more than
	 * once.
	 */
	public void progess_p6mm() {
		double sum=0.0;
		for(int i=0;i<imagePanel.refls.size();i++) {
			qsaedData data=imagePanel.refls.get(i);
			sum=data.intensity_prev;
			for(int m=0;m<imagePanel.refls.size();m++) {
				qsaedData data1=imagePanel.refls.get(m);
				if(data.h2==data1.k2 && data.k2==-1*data1.h2-data1.k2) sum=sum+data1.intensity_prev;
				if(data.h2==data1.h2+data1.k2 && data.k2==-1*data1.h2) sum=sum+data1.intensity_prev;
				if(data.h2==-1*data1.h2 && data.k2==-1*data1.k2) sum=sum+data1.intensity_prev;
				if(data.h2==-1*data1.k2 && data.k2==data1.h2+data1.k2) sum=sum+data1.intensity_prev;
				if(data.h2==-1*data1.h2-data1.k2 && data.k2==data1.h2) sum=sum+data1.intensity_prev;
				if(data.h2==-1*data1.h2-data1.k2 && data.k2==data1.k2) sum=sum+data1.intensity_prev;
				if(data.h2==-1*data1.h2 && data.k2==data1.h2+data1.k2) sum=sum+data1.intensity_prev;
				if(data.h2==-1*data1.k2 && data.k2==-1*data1.h2) sum=sum+data1.intensity_prev;
				if(data.h2==data1.h2+data1.k2 && data.k2==-1*data1.k2) sum=sum+data1.intensity_prev;
				if(data.h2==data1.h2 && data.k2==-1*data1.h2-data1.k2) sum=sum+data1.intensity_prev;
				if(data.h2==data1.k2 && data.k2==data1.h2) sum=sum+data1.intensity_prev;
			}
			data.intensity=sum/12.0;
		}
	}
	/** reliability indices   
	 * */
	public double R_values() {
		double sum1double=0.0;
		double sum2double=0.0;
		for(int i=0;i<imagePanel.refls.size();i++) {
			qsaedData data=imagePanel.refls.get(i);
			sum1double=sum1double+Math.abs(data.intensity_prev-data.intensity);
			sum2double=sum2double+Math.abs(data.intensity);
		}
		double rr=sum1double/sum2double;
		int rint=(int)( rr*1000);
		return rint/10.0;
	}
	/* extinction rules for reflection (h,k) depending on wpgr
	 * */
	public boolean isExtinction(int h ,int k) {
		boolean bool=false;
		if(wpgr==4) {
			if(h%2!=0 && k==0) {
				bool=true;
			}
		}else if(wpgr==5) {
			if(h==0 && k%2!=0) bool=true;
		}else if(wpgr==9) {
			if(h==0 && k%2!=0) bool=true;
		}else if(wpgr==10) {
			if(h%2!=0 && k%2==0) bool=true;
		}else if(wpgr==11) {
			if(h==0 && k%2!=0)  bool=true;
			if(h%2!=0 && k==0)  bool=true;
		}else if(wpgr==15) {
			if(h==0 && k%2!=0)  bool=true;
			if(h%2!=0 && k==0)  bool=true;
		}
		return bool;
	}
	/**
	 * Only constructs an instance with a null panel; any call to a routine or R_values would then
	 * fail on imagePanel.
	 */
	public static void main(String args[]) {
		new qsaedWPGP(null);
	}
}
