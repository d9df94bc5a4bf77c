package xzli.jecp.ptable;

import static org.junit.Assert.*;

import javax.swing.JFrame;

import org.junit.After;
import org.junit.Test;

import xzli.test.Gui;

public class PeriodicTableWindowTest
{
	@After
	public void close() { Gui.closeAll(); }

	@Test
	public void clickedElementsShowTheirDataAndSumToAMolecularMass()
	{
		jecp_ptable t = new jecp_ptable(new JFrame());
		assertTrue(t.isVisible());
		t.elements[25].mouseClicked(null);
		assertEquals("Fe", t.info.symbolJTF.getText());
		assertEquals("Iron", t.info.nameJTF.getText());
		assertEquals("132", t.info.carJTF.getText());

		t.molmass.clear();
		t.elements[10].mouseClicked(null);   // Na
		t.elements[16].mouseClicked(null);   // Cl
		t.molmass.partialJTF[0].setText("1");
		t.molmass.partialJTF[1].setText("1");
		Gui.button(t.molmass.getContentPane(), "Calculate").doClick();
		assertEquals("58.4428", t.molmass.resultJTF.getText());

		// no more than six elements: a seventh click is left out
		for (int i = 0; i < 5; i++) t.elements[i].mouseClicked(null);
		assertEquals(6, t.molmass.list.size());
	}
}
