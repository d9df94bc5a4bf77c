/*
 * Holds one diffraction pattern as a set of settings objects plus a growable list of reflections,
 * which callers fill with add, read back by index with get and size, empty with clear, and print
 * with show.
 */
package xzli.project.saed;

import java.util.ArrayList;

public class saed_diff_pattern
{
 String crystal_phase;
 saed_input1_parameters  input1;
 saed_input2_parameters  input2;
 double[]  laue_center;
 saed_reflection[] base;
 saed_reflection[] base2;
 saed_reflection[] two_refls;
 double resolution;
 ArrayList<saed_reflection> refl_list;
 String  theory;
 String  ht;
 String 	fname="Al_default.str.txt";
 String 	uvw;
 String 	tilt;
 String 	thick;
 parameter_indices indices;
 parameter_zoneaxis zoneaxis;
 parameter_figlabel figlabel;
 
 public saed_diff_pattern()
 {
  crystal_phase=new String("default");
	indices=new parameter_indices();
	zoneaxis=new parameter_zoneaxis();
	figlabel=new parameter_figlabel();
  refl_list=new ArrayList<saed_reflection>();  //Ps:proj list
  
  input1=new saed_input1_parameters();
  input2=new saed_input2_parameters();
  // Has two slots, which stay null until something outside this class fills them.
  two_refls = new saed_reflection[2];
 }
 
 public void add(saed_reflection point)  //add new refl
 {    
  refl_list.add(point);
 }
 
 public saed_reflection get(int i)
 {
  // Throws IndexOutOfBoundsException when i is outside 0 to size()-1.
  return refl_list.get(i);
 }

 public int size()
 {
  return refl_list.size();
 }
 
 public void clear()
 {
  refl_list.clear();
 }
 
 public void show()
 {
  int i;
  saed_reflection t;
  for(i=0;i<size();i++)
  {
   t=refl_list.get(i);
   // Prints two lines per reflection: h, k, l with g, phase and amplitude, then xt, yt with Sg and
   // the three intensity fields.
   System.out.println("("+t.h+","+t.k+","+t.l+")="+t.g+" "+t.phase+" "+t.amplitude);
   System.out.println("("+t.xt+","+t.yt+")="+t.Sg+" "+t.inten_kt+" "+t.inten_bw+" "+t.inten_ms);
  }
 }
}
