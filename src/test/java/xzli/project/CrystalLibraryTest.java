package xzli.project;

import static org.junit.Assert.*;

import java.util.ArrayList;

import javax.swing.JFrame;

import org.junit.After;
import org.junit.Test;

import xzli.jecp.Atom;
import xzli.test.Gui;

public class CrystalLibraryTest
{
	@After
	public void close() { Gui.closeAll(); }

	private static int count(ArrayList<Atom> list, String e)
	{
		int n = 0;
		for (Atom a : list) if (a.e.equals(e)) n++;
		return n;
	}

	@Test
	public void cubicStructuresExpandToTheirFullCells()
	{
		CrystalStructure al = new CrystalStructure(4.0495, 4.0495, 4.0495, 90, 90, 90, "F");
		al.addAtom("Al", 0, 0, 0, 1.0);
		al.setSpGrN(225);
		assertEquals("Fm-3m", al.getSpGrS());
		assertEquals(4, al.getTotalAtomList().size());
		assertEquals(4 * 26.9815, al.getMassOfUnitCell(), 1e-3);

		CrystalStructure nacl = new CrystalStructure(5.64, 5.64, 5.64, 90, 90, 90, "F");
		nacl.addAtom("Na", 0, 0, 0, 1.0);
		nacl.addAtom("Cl", 0.5, 0.5, 0.5, 1.0);
		nacl.setSpGrN(225);
		ArrayList<Atom> cell = nacl.getTotalAtomList();
		assertEquals(8, cell.size());
		assertEquals(4, count(cell, "Cl"));
	}

	@Test
	public void hexagonalAndRhombohedralGroupsExpandOnHexagonalAxes()
	{
		// Mg, P6_3/mmc, 2c
		CrystalStructure mg = new CrystalStructure(3.209, 3.209, 5.211, 90, 90, 120, "P");
		mg.addAtom("Mg", 1.0 / 3, 2.0 / 3, 0.25, 1.0);
		mg.setSpGrN(194);
		assertEquals(2, mg.getTotalAtomList().size());

		// corundum, R-3c: Al 12c, O 18e
		CrystalStructure al2o3 = new CrystalStructure(4.759, 4.759, 12.991, 90, 90, 120, "R");
		al2o3.addAtom("Al", 0, 0, 0.35216, 1.0);
		al2o3.addAtom("O", 0.30624, 0, 0.25, 1.0);
		al2o3.setSpGrN(167);
		assertTrue(al2o3.isCenterSymmetry());
		ArrayList<Atom> cell = al2o3.getTotalAtomList();
		assertEquals(12, count(cell, "Al"));
		assertEquals(18, count(cell, "O"));
	}

	@Test
	public void scatteringFactorsComeFromTheTableOnTheClasspath()
	{
		ArrayList<String> list = new ArrayList<String>();
		list.add("Si");
		ElectronASF asf = new ElectronASF(list);
		// International Tables C 4.3.2.2, Si: a = 0.2519 0.6372 1.3795 2.5082 1.0500
		assertEquals(5.8268, asf.getASF("Si", 0.0), 1e-4);
		assertEquals(0.74252, asf.getASF("Si", 0.5), 1e-4);
	}

	@Test
	public void kinematicAmplitudesFollowTheStructureFactor()
	{
		CrystalStructure al = new CrystalStructure(4.0495, 4.0495, 4.0495, 90, 90, 90, "F");
		al.addAtom("Al", 0, 0, 0, 1.0);
		al.setSpGrN(225);
		ElectronASF asf = new ElectronASF(al.getElementList());
		saed_kine_calculate kine = new saed_kine_calculate(al, asf);

		hklData d = kine.calculatehklData(2, 0, 0, 200000, 1);
		double s = 1 / 4.0495;
		assertEquals(2 / 4.0495, d.g, 1e-9);
		assertEquals((1 + 1.956934e-6 * 200000) * 4 * asf.getASF("Al", s), d.amplitude, 1e-9);
		assertEquals(0.0, Math.cos(Math.toRadians(d.phase)) - 1, 1e-9);

		kine.calculate(1, 0, 0, 200000, 0);
		assertEquals(0.0, kine.amplitude, 1e-9);
	}

	@Test
	public void commonDivisorIgnoresZerosAndIsOneForNullIndices()
	{
		assertEquals(1, common_divisor.find(0, 0, 0));
		assertEquals(2, common_divisor.find(0, -4, 6));
		assertEquals(3, common_divisor.find(-3, 0, 3, 0));
		assertEquals(1, common_divisor.find(2, -3, 0, 0));
	}

	@Test
	public void spaceGroupTableListsTheGroupsAndNoGroupLeavesTheAtomsAsGiven()
	{
		spgrDialog d = new spgrDialog(new JFrame());
		assertFalse(d.isVisible());
		assertEquals(230, d.jtb_spgr.getRowCount());
		assertEquals("Fm-3m", d.jtb_spgr.getValueAt(224, 1));
		assertEquals("cubic", d.jtb_spgr.getValueAt(224, 2));

		CrystalStructure cs = new CrystalStructure(5, 6, 7, 90, 90, 90, "P");
		cs.addAtom("Fe", 0.1, 0.2, 0.3, 1.0);
		cs.setSpGrN(0);
		assertEquals(1, cs.getTotalAtomList().size());
	}
}
