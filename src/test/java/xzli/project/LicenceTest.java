package xzli.project;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.lang.reflect.Method;

import org.junit.After;
import org.junit.Test;

import xzli.test.Gui;

public class LicenceTest
{
	@After
	public void close() { Gui.closeAll(); }

	@Test
	public void licenceMakerWritesAKeyThatReadsBackWithTheFieldsGiven() throws Exception
	{
		License_maker maker = new License_maker();
		maker.softwareJCB.setSelectedItem("SP");
		maker.sn_textfield.setText("1234");
		Gui.button(maker.getContentPane(), "Create licence file").doClick();

		File key = new File("SP.license.key");
		try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(key)))
		{
			License lic = (License) in.readObject();
			Method decrypt = License_maker.class.getDeclaredMethod("decrypt", String.class);
			decrypt.setAccessible(true);
			assertEquals("8232010", decrypt.invoke(maker, lic.software_id));
			assertEquals("encoded_sn", decrypt.invoke(maker, lic.type_code));
			assertEquals("1234", decrypt.invoke(maker, lic.sn_code));
			assertNotEquals("1234", lic.sn_code);
			new License_server_time((String) decrypt.invoke(maker, lic.server_url));   // the programs' time check takes the maker's server
		}
		finally { key.delete(); }
	}

	@Test
	public void licenceCheckWithNoKeyFileIsNotRegistered()
	{
		assertFalse(new File("SPICA4.license.key").exists());
		assertFalse(new License_user("SPICA4.license.key").IsValidLicense(910201521));
	}
}
