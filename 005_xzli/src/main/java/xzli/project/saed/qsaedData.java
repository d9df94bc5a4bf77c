package xzli.project.saed;

public class qsaedData {

	
	//-----------------------------------------------------
	//       h, k, L                   xpos, ypos
	//         |                          |          
	//         v                          v          
	// => (h2, k2, l)             =>  (xpos, ypos) 
	//
	//  h = h2, k = k2 for 3D pattern
	//  boolean flg => true: 'spot for  k=0',   false: 'spot for non k=0'
	//
	//-----------------------------------------------------
	public boolean flg;
	public int    h, k, l, h2,k2;				// visible spots of h k l in Int and h2,k2= h,k (not depending on k layer) 
	public double intensity_prev, intensity;    // current and previous intensities    
	public double std;					        // standard deviation of asymptotic gasussed width 
	public double xpos, ypos;			        // returen const value for different k values 
	//-----------------------------------------------------
	public qsaedData(){
		flg = true;
		h=0; k=0; l=0; intensity=0.0; std=0.0;   
		h2=0; k2=0;
		xpos=0.0;  ypos=0.0;
	}
	
	// constuctor; note h, k, L, intensity, std are not returned by the function.
	public qsaedData(int h2, int k2, double xpos, double ypos, boolean flg){	  
		  this.flg = flg;    
	      this.h2 = h2; 
	      this.k2 = k2;     
	      this.xpos = xpos; 
	      this.ypos = ypos; 
	      h=0; k=0; l=0; intensity=0.0; std=0.0;                 
	}
	
	@Override
	public qsaedData clone(){
		qsaedData co = new qsaedData(h2, k2, xpos, ypos, flg);    
	      co.h = this.h; co.k= this.k;                
	      co.l= this.l; co.intensity_prev = this.intensity_prev; 
	      co.intensity = this.intensity; co.std = this.std;        
	      return co;
	}
		
}
