/*
 * Defines ten named RGB colours as public static fields, so any class can read one palette entry
 * such as elementColor.orange without an instance. Each colour is built once when the class loads.
 */
package xzli.jecp.ptable;

import java.awt.Color;

public class elementColor {
  public static Color pink_red = new Color(236, 112, 99); 
  public static Color orange = new Color(235, 152, 78); 
  public static Color light_yellow = new Color(247, 220, 111); 
  public static Color light_green = new Color(88, 214, 141); 
  public static Color sky_blue = new Color(52, 152, 219); 
  public static Color dark_blue = new Color(174, 214, 241); 
  public static Color light_purple = new Color(212, 230, 241); 
  public static Color purple = new Color(210, 180, 222); 
  public static Color ochre = new Color(251, 238, 230); 
  public static Color ochre_red = new Color(245, 203, 167); 
}
