/*
 * Runs the Luca login screen through three refused attempts, then a good login through
 * DefterJobDestek's giris(1). The refused attempts are empty fields, a wrong password, and a
 * customer number with a trailing space. Each refusal's dialog message lands in TestUi.mesajlar in
 * order, and the test reads it back by index. After the login, the test checks that the card login
 * screen is shown and that every company combo box starts with the sample company. It also checks
 * that the book menu items are on and that the certificate store file has been written.
 */
package tr.com.rentenix.edefter.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static tr.com.rentenix.edefter.ui.DefterJobDestek.*;
import static tr.com.rentenix.edefter.ui.TestUi.mesajlar;
import static tr.com.rentenix.edefter.ui.TestUi.ui;

import java.io.File;

import javax.swing.JComboBox;
import javax.swing.JMenuItem;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

/** D2 Luca Giriş against the vendor stand-in. */
class LucaGirisTest {

	@Test
	void girisSirketleriHerEkranaDoldurur() throws Exception {
		hazirla();
		LucaEDefterPanel p = LucaEDefterPanel.getInstance();
		// The store file is deleted first, so the final isFile check proves that this login wrote
		// it.
		File depo = new File(System.getProperty("user.home"), ".sertifikadeposu/SertifikaDeposu.svt");
		depo.delete();
		ui(() -> {
			MainFrame.getInstance().setActivePanel(p);
			TestUi.<JTextField>alan(p, "tMusteriNumarasi").setText("");
			TestUi.<JTextField>alan(p, "tKullaniciAdi").setText("");
			TestUi.<JPasswordField>alan(p, "tParola").setText("");
			tikla(p, "Giriş");
		});
		// With all three fields empty, the message names each missing field on its own line.
		assertTrue(mesajlar.get(0).contains("Müşteri No \nKullanıcı Adı \nParola"), mesajlar.get(0));

		ui(() -> {
			TestUi.<JTextField>alan(p, "tMusteriNumarasi").setText("1001");
			TestUi.<JTextField>alan(p, "tKullaniciAdi").setText("demo");
			TestUi.<JPasswordField>alan(p, "tParola").setText("yanlis");
			tikla(p, "Giriş");
		});
		assertEquals("Müşteri numarası, kullanıcı adı veya parola hatalı.", p.lblDurum.getText());
		// The same text appears both in the status label and in the dialog.
		assertEquals(p.lblDurum.getText(), mesajlar.get(1));

		ui(() -> {
			// The trailing space makes the number non-numeric; the user name is still "demo" from
			// the previous attempt.
			TestUi.<JTextField>alan(p, "tMusteriNumarasi").setText("1001 ");
			TestUi.<JPasswordField>alan(p, "tParola").setText("demo123");
			tikla(p, "Giriş");
		});
		assertEquals("Müşteri numarası yalnızca rakamlardan oluşmalıdır.", p.lblDurum.getText());
		assertEquals(p.lblDurum.getText(), mesajlar.get(2));

		giris(1);
		MainFrame f = MainFrame.getInstance();
		assertSame(ImzalamaGirisPanel.getInstance(), f._panel);
		for (JComboBox<?> c : new JComboBox<?>[] { SirketSecimiPanel.getInstance().cSirket, DefterDurumPanel.getInstance().cSirket,
				DefterIndirmePanel.getInstance().cSirket, DefterGoruntulemePanel.getInstance().cSirket, DefterKontrolPanel.getInstance().cSirket,
				DefterSilmePanel.getInstance().cSirket, BeratGondermePanel.getInstance().cSirket, NetteArsivPanel.getInstance().cSirket })
			assertEquals("ORNEK TICARET A.S.", c.getItemAt(0).toString());
		// The end-day combo of the company selection screen is set to 31.
		assertEquals("31", SirketSecimiPanel.getInstance().tTarihGunBit.getSelectedItem());
		for (String ad : new String[] { "mntmSirketSecimi", "mntmDefterTakip", "mntmDefterIndirme", "mntmDefterSilme", "mntmDefterKontrol" })
			assertTrue(TestUi.<JMenuItem>alan(f, ad).isEnabled(), ad);
		assertTrue(depo.isFile());
	}
}
