/*
 * Drives the card login screen on the test token set up by TestUi. Before each test, hazirla
 * resets the program's settings and shows the singleton ImzalamaGirisPanel. The tests click
 * through kartSec or girisYap. They answer each option dialog with cevapla and check its message,
 * the panel MainFrame shows, and the state in SmartCardSettings. The session-timeout and
 * qualified-certificate properties they change in LucaEDefterUtil.PROPERTIES are put back in
 * finally blocks, because the program keeps one shared property set across tests.
 */
package tr.com.rentenix.edefter.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static tr.com.rentenix.edefter.ui.TestUi.*;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.cert.X509Certificate;
import java.util.Date;

import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import tr.com.rentenix.edefter.util.LucaEDefterUtil;
import tr.com.rentenix.edefter.util.Settings;
import tr.com.rentenix.edefter.util.SmartCardSettings;
import tr.gov.tubitak.uekae.esya.api.smartcard.pkcs11.CardType;

/** D3 Akıllı Kart Giriş on the SoftHSM2 token, and the rules it rests on. */
class KartGirisTest {
	/**
	 * The panel is a singleton, so fields such as nerden carry over from one test to the next
	 * unless a test resets them.
	 */
	private final ImzalamaGirisPanel p = ImzalamaGirisPanel.getInstance();

	@BeforeEach
	void setUp() throws Exception {
		hazirla();
		// ui waits until the event thread has switched panels, so the test never clicks on a
		// hidden screen.
		ui(() -> MainFrame.getInstance().setActivePanel(p));
	}

	@Test
	void otomatikVeSecilenKartTipiSertifikayiListeler() throws Exception {
		// Checks both automatic detection and an explicitly chosen card type; the card's name is
		// the failure message, so a failure shows which type broke.
		for (Card kart : new Card[] { Card.AUTO, Card.UTIMACO }) {
			kartSec(kart);
			assertEquals("Test Mali Muhur", p.getCert().toString(), kart.getName());
			assertEquals("Test Mali Muhur", ((JTextField) alan(p, "textSertifikaSahibi")).getText());
			assertEquals("Test", ((JTextField) alan(p, "textSertifikayiVeren")).getText());
			// The validity period must read as two dd.MM.yyyy dates joined by " - ", for example
			// "01.01.2024 - 31.12.2025".
			assertTrue(((JTextField) alan(p, "textGecerlilikSuresi")).getText().matches("\\d\\d\\.\\d\\d\\.\\d{4} - \\d\\d\\.\\d\\d\\.\\d{4}"));
		}
	}

	@Test
	void yanlisVeBosPinHataVerir() throws Exception {
		// Both a wrong PIN and an empty one must raise an error dialog that mentions PIN, and the
		// login screen must stay in front.
		for (String pin : new String[] { "999999", "" }) {
			girisYap(pin);
			String hata = cevapla(JOptionPane.OK_OPTION);
			assertTrue(hata.startsWith("Akıllı kart işlemlerinde hata oluştu.") && hata.contains("PIN"), hata);
			assertSame(p, MainFrame.getInstance()._panel);
		}
	}

	@Test
	void dogruPinleGirerNerdenIleGiderOturumSuresiBitinceCikar() throws Exception {
		// nerden names the screen to open after login; here it is the book list.
		p.nerden = "defterListesi";
		// A session of 1500 ms ends within the test; the finally block restores one hour (3600000
		// ms) for the other tests.
		LucaEDefterUtil.PROPERTIES.put("session.timeout", "1500");
		try {
			girisYap("123456");
			bekle(() -> MainFrame.getInstance()._panel == DefterListesiPanel.getInstance());
			// While the session lives, the signer must produce a signature.
			assertNotNull(SmartCardSettings.getInstance().getSigner().sign(new byte[] { 1 }));
			assertTrue(cevapla(JOptionPane.OK_OPTION).startsWith("Oturum süreniz dolmuştur."));
		} finally {
			LucaEDefterUtil.PROPERTIES.put("session.timeout", "3600000");
		}
		// After the session ends, the program is back on the login screen, with no certificate and
		// an empty nerden.
		assertSame(p, MainFrame.getInstance()._panel);
		assertEquals(null, SmartCardSettings.getInstance().getCert());
		assertEquals("", p.nerden);
	}

	@Test
	void pinSuresiDolunPinAlaniTemizlenir() throws Exception {
		// A PIN timeout of 1000 ms; the expected message below speaks of 1 saniye for this value.
		LucaEDefterUtil.PROPERTIES.put("pin.timeout", "1000");
		JPasswordField pin = alan(p, "pfPin");
		// The key release goes straight to the field's own listeners on the event thread, so the
		// panel reacts as if a key had been typed, with no keyboard needed.
		KeyEvent tus = new KeyEvent(pin, KeyEvent.KEY_RELEASED, System.currentTimeMillis(), 0, KeyEvent.VK_2, '2');
		ui(() -> {
			pin.setText("12");
			for (KeyListener l : pin.getKeyListeners()) {
				l.keyReleased(tus);
			}
		});
		assertEquals("PIN değeri 1 saniye içinde giriş yapılmadığı için temizlenmiştir.", cevapla(JOptionPane.OK_OPTION));
		assertEquals(0, pin.getPassword().length);
	}

	@Test
	void sonKullanmaTarihiUyarilari() throws Exception {
		tikla(alan(p, "btnYenile"));
		// The empty task is queued behind the Yenile click, so it returns only after that click
		// has run.
		ui(() -> {
		});
		for (int gun : new int[] { 30, -3 }) {
			// First a certificate that ends in 30 days, then one that ended 3 days ago; each must
			// give its own warning.
			Cert cert = new Cert(sertifika(gun));
			// invokeLater rather than ui, because fillCertInfo opens a modal dialog, which would
			// block ui's wait until cevapla answers it.
			SwingUtilities.invokeLater(() -> p.fillCertInfo(cert));
			String m = cevapla(JOptionPane.OK_OPTION);
			assertTrue(gun > 0 ? m.contains("gün kalmıştır") : m.contains("son kullanma tarihi geçmiştir"), m);
		}
	}

	@Test
	void nitelikliSertifikaSuzgeci() {
		// With the default switches, the token's one qualified certificate is listed.
		assertEquals(1, LucaEDefterUtil.certs(CardType.UTIMACO).size());
		// Reversing both switches accepts only non-qualified certificates, so the qualified test
		// certificate is filtered out and the list is empty.
		LucaEDefterUtil.PROPERTIES.put("cert.checkIsQualified", "false");
		LucaEDefterUtil.PROPERTIES.put("cert.checkBeingNonQualified", "true");
		try {
			assertEquals(0, LucaEDefterUtil.certs(CardType.UTIMACO).size());
		} finally {
			LucaEDefterUtil.PROPERTIES.put("cert.checkIsQualified", "true");
			LucaEDefterUtil.PROPERTIES.put("cert.checkBeingNonQualified", "false");
		}
	}

	/**
	 * Builds a self-signed RSA certificate with serial 1, valid from 400 days ago until gun days
	 * from now plus one hour. For gun = 30, that is now + 2592000000 + 3600000 ms. For gun = -3,
	 * the end lies 71 hours in the past. The L on 86400000L matters: 400 * 86400000 = 34560000000
	 * does not fit in an int.
	 */
	private static X509Certificate sertifika(int gun) throws Exception {
		KeyPair kp = KeyPairGenerator.getInstance("RSA").generateKeyPair();
		X500Name ad = new X500Name("CN=Sure Testi");
		long simdi = System.currentTimeMillis();
		return new JcaX509CertificateConverter().getCertificate(new JcaX509v3CertificateBuilder(ad, BigInteger.ONE,
				new Date(simdi - 400 * 86400000L), new Date(simdi + gun * 86400000L + 3600000L), ad, kp.getPublic())
				.build(new JcaContentSignerBuilder("SHA256withRSA").build(kp.getPrivate())));
	}
}
