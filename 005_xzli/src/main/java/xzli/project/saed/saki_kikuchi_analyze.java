/*
 * Matches three measured Kikuchi line pairs from the pattern panel to crystal plane indices and
 * then derives the incident beam direction from them. find_hkl converts each reciprocal vector
 * length to pattern distance with the factor zoom*150, keeps the triples within tolerance of each
 * band width, and sorts them by error into slist1..3, which save_hkl writes out. For orientation,
 * ori_data must already hold hkl1..hkl3, and the calls run in this order: set_uvwData,
 * set_ori_angles, set_ori_uvw_vector_method, calculated_angle. set_uvwData builds the zone axes.
 * set_ori_angles intersects the lines and fits a camera length, set_ori_uvw_vector_method weights
 * the unit zone axes into the beam, and calculated_angle compares the results. The intersection
 * points, the camera length and the angle fields are the state these steps share.
 */
package xzli.project.saed;

import java.awt.geom.Point2D;
import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.DecimalFormat;
import java.util.ArrayList;

import xzli.project.common_divisor;
import xzli.project.saki_hklData;

public class saki_kikuchi_analyze
{
    String phase;
    saki_core core;
    /**
     * Re-read from core.pattern_panel.kikuchi_pair[0..2] by find_hkl and set_triangle, so they
     * hold the panel's pairs as of the last of those calls; later methods read their width, angle
     * and x0/y0.
     */
    saki_kikuchi_pair pair1,pair2,pair3;
    /**
     * Candidate indices per pair, sorted by ascending err; null when nothing matched, which
     * save_hkl checks before printing.
     */
    ArrayList<saki_hklData> slist1,slist2,slist3;
    Point2D.Double point12,point23,point31;
    /**
     * Measured angles in degrees between the spot ray and each zone point ray, set by
     * set_ori_angles as atan(distance/cameralength).
     */
    double angle12,angle23,angle31;
    double cal_angle12,cal_angle23,cal_angle31;
    /**
     * Absolute differences in degrees between measured and calculated angles, filled by
     * calculated_angle.
     */
    double delta12,delta23,delta31;
    saki_oriData ori_data;
    /**
     * The formatters cap the decimals at 2, 4 and 8 places; for example myFormatter2 prints
     * 35.2649 as "35.26".
     */
    DecimalFormat myFormatter2 = new DecimalFormat("##.##");
    DecimalFormat myFormatter4 = new DecimalFormat("##.####");
    DecimalFormat myFormatter8 = new DecimalFormat("#.########");
    /**
     * Fitted distance in pattern units; left at 0 by set_cameralength when any intersection point
     * is null, which set_ori_angles treats as failure.
     */
    double cameralength;

    public saki_kikuchi_analyze(saki_core core)
    {
    	this.core = core;
    	
    	// Created once here so the orientation steps always have an object to write into; its
    	// hkl1..hkl3 are set outside this class.
    	ori_data  = new saki_oriData();
    }

    /**
     * tolerance is in pattern units, because it is compared directly with band widths; the stored
     * err is converted back to reciprocal units.
     */
    public void find_hkl(double tolerance)
    {
        pair1 =  core.pattern_panel.kikuchi_pair[0];
        pair2 =  core.pattern_panel.kikuchi_pair[1];
        pair3 =  core.pattern_panel.kikuchi_pair[2];
        ArrayList<saki_hklData> dlist1 = new ArrayList<saki_hklData>();
        ArrayList<saki_hklData> dlist2 = new ArrayList<saki_hklData>();
        ArrayList<saki_hklData> dlist3 = new ArrayList<saki_hklData>();

        // Only the widest band bounds the search box, so the same index range serves all three
        // pairs.
        double max = Math.max(pair3.width, Math.max(pair1.width, pair2.width));

        // estimate maximum value of h,k,and l.
        double h_max = core.cs.astar * (core.pattern_panel.prime.zoom) * 150.0;
        double k_max = core.cs.bstar * (core.pattern_panel.prime.zoom) * 150.0;
        double l_max = core.cs.cstar * (core.pattern_panel.prime.zoom) * 150.0;

        // Example: widest band 300 and astar*zoom*150 = 100 give round(3)+1 = 4, so h runs from -4
        // to 4; the +1 keeps vectors slightly longer than the band within reach of the tolerance.
        int h_max_int = (int)Math.round(max / h_max) + 1;
        int k_max_int = (int)Math.round(max / k_max) + 1;
        int l_max_int = (int)Math.round(max / l_max) + 1;

        // Every integer triple in the box, negatives included, is tested, so a triple and its
        // negative can both enter a list.
        for(int h = -h_max_int; h <= h_max_int; h++)
        {
            for (int k = -k_max_int; k <= k_max_int; k++)
            {
                for (int l = -l_max_int; l <= l_max_int; l++)
                {
                    double length = core.cs.getVectorLength(h,k,l);
                    // length*zoom*150 is the expected band width for this triple; the three tests
                    // are independent, so one triple can match more than one pair when widths are
                    // close.
                    double diff1 =  Math.abs(length * (core.pattern_panel.prime.zoom)*150.0 - pair1.width);
                    if(diff1 <= tolerance)
                    {
                        saki_hklData d = new saki_hklData(h,k,l,length);
                        // Dividing by zoom*150 undoes the conversion, so err is in the same units
                        // as length and is what bubbleSort orders by.
                        d.err = diff1/((core.pattern_panel.prime.zoom) * 150.0);
                        dlist1.add(d);
                    }
                    double diff2 =  Math.abs(length * (core.pattern_panel.prime.zoom)*150.0 - pair2.width);
                    if(diff2 <= tolerance)
                    {
                        saki_hklData d = new saki_hklData(h,k,l,length);
                        d.err = diff2/((core.pattern_panel.prime.zoom) * 150.0);
                        dlist2.add(d);
                    }
                    double diff3 =  Math.abs(length * (core.pattern_panel.prime.zoom)*150.0 - pair3.width);
                    if(diff3 <= tolerance)
                    {
                        saki_hklData d = new saki_hklData(h,k,l,length);
                        d.err = diff3/((core.pattern_panel.prime.zoom) * 150.0);
                        dlist3.add(d);
                    }
                }
            }
        }

        // An empty list becomes null rather than an empty list, so save_hkl's null checks drop
        // that section.
        slist1 = dlist1.isEmpty() ? null : bubbleSort(dlist1);
        slist2 = dlist2.isEmpty() ? null : bubbleSort(dlist2);
        slist3 = dlist3.isEmpty() ? null : bubbleSort(dlist3);
    }

    /**
     * Adopts bubble sort to sort list according to the error increasingly.
     * @param list a hklData list
     * @return a new hklData list sorted
     */
    private ArrayList<saki_hklData>  bubbleSort(ArrayList<saki_hklData> list){
        // Sorts an index array instead of the list, so the input list keeps its order and the
        // result holds the same objects. Swaps happen only on a strictly greater err, so equal
        // errors keep their search order; errs [0.3, 0.1, 0.2] end as indices [1, 2, 0].
        ArrayList<saki_hklData> result = new ArrayList<saki_hklData>();
        int n = list.size();
        int[] a = new int[list.size()];
        for(int i = 0; i < n; i++){
            a[i] = i;
        }
        for(int i = 0; i < n; i++){
            for(int j = 0; j < (n - 1); j++){
                saki_hklData tmp1 = list.get(a[j]);
                saki_hklData tmp2 = list.get(a[j+1]);
                if(tmp1.err > tmp2.err){
                    int t = a[j];
                    a[j] = a[j+1];
                    a[j+1] = t;
                }
            }
        }
        for(int i = 0; i < n; i++){
            result.add(list.get(a[i]));
        }
        return result;
    }

    /**
     * Calculate the angle between two hkl, folded into 0 to 90 degrees.
     * @param h1
     * @param h2
     * @return angles between h1 & h2
     */
    public double  check_hkl(saki_hklData h1, saki_hklData h2)
    {
        // Folding makes a plane and its reversed normal give the same angle: 120 degrees becomes
        // 60, matching how save_hkl folds measured line angles.
        double angle = Math.abs(Math.toDegrees(core.cs.getAngleOfVectors(h1.h,h1.k,h1.l,h2.h,h2.k,h2.l)));
        if(angle > 90 )  angle = 180 - angle;
        return angle;
    }

    /**********************CALCULATE BEAM ORIENTATION***************************/

    private void set_triangle()
    {
        // A tangent stays 0 for a line at exactly 90 degrees; such lines are handled as vertical
        // (x = x0) by the branches below, which never use that tangent.
        double tan12 = 0.0;
        double tan23 = 0.0;
        double tan31 = 0.0;

        pair1 =  core.pattern_panel.kikuchi_pair[0];
        pair2 =  core.pattern_panel.kikuchi_pair[1];
        pair3 =  core.pattern_panel.kikuchi_pair[2];

        point12 = new Point2D.Double();
        point23 = new Point2D.Double();
        point31 = new Point2D.Double();

        // These starting values are replaced or nulled by the branches below for every combination
        // of vertical and non-vertical lines.
        point12.x = 0.0;
        point12.y = 0.0;

        point23.x = 0.0;
        point23.y = 5.0*120.0;

        point31.x = 5.0*120;
        point31.y = 0.0;

        double p1[] = new double[3];
        double p2[] = new double[3];
        double p3[] = new double[3];

        p1[0] = pair1.x0;
        p1[1] = pair1.y0;

        p2[0] = pair2.x0;
        p2[1] = pair2.y0;

        p3[0] = pair3.x0;
        p3[1] = pair3.y0;

        // Each line is y = tan*(x - x0) + y0 through its pair's (x0, y0), with the angle in
        // degrees.
        if(pair1.angle != 90.0) tan12 = Math.tan(Math.toRadians(pair1.angle));
        if(pair2.angle != 90.0) tan23 = Math.tan(Math.toRadians(pair2.angle));
        if(pair3.angle != 90.0) tan31 = Math.tan(Math.toRadians(pair3.angle));

        if(pair1.angle == 90.0)
        {
            if(pair2.angle == 90)  point12 = null;
            else
            {
                point12.x = p1[0];
                point12.y = tan23 * (p1[0] - p2[0]) + p2[1];
            }
            if(pair3.angle == 90)  point31 = null;
            else
            {
                point31.x = p1[0];
                point31.y = tan31 * (p1[0] - p3[0]) + p3[1];
            }
        }
        if(pair2.angle == 90.0)
        {
            if(pair1.angle == 90)  point12 = null;
            else
            {
                point12.x = p2[0];
                point12.y = tan12 * (p2[0] - p1[0]) + p1[1];
            }
            if(pair3.angle == 90)  point23 = null;
            else
            {
                point23.x = p2[0];
                point23.y = tan31 * (p2[0] - p3[0]) + p3[1];
            }
        }
        if(pair3.angle == 90.0)
        {
            if(pair2.angle == 90)  point23 = null;
            else
            {
                point23.x = p3[0];
                point23.y = tan23 * (p3[0] - p2[0]) + p2[1];
            }
            if(pair1.angle == 90)  point31 = null;
            else
            {
                point31.x = p3[0];
                point31.y = tan12 * (p3[0] - p1[0]) + p1[1];
            }
        }

        // With two non-vertical lines, equal slopes mean parallel lines with no crossing, so the
        // point is null.
        if(pair1.angle != 90.0 && pair2.angle != 90.0)
        {
            if(tan12 == tan23)  point12 = null;
            else
            {
                point12 = getCrossPoint(tan12, p1[0], p1[1], tan23,p2[0],p2[1]);
            }
        }
        if(pair2.angle != 90.0 && pair3.angle != 90.0)
        {
            if(tan23 == tan31)  point23 = null;
            else
            {
                point23 = getCrossPoint(tan23, p2[0], p2[1], tan31,p3[0],p3[1]);
            }
        }
        if(pair1.angle != 90.0 && pair3.angle != 90.0)
        {
            if(tan31 == tan12)  point31 = null;
            else
            {
                point31 = getCrossPoint(tan31, p3[0], p3[1], tan12,p1[0],p1[1]);
            }
        }
    }

    /**
     * Adopt average of Camera length.
     */
    private void set_cameralength()
    {
        // All three estimates stay 0 unless every point exists, so cameralength becomes 0 in that
        // case.
        double aver = 0.0,aver1 = 0.0, aver2 = 0.0, aver3 = 0.0;
        double w = 0.0;
        double vector_12, vector_23, vector_31;
        Point2D.Double beam_spot = new  Point2D.Double();
        beam_spot.x = core.pattern_panel.beam_x;
        beam_spot.y = core.pattern_panel.beam_y;

        if(point12 != null && point23 != null && point31 != null)
        {
            // Distances from the beam spot to each zone point on the screen.
            vector_12 = get_length1(beam_spot,point12);
            vector_23 = get_length1(beam_spot,point23);
            vector_31 = get_length1(beam_spot,point31);

            // Each side of the triangle is matched with the angle between the two zone axes at its
            // ends, found by getAngleOfZoneAxis in radians.
            double a12 = get_length1(point12, point31);
            double a23 = get_length1(point23, point12);
            double a31 = get_length1(point31, point23);

            w = core.cs.getAngleOfZoneAxis(ori_data.uvw12.u, ori_data.uvw12.v,ori_data.uvw12.w,
                    ori_data.uvw31.u,ori_data.uvw31.v,ori_data.uvw31.w);
            // 2(1 - cos w) is the squared chord per unit squared length between two directions w
            // apart.
            double factor12 = 2*(1 - Math.cos(w));

            w = core.cs.getAngleOfZoneAxis(ori_data.uvw23.u, ori_data.uvw23.v,ori_data.uvw23.w,
                    ori_data.uvw12.u,ori_data.uvw12.v,ori_data.uvw12.w);
            double factor23 = 2*(1 - Math.cos(w));

            w = core.cs.getAngleOfZoneAxis(ori_data.uvw31.u, ori_data.uvw31.v,ori_data.uvw31.w,
                    ori_data.uvw23.u,ori_data.uvw23.v,ori_data.uvw23.w);
            double factor31 = 2*(1 - Math.cos(w));

            // Solves a^2 = 2(1 - cos w)(L^2 + (r1^2 + r2^2)/2) for L, the law of cosines for the
            // two rays with both ray lengths replaced by their mean square. Example: w = 90
            // degrees, a = 600, r1 = r2 = 300 gives 180000 - 90000, so L = 300. A negative value
            // makes Math.sqrt return NaN.
            double data12 = a12*a12/factor12 - 0.5*(vector_12*vector_12 + vector_31*vector_31);
            aver1 = Math.sqrt(data12);
            double data23 = a23*a23/factor23 - 0.5*(vector_23*vector_23 + vector_12*vector_12);
            aver2 = Math.sqrt(data23);
            double data31 = a31*a31/factor31 - 0.5*(vector_31*vector_31 + vector_23*vector_23);
            aver3 = Math.sqrt(data31);
        }
        aver = (aver1 + aver2 + aver3)/3.0;
        cameralength = aver;
    }

    private void set_cameralength1()
    {
        double length = 0.0;
        double value1 = 0.0;
        double value2 = 0.0;
        double value3 = 0.0;
        // Each estimate is band width over reciprocal length, averaged over the three pairs and
        // divided by the wavelength; the result is only printed.
        value1 = pair1.width/core.cs.getVectorLength(ori_data.hkl1.h,ori_data.hkl1.k,ori_data.hkl1.l);
        value2 = pair2.width/core.cs.getVectorLength(ori_data.hkl2.h,ori_data.hkl2.k,ori_data.hkl2.l);
        value3 = pair3.width/core.cs.getVectorLength(ori_data.hkl3.h,ori_data.hkl3.k,ori_data.hkl3.l);
        length = (value1+value2+value3)/3.0;
        length = length/core.prime.wavelength;
        System.out.println("wavelength = " + core.prime.wavelength);
        System.out.println("camera length1 = " + length);
    }
    private saki_uvwData get_uvw(saki_hklData d1, saki_hklData d2)
    {
        int zone[] = new int[3];
        // Cross product of the two plane normals gives the common zone axis; (1,1,0) and (1,-1,0)
        // give (0,0,-2).
        zone[0] = d1.k*d2.l - d2.k*d1.l;
        zone[1] = d1.l*d2.h - d2.l*d1.h;
        zone[2] = d1.h*d2.k - d2.h*d1.k;
        // All three components are divided by the value returned from common_divisor.find, keeping
        // the direction as small integers.
        int a = common_divisor.find(zone[0],zone[1],zone[2]);
        zone[0] /= a;   zone[1] /= a;   zone[2] /= a;
        saki_uvwData d = new saki_uvwData(zone[0],zone[1],zone[2]);
        return d;
    }

    public void set_uvwData()
    {
        // Cyclic order 1x2, 2x3, 3x1 keeps the three axes in a consistent sense around the
        // triangle; the reverse order would flip the sign of an axis.
        ori_data.uvw12 = get_uvw(ori_data.hkl1,ori_data.hkl2);
        ori_data.uvw23 = get_uvw(ori_data.hkl2,ori_data.hkl3);
        ori_data.uvw31 = get_uvw(ori_data.hkl3,ori_data.hkl1);

        ori_data.consistency_check();
    }

    /**
     * Given those coordinate points, construct triangle according to the angle in real experiment,
     * then adopt the average of three CameraLength.
     */
    public void set_ori_angles()
    {
        Point2D.Double beam_spot = new  Point2D.Double();
        beam_spot.x = core.pattern_panel.beam_x;
        beam_spot.y = core.pattern_panel.beam_y;

        double distance12,distance23,distance31;

        // set_triangle must come first because set_cameralength reads the points; set_cameralength
        // also needs the uvw axes from set_uvwData.
        set_triangle();
        set_cameralength();
        // On failure the method returns early and the angle fields keep their previous values.
        if(point12 == null || point23 == null || point31 == null || cameralength == 0.0) return ;
        else
        {
            distance12 = get_length1(beam_spot,point12);
            distance23 = get_length1(beam_spot,point23);
            distance31 = get_length1(beam_spot,point31);
            // Example: a zone point 300 from the spot with cameralength 300 gives atan(1) = 45
            // degrees.
            angle12 = Math.atan(distance12/cameralength);
            angle12 = Math.toDegrees(angle12);
            angle23 = Math.atan(distance23/cameralength);
            angle23 = Math.toDegrees(angle23);
            angle31 = Math.atan(distance31/cameralength);
            angle31 = Math.toDegrees(angle31);
        }
    }

    /**
     * Calculate the beam direction from the position of the beam spot inside the triangle
     * of zone axis points.
     */
    public void set_ori_uvw_vector_method()
    {
        // Relies on the points and cameralength left by set_ori_angles; it checks the points but
        // not the length.
        Point2D.Double p = new Point2D.Double();
        p.x = core.pattern_panel.beam_x;  // beam spot point
        p.y = core.pattern_panel.beam_y;
        double d12, d13, d23;
        Point2D.Double p23 = new Point2D.Double();
        Point2D.Double p13 = new Point2D.Double();
        Point2D.Double p12 = new Point2D.Double();

        if(point12 == null || point23 == null || point31 == null ) return;
        else
        {
            // The line from a vertex through the spot meets the opposite side at a foot point. The
            // ratio |spot-foot| / |vertex-foot| is that vertex's barycentric weight: 1 at the
            // vertex and 0 on the opposite side.
            p23 = getCrossPoint(point12, p, point23, point31);
            p13 = getCrossPoint(point23, p, point31, point12);
            p12 = getCrossPoint(point31, p, point12, point23);
            d12 = get_length1(p,p23)/get_length1(point12,p23);
            d23 = get_length1(p,p13)/get_length1(point23,p13);
            d13 = get_length1(p,p12)/get_length1(point31,p12);

            // get cos value, COS = factor
            double factor12,factor23,factor13;
            // sqrt(1 + (r/L)^2) is the ray length over L; r = 300 and L = 300 give about 1.414, so
            // distant zone points get larger weights.
            factor12 = get_length1(p,point12)/cameralength;
            factor12 *= factor12;
            factor12 += 1;
            factor12 = Math.sqrt(factor12);

            factor23 = get_length1(p,point23)/cameralength;
            factor23 *= factor23;
            factor23 += 1;
            factor23 = Math.sqrt(factor23);

            factor13 = get_length1(p,point31)/cameralength;
            factor13 *= factor13;
            factor13 += 1;
            factor13 = Math.sqrt(factor13);

            find_beam_direction(d12*factor12,d23*factor23,d13*factor13);
        }
    }

    /**
     * Set the beam direction as the sum of the three unit zone axes weighted by d1, d2 and d3.
     * @param d1 weight of the zone axis of g1 and g2
     * @param d2 weight of the zone axis of g2 and g3
     * @param d3 weight of the zone axis of g3 and g1
     */
    public void find_beam_direction(double d1, double d2, double d3)
    {
        // Each zone axis is divided by its own getUVWLength, so only direction matters; the summed
        // beam is not normalized and its scale follows the weights.
        double value,value1,value2,value3;
        value = core.cs.getUVWLength(ori_data.uvw12.u,ori_data.uvw12.v,ori_data.uvw12.w);
        double length23 = core.cs.getUVWLength(ori_data.uvw23.u,ori_data.uvw23.v,ori_data.uvw23.w);
        double length31 = core.cs.getUVWLength(ori_data.uvw31.u,ori_data.uvw31.v,ori_data.uvw31.w);
        // Example: weights (1, 0, 0) make the beam uvw12 divided by its length, the first zone
        // axis itself.
        value1 = d1*ori_data.uvw12.u/value;
        value2 = d2*ori_data.uvw23.u/length23;
        value3 = d3*ori_data.uvw31.u/length31;
        ori_data.beam.u = value1 + value2 + value3;
        value1 = d1*ori_data.uvw12.v/value;
        value2 = d2*ori_data.uvw23.v/length23;
        value3 = d3*ori_data.uvw31.v/length31;
        ori_data.beam.v = value1 + value2 + value3;
        value1 = d1*ori_data.uvw12.w/value;
        value2 = d2*ori_data.uvw23.w/length23;
        value3 = d3*ori_data.uvw31.w/length31;
        ori_data.beam.w = value1 + value2 + value3;
    }

    /**
     * Get distance between two points.
     * @param p1 a point
     * @param p2 the other point
     * @return the distance between p1 and p2
     */
    private double get_length1(Point2D.Double p1, Point2D.Double p2)
    {
        // Plain Euclidean distance in pattern coordinates.
        return (Math.sqrt((p2.x-p1.x)*(p2.x-p1.x)+(p2.y-p1.y)*(p2.y-p1.y)));
    }

    /**
     * Calculate angle between UVW vector and beam directly, for convenience of comparison with
     * angles from measurement. If get consistent result, then it is acceptable.
     */
    public void calculated_angle()
    {
        double a12,a23,a31;
        double pu1,pv1,pw1;
        double pu2,pv2,pw2;
        double pu3,pv3,pw3;
        pu1 = ori_data.uvw12.u;   pv1 = ori_data.uvw12.v;   pw1 = ori_data.uvw12.w;
        pu2 = ori_data.uvw23.u;   pv2 = ori_data.uvw23.v;   pw2 = ori_data.uvw23.w;
        pu3 = ori_data.uvw31.u;   pv3 = ori_data.uvw31.v;   pw3 = ori_data.uvw31.w;

        // Needs ori_data.beam from find_beam_direction; getAngleOfZoneAxis returns radians,
        // converted to degrees below for comparison with angle12 and the others.
        a12 = core.cs.getAngleOfZoneAxis(pu1, pv1, pw1, ori_data.beam.u, ori_data.beam.v, ori_data.beam.w);
        a23 = core.cs.getAngleOfZoneAxis(pu2, pv2, pw2, ori_data.beam.u, ori_data.beam.v, ori_data.beam.w);
        a31 = core.cs.getAngleOfZoneAxis(pu3, pv3, pw3, ori_data.beam.u, ori_data.beam.v, ori_data.beam.w);
        a12 = Math.toDegrees(a12);
        a23 = Math.toDegrees(a23);
        a31 = Math.toDegrees(a31);
        cal_angle12 = a12;
        cal_angle23 = a23;
        cal_angle31 = a31;

        // Uses the measured angles from the last successful set_ori_angles; if that call returned
        // early, these deltas compare against older values.
        delta12 = Math.abs(angle12 - a12);
        delta23 = Math.abs(angle23 - a23);
        delta31 = Math.abs(angle31 - a31);
    }

    /**
     * Get the only cross point from two straight lines.
     * @param a12 --Slope 1
     * @param x1 --Point 1
     * @param y1
     * @param a23 --Slope 2
     * @param x2 --Point 2
     * @param y2
     * @return cross point p(x,y)
     */
    private Point2D.Double getCrossPoint(double a12, double x1, double y1, double a23, double x2, double y2)
    {
        Point2D.Double newpoint12 = new Point2D.Double();

        // Only exactly equal slopes are rejected; nearly parallel lines give a very distant point.
        if(a12 == a23)   return null;
        // Solves a12(x - x1) + y1 = a23(x - x2) + y2. Example: slope 1 through (0,0) and slope -1
        // through (2,0) give (1, 1).
        newpoint12.x = (a12*x1 - a23*x2 - (y1 - y2))/(a12 - a23);
        newpoint12.y =  (a12*a23*(x1-x2) - a23*y1 + a12*y2)/(a12-a23);

        return newpoint12;
    }

    /**
     * Get the only cross point from two straight lines.
     * @param x1 a line is --through (x1,y1) and (x2,y2)
     * @param y1
     * @param x2
     * @param y2
     * @param x3 the other is --through (x3,y3) and (x4,y4)
     * @param y3
     * @param x4
     * @param y4
     * @return cross point p(x,y)
     */
    private Point2D.Double getCrossPoint(double x1, double y1, double x2, double y2, double x3, double y3, double x4, double y4)
    {
        Point2D.Double newpoint12 = new Point2D.Double();

        // Two vertical lines yield null even when they coincide. Otherwise slopes come from each
        // point pair and feed the same formula as the slope version; the four cases cover every
        // combination.
        if(x1==x2 && x3 == x4)  newpoint12 = null;
        else if(x1 == x2 && x3 != x4)
        {
            double a34 = (y4 - y3)/(x4 - x3);
            newpoint12.x = x1;
            newpoint12.y = a34*(x1 -x3) + y3;
        }
        else if(x1 != x2 && x3 == x4)
        {
            double a12 = (y2 - y1)/(x2 - x1);
            newpoint12.x = x3;
            newpoint12.y = a12*(x3 -x1) + y1;
        }
        else if(x1 != x2 && x3 != x4)
        {
            double a12, a34;
            a12 = (y2 - y1)/(x2 - x1);
            a34 = (y4 - y3)/(x4 - x3);
            if(a12 == a34) newpoint12 = null;
            else
            {
                newpoint12.x = (a12*x1 - a34*x3 - (y1 - y3))/(a12 - a34);
                newpoint12.y =  (a12*a34*(x1-x3) - a34*y1 + a12*y3)/(a12-a34);
            }
        }
        return newpoint12;
    }

    private Point2D.Double getCrossPoint(Point2D.Double p1, Point2D.Double p2, Point2D.Double p3, Point2D.Double p4)
    {
        // p1-p2 define one line and p3-p4 the other; set_ori_uvw_vector_method passes vertex and
        // spot first, then the opposite side.
        return getCrossPoint(p1.x, p1.y, p2.x, p2.y, p3.x, p3.y, p4.x, p4.y);
    }

    private double getTriangleArea(Point2D.Double p1, Point2D.Double p2, Point2D.Double p3)
    {
        // Shoelace formula; (0,0), (600,0), (0,600) give |360000|/2 = 180000.
        return Math.abs((p1.x*(p2.y-p3.y)+p2.x*(p3.y-p1.y)+p3.x*(p1.y-p2.y))/2);
    }

    public void save_hkl(String filename, double tolerance)
    {
        // Stays -1 if no pair section is printed.
        double angle = -1.0;

        try
        {
            // FileWriter replaces any existing file; an IOException is printed and not passed to
            // the caller.
            PrintWriter out = new PrintWriter(new BufferedWriter(new FileWriter(filename)));
            out.println("======================================================");
            out.println("Crystal structure: " + core.current_phase);
            out.println("Indices of single Kikuchi line matching to measured spacing");
            out.println("======================================================");
            // A section is printed only when the panel has that pair enabled and find_hkl left a
            // list; the divider lines are printed regardless.
            if(core.pattern_panel.pair1_bool && slist1 != null)
            {
                // width/(zoom*150) is the inverse of find_hkl's conversion, so this measured g is
                // in the same units as the listed lengths.
                out.println("Measured g1="  + myFormatter4.format(pair1.width/(core.pattern_panel.prime.zoom * 150.0)));
                out.println("Indices and the calculated g values");
                for(int i = 0; i < slist1.size(); i++)
                {
                    saki_hklData d = slist1.get(i);
                    out.println(d.toString() + "\t");
                }
            }
            out.println("------------------------------------------------------");
            if(core.pattern_panel.pair2_bool && slist2 != null)
            {
                out.println("Measured g2="  + myFormatter4.format(pair2.width/(core.pattern_panel.prime.zoom * 150.0)));
                out.println("Indices and the calculated g values");
                for(int i = 0; i < slist2.size(); i++)
                {
                    saki_hklData d = slist2.get(i);
                    out.println(d.toString());
                }
            }
            out.println("------------------------------------------------------");
            if(core.pattern_panel.pair3_bool && slist3 != null)
            {
                out.println("Measured g3="  + myFormatter4.format(pair3.width/(core.pattern_panel.prime.zoom * 150.0)));
                out.println("Indices and the calculated g values");
                for(int i = 0; i < slist3.size(); i++)
                {
                    saki_hklData d = slist3.get(i);
                    out.println(d.toString() + "\t");
                }
            }

            out.println("======================================================");
            out.println("Indices of two Kikuchi lines also matching to measured angles");
            out.println("======================================================");

            if(core.pattern_panel.pair1_bool && core.pattern_panel.pair2_bool && slist1 != null && slist2 != null)
            {
                // Line angles are folded into 0-90 like check_hkl's, e.g. 170 and 10 give 160,
                // then 20. Here tolerance is compared with degrees.
                angle = Math.abs(pair1.angle - pair2.angle) % 180;
                if(angle > 90)  angle = 180 - angle;
                out.println("Measured angle between g1 and g2: " + myFormatter2.format(angle));
                out.println("Indices of g1 and g2, the calculated angle between g1 and g2");
                // Every candidate pair is tested, so the output grows with the product of the two
                // list sizes.
                for(int i = 0; i < slist1.size(); i++)
                {
                    for(int j = 0; j < slist2.size(); j++)
                    {
                        saki_hklData d1 = slist1.get(i);
                        saki_hklData d2 = slist2.get(j);
                        double a = check_hkl(d1,d2);
                        if(Math.abs(a - angle) <= tolerance)
                        {
                            out.print(d1.hkl()+"\t");
                            out.print(d2.hkl()+"\t");
                            out.println(myFormatter4.format(a));
                        }
                    }
                }
            }
            out.println("------------------------------------------------------");

            if(core.pattern_panel.pair2_bool && core.pattern_panel.pair3_bool && slist2 != null && slist3 != null)
            {
                // Same folding and matching for pairs 2 and 3.
                angle = Math.abs(pair2.angle - pair3.angle) % 180;
                if(angle > 90)  angle = 180 - angle;
                out.println("Measured angle between g2 and g3: " + myFormatter2.format(angle));
                out.println("Indices of g2 and g3, the calculated angle between g2 and g3");
                for(int i = 0; i < slist2.size(); i++)
                {
                    for(int j = 0; j < slist3.size(); j++)
                    {
                        saki_hklData d1 = slist2.get(i);
                        saki_hklData d2 = slist3.get(j);
                        double a = check_hkl(d1,d2);
                        if(Math.abs(a - angle) <= tolerance)
                        {
                            out.print(d1.hkl() + "\t");
                            out.print(d2.hkl() + "\t");
                            out.println(myFormatter4.format(a));
                        }
                    }
                }
            }
            out.println("------------------------------------------------------");

            if(core.pattern_panel.pair3_bool && core.pattern_panel.pair1_bool && slist3 != null && slist1 != null)
            {
                // Same folding and matching for pairs 3 and 1, closing the cycle.
                angle = Math.abs(pair3.angle - pair1.angle) % 180;
                if(angle > 90)  angle = 180 - angle;
                out.println("Measured angle between g3 and g1: " + myFormatter2.format(angle));
                out.println("Indices of g3 and g1, the calculated angle between g3 and g1");
                for(int i = 0; i < slist3.size(); i++)
                {
                    for(int j = 0; j < slist1.size(); j++)
                    {
                        saki_hklData d1 = slist3.get(i);
                        saki_hklData d2 = slist1.get(j);
                        double a = check_hkl(d1,d2);
                        if(Math.abs(a - angle) <= tolerance)
                        {
                            out.print(d1.hkl() + "\t");
                            out.print(d2.hkl() + "\t");
                            out.println(myFormatter4.format(a));
                        }
                    }
                }
            }

            out.println("======================================================");
            out.close();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }
    
    public void save_ori(String filename)
    {
        try
        {
            // Writes the phase and the text of ori_data.toString() as produced by saki_oriData;
            // the file is overwritten.
            PrintWriter out = new PrintWriter(new BufferedWriter(new FileWriter(filename)));
            out.println("======================================================");
            out.println(core.current_phase);
            out.println("The precise orientation of the incident beam");
            out.println("======================================================");
            out.println(ori_data.toString());
            out.close();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }

	public static void main(String args[])
	{
		// Builds an instance with no core and calls none of its methods.
		new saki_kikuchi_analyze(null);
	}
}
