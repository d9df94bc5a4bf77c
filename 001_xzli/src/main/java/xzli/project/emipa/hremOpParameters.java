package xzli.project.emipa;

// parameters of the image operations, current and previous (hrem_image.paramCurr, paramPrev)
public class hremOpParameters {

	boolean filename=false;			// show the file name on the image
	double shiftx, shifty;
	double resize=1;				// display pixel / image pixel
	double scalebar_length=75;		// caliper length in display pixels
	int output_width, output_height;	// ROI frame of the output
	int width, height;
	int ppi=300;
	int bit=24;						// 8, 16 or 24 (RGB) bits for saving

	public hremOpParameters()		//Default parameters
	{
		shiftx=0;
		shifty=0;
	}
}
