package xzli.jecp.qsaed;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;

import xzli.test.Gui;

/** The stand-alone "Process SAED Patterns and Data" frame: averaging two hkl_I files. */
public class QsaedProcessTest
{
	@After
	public void close() { Gui.closeAll(); new File("average_hkl.dat").delete(); }

	@Test
	public void averageIsWrittenNormalisedWithItsSigma() throws Exception
	{
		qsaedProcess qp = new qsaedProcess();
		int[][] in = { { 100, 300 }, { 200, 200 } };
		for (int[] i : in)
		{
			File f = File.createTempFile("hkl_I", ".dat");
			Files.write(f.toPath(), ("ZoneAxis: 0 0 1\nNo. h k l I\n1 1 0 0 " + i[0] + "\n2 0 1 0 " + i[1] + "\n").getBytes());
			qp.files2.add(f.getPath());
		}
		qp.doAverage("execute");
		String out = new String(Files.readAllBytes(new File("average_hkl.dat").toPath()));
		assertTrue(out, out.contains("1\t0\t0\t150.00   \t50.00"));
		assertTrue(out, out.contains("0\t1\t0\t250.00   \t50.00"));
	}
}
