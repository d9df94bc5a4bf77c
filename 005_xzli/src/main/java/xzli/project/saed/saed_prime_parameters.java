package xzli.project.saed;

// SAED pattern parameters
public class saed_prime_parameters
{
    int    theory_no;
    double ht;        // high voltage
    double gmax;      // resolution
    double zoom;      // pattern zooming
    double scale;     // image contrast
    boolean log;      // log intensities
  
   public saed_prime_parameters()
   {
       theory_no = 1;
       ht   = 200.0;
       gmax = 1.0;
       zoom = 1.0;
       scale = 1.0; 
       log  = false;    
   }
}
