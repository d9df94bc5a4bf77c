package xzli.project.emipa;

/* cMAP data set */
public class contour_map_data
{   public double   pja,pjb,phi;                      // lattice parameter
    public int     pjm,pjn;                          // image dimension 
    public double[][] map;

    public contour_map_data()
    {   pja    = 10.0;  pjb    = 10.0;  phi  = 90.0; 
        pjm    = 50  ;  pjn    = 50  ;
    }
}
