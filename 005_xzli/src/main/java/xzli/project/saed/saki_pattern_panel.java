/*
 * Draws a diffraction pattern over an optional background image, adds guide overlays (beam marker,
 * line pairs, rings, symmetry lines, caliper, two user vectors), and prints or exports the drawing
 * as TIFF, JPG, PNG or GIF. Mouse presses move the beam or a pair anchor, releases move the
 * caliper, a right click re-centres the background through saed.makeOperation, and the wheel
 * resizes the beam circle. Screen painting, printing and image export all go through my_paint, so
 * they read the same fields and produce the same picture. set_max_intensity should run after
 * current_pattern is assigned, because spot sizes use the preset_scale it sets. current_k_lines
 * must be non-null whenever current_pattern is, since pattern_paint reads both.
 */
package xzli.project.saed;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.awt.geom.AffineTransform;
import java.awt.geom.Arc2D;
import java.awt.geom.Line2D;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.RenderedImage;
import java.awt.image.WritableRaster;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageTypeSpecifier;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.plugins.tiff.BaselineTIFFTagSet;
import javax.imageio.plugins.tiff.TIFFDirectory;
import javax.imageio.plugins.tiff.TIFFField;
import javax.imageio.plugins.tiff.TIFFTag;
import javax.imageio.stream.ImageOutputStream;
import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * One object is the panel, its own mouse, motion and wheel listener, and its own Printable, so
 * event handlers, painting, printing and export all share the fields below.
 */
public class saki_pattern_panel extends JPanel
        implements MouseListener, MouseMotionListener, MouseWheelListener,
                   Printable {

    private static final long serialVersionUID = 2122012L;

    // graphic parameters
    int length = 800;
    /**
     * Both are copied from length (800) when the object is built and are not updated if length
     * changes later; print scaling and the export buffer size read them.
     */
    int width = length, height = length;
    /**
     * Origin of the pattern on screen, (400, 400); pattern code adds x to center_x and subtracts y
     * from center_y because screen y grows downward.
     */
    int center_x = length / 2, center_y = length / 2;

    // mouse parameters
    int mCurrentX, mCurrentY;
    int mPreviousX, mPreviousY;

    // ROI
    int size = length - 200;
    /**
     * Side of the square region of interest centred on (center_x, center_y): 600, so it spans
     * 100..700 on both axes; paint outlines it when roiBool is set, and myCreateImage crops
     * exports to it.
     */
    boolean roiBool = false;

    // resolution for TIFF export
    int ppi = 300;

    // diffraction patterns
    saki_diff_pattern current_pattern = null; // current pattern
    /**
     * pattern_paint reads this object's refl_list and input2 without a null check, so it must be
     * set together with current_pattern.
     */
    saki_diff_pattern current_k_lines = null;

    // background SAED image
    public saki_image saed;
    /**
     * Top-left corner of the background image in panel pixels, computed by reposition.
     */
    int img_xo, img_yo;

    // parameters for concentric circles
    boolean concentric_bool = false;
    boolean symmetric_bool = false;
    boolean saed_fname_bool = false;
    /**
     * ring_n circles are drawn with radii 400·(ring_n − i)/ring_n; with 5 that gives 400, 320,
     * 240, 160 and 80 pixels.
     */
    int ring_n = 5;
    /**
     * Each folding line is a full diameter at angle i·360/fold_n; with 8 the angles step by 45°,
     * and angles that differ by 180° give the same diameter.
     */
    int fold_n = 8;
    /**
     * Lower limit for a spot's diameter in pixels, applied only to spots whose computed diameter
     * is above 0.1.
     */
    double least_radius = 0;

    // parameters for reciprocal vector
    boolean vector_bool;
    boolean reciprocal_bool;
    /**
     * Vector lengths are in pixels and angles in degrees measured counterclockwise from the +x
     * axis on screen; the reciprocal label shows length / (preset_zoom · prime.zoom).
     */
    int v1_length = 100;
    int v2_length = 100;
    double v1_angle = 0.0;
    double v2_angle = 90.0;

    // beam position
    int beam_x, beam_y;
    /**
     * Radius of the beam circle in pixels; mouseWheelMoved keeps it within 1..100.
     */
    int beam_r = 5;

    // kikuchi pairs
    saki_kikuchi_pair kikuchi_pair[];

    // currently selected option
    // 0: beam
    // 1: kikuchi #1
    // 2: kikuchi #2
    // 3: kikuchi #3
    int option;

    // dialog parameters
    saed_prime2_parameters prime;

    /**
     * Pixels per pattern unit at prime.zoom 1, e.g. a reflection at xt = 0.5 lands 75 pixels from
     * the centre.
     */
    static final double preset_zoom = 150.0;
    /**
     * Factor that set_scale derives from the strongest reflection; pattern_paint multiplies
     * intensities by it before taking a cube root.
     */
    double preset_scale = 1.0; // scaling

    // maximum intensity values
    double max_kt, max_bw, max_ms;

    // display switches
    boolean pair1_bool, pair2_bool, pair3_bool;
    boolean beam_bool;

    /**
     * Formats with at most four decimals, e.g. 100 / 150 prints as 0.6667.
     */
    DecimalFormat myFormatter = new DecimalFormat("##.####");

    // caliper
    double g_marker = 0.5;
    /**
     * Caliper length in pattern units; at prime.zoom 1 it becomes 0.5 · 150 = 75 pixels.
     */
    double g_resize = 1.0;
    boolean show_caliper_bool = false;
    /**
     * 1 draws a line caliper at (caliper_x, caliper_y); 2 draws a circle of the marker radius
     * around the centre; other values draw nothing.
     */
    int caliper_type = 2;
    /**
     * Starts at (200, 600), then follows the last mouse release while the caliper is shown.
     */
    int caliper_x = length / 4;
    int caliper_y = 3 * length / 4;
    /**
     * In degrees, counterclockwise on screen.
     */
    double caliper_angle = 0.0;

    /**
     * Builds saed first because reposition and my_paint dereference it; the pattern fields stay
     * null until assigned from outside, so the first paint draws only the overlays.
     */
    public saki_pattern_panel() {

        // build up objects
        saed = new saki_image();

        // beam position
        beam_x = length / 2;
        // The beam starts at the panel centre, (400, 400).
        beam_y = length / 2;

        // Three pairs, selected through option values 1..3, which map to indices 0..2.
        kikuchi_pair = new saki_kikuchi_pair[3];
        for (int j = 0; j < 3; j++) {
            kikuchi_pair[j] = new saki_kikuchi_pair();
        }

        // Option 0 selects the beam, so a mouse press moves the beam until option changes.
        option = 0;

        // dialog prime
        prime = new saed_prime2_parameters();

        // listen to the mouse
        addMouseListener(this);
        // Registers this panel as its own listener for all three mouse event kinds.
        addMouseMotionListener(this);
        addMouseWheelListener(this);
    }

    /**
     * This is to make sure that the center of the image and panel match each
     * other.
     */
    public void reposition() {
        // Centres the image on the 800-pixel canvas, e.g. a 512-wide image gets 400 − 256 = 144;
        // saed.display_image must be non-null here.
        img_xo = (length / 2 - saed.display_image.getWidth() / 2);
        img_yo = (length / 2 - saed.display_image.getHeight() / 2);
    }

    /**
     * Saves the press position in xp, yp, then moves whichever marker option selects; any option
     * outside 0..3 only repaints.
     */
    public void mousePressed(MouseEvent ev) {
        xp = ev.getX();
        yp = ev.getY();

        // beam
        if (option == 0) {
            // The beam centre jumps to the press point; its radius is kept.
            beam_x = xp;
            beam_y = yp;
        }

        // kikuchi pairs
        if (option == 1) {
            // Only the anchor (x0, y0) of the pair moves; its other geometry is left to the pair
            // object.
            kikuchi_pair[0].x0 = xp;
            kikuchi_pair[0].y0 = yp;
        }
        if (option == 2) {
            kikuchi_pair[1].x0 = xp;
            kikuchi_pair[1].y0 = yp;
        }
        if (option == 3) {
            kikuchi_pair[2].x0 = xp;
            kikuchi_pair[2].y0 = yp;
        }

        repaint();
    }

    /**
     * The caliper anchors to where the button is released, and only while the caliper is shown, so
     * releases after a drag still move it.
     */
    public void mouseReleased(MouseEvent ev) {

        // handles caliper
        if (show_caliper_bool) {
            caliper_x = ev.getX();
            caliper_y = ev.getY();
        }
        repaint();
    }

    /**
     * Empty bodies are required by MouseListener; entering and leaving the panel has no effect.
     */
    public void mouseExited(MouseEvent ev) {
    }

    public void mouseEntered(MouseEvent ev) {
    }

    /**
     * Only the right button acts; left and middle clicks are ignored here and handled through
     * mousePressed instead.
     */
    public void mouseClicked(MouseEvent ev) {

        if (ev.getButton() == MouseEvent.BUTTON3) {
            saed.mouse_x = ev.getX();
            saed.mouse_y = ev.getY();
            // shift_bool is raised just for this makeOperation call and lowered right after, so
            // later makeOperation calls run without it.
            saed.shift_bool = true;
            saed.makeOperation(); // center spot
            saed.shift_bool = false;
            repaint();
        }
    }

    public void mouseMoved(MouseEvent ev) {
    }

    public void mouseDragged(MouseEvent ev) {
    }

    /**
     * A negative rotation grows the beam circle by one pixel per notch, any other value shrinks
     * it, and the radius stays within 1..100.
     */
    public void mouseWheelMoved(MouseWheelEvent ev) {
        if (ev.getWheelRotation() < 0) {
            beam_r++;
            if (beam_r > 100)
                beam_r = 100;
        } else {
            beam_r--;
            if (beam_r < 1)
                beam_r = 1;
        }
        repaint();
    }

    /**
     * sets the maximum intensity for each of the three dynamical theories. This
     * part is very important for determining the radius of the solid balls.
     */
    public void set_max_intensity() {

        max_kt = 0;
        max_bw = 0;
        max_ms = 0;
        for (int i = 0; i < current_pattern.size(); i++) {
            saed_reflection ref = current_pattern.get(i);
            // The 000 reflection is skipped so that the strongest diffracted spot, not the central
            // beam, sets the scale.
            if (ref.h == 0 && ref.k == 0 && ref.l == 0)
                continue;
            if (ref.inten_kt > max_kt)
                max_kt = ref.inten_kt;
            if (ref.inten_bw > max_bw)
                max_bw = ref.inten_bw;
            if (ref.inten_ms > max_ms)
                max_ms = ref.inten_ms;
        }

        // set scaling
        set_scale(prime.theory_no);
    }

    /**
     * Same as set_max_intensity(), but stores the maxima in the input2
     * settings of the current pattern.
     */
    public void set_index_max_intensity() {

        current_pattern.input2.max_kt = 0;
        current_pattern.input2.max_bw = 0;
        current_pattern.input2.max_ms = 0;
        for (int i = 0; i < current_pattern.size(); i++) {
            saed_reflection ref = current_pattern.get(i);
            if (ref.h == 0 && ref.k == 0 && ref.l == 0)
                continue;
            if (ref.inten_kt > current_pattern.input2.max_kt)
                current_pattern.input2.max_kt = ref.inten_kt;
            if (ref.inten_bw > current_pattern.input2.max_bw)
                current_pattern.input2.max_bw = ref.inten_bw;
            if (ref.inten_ms > current_pattern.input2.max_ms)
                current_pattern.input2.max_ms = ref.inten_ms;
        }
    }

    /**
     * Set up the scaling factor, so that the strongest reflection is drawn 30
     * pixels wide at unit scale.
     */
    private void set_scale(int theory) {

        if (theory == 1) {
            preset_scale = 30 * 30 * 30 / max_kt;
        }
        if (theory == 2) {
            preset_scale = 30 * 30 * 30 / max_bw;
        }
        if (theory == 3) {
            preset_scale = 30 * 30 * 30 / max_ms;
        }
    }

    /**
     * paints the object to the screen
     */
    @Override
    public void paint(Graphics gg) {

        // Paints the full drawing first, then adds the region outline only on screen, so printing
        // and export never show it.
        Graphics2D g = (Graphics2D) gg;
        my_paint(g);
        if (roiBool) {
            g.setColor(Color.BLUE);
            // The outline sits one pixel outside the region: with size 600 it starts at (99, 99)
            // and is 602 wide.
            g.drawRect(center_x - size / 2 - 1, center_y - size / 2 - 1, size + 2, size + 2);
        }
        g.dispose();
    }

    /**
     * draws a cross
     */
    private void drawCross(Graphics2D g, int xx, int yy, int size) {

        // Each arm reaches size pixels on both sides, so the cross spans 2·size + 1 pixels.
        g.drawLine(xx - size, yy, xx + size, yy);
        g.drawLine(xx, yy - size, xx, yy + size);
    }

    /**
     * This function actually paints the object onto the screen or the
     * printer.
     */
    private void my_paint(Graphics2D g) {

        // Antialiasing and pure stroke control let the fractional positions of spots and lines
        // render without snapping to whole pixels.
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                RenderingHints.VALUE_ANTIALIAS_ON);
        g.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL,
                RenderingHints.VALUE_STROKE_PURE);

        // clean canvas
        g.setColor(Color.WHITE);
        // Clears an area as large as the screen, which covers the panel and the 800 × 800 export
        // buffer alike.
        Dimension ad = Toolkit.getDefaultToolkit().getScreenSize();
        g.fillRect(0, 0, (int) ad.getWidth(), (int) ad.getHeight());

        // paint SAED image if there is any
        if (saed.display_image != null) {
            // Drawn first, so every overlay below appears on top of the image.
            g.drawImage(saed.display_image, img_xo, img_yo, this);
        }

        // begins paint objects in overlay

        g.setColor(Color.RED);

        // The current font size is used to estimate the width of the file name.
        Font g_font = g.getFont();

        // image file name
        if (saed_fname_bool) {
            // Approximates centring with half the character count times the font size, e.g. 20
            // characters at size 12 start at 400 − 120 = 280, three font sizes above the bottom
            // edge.
            g.drawString(saed.fname, length / 2 - saed.fname.length() / 2 * g_font.getSize(),
                    length - g_font.getSize() * 3);
        }

        // beam
        if (beam_bool) {
            // The beam shows as a 10-pixel cross plus a circle of radius beam_r around the same
            // point.
            drawCross(g, beam_x, beam_y, 10);
            g.draw(new Arc2D.Double(beam_x - beam_r, beam_y - beam_r,
                    beam_r * 2, beam_r * 2, 0, 360, Arc2D.OPEN));
        }

        // kikuchi
        if (option == 1 && pair1_bool) {
            // Only the pair being edited gets an anchor cross, and only while that pair is
            // visible.
            drawCross(g, (int) kikuchi_pair[0].x0, (int) kikuchi_pair[0].y0, 5);
        }
        if (option == 2 && pair2_bool) {
            drawCross(g, (int) kikuchi_pair[1].x0, (int) kikuchi_pair[1].y0, 5);
        }
        if (option == 3 && pair3_bool) {
            drawCross(g, (int) kikuchi_pair[2].x0, (int) kikuchi_pair[2].y0, 5);
        }

        // For each visible pair the line from get_line(0.0) is dashed and the lines from
        // get_line(1.0) and get_line(-1.0) are solid.
        for (int i = 0; i < 3; i++) {
            if (i == 0 && pair1_bool || i == 1 && pair2_bool
                    || i == 2 && pair3_bool) {

                saki_line line1, line2, line3;
                line1 = kikuchi_pair[i].get_line(0.0);
                drawDashedLine(g, line1.x1, line1.y1, line1.x2, line1.y2);
                line2 = kikuchi_pair[i].get_line(1.0);
                g.draw(new Line2D.Double(line2.x1, line2.y1, line2.x2, line2.y2));
                line3 = kikuchi_pair[i].get_line(-1.0);
                g.draw(new Line2D.Double(line3.x1, line3.y1, line3.x2, line3.y2));
            }
        }

        // concentric circles
        for (int i = 0; i < ring_n; i++) {
            // delta is both the inset of the bounding square and the shrink of the radius, e.g. i
            // = 1 of 5 gives an inset of 80 and a 640-wide circle.
            double delta = (double) length / 2.0 * (double) i / (double) ring_n;
            double new_length = length - delta * 2;
            // The geometry is computed for every ring, but circles are drawn only when the switch
            // is on.
            if (concentric_bool)
                g.draw(new Arc2D.Double(delta, delta, new_length, new_length, 0, 360,
                        Arc2D.OPEN));
        }

        // folding lines
        double delta_angle = 360.0 / fold_n;
        // With fold_n 0 the step is infinite but the loop does not run, so nothing is drawn.
        for (int i = 0; i < fold_n; i++) {
            // Both endpoints lie on the circle of radius 400 around the centre, on opposite sides
            // of it.
            double x1 = (double) length / 2 * (1 + Math.cos(Math.toRadians(i * delta_angle)));
            double y1 = (double) length / 2 * (1 + Math.sin(Math.toRadians(i * delta_angle)));
            double x2 = (double) length / 2 * (1 - Math.cos(Math.toRadians(i * delta_angle)));
            double y2 = (double) length / 2 * (1 - Math.sin(Math.toRadians(i * delta_angle)));

            if (symmetric_bool) {
                g.draw(new Line2D.Double(x1, y1, x2, y2));
            }
        }

        // caliper
        if (show_caliper_bool) {
            // Type 1 delegates to set_caliper; type 2 draws a circle whose radius is the marker
            // length, so reflections at that distance fall on it.
            if (caliper_type == 1) {
                set_caliper(g);
            } else if (caliper_type == 2) {
                // At prime.zoom 1 this is 0.5 · 150 = 75 pixels.
                double marker_r = g_marker * preset_zoom * prime.zoom;
                g.draw(new Arc2D.Double(
                        center_x - marker_r, center_y - marker_r,
                        2.0 * marker_r, 2.0 * marker_r, 0, 360, Arc2D.OPEN));
            }
        }

        // VECTOR
        g.setColor(Color.BLUE);
        // Draws in blue; the colour is reset to black after the vector block.
        if (vector_bool) {
            double kx, ky;

            // Components in pattern orientation; ky is subtracted from the centre below, so
            // positive angles turn counterclockwise on screen.
            kx = v1_length * Math.cos(Math.toRadians(v1_angle));
            ky = v1_length * Math.sin(Math.toRadians(v1_angle));

            double x = center_x + kx;
            // E.g. v1 at 0° and length 100 puts the tip at (500, 400).
            double y = center_y - ky;

            drawArrow(g, center_x, center_y, (int) Math.round(x), (int) Math.round(y));

            // The label converts pixel length back to pattern units, e.g. 100 / (150 · 1) =
            // 0.6667.
            double m_d = (double) v1_length / (preset_zoom * prime.zoom);
            // The label sits at the midpoint of the arrow.
            x = center_x + kx / 2.0;
            y = center_y - ky / 2.0;

            if (reciprocal_bool)
                g.drawString(myFormatter.format(m_d), (int) Math.round(x), (int) Math.round(y));

            double kx2, ky2;
            kx2 = v2_length * Math.cos(Math.toRadians(v2_angle));
            ky2 = v2_length * Math.sin(Math.toRadians(v2_angle));

            // The default v2 at 90° and length 100 points straight up to about (400, 300).
            x = center_x + kx2;
            y = center_y - ky2;
            drawArrow(g, center_x, center_y, (int) Math.round(x),
                    (int) Math.round(y));

            m_d = (double) v2_length / (preset_zoom * prime.zoom);
            x = center_x + kx2 / 2.0;
            y = center_y - ky2 / 2.0;

            if (reciprocal_bool)
                g.drawString(myFormatter.format(m_d), (int) Math.round(x),
                        (int) Math.round(y));

            // lattice crosses along each vector, a zero vector has none
            x = 0;
            y = 0;
            // Steps by whole multiples of v1 and stops once either offset reaches 390 pixels, 10
            // short of the canvas edge; v1 of 100 at 0° gives crosses at +100, +200 and +300.
            while (kx != 0 || ky != 0) {
                x = x + kx;
                y = y - ky;
                if (!(Math.abs(x) < length / 2 - 10 && Math.abs(y) < length
                        / 2 - 10))
                    break;
                drawCross(g, center_x + (int) Math.round(x),
                        center_y + (int) Math.round(y), 5);
            }

            // Same walk in the negative direction, so the lattice points are mirrored through the
            // centre.
            x = 0;
            y = 0;
            while (kx != 0 || ky != 0) {
                x = x - kx;
                y = y + ky;
                if (!(Math.abs(x) < length / 2 - 10 && Math.abs(y) < length
                        / 2 - 10))
                    break;
                drawCross(g, center_x + (int) Math.round(x),
                        center_y + (int) Math.round(y), 5);
            }

            x = 0;
            y = 0;
            // Same two walks for v2; together the four loops mark the lattice points along both
            // axes only, not the full grid.
            while (kx2 != 0 || ky2 != 0) {
                x = x + kx2;
                y = y - ky2;
                if (!(Math.abs(x) < length / 2 - 10 && Math.abs(y) < length
                        / 2 - 10))
                    break;
                drawCross(g, center_x + (int) Math.round(x),
                        center_y + (int) Math.round(y), 5);
            }

            x = 0;
            y = 0;
            while (kx2 != 0 || ky2 != 0) {
                x = x - kx2;
                y = y + ky2;
                if (!(Math.abs(x) < length / 2 - 10 && Math.abs(y) < length
                        / 2 - 10))
                    break;
                drawCross(g, center_x + (int) Math.round(x),
                        center_y + (int) Math.round(y), 5);
            }
        }
        // Pattern drawing starts in black, but pattern_paint switches to the pattern's own colour.
        g.setColor(Color.BLACK);

        // pattern_paint also dereferences current_k_lines, which must be set along with
        // current_pattern.
        if (current_pattern != null)
            pattern_paint(g, current_pattern, current_k_lines);

        // selected pattern
        if (current_pattern != null) {

            // zone axis
            if (current_pattern.input2.bool_zoneaxis == true) {
                // The zone-axis font stays on g after this block; the figure-label block sets its
                // own font.
                g.setFont(new Font(current_pattern.zoneaxis.type,
                        current_pattern.zoneaxis.style,
                        current_pattern.zoneaxis.size));
                // The current colour is kept and restored after the label is drawn.
                Color clr = g.getColor();
                g.setColor(current_pattern.zoneaxis.color);

                // uvw
                int x_size = g.getFontMetrics().stringWidth(current_pattern.zoneaxis.uvw);
                // uvtw
                if (current_pattern.zoneaxis.bool_Miller_Bravais) {
                    // In Miller-Bravais mode the four-index text replaces the three-index text,
                    // and its own width is used for right alignment.
                    x_size = g.getFontMetrics().stringWidth(current_pattern.zoneaxis.get_uvtw());
                }
                // y_size
                int y_size = g.getFontMetrics().getHeight() / 2;
                // Labels sit 25 pixels inside the region of interest; for upper positions half the
                // font height is added so the text drops below the top edge.
                int offset = 25;

                // uvtw
                if (current_pattern.zoneaxis.bool_Miller_Bravais) {
                    // upper-left
                    if (current_pattern.zoneaxis.position == 1) {
                        // With size 600, upper-left places the baseline at x = 125 + shift.x and y
                        // = 125 + y_size + shift.y.
                        g.drawString(current_pattern.zoneaxis.get_uvtw(),
                                center_x - size / 2 + offset + current_pattern.zoneaxis.shift.x,
                                center_y - size / 2 + offset + y_size + current_pattern.zoneaxis.shift.y);
                    }
                    // lower-left
                    else if (current_pattern.zoneaxis.position == 2) {
                        g.drawString(current_pattern.zoneaxis.get_uvtw(),
                                center_x - size / 2 + offset + current_pattern.zoneaxis.shift.x,
                                center_y + size / 2 - offset + current_pattern.zoneaxis.shift.y);
                    }
                    // lower-right
                    else if (current_pattern.zoneaxis.position == 3) {
                        // Right positions subtract the text width, so the string ends 25 pixels
                        // inside the right edge at x = 675.
                        g.drawString(current_pattern.zoneaxis.get_uvtw(),
                                center_x + size / 2 - offset - x_size + current_pattern.zoneaxis.shift.x,
                                center_y + size / 2 - offset + current_pattern.zoneaxis.shift.y);
                    }
                    // upper-right
                    else if (current_pattern.zoneaxis.position == 4) {
                        g.drawString(current_pattern.zoneaxis.get_uvtw(),
                                center_x + size / 2 - offset - x_size + current_pattern.zoneaxis.shift.x,
                                center_y - size / 2 + offset + y_size + current_pattern.zoneaxis.shift.y);
                    }
                } else {
                    // upper-left
                    if (current_pattern.zoneaxis.position == 1) {
                        // Same four corners as above with the three-index text; a position outside
                        // 1..4 draws nothing.
                        g.drawString(current_pattern.zoneaxis.uvw,
                                center_x - size / 2 + offset + current_pattern.zoneaxis.shift.x,
                                center_y - size / 2 + offset + y_size + current_pattern.zoneaxis.shift.y);
                    }
                    // lower-left
                    else if (current_pattern.zoneaxis.position == 2) {
                        g.drawString(current_pattern.zoneaxis.uvw,
                                center_x - size / 2 + offset + current_pattern.zoneaxis.shift.x,
                                center_y + size / 2 - offset + current_pattern.zoneaxis.shift.y);
                    }
                    // lower-right
                    else if (current_pattern.zoneaxis.position == 3) {
                        g.drawString(current_pattern.zoneaxis.uvw,
                                center_x + size / 2 - offset - x_size + current_pattern.zoneaxis.shift.x,
                                center_y + size / 2 - offset + current_pattern.zoneaxis.shift.y);
                    }
                    // upper-right
                    else if (current_pattern.zoneaxis.position == 4) {
                        g.drawString(current_pattern.zoneaxis.uvw,
                                center_x + size / 2 - offset - x_size + current_pattern.zoneaxis.shift.x,
                                center_y - size / 2 + offset + y_size + current_pattern.zoneaxis.shift.y);
                    }
                }
                g.setColor(clr);
            }

            // figure label
            if (current_pattern.input2.bool_label) {
                // Uses the same corner layout and 25-pixel inset as the zone-axis text, with the
                // figure label's own font, colour and shift.
                g.setFont(new Font(current_pattern.figlabel.type,
                        current_pattern.figlabel.style,
                        current_pattern.figlabel.size));
                Color clr = g.getColor();
                g.setColor(current_pattern.figlabel.color);

                // label width
                int x_size = g.getFontMetrics().stringWidth(current_pattern.figlabel.letter);

                // y_size
                int y_size = g.getFontMetrics().getHeight() / 2;
                // Same inset as the zone-axis label, so both line up when placed in the same
                // corner.
                int offset = 25;

                // upper-left
                if (current_pattern.figlabel.position == 1) {
                    // Upper-left: x = 125 + shift.x and y = 125 + y_size + shift.y for size 600.
                    g.drawString(current_pattern.figlabel.letter,
                            center_x - size / 2 + offset + current_pattern.figlabel.shift.x,
                            center_y - size / 2 + offset + y_size + current_pattern.figlabel.shift.y);
                }
                // lower-left
                else if (current_pattern.figlabel.position == 2) {
                    g.drawString(current_pattern.figlabel.letter,
                            center_x - size / 2 + offset + current_pattern.figlabel.shift.x,
                            center_y + size / 2 - offset + current_pattern.figlabel.shift.y);
                }
                // lower-right
                else if (current_pattern.figlabel.position == 3) {
                    // Lower-right: the label ends at x = 675 and its baseline sits at y = 675,
                    // before the shift.
                    g.drawString(current_pattern.figlabel.letter,
                            center_x + size / 2 - offset - x_size + current_pattern.figlabel.shift.x,
                            center_y + size / 2 - offset + current_pattern.figlabel.shift.y);
                }
                // upper-right
                else if (current_pattern.figlabel.position == 4) {
                    g.drawString(current_pattern.figlabel.letter,
                            center_x + size / 2 - offset - x_size + current_pattern.figlabel.shift.x,
                            center_y - size / 2 + offset + y_size + current_pattern.figlabel.shift.y);
                }
                g.setColor(clr);
            }
        }
    }

    /**
     * Draws the caliper at the last mouse release position: a line of the
     * marker length at caliper_angle with a small circle at each end. Used
     * when show_caliper_bool is set and caliper_type is 1.
     */
    public void set_caliper(Graphics2D g2d) {

        // Draws in red and restores the caller's colour at the end.
        double m_d = 0;
        double m_r = 0;
        double x1, y1;
        double x2, y2;
        double tmpx, tmpy;
        Color clr = g2d.getColor();

        // The caliper length in pixels, e.g. 0.5 · 150 · 1 = 75.
        m_d = g_marker * preset_zoom * prime.zoom;

        g2d.setColor(Color.red);

        // caliper_angle is in degrees; Math.cos and Math.sin need radians.
        m_r = Math.toRadians(this.caliper_angle);

        x1 = caliper_x;
        y1 = caliper_y;
        x2 = x1 + m_d * Math.cos(m_r);
        // Negating the angle for the sine makes positive angles point up on screen, e.g. 90° puts
        // the end 75 pixels above the anchor.
        y2 = y1 + m_d * Math.sin(-m_r);

        Line2D.Double caliper_line = new Line2D.Double(x1, y1, x2, y2);

        // Each end gets a circle of radius 10 centred on it, drawn through its bounding box 10
        // pixels up and left.
        tmpx = x1 - 10;
        tmpy = y1 - 10;
        Arc2D.Double caliper_c1 = new Arc2D.Double(tmpx, tmpy, 20, 20, 0,
                360, Arc2D.OPEN);

        tmpx = x2 - 10;
        tmpy = y2 - 10;
        Arc2D.Double caliper_c2 = new Arc2D.Double(tmpx, tmpy, 20, 20, 0,
                360, Arc2D.OPEN);

        g2d.draw(caliper_line);
        g2d.draw(caliper_c1);
        g2d.draw(caliper_c2);

        g2d.setColor(clr);
    }

    /**
     * Draws the diffraction spots, the Kikuchi lines, the reflection indices,
     * the base vectors and the Laue center of a pattern. Every position is
     * mirrored and rotated according to the pattern and dialog settings.
     * 
     * @param g
     *            - g2d object
     * @param pattern
     *            - the reflections
     * @param k_lines
     *            - the Kikuchi lines
     */
    private void pattern_paint(Graphics2D g, saki_diff_pattern pattern,
            saki_diff_pattern k_lines) {

        // SAED SPOTS
        g.setStroke(new BasicStroke(1));

        // sx and sy hold the rounded screen position of each label or arrow tip.
        double x, y, xx, yy;
        int x_center, y_center, dia;
        int sx = 0, sy = 0;

        // Stays 1.0 if prime.theory_no is not 1, 2 or 3, because then nothing assigns it.
        double m_inten = 1.0;

        // Spots use the pattern's own colour; clr below saves it so the later colour changes can
        // be undone.
        g.setColor(pattern.input2.color);

        ArrayList<saed_reflection> refl_list = pattern.refl_list;

        // The central beam is drawn separately: appearance 1 adds an open circle of radius 5,
        // appearance 2 a filled disc of radius 7, and an outline of radius 7 is drawn in both
        // cases.
        if (pattern.input2.bool_saed && refl_list.size() != 0) {
            if (pattern.input2.appearance == 1) {
                g.drawOval(length / 2 - 5, length / 2 - 5, 10, 10);
            }
            if (pattern.input2.appearance == 2) {
                g.fillOval(length / 2 - 7, length / 2 - 7, 14, 14);
            }
            g.drawOval(length / 2 - 7, length / 2 - 7, 14, 14);
        }

        if (pattern.input2.bool_dbdf) {
            // Swaps in a combined copy, so only the drawing sees the extra intensity;
            // pattern.refl_list keeps its reflections.
            refl_list = DoubleDiffraction(refl_list);
        }

        Color clr = g.getColor();
        Font font = g.getFont();
        // Index labels use current_pattern's font settings; the font saved above is restored after
        // the labels.
        g.setFont(new Font(current_pattern.indices.type,
                current_pattern.indices.style, current_pattern.indices.size));
        if (pattern.input2.bool_saed == true)
            for (int i = 0; i < refl_list.size(); i++) {

                saed_reflection ref = refl_list.get(i);

                if (ref.h == 0 && ref.k == 0 && ref.l == 0)
                    continue;

                // skip zero-order reflections when SAED spots are off
                if (ref.laue_order == 0 && pattern.input2.bool_saed == false)
                    continue;

                // skip reflections of Laue order 1
                if (ref.laue_order == 1)
                    continue;

                // Scales pattern units to pixels, e.g. xt = 0.2 at prime.zoom 2 gives 60 pixels.
                x = ref.xt * preset_zoom * prime.zoom;
                y = ref.yt * preset_zoom * prime.zoom;
                // apply mirroring procedure
                xx = x * Math.cos(pattern.input2.mirror_angle) - y * Math.sin(pattern.input2.mirror_angle);
                yy = x * Math.sin(pattern.input2.mirror_angle) + y * Math.cos(pattern.input2.mirror_angle);
                if (pattern.input2.mirror_bool) {
                    x = xx;
                    y = -yy;
                } else {
                    x = xx;
                    y = yy;
                }
                // apply rotation procedure
                double crystal_to_dm_rot = prime.orient - pattern.input2.mirror_angle;

                xx = x * Math.cos(crystal_to_dm_rot) - y * Math.sin(crystal_to_dm_rot);
                yy = x * Math.sin(crystal_to_dm_rot) + y * Math.cos(crystal_to_dm_rot);
                x = xx;
                y = yy;
                // end apply rotation procedure

                x = center_x + x;
                // Moves to screen coordinates with y pointing down.
                y = center_y - y;

                // The theory number selects which intensity controls the spot size.
                if (prime.theory_no == 1)
                    m_inten = ref.inten_kt;
                if (prime.theory_no == 2)
                    m_inten = ref.inten_bw;
                if (prime.theory_no == 3)
                    m_inten = ref.inten_ms;

                // E.g. half the maximum intensity at prime.scale 1 gives 13500, whose cube root is
                // about 23.8 pixels.
                double m_size = m_inten * preset_scale * prime.scale;
                if (prime.lattONLY) {
                    // In lattice-only mode every spot gets size 100, a diameter of about 4.6,
                    // drawn as 5 pixels.
                    m_size = 100.0;
                }
                double rr = Math.pow(m_size, 1. / 3.);

                // Spots of 0.1 pixels or less keep their size, so negligible reflections are not
                // enlarged to least_radius.
                if (rr < least_radius && rr > .1) {
                    rr = least_radius;
                }
                dia = (int) Math.round(rr);

                sx = (int) Math.round(x);
                sy = (int) Math.round(y);
                // These are the top-left corner of the oval, shifted by half the diameter so the
                // spot is centred on (x, y).
                x_center = (int) Math.round(x - rr / 2.0);
                y_center = (int) Math.round(y - rr / 2.0);

                // The outline is always drawn; appearance 2 also fills it.
                g.drawOval(x_center, y_center, dia, dia);

                if (pattern.input2.appearance == 2) {
                    g.fillOval(x_center, y_center, dia, dia);
                }
            }

        // Kikuchi LINES

        ArrayList<saed_reflection> k_list = k_lines.refl_list;

        // Whether lines appear follows k_lines' own switch, while the mirror and rotation angles
        // come from pattern.input2.
        if (k_lines.input2.bool_kikuchi == true) {

            for (int i = 0; i < k_list.size(); i++) {

                saed_reflection ref = k_list.get(i);
                if (ref.h == 0 && ref.k == 0 && ref.l == 0)
                    continue;

                String indices = new String(ref.h + " " + ref.k + " " + ref.l);

                // Line positions use xs1, ys1 rather than the spot coordinates xt, yt.
                x = ref.xs1 * preset_zoom * prime.zoom;
                y = ref.ys1 * preset_zoom * prime.zoom;

                // **** apply mirroring procedure
                xx = x * Math.cos(pattern.input2.mirror_angle) - y * Math.sin(pattern.input2.mirror_angle);
                yy = x * Math.sin(pattern.input2.mirror_angle) + y * Math.cos(pattern.input2.mirror_angle);
                if (pattern.input2.mirror_bool) {
                    x = xx;
                    y = -yy;
                } else {
                    x = xx;
                    y = yy;
                }
                // apply rotation procedure
                xx = x * Math.cos(prime.orient - pattern.input2.mirror_angle) - y * Math.sin(prime.orient - pattern.input2.mirror_angle);
                yy = x * Math.sin(prime.orient - pattern.input2.mirror_angle) + y * Math.cos(prime.orient - pattern.input2.mirror_angle);
                x = xx;
                y = yy;

                // Line width always follows inten_kt, whichever theory is chosen; the offset (x,
                // y) is still relative to the centre.
                drawKikuchi(ref.inten_kt, x, y, g);

                // A label is drawn only if bool_index2 is on and the intensity exceeds the maximum
                // times label_threshold, e.g. threshold 0.5 with a maximum of 10 needs more than
                // 5.
                if (k_lines.input2.bool_index2) {
                    if (prime.theory_no == 1)
                        m_inten = ref.inten_kt;
                    if (prime.theory_no == 2)
                        m_inten = ref.inten_bw;
                    if (prime.theory_no == 3)
                        m_inten = ref.inten_ms;

                    if (((prime.theory_no == 1 && m_inten > pattern.input2.max_kt * pattern.input2.label_threshold ||
                            prime.theory_no == 2 && m_inten > pattern.input2.max_bw * pattern.input2.label_threshold || prime.theory_no == 3 && m_inten > pattern.input2.max_ms * pattern.input2.label_threshold))) 
                    {
                        // Labels use the index colour, then return to the pattern colour for the
                        // next line.
                        g.setColor(pattern.indices.color);
                        drawKikuchi2(indices, x, y, g);
                        g.setColor(clr);
                    }
                }
            }
        }

        // Indices
        g.setColor(current_pattern.indices.color);
        // A threshold of exactly 1.0 labels only the two base reflections; base must hold at least
        // two entries.
        if (pattern.input2.label_threshold == 1.0) { // activate only base indices
            saed_reflection[] base = pattern.base;

            // Labels have the form "h k l" with single spaces.
            String indices = new String(base[0].h + " " + base[0].k + " " + base[0].l);

            x = base[0].xt * preset_zoom * prime.zoom;
            y = base[0].yt * preset_zoom * prime.zoom;
            // **** apply mirroring procedure
            xx = x * Math.cos(pattern.input2.mirror_angle) - y * Math.sin(pattern.input2.mirror_angle);
            yy = x * Math.sin(pattern.input2.mirror_angle) + y * Math.cos(pattern.input2.mirror_angle);
            if (pattern.input2.mirror_bool) {
                x = xx;
                y = -yy;
            } else {
                x = xx;
                y = yy;
            }
            // apply rotation procedure
            xx = x * Math.cos(prime.orient - pattern.input2.mirror_angle) - y * Math.sin(prime.orient - pattern.input2.mirror_angle);
            yy = x * Math.sin(prime.orient - pattern.input2.mirror_angle) + y * Math.cos(prime.orient - pattern.input2.mirror_angle);
            x = xx;
            y = yy;

            x = center_x + x;
            y = center_y - y;
            sx = (int) Math.round(x);
            sy = (int) Math.round(y);
            // Positions are computed even when labels are off; only drawing depends on bool_index.
            if (pattern.input2.bool_index)
                g.drawString(indices, sx, sy);

            base = pattern.base;
            indices = new String(base[1].h + " " + base[1].k + " " + base[1].l);

            x = base[1].xt * preset_zoom * prime.zoom;
            y = base[1].yt * preset_zoom * prime.zoom;
            // **** apply mirroring procedure
            xx = x * Math.cos(pattern.input2.mirror_angle) - y * Math.sin(pattern.input2.mirror_angle);
            yy = x * Math.sin(pattern.input2.mirror_angle) + y * Math.cos(pattern.input2.mirror_angle);
            if (pattern.input2.mirror_bool) {
                x = xx;
                y = -yy;
            }
            else {
                x = xx;
                y = yy;
            }
            // apply rotation procedure
            xx = x * Math.cos(prime.orient - pattern.input2.mirror_angle) - y * Math.sin(prime.orient - pattern.input2.mirror_angle);
            yy = x * Math.sin(prime.orient - pattern.input2.mirror_angle) + y * Math.cos(prime.orient - pattern.input2.mirror_angle);
            x = xx;
            y = yy;

            x = center_x + x;
            y = center_y - y;
            sx = (int) Math.round(x);
            sy = (int) Math.round(y);
            // Base labels are placed at the exact spot position, without the index shift used in
            // the loop below.
            if (pattern.input2.bool_index)
                g.drawString(indices, sx, sy);
        }
        else {

            // indices of the strong reflections
            for (int i = 0; i < k_list.size(); i++) {
                saed_reflection ref = k_list.get(i);
                String indices = new String(ref.h + " " + ref.k + " " + ref.l);

                if (ref.h == 0 && ref.k == 0 && ref.l == 0) // skip the center spot
                    continue;

                x = ref.xt * preset_zoom * prime.zoom;
                y = ref.yt * preset_zoom * prime.zoom;
                // **** apply mirroring procedure
                xx = x * Math.cos(pattern.input2.mirror_angle) - y * Math.sin(pattern.input2.mirror_angle);
                yy = x * Math.sin(pattern.input2.mirror_angle) + y * Math.cos(pattern.input2.mirror_angle);
                if (pattern.input2.mirror_bool) {
                    x = xx;
                    y = -yy;
                } else {
                    x = xx;
                    y = yy;
                }
                // apply rotation procedure
                xx = x * Math.cos(prime.orient - pattern.input2.mirror_angle) - y * Math.sin(prime.orient - pattern.input2.mirror_angle);
                yy = x * Math.sin(prime.orient - pattern.input2.mirror_angle) + y * Math.cos(prime.orient - pattern.input2.mirror_angle);

                x = xx;
                y = yy;

                x = center_x + x;
                y = center_y - y;
                sx = (int) Math.round(x);
                sy = (int) Math.round(y);

                if (prime.theory_no == 1)
                    m_inten = ref.inten_kt;
                if (prime.theory_no == 2)
                    m_inten = ref.inten_bw;
                if (prime.theory_no == 3)
                    m_inten = ref.inten_ms;

                // Draws only above the chosen theory's maximum times the threshold, e.g. threshold
                // 0.8 and a maximum of 5 needs more than 4, and only when bool_index is on.
                if ((prime.theory_no == 1 && m_inten > pattern.input2.max_kt * pattern.input2.label_threshold ||
                        prime.theory_no == 2 && m_inten > pattern.input2.max_bw * pattern.input2.label_threshold || prime.theory_no == 3 && m_inten > pattern.input2.max_ms * pattern.input2.label_threshold)
                        && pattern.input2.bool_index) {
                    g.drawString(indices, sx + pattern.indices.shift.x, sy + pattern.indices.shift.y);
                }
            }

        }
        // Restores the pattern colour and the caller's font.
        g.setColor(clr);
        g.setFont(font);

        // reciprocal vectors
        if (pattern.input2.bool_base) {
            saed_reflection[] base = pattern.base;

            x = base[0].xt * preset_zoom * prime.zoom;
            y = base[0].yt * preset_zoom * prime.zoom;
            // **** apply mirroring procedure
            xx = x * Math.cos(pattern.input2.mirror_angle) - y * Math.sin(pattern.input2.mirror_angle);
            yy = x * Math.sin(pattern.input2.mirror_angle) + y * Math.cos(pattern.input2.mirror_angle);
            if (pattern.input2.mirror_bool) {
                x = xx;
                y = -yy;
            } else {
                x = xx;
                y = yy;
            }
            // apply rotation procedure
            xx = x * Math.cos(prime.orient - pattern.input2.mirror_angle) - y * Math.sin(prime.orient - pattern.input2.mirror_angle);
            yy = x * Math.sin(prime.orient - pattern.input2.mirror_angle) + y * Math.cos(prime.orient - pattern.input2.mirror_angle);

            x = xx;
            y = yy;

            x = center_x + x;
            y = center_y - y;
            sx = (int) Math.round(x);
            sy = (int) Math.round(y);

            drawArrow(g, center_x, center_y, sx, sy);

            base = pattern.base;

            x = base[1].xt * preset_zoom * prime.zoom;
            y = base[1].yt * preset_zoom * prime.zoom;
            // **** apply mirroring procedure
            xx = x * Math.cos(pattern.input2.mirror_angle) - y * Math.sin(pattern.input2.mirror_angle);
            yy = x * Math.sin(pattern.input2.mirror_angle) + y * Math.cos(pattern.input2.mirror_angle);
            if (pattern.input2.mirror_bool) {
                x = xx;
                y = -yy;
            } else {
                x = xx;
                y = yy;
            }
            // apply rotation procedure
            xx = x * Math.cos(prime.orient - pattern.input2.mirror_angle) - y * Math.sin(prime.orient - pattern.input2.mirror_angle);
            yy = x * Math.sin(prime.orient - pattern.input2.mirror_angle) + y * Math.cos(prime.orient - pattern.input2.mirror_angle);

            x = xx;
            y = yy;

            x = center_x + x;
            y = center_y - y;
            sx = (int) Math.round(x);
            sy = (int) Math.round(y);

            drawArrow(g, center_x, center_y, sx, sy);
        }
        
        // Laue center
        if (pattern.input2.bool_laue) {

            double[] lc = pattern.laue_center;

            x = lc[0] * preset_zoom * prime.zoom;
            y = lc[1] * preset_zoom * prime.zoom;
            // **** apply mirroring procedure
            xx = x * Math.cos(pattern.input2.mirror_angle) - y * Math.sin(pattern.input2.mirror_angle);
            yy = x * Math.sin(pattern.input2.mirror_angle) + y * Math.cos(pattern.input2.mirror_angle);
            if (pattern.input2.mirror_bool) {
                x = xx;
                y = -yy;
            } else {
                x = xx;
                y = yy;
            }
            // apply rotation procedure
            xx = x * Math.cos(prime.orient - pattern.input2.mirror_angle) - y * Math.sin(prime.orient - pattern.input2.mirror_angle);
            yy = x * Math.sin(prime.orient - pattern.input2.mirror_angle) + y * Math.cos(prime.orient - pattern.input2.mirror_angle);

            x = xx;
            y = yy;
            x = center_x + x;
            y = center_y - y;
            sx = (int) Math.round(x);
            sy = (int) Math.round(y);

            x = sx;
            y = sy;
            g.drawLine((int) x - 5, (int) y - 5, (int) x + 5, (int) y + 5);
            g.drawLine((int) x - 5, (int) y + 5, (int) x + 5, (int) y - 5);

        }
        // Returns the graphics to the pattern colour.
        g.setColor(clr);
    }

    /**
     * Draws a dashed line.
     */
    public void drawDashedLine(Graphics2D g, double x1, double y1, double x2, double y2) {

        // BasicStroke cycles this odd-length array as alternating on and off lengths: on 2, off 0,
        // on 2, off 2, on 0, off 2, which appears as 4-pixel dashes with 4-pixel gaps.
        float dash1[] = { 2.0f, 0.0f, 2.0f };
        // The caller's stroke is saved and put back after the line is drawn.
        Stroke dashed = g.getStroke();
        g.setStroke(new BasicStroke(1.0f, BasicStroke.CAP_BUTT,
                BasicStroke.JOIN_ROUND, 1.0f, dash1, 0.0f));

        Line2D.Double line_d = new Line2D.Double(x1, y1, x2, y2);
        g.draw(line_d);
        g.setStroke(dashed);
    }

    /**
     * Last press position, written by mousePressed.
     */
    int xp, yp;
    int xr, yr;

    /**
     * Draws the line through (x, y) perpendicular to the vector from the centre to that point,
     * clipped to a circle of radius 290. It substitutes Y = −(x/y)(X − x) + y into X² + Y² = r²
     * and solves the resulting quadratic.
     */
    private void drawKikuchi(double intensity, double x, double y, Graphics2D g) {

        double xx1 = 0.0, xx2 = 0.0;
        double y1, y2;

        int r = 290;

        // A point on the x axis gives a vertical line X = x, ending at Y = ±√(r² − x²); for |x| >
        // 290 the root is NaN.
        if (y == 0) {
            xx1 = x;
            xx2 = x;
            y1 = Math.sqrt(r * r - xx1 * xx1);
            y2 = -y1;
        } else {
            // E.g. (0, 100) gives a = 1, b = 0 and c = 100² − 290², so X = ±√74100 ≈ ±272.2 on a
            // horizontal line Y = 100.
            double a = Math.pow(x / y, 2) + 1;
            double b = -2 * (Math.pow(x / y, 2) * x + x);
            double c = Math.pow(x / y, 2) * x * x + 2 * x * x + y * y - r * r;
            // A negative delta means the line misses the circle and the roots become NaN.
            double delta = b * b - 4 * a * c;

            xx1 = (-b + Math.sqrt(delta)) / (2 * a);
            xx2 = (-b - Math.sqrt(delta)) / (2 * a);

            y1 = -x / y * (xx1 - x) + y;
            y2 = -x / y * (xx2 - x) + y;
        }

        Stroke stroke;

        // Converts both endpoints to screen coordinates, flipping y.
        double x1 = center_x + xx1;
        y1 = center_y - y1;

        double x2 = center_x + xx2;
        y2 = center_y - y2;

        // Width is proportional to intensity, e.g. half of max_kt gives a 0.5-pixel line.
        double factor = (double) intensity / (double) max_kt;
        stroke = new BasicStroke((float) 1.0 * (float) factor);
        g.setStroke(stroke);
        Line2D.Double line = new Line2D.Double(x1, y1, x2, y2);

        g.draw(line);
        // Resets to a plain 1-pixel stroke rather than to the stroke that was active before.
        stroke = new BasicStroke((float) 1.0);
        g.setStroke(stroke);
    }

    /**
     * Radius for label placement, 40 pixels inside the 290-pixel circle the lines are clipped to.
     */
    int Rindex = 250;

    /**
     * Uses the same line geometry as drawKikuchi on a circle of radius Rindex, then writes the
     * indices at the first endpoint, turned along the line.
     */
    private void drawKikuchi2(String indices, double x, double y, Graphics2D g) {

        double xx1 = 0.0, xx2 = 0.0;
        double y1, y2;

        int r = Rindex;

        if (y == 0) {
            xx1 = x;
            xx2 = x;
            y1 = Math.sqrt(r * r - xx1 * xx1);
            y2 = -y1;
        } else {
            double a = Math.pow(x / y, 2) + 1;
            double b = -2 * (Math.pow(x / y, 2) * x + x);
            double c = Math.pow(x / y, 2) * x * x + 2 * x * x + y * y - r * r;
            double delta = b * b - 4 * a * c;

            xx1 = (-b + Math.sqrt(delta)) / (2 * a);
            xx2 = (-b - Math.sqrt(delta)) / (2 * a);

            y1 = -x / y * (xx1 - x) + y;
            y2 = -x / y * (xx2 - x) + y;
        }

        double x1 = center_x + xx1;
        y1 = center_y - y1;

        double x2 = center_x + xx2;
        y2 = center_y - y2;

        drawRotateText(g, (int) x1, (int) y1, (int) x2, (int) y2, indices);
    }

    /**
     * Draws t with its baseline starting at (x1, y1) and turned toward (x2, y2). Axis-aligned
     * cases are set directly; the others use atan, which stays within ±90°.
     */
    public static void drawRotateText(Graphics2D g2, int x1, int y1, int x2,
            int y2, String t) {

        double theta = 0;

        if (x1 == x2 && y1 < y2) {
            theta = Math.PI / 2;
        } else if (x1 == x2 && y1 > y2) {
            theta = -Math.PI / 2;
        } else if (x1 < x2 && y1 == y2) {
            theta = 0;
        } else if (x1 > x2 && y1 == y2) {
            theta = Math.PI;
        } else
            theta = Math.atan((double) (y2 - y1) / (x2 - x1));

        // Translates, then rotates, and undoes both in reverse order, so the caller's transform is
        // back in place afterwards.
        g2.translate((float) x1, (float) y1);
        g2.rotate(theta);
        g2.drawString(t, 0, 0);
        g2.rotate(-theta);
        g2.translate(-(float) x1, -(float) y1);
    }

    /**
     * Builds new reflection objects from the listed fields, so later intensity changes on the
     * copies leave the source list untouched.
     */
    private ArrayList<saed_reflection> COPY(ArrayList<saed_reflection> refl_list) {

        ArrayList<saed_reflection> refl_list2 = new ArrayList<>();
        for (int i = 0; i < refl_list.size(); i++) {
            saed_reflection ref = refl_list.get(i);
            saed_reflection ref2 = new saed_reflection(ref.h, ref.k, ref.l, ref.g,
                    ref.xt, ref.yt, ref.Sg, ref.geom_fac,
                    ref.phase, ref.amplitude, ref.laue_order);
            refl_list2.add(ref2);
        }
        return refl_list2;
    }

    /**
     * For each zero-order reflection g, adds I(g1) · I(g − g1) over every zero-order g1 whose
     * difference g − g1 appears in the list, using inten_kt throughout.
     */
    private ArrayList<saed_reflection> DoubleDiffraction(ArrayList<saed_reflection> refl_list) {

        Hashtable<String, Double> table = new Hashtable<String, Double>();
        for (int i = 0; i < refl_list.size(); i++) {
            saed_reflection ref = refl_list.get(i);
            // Keys are "h,k,l"; a repeated index keeps the last intensity stored.
            table.put(new String(ref.h + "," + ref.k + "," + ref.l), ref.inten_kt);
        }

        // Sums accumulate on the copies while the table and ref1 read the originals, so added
        // intensity never feeds back into later sums.
        ArrayList<saed_reflection> refl_list2 = COPY(refl_list);

        for (int i = 0; i < refl_list2.size(); i++) {
            saed_reflection ref2 = refl_list2.get(i);
            if (ref2.laue_order == 0) {

                for (int j = 0; j < refl_list.size(); j++) {
                    saed_reflection ref1 = refl_list.get(j);
                    if (ref1.laue_order == 0) {
                        String key = new String((ref2.h - ref1.h) + "," + (ref2.k - ref1.k) + "," + (ref2.l - ref1.l));
                        if (table.containsKey(key)) {
                            double inten = ref1.inten_kt; // intensity of the first beam
                            // E.g. g = (2,0,0) and g1 = (1,0,0), both at 0.3, add 0.3 · 0.3 =
                            // 0.09; g1 = g adds I(g) · I(000) if 000 is in the list.
                            ref2.inten_kt = ref2.inten_kt + (inten * table.get(key));
                        }
                    }
                }
            }
        }

        return refl_list2;

    }

    private void drawArrow(Graphics2D g2d, int xCenter, int yCenter, int x,
            int y) {
        // Rotates the graphics so the arrow can be drawn along +x from the origin.
        double aDir = Math.atan2(y - yCenter, x - xCenter);

        int i1 = 10;
        int i2 = 6;

        AffineTransform tx2 = new AffineTransform(g2d.getTransform());
        tx2.concatenate(AffineTransform.getTranslateInstance(xCenter, yCenter));
        tx2.concatenate(AffineTransform.getRotateInstance(aDir));
        g2d.setTransform(tx2);

        // Length is truncated to whole pixels.
        int l = (int) Math.sqrt((xCenter - x) * (xCenter - x) + (yCenter - y) * (yCenter - y));
        g2d.drawLine(0, 0, l, 0);
        // The head is a notched diamond with points (l−6, 0), (l−10, 4), (l, 0) and (l−10, −4): 10
        // pixels long and 8 wide.
        g2d.fillPolygon(new int[] { l - i2, l - i1, l, l - i1 }, new int[] { 0, -i2 + i1, 0, i2 - i1 }, 4);

        // Concatenating the inverse rotation and then the inverse translation brings back the
        // caller's transform, including any print scaling.
        tx2.concatenate(AffineTransform.getRotateInstance(-aDir));
        tx2.concatenate(AffineTransform.getTranslateInstance(-xCenter, -yCenter));
        
        g2d.setTransform(tx2);

    }

    /**
     * This is to print out the SAED image onto a piece of paper in physical
     * format
     * 
     * @return PAGE_EXISTS for the first page, NO_SUCH_PAGE otherwise
     */
    @Override
    public int print(Graphics graphics, PageFormat pageFormat, int pageIndex) {

        // Everything fits on one page; any later index ends the job.
        if (pageIndex >= 1) {
            return Printable.NO_SUCH_PAGE;
        }

        Graphics2D g2d = ((Graphics2D) graphics);

        double newWidth = pageFormat.getImageableWidth();
        double newHeight = pageFormat.getImageableHeight();

        // Translate for the margins
        g2d.translate((int) pageFormat.getImageableX(), (int) pageFormat.getImageableY());

        // The 800-pixel drawing is fitted to the printable width, e.g. a 468-point-wide area gives
        // 0.585.
        double scaleFactor = newWidth / width;

        // scale view
        g2d.scale(scaleFactor, scaleFactor);

        // Uses the same drawing as the screen, without the region-of-interest outline that paint
        // adds.
        my_paint(g2d);

        // Frames the whole 800 × 800 area.
        g2d.drawRect(0, 0, width, height);

        int y_size = g2d.getFontMetrics().getHeight() + 5;
        String str = new String("SAED6");
        int x_size = g2d.getFontMetrics().stringWidth(str);
        // Right-aligned just below the frame, one font height plus 5 under its bottom edge.
        g2d.drawString(str, width - x_size - 2, height + y_size);

        str = "" + new Date();
        x_size = g2d.getFontMetrics().stringWidth(str);
        // newHeight / scaleFactor is the page height in drawing units, so the date sits near the
        // bottom of the printable area.
        g2d.drawString(str, width - x_size - 2, (int) (newHeight / scaleFactor) - y_size);
        return Printable.PAGE_EXISTS;
    }

    /**
     * Prints out the current SAED pattern to the printer
     * 
     * @param name
     *            the print job name
     */
    public void printPattern(String name) {

        // Opens a print dialog with the default page format; printing starts only if the dialog is
        // confirmed, and a PrinterException is only written to standard output.
        PrinterJob printJob = PrinterJob.getPrinterJob();

        PageFormat defaultPage = printJob.defaultPage();

        printJob.setPrintable(this, defaultPage);

        printJob.setJobName(name);

        if (printJob.printDialog()) {
            try {
                printJob.print();
            } catch (PrinterException e) {
                System.out.println("saed_pattern_panel.java:" + e);
            }
        }
    }

    /**
     * Converts a renderedImage into a Buffered Image
     */
    public static BufferedImage convertRenderedImage(RenderedImage img) {
        // An image that is already a BufferedImage is returned as-is; any other image is copied
        // into a new compatible raster together with its properties.
        if (img instanceof BufferedImage) {
            return (BufferedImage) img;
        }
        ColorModel cm = img.getColorModel();
        int width = img.getWidth();
        int height = img.getHeight();
        WritableRaster raster = cm.createCompatibleWritableRaster(width, height);
        boolean isAlphaPremultiplied = cm.isAlphaPremultiplied();
        Hashtable<String, Object> properties = new Hashtable<String, Object>();
        String[] keys = img.getPropertyNames();
        if (keys != null) {
            for (int i = 0; i < keys.length; i++) {
                properties.put(keys[i], img.getProperty(keys[i]));
            }
        }

        BufferedImage result = new BufferedImage(cm, raster, isAlphaPremultiplied, properties);
        // Fills the raster that result already wraps, so result holds the pixels without a second
        // copy.
        img.copyData(raster);
        return result;
    }

    private ImageWriter getTIFFWriter() {

        // Takes the first registered TIFF writer and throws a RuntimeException if there is none.
        Iterator<ImageWriter> writers = ImageIO.getImageWritersByFormatName("TIFF");
        if (writers.hasNext() == false)
            throw new RuntimeException("No writers available for TIFF format");
        return writers.next();

    }

    public void saveAsTIFF(final String fname) {

        // The resolution is stored as the rational ppi/1, e.g. 300/1.
        final long[][] RES_X = new long[][] { { ppi, 1 } };
        final long[][] RES_Y = new long[][] { { ppi, 1 } };

        // The image is rendered and written on a new thread while the caller goes on;
        // myCreateImage reads the panel fields from that thread, and an IOException ends it
        // without any report.
        new Thread() {
            @Override
            public void run() {

                try {
                    OutputStream outStream = new BufferedOutputStream(new FileOutputStream(fname));
                    // The image stream closes at the end of the try block; the underlying file
                    // stream is closed right after it.
                    try (ImageOutputStream ios = ImageIO.createImageOutputStream(outStream)) {

                        ImageWriter writer = getTIFFWriter();

                        writer.setOutput(ios);

                        RenderedImage renderedImage = myCreateImage();
                        BufferedImage bufferedImage = convertRenderedImage(renderedImage);

                        ImageTypeSpecifier type = new ImageTypeSpecifier(bufferedImage);
                        ImageWriteParam param = writer.getDefaultWriteParam();

                        // The writer's default metadata is turned into a TIFFDirectory so that
                        // resolution fields can be added, then turned back into metadata at 1402.
                        IIOMetadata metadata = writer.getDefaultImageMetadata(type, param);

                        // source
                        TIFFDirectory ifd = TIFFDirectory.createFromMetadata(metadata);
                        BaselineTIFFTagSet tags = BaselineTIFFTagSet.getInstance();

                        // image resolution in dpi
                        TIFFTag XRes = tags.getTag(BaselineTIFFTagSet.TAG_X_RESOLUTION);
                        TIFFTag YRes = tags.getTag(BaselineTIFFTagSet.TAG_Y_RESOLUTION);

                        // bits per sample
                        TIFFTag BITS = tags.getTag(BaselineTIFFTagSet.TAG_BITS_PER_SAMPLE);
                        // resolution unit
                        TIFFTag UNIT = tags.getTag(BaselineTIFFTagSet.TAG_RESOLUTION_UNIT);

                        TIFFField Field1 = new TIFFField(XRes, TIFFTag.TIFF_RATIONAL, 1, RES_X);
                        TIFFField Field2 = new TIFFField(YRes, TIFFTag.TIFF_RATIONAL, 1, RES_Y);
                        TIFFField Field3 = new TIFFField(BITS, 1);
                        // Unit inch makes the X and Y resolution read as pixels per inch.
                        TIFFField Field4 = new TIFFField(UNIT, BaselineTIFFTagSet.RESOLUTION_UNIT_INCH);

                        ifd.addTIFFField(Field1);
                        ifd.addTIFFField(Field2);
                        ifd.addTIFFField(Field3);
                        ifd.addTIFFField(Field4);

                        metadata = ifd.getAsMetadata();
                        IIOImage iioImage = new IIOImage(bufferedImage, null, metadata);
                        writer.write(iioImage);
                        ios.flush();

                        writer.dispose();

                    }
                    outStream.close();
                } catch (IOException e) {
                }
            }
        }.start();
    }

    public void saveAsJPG(final String fname) {
        // JPG, PNG and GIF export follow one pattern: render on a new thread and hand the image to
        // ImageIO with the format name; an IOException is dropped silently.
        new Thread() {
            public void run() {
                File file = new File(fname);
                RenderedImage myImage = myCreateImage();
                try {
                    ImageIO.write(myImage, "jpg", file);
                } catch (IOException e) {
                }
            }
        }.start();
    }

    public void saveAsPNG(final String fname) {
        new Thread() {
            public void run() {
                File file = new File(fname);
                RenderedImage myImage = myCreateImage();
                try {
                    ImageIO.write(myImage, "png", file);
                } catch (IOException e) {
                }
            }
        }.start();
    }

    public void saveAsGIF(final String fname) {

        new Thread() {
            public void run() {

                File file = new File(fname);
                RenderedImage myImage = myCreateImage();
                try {
                    ImageIO.write(myImage, "gif", file);
                } catch (IOException e) {
                }
            }
        }.start();
    }

    /**
     * Renders the full 800 × 800 drawing into an RGB buffer, then returns only the
     * region-of-interest square, e.g. getSubimage(100, 100, 600, 600).
     */
    public RenderedImage myCreateImage() {

        BufferedImage img = new BufferedImage(width, height,
                BufferedImage.TYPE_INT_RGB);
        Graphics2D g2d = img.createGraphics();

        my_paint(g2d);

        // The graphics is disposed before cropping, once drawing is finished.
        g2d.dispose();
        img = img.getSubimage((width - size) / 2, (height - size) / 2,
                size, size);

        return img;
    }

    /**
     * Create a folder
     */
    public static void makeDir(String new_dir) {

        // Creates only the last path element, and nothing is done if it already exists. mkdir
        // signals an ordinary failure by returning false, which is not read here; only a thrown
        // exception prints the message.
        File fname = new File(new_dir);
        try {
            if (!(fname.exists())) {
                fname.mkdir();
            }

        } catch (Exception e) {
            System.out.println("cannot create directory: " + fname);
        }
    }

    /**
     * Starts a standalone 620 × 620 window holding a fresh panel; with no pattern assigned, only
     * the overlays that are switched on get drawn.
     */
    public static void main(String[] args) {
        JFrame m_frame = new JFrame();

        saki_pattern_panel p1 = new saki_pattern_panel();
        m_frame.getContentPane().add(p1);
        m_frame.setSize(600 + 20, 600 + 20);
        m_frame.setVisible(true);
        m_frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
    }
}
