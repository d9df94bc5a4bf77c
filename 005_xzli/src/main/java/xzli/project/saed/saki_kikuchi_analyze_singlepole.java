/*
 * Indexes the first two measured Kikuchi line pairs on the pattern panel against the crystal
 * structure, then estimates the incident beam direction from them. find_hkl scans integer h,k,l
 * triples whose reciprocal length, scaled to image pixels, lies within a tolerance of each pair's
 * width, and bubbleSort orders each candidate list by error. save_hkl writes those lists plus
 * every cross-combination whose interplanar angle matches the measured line angle. Once
 * ori_data.hkl1 and hkl2 are set, set_uvwData must run before either singlepole method, since both
 * read ori_data.uvw12. set_ori_angle must run before calculated_angle, which compares angle12 with
 * the angle between uvw12 and the computed beam.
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

//set_point12：菊池线pair1、pair2的交点
//set_uvwData、set_singlepole_angle、set_ori_angle、set_singlepole_ODS_method、set_singlepole_HF_method
//calculated_angle、delta12
//get_length：点p1-p2的距离
//getCrossPoint:两直线的交点
//find_hkl、bubbleSort：为saki_kikuchi_pair1、pair2匹配晶体学标定数据
//check_hkl：两个晶面的夹角
//save_hkl:保存hkl匹配结果及角度关系

public class saki_kikuchi_analyze_singlepole{
    String phase;
    /**
     * Shared application state: the pattern panel holding the measured pairs and the beam centre,
     * the crystal structure cs, and the wavelength in prime.
     */
    saki_core core;
    /**
     * Each pair holds a point on its line (x0, y0), a line angle in degrees and a width in image
     * pixels; find_hkl and set_point12 both reload these from the pattern panel.
     */
    saki_kikuchi_pair pair1, pair2;

    /**
     * Candidates for pair1 and pair2, sorted by ascending err, or null when no h,k,l fell within
     * the tolerance; save_hkl checks for null before reading them.
     */
    ArrayList<saki_hklData> slist1, slist2;

    /**
     * Stays null when the two lines are parallel, and set_ori_angle then treats the distance as
     * infinite.
     */
    Point2D.Double point12;//菊池线交点
    //两菊池线交点的测量角度、计算角度及差值
    double angle12, cal_angle12, delta12;
    /**
     * hkl1 and hkl2 must be assigned before set_uvwData, set_cameralength and the singlepole
     * methods read them.
     */
    saki_oriData ori_data;//取向数据

    //singlepole情况下hkl1与hkl2的夹角
    double singlepole_angle;

    /**
     * Formatters for up to 2, 4 and 8 decimal places.
     */
    DecimalFormat myFormatter2 = new DecimalFormat("##.##");
    DecimalFormat myFormatter4 = new DecimalFormat("##.####");
    DecimalFormat myFormatter8 = new DecimalFormat("#.########");

    /**
     * Set by set_cameralength; when it is zero, set_ori_angle leaves angle12 unchanged.
     */
    double cameralength;

    /**
     * The constructor only stores core and creates an empty ori_data; it does not read core.
     */
    public saki_kikuchi_analyze_singlepole(saki_core Core){
        this.core=Core;
        ori_data=new saki_oriData();
    }

    /*查找组合
        逐个找pattern中的pair1\2与倒空间HKL对应，计算误差
    */
    public void find_hkl( double err_inshellspacing){
        // Reading the pairs here refreshes the shared fields that save_hkl later formats.
        pair1=core.pattern_panel.kikuchi_pair[0];
        pair2=core.pattern_panel.kikuchi_pair[1];

        ArrayList<saki_hklData> sdir_shell1=new ArrayList<>();
        ArrayList<saki_hklData> sdir_shell2=new ArrayList<>();

        //设置搜索范围
        double max_width= Math.max(pair1.width, pair2.width);
        // Smallest spacing step along each reciprocal axis in image pixels, using the same zoom
        // times 150.0 scale applied to each candidate's length below.
        double min_shellspacing_a=core.cs.astar*core.pattern_panel.prime.zoom*150.0;
        double min_shellspacing_b=core.cs.bstar*core.pattern_panel.prime.zoom*150.0;
        double min_shellspacing_c=core.cs.cstar*core.pattern_panel.prime.zoom*150.0;

        // The index bound per axis is the wider measured line divided by that step, rounded, plus
        // one; e.g. max_width 60 and step 25 give round(2.4)+1 = 3, so h runs from -3 to 3.
        int lmax_h=(int)Math.round(max_width/min_shellspacing_a) +1;
        int lmax_k=(int)Math.round(max_width/min_shellspacing_b) +1;
        int lmax_l=(int)Math.round(max_width/min_shellspacing_c) +1;
        // Both pairs are tested in one pass over the same index box, so one triple can land in
        // both lists; 0,0,0 is visited too and is kept only if the width itself is within
        // tolerance.
        for(int i=-lmax_h; i<=lmax_h; i++)
        for(int j=-lmax_k; j<=lmax_k; j++)
        for(int k=-lmax_l; k<=lmax_l; k++){
            double len=core.cs.getVectorLength(i,j,k);   //计算HKL矢量长度
            double sam_len=len*core.pattern_panel.prime.zoom*150.0;		//物理尺寸转高分辨图像尺寸
            double err=Math.abs(sam_len-pair1.width);   //误差计算图像尺寸与pattern图像尺寸
            if(err<=err_inshellspacing){
                saki_hklData temp=new saki_hklData(i,j,k,len);
                // The tolerance test is done in pixels, but err is stored in reciprocal units by
                // dividing by the same zoom times 150.0 scale.
                temp.err=(err/(core.pattern_panel.prime.zoom*150.0));
                sdir_shell1.add(temp);
            }

            sam_len=len*core.pattern_panel.prime.zoom*150.0;		//物理尺寸转高分辨图像尺寸
            err=Math.abs(sam_len-pair2.width);   //误差计算图像尺寸与pattern图像尺寸
            if(err<=err_inshellspacing){
                saki_hklData temp=new saki_hklData(i,j,k,len);
                temp.err=(err/(core.pattern_panel.prime.zoom*150.0));
                sdir_shell2.add(temp);
            }
        }

        //按照误差值进行排序
        if(!sdir_shell1.isEmpty())
            slist1 = bubbleSort(sdir_shell1);
        else
            slist1 = null;
        if(!sdir_shell2.isEmpty())
            slist2 = bubbleSort(sdir_shell2);
        else
            slist2 = null;
    }

    //冒泡排序
    private ArrayList<saki_hklData> bubbleSort(ArrayList<saki_hklData> sdir)
    {
        // Sorts an index array rather than the list, then copies the elements in that order into a
        // new list, so the input list keeps its order.
        ArrayList<saki_hklData> output_sdir=new ArrayList<saki_hklData>();
        int temp;
        int size = sdir.size();
        int[] sdir_index = new int[sdir.size()];

        for(int i=0;i<size;i++)
            sdir_index[i]=i;
        // size passes over adjacent indices, swapping only when the left err is strictly greater,
        // so equal errors keep their scan order; e.g. errors 0.3, 0.1, 0.1 end as 0.1, 0.1, 0.3
        // with the two 0.1 entries in their original order.
        for(int i=0;i<size;i++)
            for(int j=0;j<size-1;j++)
            {
                saki_hklData hkl1=sdir.get(sdir_index[j]);
                saki_hklData hkl2=sdir.get(sdir_index[j+1]);
                if(hkl1.err>hkl2.err){
                    temp=sdir_index[j];
                    sdir_index[j]=sdir_index[j+1];
                    sdir_index[j+1]=temp;
                }
            }
        for(int i=0;i<size;i++)
            output_sdir.add(sdir.get(sdir_index[i]));

        return output_sdir;
    }

    //计算两个晶面的角度，判断是否符合
    public double check_hkl(saki_hklData hkl1, saki_hklData hkl2){
        // The angle is folded into 0..90 degrees, so a plane and its negative give the same
        // result; e.g. 120 degrees becomes 60.
        double angle= core.cs.getAngleOfVectors(hkl1.h, hkl1.k, hkl1.l, hkl2.h, hkl2.k, hkl2.l);
        angle=Math.toDegrees(angle);
        angle=Math.abs(angle);
        if(angle>90)
            angle=180-angle;
        return angle;
    }

    //设置交点的坐标
    private void set_point12(){
        // Intersects the two lines, each given by a point (x0, y0) and an angle in degrees; an
        // angle of plus or minus 90 is handled as the vertical line x = x0 because its tangent has
        // no finite slope.
        pair1=core.pattern_panel.kikuchi_pair[0];
        pair2=core.pattern_panel.kikuchi_pair[1];
        point12=new Point2D.Double();
        double x0_1=pair1.x0, y0_1=pair1.y0, x0_2=pair2.x0, y0_2=pair2.y0;
        //计算直线斜率
        double slope_1=0.0, slope_2=0.0;
        // The slope stays 0 for a vertical line; that value is not used, because the vertical
        // cases below take x0 directly.
        if(Math.abs(pair1.angle)!=90)
            slope_1=Math.tan(Math.toRadians(pair1.angle));
        if(Math.abs(pair2.angle)!=90)
            slope_2=Math.tan(Math.toRadians(pair2.angle));

        //计算交点
        //两线都没斜率，平行线
        if(Math.abs(pair1.angle)==90 && Math.abs(pair2.angle)==90)
            this.point12=null;
        //一个有斜率,另一个没斜率
        if(Math.abs(pair1.angle)==90 && Math.abs(pair2.angle)!=90){
            // pair1 is vertical, so the crossing lies at x = x0_1 on pair2's line; e.g. x0_1=10,
            // slope_2=1 and (x0_2, y0_2)=(0, 5) give y=15.
            this.point12.x=x0_1;
            this.point12.y=slope_2*(x0_1-x0_2)+y0_2;
        }
        if(Math.abs(pair1.angle)!=90 && Math.abs(pair2.angle)==90){
            this.point12.x=x0_2;
            this.point12.y=slope_1*(x0_2-x0_1)+y0_1;
        }
        // Equal slopes, including two horizontal lines, count as parallel and leave point12 null.
        if(Math.abs(pair1.angle)!=90 && Math.abs(pair2.angle)!=90){ //都有斜率
            //平行线
            if(slope_1==slope_2)
                this.point12=null;
            else   //直线方程求交点
                this.point12=getCrossPoint(slope_1, x0_1, y0_1, slope_2, x0_2, y0_2);
        }
    }

    //相机常数，利用布拉格方程计算
    private void set_cameralength(){
        // Averages width divided by reciprocal length over the two chosen planes, then divides by
        // the wavelength; e.g. widths 40 and 60 with lengths 2 and 3 give (20+20)/2 = 20 before
        // that division.
        double l1=pair1.width, l2=pair2.width;
        double g1=0.0, g2=0.0;
        cameralength=(l1/core.cs.getVectorLength(ori_data.hkl1.h, ori_data.hkl1.k, ori_data.hkl1.l)
                    +l2/core.cs.getVectorLength(ori_data.hkl2.h, ori_data.hkl2.k, ori_data.hkl2.l))/2/core.prime.wavelength;
    }

    //向量p,q的叉乘向量
    private saki_uvwData get_uvw(saki_hklData p, saki_hklData q){
        // The cross product of the two plane indices gives their shared zone axis; e.g. (1,0,0) x
        // (0,1,0) = (0,0,1).
        int h=p.k*q.l-q.k*p.l;
        int k=p.l*q.h-q.l*p.h;
        int l=p.h*q.k-q.h*p.k;
        // Dividing by the common divisor reduces the triple; e.g. (2,4,-6) becomes (1,2,-3) when
        // find returns 2.
        int uvw_common_divisor=common_divisor.find(h, k , l);
        h/=uvw_common_divisor;  k/=uvw_common_divisor;  l/=uvw_common_divisor;
        saki_uvwData temp=new saki_uvwData(h, k, l);
        return temp;
    }

    public void set_uvwData(){
        // Must run after ori_data.hkl1 and hkl2 are set, and before either singlepole method,
        // because both read uvw12.
        ori_data.uvw12=get_uvw(ori_data.hkl1, ori_data.hkl2);
    }

    //计算singlepole下hkl夹角
    public void set_singlepole_angle(){
        int h1=ori_data.hkl1.h, k1=ori_data.hkl1.k, l1=ori_data.hkl1.l;
        int h2=ori_data.hkl2.h, k2=ori_data.hkl2.k, l2=ori_data.hkl2.l;
        // Unlike check_hkl, this angle is not folded into 0..90.
        singlepole_angle=Math.toDegrees(core.cs.getAngleOfVectors(h1, k1, l1, h2, k2, l2));
    }

    //计算ori 角度
    public void set_ori_angle(){
        // The beam centre on the panel serves as the origin for the distance to the line crossing.
        Point2D.Double origin=new Point2D.Double();
        origin.x=core.pattern_panel.beam_x; origin.y=core.pattern_panel.beam_y;

        set_point12();
        // Parallel lines give an infinite distance, which atan turns into 90 degrees.
        double l_cp=(point12==null) ? Double.POSITIVE_INFINITY : get_length(origin, point12);
        set_cameralength();

        // With a zero camera length, angle12 keeps its previous value.
        if(cameralength!=0)
            angle12=Math.toDegrees(Math.atan(l_cp/cameralength));
    }

    public void set_singlepole_ODS_method(){
        // The foot of the perpendicular from the beam centre to each line is found case by case: a
        // horizontal line (0 or ±180) keeps the beam x and takes y0; a vertical line (±90) takes
        // x0 and keeps the beam y; any other angle intersects the line with the normal of slope
        // -1/slope through the beam.
        Point2D.Double beam_point=new Point2D.Double(core.pattern_panel.beam_x, core.pattern_panel.beam_y);
        //beam点到第1条菊池线的垂足beam1
        Point2D.Double beam1, beam2;
        if(pair1.angle==-180||pair1.angle==0||pair1.angle==180){    //第1条菊池线角度为0°或者180°，垂足的y=直线的参数y0
            beam1=new Point2D.Double();
            beam1.x=beam_point.x;
            beam1.y=pair1.y0;
        }
        else{
            if(pair1.angle==-90||pair1.angle==90){      //第1条菊池线角度为-90°或者90°，垂足的x=直线的参数x0，y=beam点y
                beam1=new Point2D.Double();
                beam1.x=pair1.x0;
                beam1.y=beam_point.y;
            }
            else{   //菊池线1条件适应，计算垂线
                double slope=Math.tan(Math.toRadians(pair1.angle));
                beam1=getCrossPoint(slope, pair1.x0, pair1.y0, -1/slope, beam_point.x, beam_point.y);
            }
        }
        //beam点到第2条菊池线的垂足beam2
        if(pair2.angle==-180||pair2.angle==0||pair2.angle==180){    //第2条菊池线角度为0°或者180°，垂足的y=直线的参数y0
            beam2=new Point2D.Double();
            beam2.x=beam_point.x;
            beam2.y=pair2.y0;
        }
        else{
            if(pair2.angle==-90||pair2.angle==90){      //第2条菊池线角度为-90°或者90°，垂足的x=直线的参数x0，y=beam点y
                beam2=new Point2D.Double();
                beam2.x=pair2.x0;
                beam2.y=beam_point.y;
            }
            else{   //菊池线2条件适用，计算垂线
                double slope=Math.tan(Math.toRadians(pair2.angle));
                beam2=getCrossPoint(slope, pair2.x0, pair2.y0, -1/slope, beam_point.x, beam_point.y);
            }
        }

        //菊池线夹角
        double angle_k1k2=Math.toRadians(180-Math.abs(pair1.angle-pair2.angle));
        //hkl1、hkl2的倒易矢量长度
        ori_data.hkl1.g=core.cs.getVectorLength(ori_data.hkl1.h, ori_data.hkl1.k, ori_data.hkl1.l);
        ori_data.hkl2.g=core.cs.getVectorLength(ori_data.hkl2.h, ori_data.hkl2.k, ori_data.hkl2.l);

        //beam点到两条菊池线的距离，以及两菊池线交点到beam点的距离
        double l_inpoint12_1=get_length(beam_point, beam1);
        double l_inpoint12_2=get_length(beam_point, beam2);
        // The law of cosines on the two perpendicular distances, divided by the sine of the line
        // angle, gives the distance from the beam point to where the lines cross.
        double l_inpoint12_beam=Math.sqrt( l_inpoint12_1*l_inpoint12_1+l_inpoint12_2*l_inpoint12_2 -2*l_inpoint12_1*l_inpoint12_2*Math.cos(angle_k1k2) );
        l_inpoint12_beam/=Math.sin(angle_k1k2);

        //相机常数、倾斜角度
        double cam=(pair1.width/(ori_data.hkl1.g*core.prime.wavelength)+pair2.width/(ori_data.hkl2.g*core.prime.wavelength))/2;
        // Each distance becomes a tilt angle via atan(distance/cam), and each distance is then
        // scaled by the cosine of its own tilt.
        double angle_beam1=Math.atan( l_inpoint12_1/cam );
        double angle_beam2=Math.atan( l_inpoint12_2/cam );
        double angle_beam_beam=Math.atan( l_inpoint12_beam/cam );
        double l_inpoint12_1_in_shell=l_inpoint12_1*Math.cos( angle_beam1 );
        double l_inpoint12_2_in_shell=l_inpoint12_2*Math.cos( angle_beam2 );
        double l_inpoint12_beam_in_shell=l_inpoint12_beam*Math.cos( angle_beam_beam );

        // Converts the zone axis from direct to reciprocal components through the cell metric.
        double[] temp=uvw2hkl(ori_data.uvw12.u, ori_data.uvw12.v, ori_data.uvw12.w);
        //将各分量缩放到1-10之间
        while(  (temp[0]!=0 && Math.abs(temp[0])<1.0) ||
                (temp[1]!=0 && Math.abs(temp[1])<1.0) ||
                (temp[2]!=0 && Math.abs(temp[2])<1.0)   ){
            temp[0]*=10; temp[1]*=10; temp[2]*=10;
        }
        while(  Math.abs(temp[0])>10.0 ||
                Math.abs(temp[1])>10.0 ||
                Math.abs(temp[2])>10.0   ){
            temp[0]/=10; temp[1]/=10; temp[2]/=10;
        }

        double length_uvw=(temp[0]*ori_data.uvw12.u+temp[1]*ori_data.uvw12.v+temp[2]*ori_data.uvw12.w)/core.cs.getUVWLength(ori_data.uvw12.u, ori_data.uvw12.v, ori_data.uvw12.w);// true length of the scaled pole vector

        double angle_hkl1_hkl2=core.cs.getAngleOfVectors( ori_data.hkl1.h, ori_data.hkl1.k, ori_data.hkl1.l,
                ori_data.hkl2.h, ori_data.hkl2.k, ori_data.hkl2.l);

        //变换单位
        double coefficient_hkl1=1/(cam*Math.cos( angle_beam_beam ))*(l_inpoint12_1_in_shell-l_inpoint12_2_in_shell*Math.cos(angle_hkl1_hkl2))/  Math.pow(Math.sin(angle_hkl1_hkl2), 2);
        double coefficient_hkl2=1/(cam*Math.cos( angle_beam_beam ))*(l_inpoint12_2_in_shell-l_inpoint12_1_in_shell*Math.cos(angle_hkl1_hkl2))/  Math.pow(Math.sin(angle_hkl1_hkl2), 2);
        // The two weighted unit normals and the normalised zone term are summed, converted back to
        // direct-space components and stored as the beam direction.
        double[] hkl=hkl2uvw(coefficient_hkl1*ori_data.hkl1.h/ori_data.hkl1.g+coefficient_hkl2*ori_data.hkl2.h/ori_data.hkl2.g+temp[0]/length_uvw,
                coefficient_hkl1*ori_data.hkl1.k/ori_data.hkl1.g+coefficient_hkl2*ori_data.hkl2.k/ori_data.hkl2.g+temp[1]/length_uvw,
                coefficient_hkl1*ori_data.hkl1.l/ori_data.hkl1.g+coefficient_hkl2*ori_data.hkl2.l/ori_data.hkl2.g+temp[2]/length_uvw);

        ori_data.beam.u=hkl[0]; ori_data.beam.v=hkl[1]; ori_data.beam.w=hkl[2];
    }

    public void set_singlepole_HF_method(){
        // Uses the same perpendicular-foot construction as set_singlepole_ODS_method; only the
        // scaling that follows differs.
        Point2D.Double beam_point=new Point2D.Double(core.pattern_panel.beam_x, core.pattern_panel.beam_y);
        //beam点到第1条菊池线的垂足beam1
        Point2D.Double beam1, beam2;
        if(pair1.angle==-180||pair1.angle==0||pair1.angle==180){    //第1条菊池线角度为0°或者180°，垂足的y=直线的参数y0
            beam1=new Point2D.Double();
            beam1.x=beam_point.x;
            beam1.y=pair1.y0;
        }
        else{
            if(pair1.angle==-90||pair1.angle==90){      //第1条菊池线角度为-90°或者90°，垂足的x=直线的参数x0，y=beam点y
                beam1=new Point2D.Double();
                beam1.x=pair1.x0;
                beam1.y=beam_point.y;
            }
            else{   //菊池线1条件适应，计算垂线
                double slope=Math.tan(Math.toRadians(pair1.angle));
                beam1=getCrossPoint(slope, pair1.x0, pair1.y0, -1/slope, beam_point.x, beam_point.y);
            }
        }
        //beam点到第2条菊池线的垂足beam2
        if(pair2.angle==-180||pair2.angle==0||pair2.angle==180){    //第2条菊池线角度为0°或者180°，垂足的y=直线的参数y0
            beam2=new Point2D.Double();
            beam2.x=beam_point.x;
            beam2.y=pair2.y0;
        }
        else{
            if(pair2.angle==-90||pair2.angle==90){      //第2条菊池线角度为-90°或者90°，垂足的x=直线的参数x0，y=beam点y
                beam2=new Point2D.Double();
                beam2.x=pair2.x0;
                beam2.y=beam_point.y;
            }
            else{   //菊池线2条件适用，计算垂线
                double slope=Math.tan(Math.toRadians(pair2.angle));
                beam2=getCrossPoint(slope, pair2.x0, pair2.y0, -1/slope, beam_point.x, beam_point.y);
            }
        }

        //菊池线夹角
        double angle_k1k2=Math.toRadians(180-Math.abs(pair1.angle-pair2.angle));
        //系数l1 l2, 间距d1 d2
        double l_inpoint12_1=get_length(beam_point, beam1);
        double l_inpoint12_2=get_length(beam_point, beam2);
        // Distances are combined with absolute values, so the signs of the cosine terms drop out;
        // e.g. l1=3, l2=4 and a 90 degree line angle give d1=3 and d2=4.
        double d1_in_shell=(Math.abs(l_inpoint12_1)+Math.abs(l_inpoint12_2*Math.cos(angle_k1k2)))/Math.pow(Math.sin(angle_k1k2), 2);
        double d2_in_shell=(Math.abs(l_inpoint12_1*Math.cos(angle_k1k2))+Math.abs(l_inpoint12_2))/Math.pow(Math.sin(angle_k1k2), 2);

        // S_1 and S_2 express these distances in units of each line's width.
        double S_1=d1_in_shell/pair1.width;
        double S_2=d2_in_shell/pair2.width;
        ori_data.hkl1.g=core.cs.getVectorLength(ori_data.hkl1.h, ori_data.hkl1.k, ori_data.hkl1.l);
        ori_data.hkl2.g=core.cs.getVectorLength(ori_data.hkl2.h, ori_data.hkl2.k, ori_data.hkl2.l);

        // This is the tan of twice the Bragg angle, whose sine is wavelength times g over 2;
        // wavelength times g above 2 makes asin return NaN.
        double g1_in=Math.tan( 2*Math.asin(  core.prime.wavelength * ori_data.hkl1.g /2)  );
        double g2_in=Math.tan( 2*Math.asin(  core.prime.wavelength * ori_data.hkl2.g /2)  );
        double[] temp=uvw2hkl(ori_data.uvw12.u, ori_data.uvw12.v, ori_data.uvw12.w);
        hkl2uvw(temp[0], temp[1], temp[2]);
        //将各分量缩放到1-10之间
        while(  (temp[0]!=0 && Math.abs(temp[0])<1.0) ||
                (temp[1]!=0 && Math.abs(temp[1])<1.0) ||
                (temp[2]!=0 && Math.abs(temp[2])<1.0)   ){
            temp[0]*=10; temp[1]*=10; temp[2]*=10;
        }
        while(  Math.abs(temp[0])>10.0 ||
                Math.abs(temp[1])>10.0 ||
                Math.abs(temp[2])>10.0   ){
            temp[0]/=10; temp[1]/=10; temp[2]/=10;
        }
        double length_uvw=(temp[0]*ori_data.uvw12.u+temp[1]*ori_data.uvw12.v+temp[2]*ori_data.uvw12.w)/core.cs.getUVWLength(ori_data.uvw12.u, ori_data.uvw12.v, ori_data.uvw12.w);// true length of the scaled pole vector

        //变换单位
        double S_g1_v1=S_1*g1_in;
        double S_g2_v2=S_2*g2_in;

        // Unlike the ODS method, each unit normal is weighted by S times the tan term rather than
        // by oblique-coordinate coefficients.
        double[] hkl=hkl2uvw(S_g1_v1*ori_data.hkl1.h/ori_data.hkl1.g+S_g2_v2*ori_data.hkl2.h/ori_data.hkl2.g+temp[0]/length_uvw,
                S_g1_v1*ori_data.hkl1.k/ori_data.hkl1.g+S_g2_v2*ori_data.hkl2.k/ori_data.hkl2.g+temp[1]/length_uvw,
                S_g1_v1*ori_data.hkl1.l/ori_data.hkl1.g+S_g2_v2*ori_data.hkl2.l/ori_data.hkl2.g+temp[2]/length_uvw);

        ori_data.beam.u=hkl[0]; ori_data.beam.v=hkl[1]; ori_data.beam.w=hkl[2];
    }

    /**
     * Multiplies a direct-lattice vector by the metric tensor built from cell lengths a, b, c and
     * angles A, B, C, which Math.cos takes as radians; the result is the vector's
     * reciprocal-lattice components.
     */
    private double[] uvw2hkl(double u, double v, double w){
        double[] hkl=new double[3];
        double a=core.cs.a, b=core.cs.b, c=core.cs.c;
        double pa=core.cs.A, pb=core.cs.B, pc=core.cs.C;

        hkl[0]=u*a*a + v*a*b*Math.cos(pc) + w*c*a*Math.cos(pb);
        hkl[1]=u*a*b*Math.cos(pc) + v*b*b + w*b*c*Math.cos(pa);
        hkl[2]=u*c*a*Math.cos(pb) + v*b*c*Math.cos(pa) + w*c*c;

        return hkl;
    }
    /**
     * The symmetric matrix entries are the cofactors of the metric tensor, so the result is the
     * reciprocal-to-direct conversion multiplied by the squared cell volume rather than divided by
     * it.
     */
    private double[] hkl2uvw(double h, double k, double l){
        double[] uvw=new double[3];
        double a=core.cs.a, b=core.cs.b, c=core.cs.c;
        double pa=core.cs.A, pb=core.cs.B, pc=core.cs.C;

        double n11=Math.pow(b*c*Math.sin(pa),2);
        double n12=a*b*c*c* (Math.cos(pa)*Math.cos(pb) - Math.cos(pc));
        double n13=a*c*b*b* (Math.cos(pa)*Math.cos(pc) - Math.cos(pb));
        double n21=n12;
        double n22=Math.pow(c*a*Math.sin(pb),2);
        double n23=b*c*a*a* (Math.cos(pb)*Math.cos(pc) - Math.cos(pa));
        double n31=n13;
        double n32=n23;
        double n33=Math.pow(a*b*Math.sin(pc),2);

        uvw[0]=h*n11+k*n12+l*n13;
        uvw[1]=h*n21+k*n22+l*n23;
        uvw[2]=h*n31+k*n32+l*n33;

        return uvw;
    }

    //计算余弦角
    public void calculated_angle(){
        // Needs set_ori_angle and one singlepole method to have run; delta12 is the absolute gap,
        // in degrees, between the measured angle12 and the angle from zone axis uvw12 to the
        // computed beam.
        double a=ori_data.uvw12.u, b=ori_data.uvw12.v, c=ori_data.uvw12.w;
        cal_angle12=core.cs.getAngleOfZoneAxis(
                a,    b,    c,
                ori_data.beam.u, ori_data.beam.v, ori_data.beam.w);
        cal_angle12=Math.toDegrees(cal_angle12);
        delta12=Math.abs(angle12 - cal_angle12);
    }

    //已知两点，求线段距离
    private double get_length(Point2D.Double p1, Point2D.Double p2){
        double d= Math.sqrt( Math.pow(p1.x-p2.x, 2) +Math.pow(p1.y-p2.y, 2));
        return d;
    }

    //两直线交点
    private Point2D.Double getCrossPoint(double k1, double x01, double y01, double k2, double x02, double y02){
        // The lines pass through (x01, y01) and (x02, y02) with slopes k1 and k2; e.g. k1=1
        // through (0,0) and k2=-1 through (2,0) meet at (1,1).
        Point2D.Double crossPoint=new Point2D.Double();
        if(k1==k2)
            crossPoint=null;
        crossPoint.x=(k1*x01-k2*x02-(y01-y02))/(k1-k2);
        crossPoint.y=(k1*k2*(x01-x02)-k2*y01+k1*y02)/(k1-k2);
        return crossPoint;
    }

    //存储hkl匹配结果文件
    public void save_hkl(String filename, double errors){
        // The report has two parts: the candidates for each line, then every slist1 by slist2
        // combination whose folded angle is within errors of the measured line angle.
        double ori_angle=-1;
        double cal_angle=-1;
        try{
            // Opening the file replaces any existing contents; an IOException is only printed.
            PrintWriter save_hkl=new PrintWriter( new BufferedWriter( new FileWriter(filename) ) );
            save_hkl.println("======================================================");
            save_hkl.println("Crystal structure: " +core.current_phase);
            save_hkl.println("Indices of single Kikuchi line matching to measured spacing");
            save_hkl.println("======================================================");
            if(core.pattern_panel.pair1_bool && slist1!=null){
                // The measured width is converted back to reciprocal units with the same zoom
                // times 150.0 scale used in find_hkl.
                save_hkl.println("Measured g1="+myFormatter4.format(pair1.width/(core.pattern_panel.prime.zoom* 150.0)));
                save_hkl.println("Indices and the calculated g values");
                for(int i=0; i<slist1.size(); i++){
                    saki_hklData temp=slist1.get(i);
                    save_hkl.println(temp.toString()+"\t");
                }
            }
            save_hkl.println("------------------------------------------------------");
            if(core.pattern_panel.pair2_bool && slist2!=null){
                save_hkl.println("Measured g2="+myFormatter4.format(pair2.width/(core.pattern_panel.prime.zoom* 150.0)));
                save_hkl.println("Indices and the calculated g values");
                for(int i=0; i<slist2.size(); i++){
                    save_hkl.println(slist2.get(i).toString());
                }
            }
            save_hkl.println("======================================================");
            save_hkl.println("Indices of two Kikuchi lines also matching to measured angles");
            save_hkl.println("======================================================");
            if(core.pattern_panel.pair1_bool && core.pattern_panel.pair2_bool && slist1!=null && slist2!=null){
                // The measured angle is folded into 0..90 like check_hkl; e.g. line angles 170 and
                // 10 give 160, then 20.
                ori_angle=Math.abs(pair1.angle-pair2.angle)%180;
                if(ori_angle>90)
                    ori_angle=180-ori_angle;
                save_hkl.println("Measured angle between g1 and g2: "+myFormatter2.format( ori_angle ));
                save_hkl.println("Indices of g1 and g2, the calculated angle between g1 and g2");
                // Every combination is compared, so the output grows with the product of the two
                // list sizes.
                for(int i=0; i<slist1.size(); i++)
                    for(int j=0; j<slist2.size(); j++){
                        saki_hklData hkl1=slist1.get(i);
                        saki_hklData hkl2=slist2.get(j);
                        cal_angle=check_hkl(hkl1, hkl2);
                        if( Math.abs(cal_angle - ori_angle ) <=errors){
                            save_hkl.print(hkl1.hkl()+"\t");
                            save_hkl.print(hkl2.hkl()+"\t");
                            save_hkl.println(myFormatter4.format(cal_angle));
                        }
                    }
            }
            save_hkl.println("======================================================");
            save_hkl.close();
        } catch(IOException e){
            e.printStackTrace();
        }
    }

    public void save_ori(String filename){
        try{
            // Writes the phase name and the text form of ori_data, overwriting the file as
            // save_hkl does.
            PrintWriter save_ori=new PrintWriter( new BufferedWriter( new FileWriter(filename) ) );
            save_ori.println("======================================================");
            save_ori.println(core.current_phase);
            save_ori.println("The precise orientation of the incident beam");
            save_ori.println("======================================================");
            save_ori.println(ori_data.toString());
            save_ori.close();
        } catch(IOException e){
            e.printStackTrace();
        }
    }
    public static void main(String[] args){
        // The constructor does not read core, so the null value only matters once a calculation
        // method runs.
        final saki_kikuchi_analyze_singlepole cal=new saki_kikuchi_analyze_singlepole(null);
    }
}
