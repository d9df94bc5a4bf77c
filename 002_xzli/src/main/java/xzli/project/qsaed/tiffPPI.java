package xzli.project.qsaed;

import com.sun.media.jai.codec.FileSeekableStream;
import com.sun.media.jai.codec.ImageCodec;
import com.sun.media.jai.codec.ImageDecoder;
import com.sun.media.jai.codec.ImageEncoder;
import com.sun.media.jai.codec.TIFFEncodeParam;
import com.sun.media.jai.codec.TIFFField;

import java.awt.image.BufferedImage;
import java.awt.image.RenderedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import javax.media.jai.NullOpImage;
import javax.media.jai.OpImage;

public class tiffPPI{

    /**
     * The routine to save image.
     * @param image The input image.
     * @param fileName The output file name.
     */
    static void write(qsaedImage image, String fileName)
    {
        List<BufferedImage> bufList=new ArrayList<>();
        bufList.add(image.display_image);
        try {
            tiff_maker(bufList,image.paramCurr.ppi,fileName);
        } catch (IOException e) {
            System.out.println("There is an ioexception: "+e);
        }
    }
    /**
     * The kernel to write the pixel per inch information.
     * @param imgList The images to save in the same tiff file.
     * @param ppi The pixel per inch value.
     * @param outputfile The output file name.
     * @throws IOException
     */
    static void tiff_maker(List<BufferedImage> imgList, int ppi, String outputfile) throws IOException {
        TIFFEncodeParam param = new TIFFEncodeParam();
        OutputStream out = new FileOutputStream(outputfile);
        List<BufferedImage> lsdi = new ArrayList<>();
        for(int i=1;i<imgList.size();i++){
            lsdi.add(imgList.get(i));
        }
        param.setWriteTiled(true);
        param.setExtraImages(lsdi.iterator());

        // Tags 282/283 are XResolution/YResolution, written as RATIONAL (type 5).
        TIFFField[] myTiffFields = new TIFFField[2];
        myTiffFields[0] = new TIFFField(282, 5, 1, new long[][] { {ppi,1},{0,0} });
        myTiffFields[1] = new TIFFField(283, 5, 1, new long[][] { {ppi,1},{0,0} });
        param.setExtraFields(myTiffFields);
        ImageEncoder enco = ImageCodec.createImageEncoder("tiff", out, param);
        enco.encode(imgList.get(0));
        out.close();
    }

    /**
     * A tiff image extractor using the sun JAI codec package.
     * @param fi the input tiff file with multiple page (pages).
     * @return The all the images in the tiff inputted.
     * @throws IOException
     */
    static List<BufferedImage> tiff_Extractor(File fi) throws IOException {
        List<BufferedImage> imgList = new ArrayList<BufferedImage>();
        ImageDecoder dec = ImageCodec.createImageDecoder("tiff",new FileSeekableStream(fi), null);
        int pagesCount = dec.getNumPages();
        for(int i = 0; i < pagesCount; i++){
            RenderedImage rendImage = dec.decodeAsRenderedImage(i);
            imgList.add(new NullOpImage(rendImage,null,null, OpImage.OP_IO_BOUND).getAsBufferedImage());
        }
        return imgList;
    }

}
