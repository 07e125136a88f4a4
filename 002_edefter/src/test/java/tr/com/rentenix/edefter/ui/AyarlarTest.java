/*
 * Drives the Kullanım Ayarları panel as a user would: fields are filled, Kaydet is pressed and the
 * written signature config is checked. The settings are then cleared and reloaded into a fresh
 * panel to show that every value survives a restart. A second test puts a folder where the config
 * file goes, so saving fails and the panel must say so.
 */
package tr.com.rentenix.edefter.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static tr.com.rentenix.edefter.ui.TestUi.*;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.xml.bind.annotation.XmlElement;

import org.apache.commons.io.FileUtils;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import tr.com.rentenix.edefter.util.LucaEDefterUtil;
import tr.com.rentenix.edefter.util.Settings;

/** D16 Kullanım Ayarları: Kaydet, a restart, the xmlsignature config and the card's ATR. */
class AyarlarTest {
	/**
	 * The shared singleton panel; a restart is modelled by building a new AyarlarPanel instead.
	 */
	private final AyarlarPanel p = AyarlarPanel.getInstance();

	@BeforeEach
	void setUp() throws Exception {
		hazirla();
		// Setting the active panel on the UI thread puts the panel on screen before any field is
		// touched.
		ui(() -> MainFrame.getInstance().setActivePanel(p));
	}

	@Test
	void kaydedilenlerYenidenBaslayincaYerindeTsaImzaAyarinda() throws Exception {
		// Null timestamp flags keep Kaydet from asking about a restart, so the only dialog left is
		// the saved message.
		Settings.getInstance().setBeratZamanDamgaliImzala(null);
		Settings.getInstance().setDefterZamanDamgaliImzala(null);
		ui(() -> {
			((JTextField) alan(p, "tXmlUygulamasi")).setText("/usr/bin/goster");
			((JTextField) alan(p, "tHtmlUygulamasi")).setText("/usr/bin/html");
			((JTextField) alan(p, "tImzaliDosyaDizini")).setText(TMP + "/imzali");
			((JComboBox<?>) alan(p, "comboKartTipi")).setSelectedItem(Card.UTIMACO);
			((JTextField) alan(p, "tZamanDamgaSunucu")).setText("http://127.0.0.1:18084/tsa");
			((JTextField) alan(p, "tZamanDamgaKullaniciAdi")).setText("1001");
			((JTextField) alan(p, "tZamanDamgaParola")).setText("tsa1001");
			((JCheckBox) alan(p, "chBeratlariZamanDamgali")).setSelected(true);
			((JCheckBox) alan(p, "chYevmiyeZiple")).setSelected(false);
			// İncele must fill the panel's ATR before Kaydet, since that value is asserted now and
			// expected back after the reload.
			buton(p, "İncele").doClick();
		});
		assertEquals("3B021450", p.getAtr());
		tikla(buton(p, "Kaydet"));
		assertEquals("Ayarlar Kaydedildi", cevapla(JOptionPane.OK_OPTION));
		// The TSA host, user and password must reach the signature config file named by
		// esya.xmlsignature.config.
		String config = FileUtils.readFileToString(new File(LucaEDefterUtil.property("esya.xmlsignature.config")), StandardCharsets.UTF_8);
		assertTrue(config.contains("<host>http://127.0.0.1:18084/tsa</host>") && config.contains("<userid>1001</userid>")
				&& config.contains("<password>tsa1001</password>"), config);

		// Nulling every @XmlElement field of the Settings singleton wipes the in-memory values, so
		// load can only restore what Kaydet wrote.
		for (Field f : Settings.class.getDeclaredFields()) {
			if (f.isAnnotationPresent(XmlElement.class)) {
				f.setAccessible(true);
				f.set(Settings.getInstance(), null);
			}
		}
		Settings.getInstance().load();
		AyarlarPanel yeni = new AyarlarPanel();
		assertEquals("/usr/bin/goster", yeni.getXmlApplication());
		assertEquals("/usr/bin/html", yeni.getHtmlApplication());
		assertEquals(TMP + "/imzali", yeni.getImzaliDosyaDizini());
		assertEquals("UTIMACO", yeni.getKartTipi());
		assertEquals("/usr/lib/softhsm/libsofthsm2.so", yeni.getKartKutuphane());
		assertEquals("3B021450", yeni.getAtr());
		assertEquals("http://127.0.0.1:18084/tsa 1001 tsa1001", yeni.getZamanDamgaSunucusu() + " " + yeni.getZamanDamgaKullaniciAdi() + " " + yeni.getZamanDamgaParola());
		// The order is berat timestamp, ledger timestamp, berat zip, kebir zip, yevmiye zip; the
		// unchecked yevmiye box gives the final H.
		assertEquals("E H E E H", yeni.getBeratlariZamanDamgaliImzala() + " " + yeni.getDefterleriZamanDamgaliImzala() + " "
				+ yeni.getBeratlariZiple() + " " + yeni.getKebirleriZiple() + " " + yeni.getYevmiyeleriZiple());
	}

	/** Rule: settings that cannot be written are told as such, not as saved. */
	@Test
	void yazilamayanAyarKaydedildiDenmez() throws Exception {
		// A folder at the config path makes writing the file fail.
		File config = new File("C:\\LucaEDefter\\luca.edefter.config");
		config.mkdir(); // hazirla has deleted the file
		Settings.getInstance().setBeratZamanDamgaliImzala(null); // no restart question
		Settings.getInstance().setDefterZamanDamgaliImzala(null);
		try {
			tikla(buton(p, "Kaydet"));
			assertEquals("Ayarlar kaydedilemedi.", cevapla(JOptionPane.OK_OPTION));
		} finally {
			// Removes the folder whether or not the assertion held, so later tests can write the
			// config again.
			FileUtils.deleteQuietly(config);
		}
	}
}
