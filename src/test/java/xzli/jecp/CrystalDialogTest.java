package xzli.jecp;

import static org.junit.Assert.*;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.nio.file.Files;
import java.util.StringTokenizer;

import javax.swing.JFrame;

import org.junit.After;
import org.junit.Test;

import xzli.project.CrystalStructure;
import xzli.test.Gui;

public class CrystalDialogTest
{
	@After
	public void close() { Gui.closeAll(); }

	@Test
	public void newDataDialogWritesAStructureFileTheProgramsRead() throws Exception
	{
		new_data_dialog d = new new_data_dialog(new JFrame());
		assertTrue(d.isVisible());
		d.titleJTF.setText("Rock salt");
		d.spgrJTF.setText("225");
		for (int i = 0; i < 3; i++) d.cellJTF[i].setText("5.64");
		d.atomJTA.setText("Na 11 0 0 0 1\n\nCl 17 0.5 0.5 0.5 1\n");
		File f = new File("nacl_new_data.txt");
		d.save(f);
		assertEquals("[code] 0\n[titl] Rock salt\n[cell] F 5.64 5.64 5.64 90.0 90.0 90.0\n[spgr] 225 Fm-3m\n[natm] 2\n"
				+ "Na 11 0.0 0.0 0.0 1.0\nCl 17 0.5 0.5 0.5 1.0\n[biso] 0.0\n[note] \n", new String(Files.readAllBytes(f.toPath())));

		// read back line by line as saed_core/saki_core/StereogramGUI.setCS do
		CrystalStructure cs = null;
		BufferedReader br = new BufferedReader(new FileReader(f));
		String line;
		while ((line = br.readLine()) != null)
		{
			StringTokenizer st = new StringTokenizer(line);
			String head = st.nextToken();
			if (head.equals("[note]")) break;
			if (head.equals("[titl]")) assertEquals("Rock salt", line.substring(7));
			if (head.equals("[cell]"))
			{
				String T = st.nextToken();
				double[] p = new double[6];
				for (int i = 0; i < 6; i++) p[i] = Double.parseDouble(st.nextToken());
				cs = new CrystalStructure(p[0], p[1], p[2], p[3], p[4], p[5], T);
			}
			if (head.equals("[spgr]")) { cs.setSpGrN(Integer.parseInt(st.nextToken())); st.nextToken(); }
			if (head.equals("[natm]"))
			{
				int n = Integer.parseInt(st.nextToken());
				for (int i = 0; i < n; i++)
				{
					StringTokenizer at = new StringTokenizer(br.readLine());
					at.nextToken();
					String e = new PeriodicTable().getSymbol(Integer.parseInt(at.nextToken()));
					cs.addAtom(e, Double.parseDouble(at.nextToken()), Double.parseDouble(at.nextToken()),
							Double.parseDouble(at.nextToken()), Double.parseDouble(at.nextToken()));
				}
			}
			if (head.equals("[biso]")) cs.setBiso(Double.parseDouble(st.nextToken()));
		}
		br.close();
		f.delete();
		assertEquals(8, cs.getTotalAtomList().size());
	}

	@Test
	public void itaDialogConvertsASettingToTheStandardOne()
	{
		itaDialog d = new itaDialog(new JFrame());
		assertFalse(d.isVisible());
		d.setSymbol("P b n m");
		assertEquals("62", d.spgrJTF.getText());
		assertEquals(6, d.settingJCB.getItemCount());
		assertEquals("P b n m   (b,c,a)", d.settingJCB.getSelectedItem());
		String[] cell = {"5.4", "5.5", "7.8", "90", "90", "90"};
		for (int i = 0; i < 6; i++) d.cellJTF[i].setText(cell[i]);
		d.atomJTA.setText("O 0.1 0.2 0.25 1");
		Gui.button(d.getContentPane(), "Convert").doClick();
		assertEquals("P n m a   (from P b n m)\n5.5000 7.8000 5.4000 90.0000 90.0000 90.0000 \nO 0.2000 0.2500 0.1000 1.0000\n",
				d.resultJTA.getText());

		// monoclinic, c unique, cell choice 3: a = -a'-b', b = c', c = b'
		d.setSymbol("I 1 1 2/b");
		String[] mcell = {"5", "6", "7", "90", "90", "110"};
		for (int i = 0; i < 6; i++) d.cellJTF[i].setText(mcell[i]);
		d.convert();
		String[] out = d.resultJTA.getText().split("\n")[1].split(" ");
		assertEquals(Math.sqrt(25 + 36 + 60 * Math.cos(Math.toRadians(110))), Double.parseDouble(out[0]), 1e-4);
		assertEquals(7.0, Double.parseDouble(out[1]), 1e-9);
		assertEquals(6.0, Double.parseDouble(out[2]), 1e-9);
	}
}
