package xzli.project.qpced;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.After;
import org.junit.Test;

import xzli.test.Gui;

public class QPCEDLicenceMakerTest
{
	@After
	public void close() { Gui.closeAll(); }

	@Test
	public void qpcedLicenceMakerWritesTheThreeLineTextKey() throws Exception
	{
		QPCED_licence_maker maker = new QPCED_licence_maker();
		maker.sn_textfield.setText("2");
		Gui.button(maker.getContentPane(), "Create licence file").doClick();

		File key = new File("qpced.licence.key");
		try
		{
			List<String> lines = Files.readAllLines(key.toPath());
			assertEquals(3, lines.size());
			assertEquals("QPCED2.0 licence key", lines.get(0));
			assertEquals("7801118671", lines.get(2));
		}
		finally { key.delete(); }
	}
}
