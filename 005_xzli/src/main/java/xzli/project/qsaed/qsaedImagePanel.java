/*
 * Displays an electron diffraction image in a Swing panel, turns user clicks into an indexed
 * two-dimensional reciprocal lattice, then measures and exports its spots. Left clicks fill the
 * three marker slots in reflx/refly. setLattice solves for the origin v0 and the basis v1, v2 from
 * those markers. refine then re-fits the vectors by least squares to peak centres found by
 * searchX/searchY, and intensity or intensity2 rebuilds the refls list with one measured value per
 * spot. The symmetrising methods, the table and binary writers and the paint overlays all read
 * that shared lattice and list, so their output depends on the last lattice step and intensity
 * pass. myPaint draws every overlay and serves the screen, the image exporters and the printer.
 */
package xzli.project.qsaed;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.font.TextAttribute;
import java.awt.geom.AffineTransform;
import java.awt.geom.Arc2D;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.RenderedImage;
import java.awt.image.RescaleOp;
import java.awt.image.WritableRaster;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.text.AttributedString;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Set;
import java.util.Stack;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageTypeSpecifier;
import javax.imageio.ImageWriter;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.plugins.tiff.BaselineTIFFTagSet;
import javax.imageio.plugins.tiff.TIFFDirectory;
import javax.imageio.plugins.tiff.TIFFField;
import javax.imageio.plugins.tiff.TIFFTag;
import javax.imageio.stream.ImageOutputStream;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

import xzli.project.emipa.leastSquare;
import xzli.project.emipa.linearEquation;
import xzli.project.papm_latt_data;
import xzli.project.papm_refl_data;

////////////////////////////////////////////////////////////////////////////
// This class is defined for displaying electron diffraction patterns
// and processing the raw data
////////////////////////////////////////////////////////////////////////////

public class qsaedImagePanel extends JPanel implements MouseListener, MouseMotionListener, Printable {
    private static  final long serialVersionUID = 20130505L;
    
    public  String              filename;
    public  qsaedImage               saed;
    public  qsaedBlocker             blocker;

    private  RescaleOp          op;
    /**
     * Holds up to three clicked points in image pixel coordinates, with -1 meaning a slot is
     * empty. In line-profile mode only slots 0 and 1 are used, as the two ends of the sampled
     * line, and the paint code checks the -1 sentinel before drawing that line.
     */
    public  int[]               reflx, refly;
    /**
     * Indices given to the three clicks when setLattice solves for the lattice. Entry i of h2d and
     * k2d belongs to click i+1, so by default click 1 is spot (1,0), click 2 is spot (0,1) and
     * click 3 is spot (0,0).
     */
    public  int[]               h2d, k2d;
    /**
     * Lattice in image pixels: a spot with indices (h,k) is predicted at (v0x + h*v1x + k*v2x, v0y
     * + h*v1y + k*v2y). Example: v0=(256,256), v1=(40,0) and v2=(0,50) put spot (1,-1) at
     * (296,206).
     */
    public  double              v0x, v0y, v1x, v1y, v2x, v2y;
    /**
     * Copies of the basis vectors, refreshed after each setLattice or refine. The basis-vector
     * overlay, the length and angle readouts and the table writer use these rather than v1/v2.
     */
    public  double              V1x, V1y, V2x, V2y;             
    /**
     * Reflections found by the last refine, intensity or intensity2 call. Each of these clears and
     * refills the list, so it reflects the lattice in force at the time of that call.
     */
    public  ArrayList<qsaedData>      refls;
    /**
     * Number of marker slots currently filled. It also picks the slot the next left click writes
     * to and limits how many markers myPaint draws.
     */
    public  int                 mouseClick;
    /**
     * When set, myPaint draws a bar barLength pixels long at barAngle, starting from the last
     * left-press point, with a small circle at each end.
     */
    public  boolean             ring_bool;
    public  double              g_marker = 1.;
    boolean                     concentric_bool, symmetric_bool;
    /**
     * Number of concentric guide circles and of radial guide lines drawn when concentric_bool or
     * symmetric_bool is set.
     */
    int                         ring_n = 5, fold_n = 8;
    public  boolean             reflsMark;                  // mark the selected points
    public  boolean             showBasicVectors;
    public  boolean             showImage;
    public  boolean             showIntensity;
    public  boolean             showSolid;
    public  boolean             showCrosshair;
    public  boolean             showAllRefls;
    public  boolean             showSelectedRefls;
    public  boolean             showBracket;
    public  boolean             showMiller;
    public  boolean             showProfile;
    /**
     * peakRadius is the half-width of the window used to locate and integrate a spot, and also the
     * radius of the drawn spot circles. patternRadius limits, measured from v0, the spots used by
     * refine. resolution limits the spots measured by intensity/intensity2 and drawn by
     * showAllRefls.
     */
    public  int                 peakRadius, patternRadius, resolution, threshold;
    /**
     * Multiplier on the area of the drawn intensity discs; at 1, a spot whose intensity equals
     * maxIntensity gets a radius of 15 pixels.
     */
    public  double              scale;
    public  String              fontType;
    public  int                 fontSize;
    public  Color               pattern_color, indices_color, vectors_color;
    /**
     * Largest measured intensity among spots whose two indices are both non-zero, floored at 1. It
     * normalises the disc sizes, so spots on the h or k axis can draw larger than the reference.
     */
    public  double              maxIntensity;
    /**
     * Sets the index range searched: h and k both run from -maxIndex to maxIndex. The default of
     * 20 therefore tests 41*41 = 1681 candidate positions on every pass.
     */
    public  int                 maxIndex;
    public  int                 h1t, k1t, l1t, h2t, k2t, l2t;

    /**
     * Panel offset of the image origin. Both are zero, so mouse coordinates are used directly as
     * image pixel indices.
     */
    private final int             sysX = 0, sysY = 0;
    int                         mouseX, mouseY;                 // point where the left mouse button was pressed
    /**
     * Magnifier buffer of viewer.m by viewer.n cells, refilled around the cursor by mouseMoved and
     * handed to the viewer.
     */
    protected float[][]         map;

    qsaedDigitalViewer           viewer;
    public  qsaedVectorsDialog           table;
    /**
     * When set, paintComponent outlines the square of roiSize pixels centred in the image. The
     * same square is what myCreateImage crops for export and what the scale bar, figure label and
     * zone axis are placed against.
     */
    boolean                     roiBool;            
    int                         roiSize = 432;
    int                         barNumber = 2, barLength = 100;
    /**
     * pixelnm converts lengths: a distance of r image pixels is r / (resize * pixelnm) in 1/nm.
     * For example, 100 px at resize 1 and pixelnm 50 is 2.0 1/nm; updateBarLength applies the
     * inverse.
     */
    double                      barAngle = 0., pixelnm = 50.;
    parameter_scalebar           scalebar;
    parameter_figlabel           figlabel;
    parameter_zoneaxis           zoneaxis;
    parameter_indices            indices;

    // SAED constructor
    public qsaedImagePanel(JFrame parent, qsaedLineProfile profile, qsaedDigitalViewer viewer) {
        // Builds the panel against an existing frame, line-profile display and magnifier viewer.
        // The magnifier buffer takes its size from the viewer, so the viewer must exist first. The
        // panel registers itself for all of its own mouse handling.
        addMouseListener(this);
        addMouseMotionListener(this);

        this.viewer = viewer;
        table       = new qsaedVectorsDialog();

        map         = new float[this.viewer.m][this.viewer.n];
        setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
        saed        = new qsaedImage();
        saed.profile = profile;                         // add line profile
        // The image side is the smaller of the parent's width and height minus 20, read once here;
        // a 600 by 600 frame gives 580.
        saed.width  = Math.min(parent.getWidth(), parent.getHeight()) - 20;
        saed.height = saed.width;

        blocker     = new qsaedBlocker();

        // -1 marks every marker slot as empty until it is clicked.
        reflx       = new int[3];
        refly       = new int[3];
        for (int i=0; i<3; i++) {
            reflx[i] = -1;
            refly[i] = -1;
        }

        h2d         = new int[3];
        h2d[0]      = 1;
        h2d[1]      = 0;
        h2d[2]      = 0;
        k2d         = new int[3];
        k2d[0]      = 0;
        k2d[1]      = 1;
        k2d[2]      = 0;

        // default indexing vectors (h1, k1, l1) and (h2, k2, l2)
        h1t         = 1;
        k1t         = 0;
        l1t         = 0;
        h2t         = 0;
        k2t         = 1;
        l2t         = 0;

        refls       = new ArrayList<qsaedData>();
        ring_bool   = false;
        concentric_bool= false;
        symmetric_bool = false;
        showProfile = false;
        mouseClick  = 0;
        reflsMark   = false;
        showSelectedRefls= false;
        showBracket = false;
        showMiller  = false;
        showBasicVectors= false;
        showImage   = true;
        showAllRefls= false;
        showIntensity= false;
        showSolid   = false;
        roiBool     = false;
        peakRadius  = 25;
        patternRadius = 200;
        scale       = 1.0;
        resolution  = patternRadius;
        threshold   = 50;
        fontType    = "Helvetica";
        fontSize    = 12;
        pattern_color = Color.RED;
        indices_color = Color.BLUE;
        vectors_color = Color.GREEN;
        maxIntensity= 0.;
        maxIndex    = 20;

        // The starting lattice is centred on the image with 10-pixel axis-aligned basis vectors,
        // so the overlays have something to draw before setLattice runs.
        v0x         = saed.paramCurr.size / 2.;
        v0y         = saed.paramCurr.size / 2.;
        v1x         = 10.;
        v1y         = 0.;
        v2x         = 0.;
        v2y         = 10.;

        createPopuMenu();
        scalebar    = new parameter_scalebar();
        figlabel    = new  parameter_figlabel();
        zoneaxis    = new parameter_zoneaxis();
        indices     = new parameter_indices();
    }

    /**
     * Left clicks fill marker slots in turn and right clicks recentre the image; both end in a
     * repaint. Without the profile the slots cycle 1, 2, 3, 1, 2, and so on. With the profile they
     * cycle 1, 2, 1, 2, and each new first click clears slot 2, so the old line disappears until
     * its second end is placed.
     */
    @Override
    public void mouseClicked(MouseEvent me) {
        if (me.getButton() == MouseEvent.BUTTON1) {
            mouseClick++;
            // Example: after three markers the count is 3, the fourth click raises it to 4, and
            // this step drops it back to 1, so marker 1 is overwritten.
            if (!showProfile && mouseClick == 4) {
                mouseClick -= 3;
            }

            // In profile mode the third click restarts the line at slot 1.
            if (showProfile && mouseClick == 3) {
                mouseClick -= 2;

                reflx[1] = -1;
                refly[1] = -1;
            }

            // The slot index is one less than the click count.
            reflx[mouseClick-1] = me.getX() - sysX;
            refly[mouseClick-1] = me.getY() - sysY;
            
            // The profile is recomputed only when the second end has just been placed and an image
            // is loaded, since createProfile reads both ends and the pixel array.
            if (showProfile && mouseClick == 2 && saed.display_image != null) {
                saed.profile.update(createProfile());
            }
        } else if (me.getButton() == MouseEvent.BUTTON3) {
            // The right-click position is passed through saed with shift_bool raised for this one
            // makeOperation call only. It is lowered right after, so later operations do not shift
            // again.
            saed.mouse_x = me.getX();
            saed.mouse_y = me.getY();
            saed.shift_bool = true;
            saed.makeOperation();
            saed.shift_bool = false;
        }

        repaint();
    }

    /**
     * Stores the left-press point, which myPaint uses as the start of the measuring bar.
     */
    @Override
    public void mousePressed(MouseEvent me) {
        if (SwingUtilities.isLeftMouseButton(me)) {
            mouseX = me.getX();
            mouseY = me.getY();
        }
    }

    @Override
    public void mouseReleased(MouseEvent me) {
    }

    @Override
    public void mouseEntered(MouseEvent me) {
    }

    @Override
    public void mouseExited(MouseEvent me) {
    }

    @Override
    public void mouseDragged(MouseEvent me) {
        if (SwingUtilities.isLeftMouseButton(me)) {
        }
        
        repaint();
    }

    /**
     * Copies a viewer.m by viewer.n window of raw pixels centred on the cursor into map and hands
     * it to the viewer. Cell (u,v) reads pixel (u+x-m/2, v+y-n/2). It is set to zero when that
     * index is below zero or when u+x+m/2 or v+y+n/2 exceeds the image size. Example with m=16 and
     * the cursor at x=5: cells u=0..2 map to x indices -3..-1 and are zeroed.
     */
    @Override
    public void mouseMoved(MouseEvent me) {
        if (saed.display_image != null) {
            int x = me.getX() - sysX;
            int y = me.getY() - sysY;

            for (int u=0; u<viewer.m; u++) {
                for (int v=0; v<viewer.n; v++) {
                    if ((u+x-viewer.m/2 < 0) || (v+y-viewer.n/2 < 0) || (u+x+viewer.m/2 > saed.paramCurr.size) || (v+y+viewer.n/2 > saed.paramCurr.size)) {
                        map[u][v] = 0.f;
                    } else if ((u+x-viewer.m/2 >= 0) && (v+y-viewer.n/2 >= 0) && (saed.pixel != null)) {
                        map[u][v] = saed.pixel[u+x-viewer.m/2][v+y-viewer.n/2];
                    }
                }
            }

            // The viewer gets the whole map on every move; the same array is refilled in place
            // each time.
            viewer.updatMap(map);
        }
    }

    public void createPopuMenu() {
    }

    // load image file from project saved information or at initial stage
    public void loadImage(File file) {
        // makeOperation must follow load so that display_image and pixel reflect the new file
        // before anything paints or measures.
        saed.load(file);
        saed.makeOperation();
    }

    // load image file from file
    public void setImageFile(File file) {
        // Besides loading, this clears the spot, selection and intensity overlays and empties all
        // three marker slots, since those belong to the previous image.
        loadImage(file);

        showSelectedRefls = false;
        showAllRefls = false;
        showIntensity = false;
        for (int i=0; i<3; i++) {
            reflx[i] = -1;
            refly[i] = -1;
        }

        repaint();
    }

    /**
     * The new range takes effect on the next refine, intensity pass or repaint, which all
     * enumerate spots from it.
     */
    public void setMaxIndex(int maxIndex) {
        this.maxIndex = maxIndex;
    }

    // reset markers
    public void resetRefls() {
        // Empties the marker slots and resets the click count, so the next left click fills slot 1
        // again.
        for (int i=0; i<3; i++) {
            reflx[i] = -1;
            refly[i] = -1;
        }
        mouseClick = 0;
        repaint();
    }

    // output
    public void saveHKLTable(File file) {
        // Repaints afterwards because saveReflsList raises small intensities in refls to 0.1,
        // which changes the intensity discs.
        saveReflsList(file);
        repaint();
    }

    // build profile
    public float[] createProfile() {
        // Samples the image along the line from marker 1 to marker 2, one value per pixel of the
        // rounded line length. Sample k sits at fraction k/length along the line and averages the
        // four pixels at the floor and ceiling of its x and y offsets. Example from (10,10) to
        // (13,14): the length is 5 and the steps are 0.6 and 0.8, so sample 1 averages pixels
        // (10,10), (10,11), (11,10) and (11,11). Both markers must be set and the whole line must
        // lie inside the pixel array.
        int i, j, k, length = (int) Math.round(Math.sqrt(Math.pow(reflx[1]-reflx[0], 2) + Math.pow(refly[1]-refly[0], 2)));
        float[] profile = new float[length];
        double step_y = (1.*refly[1]-refly[0]) / length;
        double step_x = (1.*reflx[1]-reflx[0]) / length;

        for (k=0; k<length; k++) {
            i = (int) Math.floor(k*step_x) + reflx[0];
            j = (int) Math.floor(k*step_y) + refly[0];
            profile[k] =  (saed.pixel[i][j] + saed.pixel[i][(int) Math.ceil(k*step_y)+refly[0]] + saed.pixel[(int) Math.ceil(k*step_x)+reflx[0]][j] + saed.pixel[(int) Math.ceil(k*step_x)+reflx[0]][(int) Math.ceil(k*step_y)+refly[0]]) / 4.f;
        }

        return profile;
    }
    
    /**
     * Reports whether markers 2 and 3 are set, printing a short tag for the first empty one; only
     * those two slots are tested.
     */
    public boolean isInputValid() {
        boolean temp = true;

        if (reflx[1] < 0 || refly[1] < 0) {
            temp = false;
            System.out.println("refl_1");
            return temp;
        }
        
        if (reflx[2] < 0 || refly[2] < 0) {
            temp = false;
            System.out.println("refl_2");
            return temp;
        }
        
        return temp;
    }

    // calculate lattice parameters
    public void setLattice() {
        // Solves for the origin and basis from the three markers. Each row pairs the coefficients
        // (1, h, k) from h2d/k2d with one marker's (x, y), and the solver's two solution columns
        // are read back as (v0, v1, v2) for x and for y. With the default indices an exact solve
        // makes v0 the third marker, v1 the first marker minus the third, and v2 the second minus
        // the third. All three markers must be set first.
        double[] arrayX, arrayY;

        linearEquation    eq   = new linearEquation(3, 2);

        eq.setMatrix(new double[] {1, h2d[0], k2d[0]}, new double[] {reflx[0], refly[0]}, 1);
        eq.setMatrix(new double[] {1, h2d[1], k2d[1]}, new double[] {reflx[1], refly[1]}, 2);
        eq.setMatrix(new double[] {1, h2d[2], k2d[2]}, new double[] {reflx[2], refly[2]}, 0);
        eq.calculate();

        arrayX  = eq.get_b(0);
        arrayY  = eq.get_b(1);

        v0x     = arrayX[0];
        v1x     = arrayX[1];
        v2x     = arrayX[2];
        v0y     = arrayY[0];
        v1y     = arrayY[1];
        v2y     = arrayY[2];
        // V1/V2 are refreshed here so the drawn vectors and the length and angle labels follow the
        // new lattice.
        V1x     = v1x;
        V2x     = v2x;
        V1y     = v1y;
        V2y     = v2y;

        set_lattice_parameter();
        repaint();
    }

    // refining lattice parameters
    public void refine() {
        // Re-fits the lattice to measured spot centres. It predicts every non-origin spot within
        // patternRadius of v0 and replaces each prediction with the centre found by
        // searchX/searchY at the rounded predicted pixel. Spots under the beam blocker are marked
        // unusable. Each search reads pixels up to peakRadius away from its start, so every
        // predicted spot in range must be at least that far inside the image.
        int     i, h, k;
        double  x, y, a, b;
        double  r, r0, r1, r2;

        leastSquare           ls      = new leastSquare(3, 2);
        refls.clear();

        // initialization of ArrayList refls
        r   = 0.;
        for (h=-maxIndex; h<=maxIndex; h++) {
            for (k=-maxIndex; k<=maxIndex; k++) {
                if (h == 0 && k == 0) continue;
                x   = v0x + h*v1x + k*v2x;
                y   = v0y + h*v1y + k*v2y;
                r0  = getLength(x-v0x, y-v0y);
                // r1 is the distance from the image centre, where the blocker is drawn; the
                // blocker test takes it together with the centred offsets.
                r1  = getLength(x-saed.paramCurr.size/2., y-saed.paramCurr.size/2.);                        
                if (r0 <= patternRadius) {
                    a   = searchX((int) Math.round(x), (int) Math.round(y));
                    b   = searchY((int) Math.round(x), (int) Math.round(y));
                    // Blocked spots stay in the list with flag false, so they are still indexed
                    // and displayed but are left out of the fit below.
                    if (blocker.isBlocked(x- saed.paramCurr.size/2., y- saed.paramCurr.size/2., r1)) {
                        refls.add(new qsaedData(h, k, a, b, false));
                    } else {
                        refls.add(new qsaedData(h, k, a, b, true));
                    }
                    r   = Math.max(r, r0);
                }
            }
        }

        // refine parameters
        double[]    p           = new double[3];        // p = (h, k, 1)
        double[]    q           = new double[2];        // q = (x, y)

        for (i=0; i<refls.size(); i++) {
            qsaedData temp = refls.get(i);

            // The origin is excluded and only unblocked spots feed the least-squares fit.
            if ((temp.h2 != 0 || temp.k2 != 0) && temp.flg) {
                p[0]    = temp.h2;                // h
                p[1]    = temp.k2;                // k
                p[2]    = 1.;
                q[0]    = temp.xpos;              // x
                q[1]    = temp.ypos;              // y
                ls.setData(p, q);
            }
        }

        double  result[][] = new double[3][2];
        // Result row 0 holds the h coefficient, row 1 the k coefficient and row 2 the constant,
        // each with an x and a y column. With p = (h, k, 1) they are v1, v2 and v0 in that order.
        result  = ls.getResult();
        v1x     = result[0][0];
        v2x     = result[1][0];
        v0x     = result[2][0];
        v1y     = result[0][1];
        v2y     = result[1][1];
        v0y     = result[2][1];

        V1x     = v1x;
        V2x     = v2x;
        V1y     = v1y;
        V2y     = v2y;

        r0          = getLength(v1x, v1y);
        r1          = getLength(v2x, v2y);
        r2          = getLength(v2x-v1x, v2y-v1y);
        // peakRadius becomes half the shortest of |v1|, |v2| and |v2-v1|, so windows around
        // neighbouring spots along these three directions do not overlap. Example: lengths 40, 50
        // and 30 give 15.
        peakRadius  = (int) Math.floor(Math.min(Math.min(r0, r1), r2) / 2.);

        set_lattice_parameter();
        repaint();
    }

    /**
     * Uses the copied basis V1/V2, so the labels show the result of the last setLattice or refine.
     */
    public void set_lattice_parameter() {
        set_lattice_parameter(V1x, V1y, V2x, V2y);
    }

    //  setLatticeTable
    public void set_lattice_parameter(double x1, double y1, double x2, double y2) {
        // Shows both basis lengths in pixels and in 1/nm with at most two decimals. It also shows
        // the angle between them, from the law of cosines on the triangle formed by v1, v2 and
        // v2-v1. Example: v1=(30,0) and v2=(0,40) give lengths 30 and 40, a third side of 50 and
        // an angle of 90 degrees.
        DecimalFormat temp  = new DecimalFormat("##.##");
        double r1  = getLength(x1, y1);
        double r2  = getLength(x2, y2);
        double r3  = getLength(x2-x1, y2-y1);

        table.vector1pxJLB.setText(temp.format(r1));                    
        table.vector1nmJLB.setText(temp.format(r1/(1.*saed.paramCurr.resize*pixelnm)));
        table.vector2pxJLB.setText(temp.format(r2));                    
        table.vector2nmJLB.setText(temp.format(r2/(1.*saed.paramCurr.resize*pixelnm)));
        table.angleJLB.setText("Angle = " + temp.format(getAngle(r1, r2, r3)) + " \u00b0");      
    }

    // calculate length from center to position (x, y)
    private int getLength(int x, int y) {
        // Rounds to the nearest whole pixel; the double version below keeps the fraction.
        return (int) Math.round(Math.sqrt(Math.pow(x, 2)+Math.pow(y, 2)));
    }

    // calculate length from center to position (x, y)
    private double getLength(double x, double y) {
        return (Math.sqrt(Math.pow(x, 2)+Math.pow(y, 2)));
    }

    // angle in degrees opposite edge c, where sizes of 3 edges are a, b, c
    public double getAngle(double a, double b, double c) {
        // Law of cosines: cos C = (a^2 + b^2 - c^2) / 2ab, so sides 3, 4 and 5 give 90. If a or b
        // is zero the quotient is not finite and the result is NaN.
        return Math.toDegrees(Math.acos((a*a+b*b-c*c)/(2*a*b)));
    }

    // calculate the center of a diffraction peak x-position
    private double searchX(int x, int y) {
        // Finds a spot's x centre near (x, y). vec[i] sums the 2*peakRadius pixels of the column
        // at x offset i - peakRadius, and center is the sum of the column at x itself, which
        // equals vec[peakRadius]. Scanning left to right, a rise restarts the candidate stack at
        // the higher column and an equal value adds to it. The scan stops at the first fall from a
        // column whose sum is at least center. The result is the mean of the stacked positions,
        // which is the middle of the last rising plateau.
        Stack <Integer> a = new Stack<Integer>();
        int  index, number, maximum, sum = 0, step = 1;
        int  vec[]    = new int[2*peakRadius];
        int  center   = 0;

        for (index=0; index < 2*peakRadius; index++) {
            center += saed.pixel[x][y+index-peakRadius];
        }

        for (index=0; index<2*peakRadius; index++) {
            for (number=0; number<2*peakRadius; number++) {
                vec[index] += saed.pixel[x+index-peakRadius][y+number-peakRadius];
            }
        }

        for (index=0; index<2*peakRadius-1; index++) {
            if (vec[index] < vec[index+1]) {
                a.clear();
                a.push(x+(index+1)-peakRadius);
            }

            if (vec[index] == vec[index+1]) {
                a.push(x+(index+1)-peakRadius);
            }

            if (vec[index] > vec[index+1] && vec[index] >= center) {
                break;
            }

        } // for index

        // Example: with peakRadius 2, x 100 and vec = [5, 8, 8, 6], the rise pushes 99 and the tie
        // pushes 100. The fall from 8 (center is vec[2] = 8) stops the scan, giving 99.5. If the
        // very first step is already such a fall, the stack is empty and x itself is returned.
        number   = (int) a.size();

        if (number == 0) {
            return x;
        }

        while (!a.empty()) {
            sum += (int) a.pop();
        }

        return (1.*sum/number);
    } // searchX

    // calculate the center of a diffraction peak y-position
    private double searchY(int x, int y) {
        // Runs the same plateau search as searchX on row sums. vec[i] sums the row at y offset i -
        // peakRadius, center is the row through y itself, and the result is a y position.
        Stack<Integer>           a = new Stack<Integer>();
        int  index, number, maximum, sum = 0, step = 1;
        int  vec[]    = new int[2*peakRadius];
        int  center   = 0;

        for (index=0; index<2*peakRadius; index++) {
            center += saed.pixel[x+index-peakRadius][y];
        }

        for (index=0; index<2*peakRadius; index++) {
            for (number=0; number<2*peakRadius; number++) {
                vec[index] += saed.pixel[x+number-peakRadius][y+index-peakRadius];
            }
        }

        for (index=0; index<2*peakRadius-1; index++) {
            if (vec[index] < vec[index+1]) {
                a.clear();
                a.push(y+(index+1)-peakRadius);
            }

            if (vec[index] == vec[index+1]) {
                a.push(y+(index+1)-peakRadius);
            }

            if (vec[index] > vec[index+1] && vec[index] >= center) {
                break;
            }

        } // for index

        number = (int) a.size();

        if (number == 0) {
            return y;
        }

        while (!a.empty()) {
            sum += (int) a.pop();
        }

        return (1.*sum/number);
    } // searchY

    // Judge if one point in a peak or not. Return -1 if not in peak, other integer if in peak.
    private int inPeak(double x, double y) {
        // Returns the list index of the first reflection whose centre is strictly closer than
        // peakRadius to (x, y), or -1 if there is none. Because it stops at the first match, a
        // pixel inside two overlapping circles belongs to the earlier reflection in refls order.
        int i, k = -1;
        qsaedData temp;

        for (i=0; i<refls.size(); i++) {
            temp    = refls.get(i);
            if (getLength(temp.xpos-x, temp.ypos-y) < peakRadius) {
                k   = i;
                break;
            }
        }

        return k;
    } // inPeak

    // calculate relative intensity
    public void intensity() {
        // Integrates every predicted spot within resolution of v0 at its predicted position, with
        // no centre search. For each unblocked non-origin spot, it adds up pixel values minus the
        // radial background over a square of side 2*peakRadius-1. Only pixels that inPeak assigns
        // to this spot are counted, and only if their distance from v0 differs from the spot's own
        // by less than peakRadius. Blocked spots get zero. Starting maxIntensity at 1 keeps the
        // later disc-size division finite when no spot qualifies.
        maxIntensity = 1.;
        double  r0, r1, r, x, y;
        r   = 0.;
        refls.clear();

        // initialize the ArrayList refls
        for (int h=-maxIndex; h<=maxIndex; h++) {
            for (int k=-maxIndex; k<=maxIndex; k++) {
                x = v0x + h*v1x + k*v2x;
                y = v0y + h*v1y + k*v2y;
                r0  = getLength(x-v0x, y-v0y);
                r1  = getLength(x-saed.paramCurr.size/2., y-saed.paramCurr.size/2.);
                if (r0 <= resolution) {
                    if (blocker.isBlocked(x- saed.paramCurr.size/2., y- saed.paramCurr.size/2., r1)) {
                        refls.add(new qsaedData(h, k, x, y, false));
                    } else {
                        refls.add(new qsaedData(h, k, x, y, true));
                    }
                    r = Math.max(r, r0);
                }
            }
        }

        for (int i=0; i<refls.size(); i++) {
            qsaedData temp1 = refls.get(i);
	
            // The origin (0,0) stays in refls but is never measured.
            if (Math.abs(temp1.h2) + Math.abs(temp1.k2) == 0) continue;
	
            if (!temp1.flg) {
                temp1.intensity = 0.;
                temp1.p = temp1.h2;
                temp1.q = temp1.k2;
            } else {
                r   = getLength(temp1.xpos-v0x, temp1.ypos-v0y);
	
                // sum the background-corrected pixels of this peak
                for (int xtemp=-peakRadius+1; xtemp<peakRadius; xtemp++) {
                    for (int ytemp=-peakRadius+1; ytemp<peakRadius; ytemp++) {
                        x   = xtemp + temp1.xpos;
                        y   = ytemp + temp1.ypos;
                        r0  = getLength(x-v0x, y-v0y);
                        r1  = inPeak(x, y);
                        if (r1 == i) {
	                        if (Math.round(Math.abs(r0-r)) < peakRadius) {
	                            int xindex  = (int) Math.round(x);
	                            int yindex  = (int) Math.round(y);
	                            // The background table is sampled at half-pixel radial steps, so a
	                            // pixel 37.3 px from v0 reads bkg[75].
	                            int index   = (int) Math.round(r0*2);
	                            temp1.intensity_prev  += (saed.pixel[xindex][yindex]-saed.bkg.bkg[index]);
	                        }   
	                    }
                    }
                }

                // Only spots with both indices non-zero set the normalisation, so spots on the h
                // or k axis never define the reference.
                if (temp1.h2 != 0 && temp1.k2 != 0) {		
                    maxIntensity = Math.max(maxIntensity, temp1.intensity_prev);
                }

                // p and q are set to the 2D indices here; the text table writes them as its index
                // columns.
                temp1.intensity = temp1.intensity_prev;
                temp1.p = temp1.h2;
                temp1.q = temp1.k2;
            }
        }
    } // intensity

    // calculate relative intensity
    public void intensity2() {
        // Uses the same spot list as intensity, but each unblocked spot's value comes from two
        // one-dimensional fits instead of a pixel sum. A horizontal cut and a vertical cut, each
        // of 2*peakRadius-1 background-corrected samples through the predicted centre, are each
        // fitted with gaussian_bell. Each fit is seeded with the centre and the largest corrected
        // value, floored at 1. The two sets of coefficients are then combined into one intensity.
        double x, y, r, r0, r1;
        double a, b;
        double[]             gbsX, gbsY;    // fitted gaussian bell coefficients along x and y

        ArrayList<Point2D>           x_coo   = new ArrayList<Point2D>();
        ArrayList<Point2D>           y_coo   = new ArrayList<Point2D>();

        r   = 0.;
        maxIntensity = 1.;
        refls.clear();

        // initialize the ArrayList refls
        for (int h=-maxIndex; h<=maxIndex; h++) {
            for (int k=-maxIndex; k<=maxIndex; k++) {
                x   = v0x + h*v1x + k*v2x;
                y   = v0y + h*v1y + k*v2y;
                r0  = getLength(x-v0x, y-v0y);
                r1  = getLength(x-saed.paramCurr.size/2., y-saed.paramCurr.size/2.);
                if (r0 <= resolution) {
                    if (blocker.isBlocked(x-saed.paramCurr.size/2., y-saed.paramCurr.size/2., r1)) {
                        refls.add(new qsaedData(h, k, x, y, false));
                    } else {
                        refls.add(new qsaedData(h, k, x, y, true));
                    }
                    r = Math.max(r, r0);
                }
            }
        }

        for (int i=0; i<refls.size(); i++) {
            qsaedData temp  = refls.get(i);

            x_coo.clear();
            y_coo.clear();
    
            if (Math.abs(temp.h2) + Math.abs(temp.k2) == 0) continue;
    
            if (!temp.flg) {
                temp.intensity = 0.;
                temp.p          = temp.h2;
                temp.q          = temp.k2;
            } else {
                r   = getLength(temp.xpos-v0x, temp.ypos-v0y);
    
                // profile along x through the peak
                r1  = 1.;
                for (int xtemp=-peakRadius+1; xtemp<peakRadius; xtemp++) {
                    x   = xtemp + temp.xpos;
                    y   = temp.ypos;
                    r0  = getLength(x-v0x, y-v0y);
                    int xindex = (int) Math.round(x);
                    int yindex = (int) Math.round(y);
                    int index  = (int) Math.round(r0*2);
                    a = (saed.pixel[xindex][yindex] - saed.bkg.bkg[index]);
                    r1 = Math.max(r1, a);
                    // A sample enters the fit only when its raw value is below 254 and its
                    // corrected value is non-negative. A negative corrected value enters as 0
                    // instead.
                    if (saed.pixel[xindex][yindex] < 254 && a >= 0) {
                        x_coo.add(new Point2D.Double(x, a));
                    }
                    if (a < 0) {
                        x_coo.add(new Point2D.Double(x, 0));
                    }
                }

                gbsX    = new qsaed_marquardt_ls().gaussian_bell(x_coo, temp.xpos, r1);

                // profile along y through the peak
                r1      = 1.;
                for (int ytemp=-peakRadius+1; ytemp<peakRadius; ytemp++) {
                    x   = temp.xpos;
                    y   = ytemp + temp.ypos;
                    r0  = getLength(x-v0x, y-v0y);
                    int xindex = (int) Math.round(x);
                    int yindex = (int) Math.round(y);
                    int index  = (int) Math.round(r0*2);
                    a = (saed.pixel[xindex][yindex] - saed.bkg.bkg[index]);
                    r1 = Math.max(r1, a);
                    if (saed.pixel[xindex][yindex] < 254 && a >= 0) {
                        y_coo.add(new Point2D.Double(y, a));
                    }
                    if (a < 0) {
                        y_coo.add(new Point2D.Double(y, 0));
                    }
                }
                gbsY    = new qsaed_marquardt_ls().gaussian_bell(y_coo, temp.ypos, r1);

                // Computes π·(X1+Y1)·X2·Y2, where Xn and Yn are coefficient n of the x fit and of
                // the y fit.
                temp.intensity_prev  = Math.PI * (gbsX[1]+gbsY[1]) * gbsX[2] * gbsY[2];

                if (temp.h2 != 0 && temp.k2 != 0) {     
                    maxIntensity = Math.max(maxIntensity, temp.intensity_prev);
                }

                temp.intensity  = temp.intensity_prev;
                temp.p          = temp.h2;
                temp.q          = temp.k2;
            }
        }
    } // intensity2

    // restore intensity data as original
    public void restore_refls() {
        // Restores the measured values saved in intensity_prev. This undoes make_equility,
        // make_average_inv and the 0.1 floor applied when the table is written.
        for (int i=0; i<refls.size(); i++) {
            qsaedData temp = refls.get(i);
            temp.intensity  = temp.intensity_prev;
        }
    } // restore_refls

    // make symmetrical
    public void make_equility() {
        // Gives each reflection and its inverse (-h, -k) the larger of their two measured values.
        // Reading only intensity_prev keeps the result independent of list order, and since both
        // members of a pair are visited, both end up with the same value. Example: (1,2) measured
        // at 40 and (-1,-2) measured at 30 both become 40. A spot whose inverse is not in the list
        // keeps its current intensity, and (0,0) is paired with itself.
        for (int i=0; i<refls.size(); i++) {
            qsaedData temp1 = refls.get(i);
            for (int j=0; j<refls.size(); j++) {
                qsaedData temp2 = refls.get(j);
                if (temp2.h2 == -temp1.h2 && temp2.k2 == -temp1.k2) {
                    temp2.intensity = Math.max(temp1.intensity_prev, temp2.intensity_prev);
                    break;
                }
            }
        }         
    } // make_equility

    // make averaging inversion diffraction intensities
    public void make_average_inv() {
        // Uses the same pairing as make_equility but sets both members to the mean of their
        // measured values, so 40 and 30 become 35. Calling restore_refls returns to the
        // unsymmetrised values.
        for (int i=0; i<refls.size(); i++) {
            qsaedData temp1 = refls.get(i);
            for (int j=0; j<refls.size(); j++) {
                qsaedData temp2 = refls.get(j);
                if (temp2.h2 == -temp1.h2 && temp2.k2 == -temp1.k2) {
                    temp2.intensity = 0.5*(temp1.intensity_prev+temp2.intensity_prev);
                    break;
                }
            }
        }         
    }

    // print out the reflection table
    public void showReflsList() {
        // Prints one numbered line per reflection with its h, k and l fields and its current
        // intensity to two decimals, for console inspection.
        qsaedData temp;
        DecimalFormat txt  = new DecimalFormat("0.00");

        for (int i=0; i < refls.size(); i++) {
            temp = refls.get(i);
            System.out.println((i+1) + ". (" + temp.h + ", " + temp.k + ", " + temp.l + ") " + txt.format(temp.intensity));
        }
    }

    // save HKL data in file
    public void saveReflsList(File file) {
        // Writes a tagged text table. It starts with a [titl] line holding the file name plus
        // .tif, a [latt] line with both basis lengths in 1/nm and their angle in degrees, and a
        // [refs] line with the count. Then comes one p, q, amplitude line per reflection, followed
        // by a [note] time stamp and two column-label lines. Amplitude is the square root of
        // intensity to one decimal, so an intensity of 1234 writes 35.1.
        qsaedData temp;
        Calendar cal    = Calendar.getInstance();
        DecimalFormat temp1  = new DecimalFormat("###.#");
        DecimalFormat temp2  = new DecimalFormat("##.###");
        FileWriter fWriter  = null;
        BufferedWriter bWriter  = null;
        PrintWriter pWriter = null;

        // Lengths use the copied basis V1/V2 and the same pixel-to-1/nm factor as the on-screen
        // labels.
        double  r1  = getLength(V1x, V1y);
        double  r2  = getLength(V2x, V2y);
        double  r3  = getLength(V2x-V1x, V2y-V1y);
        double  angle   = getAngle(r1, r2, r3);
        double v1_nm    = r1/(1.*saed.paramCurr.resize*pixelnm);
        double v2_nm    = r2/(1.*saed.paramCurr.resize*pixelnm);

        try {
            pWriter = new PrintWriter(bWriter  = new BufferedWriter(fWriter  = new FileWriter(file)));
            pWriter.println("[titl]\t" + file.getName()  + ".tif");
            pWriter.println("[latt]\t" + temp2.format(v1_nm) + "\t" + temp2.format(v2_nm) + "\t" + temp1.format(Math.abs(angle)));
            pWriter.println("[refs]\t" + refls.size());

            for (int i=0; i<refls.size(); i++) {
                temp    = refls.get(i);
                // Any non-zero intensity below 0.1, negative ones included, is raised to 0.1 in
                // refls itself so the square root is defined. For example, 0.04 becomes 0.1 and
                // writes 0.3. restore_refls undoes this.
                if (temp.intensity != 0 && temp.intensity < 0.1) {
                   temp.intensity  = 0.1;
                }
                pWriter.println(temp.p + "\t" + temp.q + "\t" + temp1.format(Math.sqrt((temp.intensity))));
            }

            pWriter.println("[note]\t" + cal.getTime().toString());    
            pWriter.println("v1(1/nm)\t v2(1/nm)\t angle(degree)");    
            pWriter.println("H\t K\t amplitude");    
            pWriter.close();    
        } catch (IOException e) {
            System.err.println("saveReflsList" + e);
        }
    }

    // save data into a binary file
    public void saveBinaryData(File file) { 
        // Serialises a table with the keys latt and refl using Java object serialisation. refl
        // holds one entry per reflection with its 2D indices and the square root of its intensity
        // as the amplitude. The file can only be read back by code that has these same classes.
        Hashtable<String, Object> table  = new Hashtable<String, Object>();
        papm_latt_data     latt;
        ArrayList<papm_refl_data>    refl;
        qsaedData temp;

        latt    = new papm_latt_data();
        refl    = new ArrayList<papm_refl_data>();
        for (int i=0; i<refls.size(); i++) {
            temp  = refls.get(i);
            refl.add(new papm_refl_data(temp.h2, temp.k2, Math.sqrt(temp.intensity), 0., 1.));
        }

        table.put("latt", latt);
        table.put("refl", refl);

        FileOutputStream fOutputStream;
        ObjectOutputStream oOutputStream;

        try {
            fOutputStream = new FileOutputStream(file);
            oOutputStream = new ObjectOutputStream(fOutputStream);
            oOutputStream.writeObject(table);
            oOutputStream.close();
            fOutputStream.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    } // saveBinaryData

    /**
     * Draws the shared overlay picture, then the optional region frame. The frame is drawn here
     * rather than in myPaint so that exported and printed images do not contain it. It sits one
     * pixel outside the region on each side.
     */
    public void paintComponent(Graphics g) {           
        Graphics2D g2d  = (Graphics2D) g;
        myPaint(g2d);

        if (roiBool) {
            g2d.setColor(Color.GREEN);
            g2d.drawRect((saed.paramCurr.size-roiSize)/2-1, (saed.paramCurr.size-roiSize)/2-1, roiSize+2, roiSize+2);
        } 
        
        g2d.dispose();
    } // paintComponent

    // myPaint
    public void myPaint(Graphics2D g) {            
        // Paints the whole picture into any Graphics2D in a fixed layer order: white background,
        // image, beam blocker, crosshair, measuring bar, guide circles and lines, markers, basis
        // vectors, spot circles, intensity discs, index labels, profile line, scale bar, figure
        // label and zone axis. Later layers cover earlier ones. It is called for the screen, for
        // export through myCreateImage and for printing, so anything drawn here appears in all
        // three.
        int size    = 0;
        int stringx, stringy, stepx;
        Graphics2D g2d = (Graphics2D) g;
        // anti-aliasing
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);

        g2d.setColor(Color.white);
        g2d.fillRect(sysX, sysY, this.getWidth(), this.getHeight());

        if (showImage) {
            g2d.drawImage(saed.display_image, sysX, sysY, null); // draw a diffraction image
        }

        if (blocker.show) {
            g2d.setColor(Color.BLUE);
            // The blocker is a circle of blocker.radius around the image centre plus a bar
            // reaching blocker.left before and blocker.right after the centre, blocker.width
            // thick. The bar is rotated by -blocker.angle degrees about the centre. Style 1
            // outlines both shapes; any other style fills them.
            Arc2D.Double arc    = new Arc2D.Double(saed.paramCurr.size/2.-blocker.radius, saed.paramCurr.size/2.-blocker.radius, 2.*blocker.radius, 2.*blocker.radius, 0., 360., Arc2D.OPEN);
            Rectangle2D.Double rect = new Rectangle2D.Double(saed.paramCurr.size/2.-blocker.left, saed.paramCurr.size/2.-blocker.width/2, blocker.left+blocker.right, blocker.width);
            AffineTransform trans = new AffineTransform();
            trans.rotate(Math.toRadians(-blocker.angle), saed.paramCurr.size/2., saed.paramCurr.size/2.);

            if (blocker.style==1) {
                g2d.draw(arc);
                g2d.draw(trans.createTransformedShape(rect));
            } else {
                g2d.fill(arc);
                g2d.fill(trans.createTransformedShape(rect));
            }
        }

        g2d.setColor(Color.RED);
        g.getFont();

        if (showCrosshair) {
            drawCross(g2d,(int) Math.round(saed.paramCurr.size/2.), (int) Math.round(saed.paramCurr.size/2.), 5);
        }

        if (ring_bool) {
            // The angle is negated because screen y grows downward, so a positive barAngle turns
            // the bar counter-clockwise on screen.
            double r = Math.toRadians(-barAngle);
            g2d.draw(new Line2D.Double(mouseX, mouseY, mouseX+barLength*Math.cos(r), mouseY+barLength*Math.sin(r)));
            g2d.draw(new Arc2D.Double(mouseX-5, mouseY-5, 10., 10., 0., 360., Arc2D.OPEN));
            g2d.draw(new Arc2D.Double(mouseX+barLength*Math.cos(r)-5, mouseY+barLength*Math.sin(r)-5, 10., 10., 0., 360., Arc2D.OPEN));            
        }

        // mark concentric circles
        for (int l=0; l < ring_n; l++) {
            // Ring l is inset by size/2 * l/ring_n on each side. With size 512 and 5 rings, the
            // radii are 256, 204.8, 153.6, 102.4 and 51.2.
            double x   = saed.paramCurr.size/2. * l / ring_n;
            double y   = x;
            double w   = saed.paramCurr.size - 2.*x;
            double h   = w;
            if (concentric_bool) {
                g2d.draw(new Arc2D.Double(x, y, w, h, 0., 360., Arc2D.OPEN));
            }
        }

        // mark diametrical lines
        double step_angle = 360. / fold_n;
        for (int l=0; l < fold_n; l++) {
            // Each line joins two opposite points on the circle of radius size/2 at angle
            // l*step_angle. With fold_n 8 the step is 45 degrees, and lines l and l+4 fall on the
            // same diameter.
            double x1   = saed.paramCurr.size/2. * (1.+Math.cos(Math.toRadians(l*step_angle)));
            double y1   = saed.paramCurr.size/2. * (1.+Math.sin(Math.toRadians(l*step_angle)));
            double x2   = saed.paramCurr.size/2. * (1.-Math.cos(Math.toRadians(l*step_angle)));
            double y2   = saed.paramCurr.size/2. * (1.-Math.sin(Math.toRadians(l*step_angle)));
            if (symmetric_bool) {
                g2d.draw(new Line2D.Double(x1, y1, x2, y2));
            }
        }

        g2d.setFont(new Font(fontType,Font.PLAIN,fontSize));
        g2d.setColor(pattern_color);
        size  = 3;
        if (reflsMark) {
            // Only the first mouseClick slots are drawn, as 3-pixel crosses numbered from 1.
            for (int l=0; l<mouseClick; l++) {
                g2d.drawLine(reflx[l]-size, refly[l], reflx[l]+size, refly[l]);
                g2d.drawLine(reflx[l], refly[l]-size, reflx[l], refly[l]+size);
                g2d.drawString(("" + (l+1)), reflx[l]+size, refly[l]-size);
            }
        }

        g2d.setColor(vectors_color);
        if (showBasicVectors) {
            stringx  = (int) Math.round(v0x);
            stringy  = (int) Math.round(v0y);
            int endx = (int) Math.round(v0x + V1x);
            int endy = (int) Math.round(v0y + V1y);
            g2d.drawLine(stringx, stringy, endx, endy);
            g2d.drawString("v1", endx, endy-3);
            stringx = (int) Math.round(v0x);
            stringy = (int) Math.round(v0y);
            endx    = (int) Math.round(v0x + V2x);
            endy    = (int) Math.round(v0y + V2y);
            g2d.drawLine(stringx, stringy, endx, endy);
            g2d.drawString("v2", endx, endy-3);
        }

        g2d.setColor(pattern_color);
        if (showSelectedRefls) {
            double r, x, y, r0, r1;
            int radius;
            for (int h=-maxIndex; h<=maxIndex; h++) {
                for (int k=-maxIndex; k<=maxIndex; k++) {
                    // Uses the same spot range and blocker test as refine, except that the origin
                    // is also circled. Each circle has radius peakRadius, matching the search
                    // window size.
                    x   = v0x + h*v1x + k*v2x;
                    y   = v0y + h*v1y + k*v2y;
                    r0  = getLength(x-v0x, y-v0y);
                    r1  = getLength(x-saed.paramCurr.size/2., y-saed.paramCurr.size/2.);
                    if (r0 <= patternRadius && !blocker.isBlocked(x-saed.paramCurr.size/2., y-saed.paramCurr.size/2., r1)) {
                        g2d.drawArc((int) Math.round(x) - peakRadius, (int) Math.round(y) - peakRadius, 2*peakRadius, 2*peakRadius, 0, 360);
                    }
                }
            }
        }

        g2d.setColor(pattern_color);
        if (showAllRefls) {
            double r, x, y, r0, r1;
            for (int h=-maxIndex; h<=maxIndex; h++) {
                for (int k=-maxIndex; k<=maxIndex; k++) {
                    // Uses the same spot set that intensity and intensity2 measure, limited by
                    // resolution instead of patternRadius.
                    x   = v0x + h*v1x + k*v2x;
                    y   = v0y + h*v1y + k*v2y;
                    r0  = getLength(x-v0x, y-v0y);
                    r1  = getLength(x-saed.paramCurr.size/2., y-saed.paramCurr.size/2.);
                    if (r0 <= resolution && !blocker.isBlocked(x-saed.paramCurr.size/2., y-saed.paramCurr.size/2., r1)) {
                        g2d.drawArc((int) Math.round(x) - peakRadius, (int) Math.round(y) - peakRadius, 2*peakRadius, 2*peakRadius, 0, 360);
                    }
                }
            }
        }

        g2d.setColor(pattern_color);
        if (showIntensity) {
            size  = 3;
            if (showSolid) {
                // The origin gets a fixed ring of radius 4.
                g2d.fillArc((int) Math.round(v0x)-size-1, (int) Math.round(v0y)-size-1, 2*(size+1), 2*(size+1), 0, 360);
            } else {
                g2d.drawArc((int) Math.round(v0x)-size-1, (int) Math.round(v0y)-size-1, 2*(size+1), 2*(size+1), 0, 360);
            }

            for (int z=0; z<refls.size(); z++) {
                qsaedData temp = refls.get(z);
                // The radius is sqrt(I*scale*225/maxIntensity), so disc area grows linearly with
                // intensity. At scale 1, a spot equal to maxIntensity gets radius 15, and one at a
                // quarter of it gets round(7.5) = 8.
                size  = (int) Math.round(Math.sqrt((temp.intensity*scale*225./maxIntensity)));
                if (showSolid) {
                    g2d.fillArc((int) Math.round(temp.xpos)-size, (int) Math.round(temp.ypos)-size, 2*size, 2*size, 0, 360);
                } else {
                    g2d.drawArc((int) Math.round(temp.xpos)-size, (int) Math.round(temp.ypos)-size, 2*size, 2*size, 0, 360);
                }
            }
        }

        // display the 2D indices h2,k2
        if (indices.index2d) {
            // Labels each spot with its 2D indices at its position, then restores the previous
            // colour.
            Color colorTemp  = g2d.getColor();
            g2d.setColor(indices.color);
            stepx = g2d.getFontMetrics().getHeight();
            for (int z=0; z<refls.size(); z++) {
                qsaedData temp = refls.get(z);
                g2d.drawString(temp.h2 + "," + temp.k2, (int) Math.round(temp.xpos), (int) Math.round(temp.ypos));
            }
            g2d.setColor(colorTemp);
        }

        // For each key of hklTable, labels the first reflection whose text h2 + "," + k2 (for
        // example "1,-2") matches. The label uses the three stored indices or, with showMiller,
        // the four-index form. Digits are written as absolute values side by side. A negative
        // index gets an underscore raised by three quarters of the line height, so it sits above
        // the digit as a bar. indices.shift moves every piece of the label together.
        if (indices.bool) {
            Color colorTemp    = g2d.getColor();
            Font fontTemp      = g2d.getFont();
            parameter_hkl hkltemp;
            Set<String> key     = indices.hklTable.keySet();        

            g2d.setColor(indices.color);
            g2d.setFont(new Font(indices.type, indices.style, indices.size));
            stepx    = g2d.getFontMetrics().getHeight();

            for (String i:key) {
                for (int z=0; z < refls.size(); z++) {
                    qsaedData temp = refls.get(z);
                    if (i.equals(temp.h2 + "," + temp.k2)) {
                        hkltemp = indices.hklTable.get(i);
                        if (!showMiller) {
                            if (showBracket) {
                                g2d.drawString("(", (int) Math.round(temp.xpos) - g2d.getFontMetrics().stringWidth("(")*3/4 + indices.shift.x, (int) Math.round(temp.ypos) + indices.shift.y);   
                            }
                            //  h
                            g2d.drawString("" + Math.abs(hkltemp.h), (int) Math.round(temp.xpos)+indices.shift.x, (int) Math.round(temp.ypos)+indices.shift.y);   
                            if (hkltemp.h < 0) {
                                g2d.drawString("_", (int) Math.round(temp.xpos)+indices.shift.x, (int) Math.round(temp.ypos)-stepx*3/4+indices.shift.y);   
                            }
                            //  k
                            g2d.drawString("" + Math.abs(hkltemp.k), (int) Math.round(temp.xpos)+g2d.getFontMetrics().stringWidth(""+ Math.abs(hkltemp.h)) + g2d.getFontMetrics().stringWidth(" ")/2+indices.shift.x, (int) Math.round(temp.ypos)+indices.shift.y);
                            if (hkltemp.k < 0) {
                                g2d.drawString("_", (int) Math.round(temp.xpos)+g2d.getFontMetrics().stringWidth(""+ Math.abs(hkltemp.h)) + g2d.getFontMetrics().stringWidth(" ")/2+indices.shift.x, (int) Math.round(temp.ypos)-stepx*3/4+indices.shift.y);   
                            }

                            //  l
                            g2d.drawString("" + Math.abs(hkltemp.l), (int) Math.round(temp.xpos)+g2d.getFontMetrics().stringWidth(""+Math.abs(hkltemp.h)+" "+Math.abs(hkltemp.k))+indices.shift.x, (int) Math.round(temp.ypos)+indices.shift.y);   
                            if (hkltemp.l < 0) {
                                g2d.drawString("_", (int) Math.round(temp.xpos)+g2d.getFontMetrics().stringWidth(""+Math.abs(hkltemp.h)+" "+Math.abs(hkltemp.k))+indices.shift.x, (int) Math.round(temp.ypos)-stepx*3/4+indices.shift.y);   
                            }
                            if (showBracket) {
                                g2d.drawString(")", (int) Math.round(temp.xpos)+g2d.getFontMetrics().stringWidth(")"+Math.abs(hkltemp.h)+" "+Math.abs(hkltemp.k))+indices.shift.x, (int) Math.round(temp.ypos)+indices.shift.y);   
                            }
                        } else {
                            if (showBracket) {
                                g2d.drawString("(", (int) Math.round(temp.xpos) - g2d.getFontMetrics().stringWidth("(")*3/4 + indices.shift.x, (int) Math.round(temp.ypos) + indices.shift.y);   
                            }
                            //  h
                            g2d.drawString("" + Math.abs(hkltemp.h), (int) Math.round(temp.xpos)+indices.shift.x, (int) Math.round(temp.ypos)+indices.shift.y);   
                            if (hkltemp.h < 0) {
                                g2d.drawString("_", (int) Math.round(temp.xpos)+indices.shift.x, (int) Math.round(temp.ypos)-stepx*3/4+indices.shift.y);   
                            }
                            //  k
                            g2d.drawString("" + Math.abs(hkltemp.k), (int) Math.round(temp.xpos)+g2d.getFontMetrics().stringWidth(""+ Math.abs(hkltemp.h)) + g2d.getFontMetrics().stringWidth(" ")/2+indices.shift.x, (int) Math.round(temp.ypos)+indices.shift.y);
                            if (hkltemp.k < 0) {
                                g2d.drawString("_", (int) Math.round(temp.xpos)+g2d.getFontMetrics().stringWidth(""+ Math.abs(hkltemp.h)) + g2d.getFontMetrics().stringWidth(" ")/2+indices.shift.x, (int) Math.round(temp.ypos)-stepx*3/4+indices.shift.y);   
                            }

                            //  i = -(h+k)
                            g2d.drawString("" + Math.abs(hkltemp.h+hkltemp.k), (int) Math.round(temp.xpos)+g2d.getFontMetrics().stringWidth(""+Math.abs(hkltemp.h)+" "+Math.abs(hkltemp.k))+indices.shift.x, (int) Math.round(temp.ypos)+indices.shift.y);   
                            // The third index is drawn as |h+k|, with a bar when h+k is positive,
                            // that is when -(h+k) is negative; h=1, k=1 draws 2 with a bar.
                            if (hkltemp.h+hkltemp.k > 0) {
                                g2d.drawString("_", (int) Math.round(temp.xpos)+g2d.getFontMetrics().stringWidth(""+Math.abs(hkltemp.h)+" "+Math.abs(hkltemp.k))+indices.shift.x, (int) Math.round(temp.ypos)-stepx*3/4+indices.shift.y);   
                            }
                            //  l
                            g2d.drawString("" + Math.abs(hkltemp.l), (int) Math.round(temp.xpos)+g2d.getFontMetrics().stringWidth(""+Math.abs(hkltemp.h)+" "+Math.abs(hkltemp.k))+g2d.getFontMetrics().stringWidth(""+Math.abs(hkltemp.h+hkltemp.k)) + g2d.getFontMetrics().stringWidth(" ")/2+indices.shift.x, (int) Math.round(temp.ypos)+indices.shift.y);   
                            if (hkltemp.l < 0) {
                                g2d.drawString("_", (int) Math.round(temp.xpos)+g2d.getFontMetrics().stringWidth(""+Math.abs(hkltemp.h)+" "+Math.abs(hkltemp.k))+g2d.getFontMetrics().stringWidth(""+Math.abs(hkltemp.h+hkltemp.k)) + g2d.getFontMetrics().stringWidth(" ")/2+indices.shift.x, (int) Math.round(temp.ypos)-stepx*3/4+indices.shift.y);   
                            }
                            if (showBracket) {
                                g2d.drawString(")", (int) Math.round(temp.xpos)+g2d.getFontMetrics().stringWidth(")"+Math.abs(hkltemp.h)+" "+Math.abs(hkltemp.k))+g2d.getFontMetrics().stringWidth(""+Math.abs(hkltemp.h+hkltemp.k))+g2d.getFontMetrics().stringWidth(" ")/2+indices.shift.x, (int) Math.round(temp.ypos)+indices.shift.y);   
                            }

                        }

                        break;
                    }
                }
            }

            g2d.setFont(fontTemp);
            g2d.setColor(colorTemp);
        }

        g2d.setColor(Color.red);
        if (showProfile) {
            // Draws the line only when both ends are set, relying on the -1 sentinel for empty
            // slots.
            if (reflx[1] != -1 && refly[1] != -1) {
                if (reflx[0] != -1 && refly[0] != -1) {
                    g2d.drawLine(reflx[0], refly[0], reflx[1], refly[1]);
                    g2d.drawString("" + 1, reflx[0]+3, refly[0]-3);
                    g2d.drawString("" + 2, reflx[1]+3, refly[1]-3);
                }
            }
        }

        // scale bar
        if (scalebar.bool) {
            AttributedString temp  = new AttributedString(scalebar.number + " 1/nm");
            temp.addAttribute(TextAttribute.FONT, new Font("TimesRoman", Font.PLAIN, scalebar.size));

            // superscript the two characters following the number
            temp.addAttribute(TextAttribute.FOREGROUND, scalebar.color);
            Font fontTemp    = new Font("TimesRoman", Font.BOLD, scalebar.size).deriveFont(Collections.singletonMap(TextAttribute.SUPERSCRIPT, TextAttribute.SUPERSCRIPT_SUPER));
            String temp1     = new String("" + scalebar.number);
            // The superscript range starts right after the number's digits, so it moves with the
            // number of digits.
            temp.addAttribute(TextAttribute.FONT, fontTemp, temp1.length(), temp1.length()+2);

            g2d.setFont(new Font("TimesRoman", Font.PLAIN, scalebar.size));
            String temp2     = scalebar.number + " 1/nm";
            // The text is measured in the plain font over the whole string and centred over the
            // bar, with its baseline 10 pixels above the bar.
            stepx       = g2d.getFontMetrics().stringWidth(temp2);
            g2d.setColor(scalebar.color);
            // The bar sits 25 pixels in from a corner of the central region. Position 1 aligns its
            // left end there and position 2 its right end; any other value draws nothing.
            size  = 25;

            // Position: 1 bottom-left, 2 bottom-right
            if (scalebar.position==1) {
                g2d.drawString(temp.getIterator(), (float) (saed.paramCurr.size/2-roiSize/2+size+scalebar.length/2-stepx/2+scalebar.shift.x), (float) (saed.paramCurr.size/2+roiSize/2-size-10+scalebar.shift.y));
                g2d.fill(new Rectangle2D.Double(saed.paramCurr.size/2-roiSize/2+size+scalebar.shift.x, saed.paramCurr.size/2+roiSize/2-size+scalebar.shift.y, scalebar.length, scalebar.thickness));
            } else if (scalebar.position==2) {
                g2d.drawString(temp.getIterator(), (float) (saed.paramCurr.size/2+roiSize/2-size-scalebar.length/2-stepx/2+scalebar.shift.x), (float) (saed.paramCurr.size/2+roiSize/2-size-10+scalebar.shift.y));
                g2d.fill(new Rectangle2D.Double(saed.paramCurr.size/2+roiSize/2-size-scalebar.length+scalebar.shift.x, saed.paramCurr.size/2+roiSize/2-size+scalebar.shift.y, scalebar.length, scalebar.thickness));
            }   
        }

        // figure label
        if (figlabel.bool) {
            // The letter sits 25 pixels in from a corner of the central region. Top positions add
            // half the font height so the text clears the edge, and right positions subtract the
            // text width.
            g2d.setFont(new Font(figlabel.type, figlabel.style, figlabel.size));
            Color temp = g2d.getColor();
            g2d.setColor(figlabel.color);
            stringx  = g2d.getFontMetrics().stringWidth(figlabel.letter);
            stringy  = g2d.getFontMetrics().getHeight()/2;
            size  = 25;

            // figure label, Position: 1 top-left, 2 bottom-left, 3 bottom-right, 4 top-right
            if (figlabel.position==1) {
                g2d.drawString(figlabel.letter, saed.paramCurr.size/2 - roiSize/2 + size + figlabel.shift.x, saed.paramCurr.size/2 - roiSize/2+size+stringy+figlabel.shift.y);
            } else if (figlabel.position==2) {
                g2d.drawString(figlabel.letter, saed.paramCurr.size/2 - roiSize/2 + size + figlabel.shift.x, saed.paramCurr.size/2 + roiSize/2-size+figlabel.shift.y);
            } else if (figlabel.position==3) {
                g2d.drawString(figlabel.letter, saed.paramCurr.size/2 + roiSize/2 - size - stringx + figlabel.shift.x, saed.paramCurr.size/2 + roiSize/2-size+figlabel.shift.y);
            } else if (figlabel.position==4) {
                g2d.drawString(figlabel.letter, saed.paramCurr.size/2 + roiSize/2 - size - stringx + figlabel.shift.x, saed.paramCurr.size/2 - roiSize/2+size+stringy+figlabel.shift.y);
            }

            g2d.setColor(temp);
        }

        // zoneaxis, Position: 1 top-left, 2 bottom-left, 3 bottom-right, 4 top-right
        if (zoneaxis.bool) {
            // Draws [u v w] 20 pixels in from a corner of the central region, with a bar over each
            // negative index as in the reflection labels. Top positions add the full font height.
            g2d.setFont(new Font(zoneaxis.type, zoneaxis.style, zoneaxis.size));
            Color temp = g2d.getColor();
            g2d.setColor(zoneaxis.color);
            stringx  = g2d.getFontMetrics().stringWidth("[" + zoneaxis.u + " " + zoneaxis.v + " " + zoneaxis.w + "]");
            stringy  = g2d.getFontMetrics().getHeight();
            size  = 20;
            int zx = 0, zy = 0;

            if (zoneaxis.position==1) {
                zx  = saed.paramCurr.size/2 - roiSize/2 + size + zoneaxis.shift.x;
                zy  = saed.paramCurr.size/2 - roiSize/2 + size + stringy + zoneaxis.shift.y;
            } else if (zoneaxis.position==2) {
                zx  = saed.paramCurr.size/2 - roiSize/2 + size + zoneaxis.shift.x;
                zy  = saed.paramCurr.size/2 + roiSize/2 - size + zoneaxis.shift.y;
            } else if (zoneaxis.position==3) {
                zx  = saed.paramCurr.size/2 + roiSize/2 - size - stringx + zoneaxis.shift.x;
                zy  = saed.paramCurr.size/2 + roiSize/2 - size + zoneaxis.shift.y;
            } else if (zoneaxis.position==4) {
                zx  = saed.paramCurr.size/2 + roiSize/2 - size - stringx + zoneaxis.shift.x;
                zy  = saed.paramCurr.size/2 - roiSize/2 + size + stringy + zoneaxis.shift.y;
            }

            g2d.drawString("[", Math.round(zx) - g2d.getFontMetrics().stringWidth("[")*3/4 + zoneaxis.shift.x, Math.round(zy) + zoneaxis.shift.y);
            //  u
            g2d.drawString("" + Math.abs(zoneaxis.u), Math.round(zx) + indices.shift.x, Math.round(zy) + zoneaxis.shift.y);   
            if (zoneaxis.u < 0) {
                g2d.drawString("_", Math.round(zx) + zoneaxis.shift.x, Math.round(zy) - stringy*3/4+zoneaxis.shift.y);   
            }
            //  v
            g2d.drawString("" + Math.abs(zoneaxis.v), Math.round(zx)+g2d.getFontMetrics().stringWidth(""+ Math.abs(zoneaxis.u)) + g2d.getFontMetrics().stringWidth(" ")/2 + zoneaxis.shift.x, Math.round(zy)+zoneaxis.shift.y);
            if (zoneaxis.v < 0) {
                g2d.drawString("_", Math.round(zx)+g2d.getFontMetrics().stringWidth(""+ Math.abs(zoneaxis.u)) + g2d.getFontMetrics().stringWidth(" ")/2 + zoneaxis.shift.x, Math.round(zy)-stringy*3/4+zoneaxis.shift.y);   
            }

            //  w
            g2d.drawString("" + Math.abs(zoneaxis.w), Math.round(zx) + g2d.getFontMetrics().stringWidth(""+Math.abs(zoneaxis.u)+" "+Math.abs(zoneaxis.v)) + zoneaxis.shift.x, Math.round(zy)+zoneaxis.shift.y);   
            if (zoneaxis.w < 0) {
                g2d.drawString("_", Math.round(zx) + g2d.getFontMetrics().stringWidth(""+Math.abs(zoneaxis.u)+" "+Math.abs(zoneaxis.v)) + indices.shift.x, Math.round(zy)-stringy*3/4+zoneaxis.shift.y);   
            }
            g2d.drawString("]", Math.round(zx) + g2d.getFontMetrics().stringWidth("]"+Math.abs(zoneaxis.u)+" "+Math.abs(zoneaxis.v)) + zoneaxis.shift.x, Math.round(zy)+zoneaxis.shift.y);   
            g2d.setColor(temp);
        }

    } // myPaint

    // update scale bar length
    public void updateBarLength() {
        // Converts the bar's value in 1/nm to pixels with the same factor the lattice labels
        // divide by, so 2 1/nm at pixelnm 50 and resize 1 is 100 pixels. Call it after changing
        // the number, pixelnm or the image resize.
        scalebar.length  = (int) Math.round(1.*scalebar.number*pixelnm*saed.paramCurr.resize);  
    }

    // draw a cross at position (x,y) with size r
    private void drawCross(Graphics2D g, int x, int y, int r) {
        // Draws a plus sign whose arms reach r pixels on each side of (x, y).
        g.drawLine(x-r, y, x+r, y);
        g.drawLine(x, y-r, x, y+r);
    }

    // convert RenderedImage to BufferedImage for saving diffraction pattern to tif file
    public static BufferedImage convertRenderedImage(RenderedImage img) {
        // Returns a BufferedImage unchanged. Any other image is rebuilt on a raster compatible
        // with its colour model, with its named properties carried over and its pixels copied in.
        // myCreateImage already returns a BufferedImage, so the TIFF path takes the first branch.
        if (img instanceof BufferedImage) {
            return (BufferedImage) img;
        }

        ColorModel cm = img.getColorModel();
        WritableRaster raster = cm.createCompatibleWritableRaster(img.getWidth(), img.getHeight());
        boolean alphaPremultiplied = cm.isAlphaPremultiplied();

        Hashtable<String, Object> properties = new Hashtable<String, Object>();
        String[] keys = img.getPropertyNames();

        if (keys != null) {
            for (int i = 0; i < keys.length; i++) {
                properties.put(keys[i], img.getProperty(keys[i]));
            }
        }

        BufferedImage result = new BufferedImage(cm, raster, alphaPremultiplied, properties);
        img.copyData(raster);

        return result;
    } // convertRenderedImage

    //  get tiff writer
    private ImageWriter getTIFFWriter() {
        // Takes the first TIFF writer ImageIO reports and throws a RuntimeException when there is
        // none.
        Iterator<ImageWriter> iter = ImageIO.getImageWritersByFormatName("TIFF");
        if (!iter.hasNext()) {
            throw new RuntimeException("No writers available for TIFF format");
        }

        return iter.next();
    } // getTIFFWriter

    // save qsaedImage as a tiff file
    public void saveAsTIFF(final String fname) {
        // Writes the exported region as TIFF on a new thread. It adds X and Y resolution tags from
        // paramCurr.ppi, truncated to a whole number and stored as the rational ppi/1. It also
        // adds a ResolutionUnit of 2, which the TIFF baseline defines as inches, and a
        // BitsPerSample field. The picture is rendered inside the thread, so it shows the panel
        // state at the moment the thread runs.
        double ppi = 1. * saed.paramCurr.ppi;
        long RES_X[][] = new long[][] {{ (long) ppi, 1}};
        long RES_Y[][] = new long[][] {{ (long) ppi, 1}};
        new Thread() {
            @Override
            public void run() {
                OutputStream outputStream = null;

                try {
                    outputStream = new BufferedOutputStream(new FileOutputStream(fname));

                    // The try-with-resources closes the image stream before the underlying file
                    // stream is closed below.
                    try (ImageOutputStream stream = ImageIO.createImageOutputStream(outputStream)) {
                        ImageWriter writer = getTIFFWriter();
                        writer.setOutput(stream);

                        BufferedImage myImage = convertRenderedImage(myCreateImage());
                        // The directory starts from the writer's default metadata for this image
                        // type, and the extra fields are added on top of it.
                        TIFFDirectory dir  = TIFFDirectory.createFromMetadata(writer.getDefaultImageMetadata(new ImageTypeSpecifier(myImage), writer.getDefaultWriteParam()));

                        BaselineTIFFTagSet base  = BaselineTIFFTagSet.getInstance();

                        // XResolution tag 
                        TIFFTag tag282 = base.getTag(282);
                        // YResolution tag 
                        TIFFTag tag283 = base.getTag(283);

                        // BitsPerSample tag 
                        TIFFTag BitsPerSample  = base.getTag(258);

                        // ResolutionUnit tag 
                        TIFFTag ResolutionUnit = base.getTag(296);

                        // adding these tags to the metadata as TIFFFields 
                        TIFFField field282 = new TIFFField(tag282, TIFFTag.TIFF_RATIONAL, 1, (Object) RES_X);  
                        TIFFField field283 = new TIFFField(tag283, TIFFTag.TIFF_RATIONAL, 1, (Object) RES_Y);  
                        TIFFField fieldBits = new TIFFField(BitsPerSample, 1L);
                        TIFFField fieldRes = new TIFFField(ResolutionUnit, 2L);

                        dir.addTIFFField(field282);
                        dir.addTIFFField(field283);
                        dir.addTIFFField(fieldBits);
                        dir.addTIFFField(fieldRes);

                        IIOMetadata toSeq = null;
                        toSeq  = dir.getAsMetadata();

                        IIOImage iioimage = null;
                        iioimage = new IIOImage(myImage, null /* thumbnails */, /* metaData */ toSeq);
                        writer.write(iioimage); // write entire image
                        stream.flush();
                        writer.dispose();
                    }

                    outputStream.close();
                } catch (IOException e) {
                }
            }
        }.start();
    } // saveAsTIFF

    // save qsaedImage as a jpeg file
    public void saveAsJPEG(String fname) {
        // Renders the exported region and writes it through ImageIO's JPEG writer; the PNG and GIF
        // exports below follow the same pattern.
        RenderedImage rendImage = myCreateImage();

        try {
            ImageIO.write(rendImage, "jpg", new File(fname));
        } catch (IOException e) {
            e.printStackTrace();
        }
    } // saveAsJPEG

    // save qsaedImage as a png file
    public void saveAsPNG(String fname) {
        // PNG keeps the rendered pixels exactly, unlike the JPEG export.
        RenderedImage rendImage = myCreateImage();
        try {
            ImageIO.write(rendImage, "png", new File(fname));
        } catch (IOException e) {
            e.printStackTrace();
        }
    } // saveAsPNG

    // save qsaedImage as a gif file
    public void saveAsGIF(String fname) {
        // GIF stores an indexed-colour image, so the RGB rendering must be reduced to a palette by
        // the writer.
        RenderedImage rendImage = myCreateImage();

        try {
            ImageIO.write(rendImage, "gif", new File(fname));
        } catch (IOException e) {
            e.printStackTrace();
        }
    } // saveAsGIF

    // myCreateImage
    public RenderedImage myCreateImage() {
        // Renders myPaint into an RGB image the size of the full pattern and returns the centred
        // roiSize square. With size 512 and roiSize 432 the crop starts at (40, 40). roiSize must
        // not exceed the pattern size, and the returned subimage shares its pixels with the full
        // image.
        BufferedImage myImage = new BufferedImage(saed.paramCurr.size, saed.paramCurr.size, BufferedImage.TYPE_INT_RGB);
        Graphics2D g2d = myImage.createGraphics();
        myPaint(g2d);
        g2d.dispose();

        return myImage.getSubimage((saed.paramCurr.size-roiSize)/2, (saed.paramCurr.size-roiSize)/2, roiSize, roiSize);
    } // myCreateImage

    // myPrint
    public void printDisplay() {
        // Opens the print dialog for this panel in landscape. Printing happens only if the user
        // confirms, and printer errors are reported on the console.
        PrinterJob job = PrinterJob.getPrinterJob();
        PageFormat format = job.defaultPage();
        format.setOrientation(PageFormat.LANDSCAPE);

        job.setPrintable(this, format);

        if (job.printDialog()) {
            try {
                job.print();
            } catch (PrinterException e) {
                System.out.println(e);
            }
        }
    } // myPrint

    // print
    public int print(Graphics g, PageFormat format, int page) {

        // Prints a single page. The pattern is drawn scaled by 0.8384 at the imageable origin.
        // Then, at normal scale, it adds a blue border, four caption headings in a column 115
        // pixels wide at the right with a divider line, and a small centred credit line in a
        // 10-pixel strip at the bottom. Any page index from 1 up reports NO_SUCH_PAGE.
        double scale = 0.8384;
        if (page >= 1) {
            return NO_SUCH_PAGE;
        }
        
        int delta = 115;
        Graphics2D g2d = (Graphics2D) g;
        g2d.scale(scale, scale);
        
        double x = format.getImageableWidth();
        double y = format.getImageableHeight();
        int xpos = (int) format.getImageableX();
        int ypos = (int) format.getImageableY();
        int xtemp = xpos;
        int ytemp = ypos;                

        // The translation is applied after scaling, so it is in scaled units; both are undone in
        // reverse order before the border is drawn.
        g2d.translate(xtemp, ytemp);
        myPaint(g2d); // draw a diffraction pattern
        
        g2d.setColor(Color.black);
        g2d.translate(-xtemp, -ytemp);
        g2d.scale(1. / scale, 1. / scale); // back to normal scale

        Rectangle2D.Double r  = new Rectangle2D.Double(xpos, ypos, x, y);
        g2d.setColor(Color.blue);
        g2d.draw(r); // draw a border

        g2d.drawString("Specimen", (int) (xpos + x - delta), ypos + 30);
        g2d.drawString("Zone Axis", (int) (xpos + x - delta), ypos + 60);
        g2d.drawString("High Voltage(kV)", (int) (xpos + x - delta), ypos + 90);
        g2d.drawString("Notes", (int) (xpos + x - delta), ypos + 120);
        g2d.setColor(Color.white);
        g2d.fill(new Rectangle2D.Double(xpos, (int) (ypos + y - 10), (int) (xpos + x), (int) (ypos + y)));
        g2d.setColor(Color.blue);

        String msg  = new String("JECP/QSAED (v.4), 11-2020, designed and written by Dr. A. Sample, Example Labs.");
        g2d.setFont(new Font(null, Font.PLAIN, 8));
        // Centres the line using half the font size per character as a width estimate. At size 8,
        // an 80-character string is taken as 320 wide, so it starts 160 left of centre.
        g2d.drawString(msg, (int) (xpos + x/2 - (double) msg.length()*g2d.getFont().getSize()/4), (int) (ypos + y - 3.));
        g2d.setFont(new Font(null, Font.PLAIN, 12));

        g2d.drawLine((int) (xpos + x - delta - 5.), ypos, (int) (xpos + x - delta - 5.), (int) (ypos + y - 10.));
        g2d.drawLine(xpos, (int) (ypos + y - 10.), (int) (xpos + x), (int) (ypos + y - 10.));
        return PAGE_EXISTS;
    } // print

    /**
     * Shows the given popup menu at the pointer whenever the platform's popup trigger occurs.
     */
    class PopupListener extends MouseAdapter {
        JPopupMenu popup;
   
        PopupListener(JPopupMenu popupMenu) {
            popup = popupMenu;
        }
   
        @Override
        public void mousePressed(MouseEvent me) {
            maybeShowPopup(me);
        }
   
        @Override
        public void mouseReleased(MouseEvent me) {
            maybeShowPopup(me);
        }
   
        /**
         * Checked on both press and release because platforms differ in which of the two events is
         * the popup trigger.
         */
        private void maybeShowPopup(MouseEvent me) {
            if (me.isPopupTrigger()) {
                popup.show(me.getComponent(),
                me.getX(), me.getY());
            }
        }
    } // PopupListener

    // main
    public static void main(String argv[]) {
        // Stand-alone launch. It builds the frame, a 16 by 16 magnifier and a 600-sample profile
        // view, adds the panel, and exits the program when the window closes.
        qsaedGUI parent = new qsaedGUI();
        qsaedDigitalViewer viewer = new qsaedDigitalViewer(16,16);
        qsaedLineProfile profile = new qsaedLineProfile(600);
        qsaedImagePanel pattern = new qsaedImagePanel(parent, profile, viewer);

        parent.getContentPane().add(pattern);
        parent.setSize(600,600);
        parent.setVisible(true);
        parent.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent evt){
                System.exit(0); // close it!
            }
        });
    } // main
    
}
