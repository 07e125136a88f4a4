/*
 * Sends one month's berats end to end, first through the external jar and then through Chrome and
 * the GİB portal, and checks logs, dialogs, downloaded files and the server's ledger list.
 * imzaliAy signs the month once per run by clicking through the ledger screens into a temporary
 * signed folder, and caches the result in ay; every test starts from it. OrderAnnotation fixes the
 * test order because later steps rely on packages that earlier steps sent. sorgula prepares the
 * panel and the sending mode, and bas waits for a button to come back enabled before clicking it.
 */
package tr.com.rentenix.edefter.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static tr.com.rentenix.edefter.ui.DefterJobDestek.*;
import static tr.com.rentenix.edefter.ui.TestUi.alan;
import static tr.com.rentenix.edefter.ui.TestUi.bekle;
import static tr.com.rentenix.edefter.ui.TestUi.mesajlar;
import static tr.com.rentenix.edefter.ui.TestUi.pinler;
import static tr.com.rentenix.edefter.ui.TestUi.ui;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.swing.JButton;
import javax.swing.JCheckBox;

import org.apache.commons.lang3.StringUtils;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.MethodOrderer.OrderAnnotation;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.openqa.selenium.WebDriver;

import tr.com.rentenix.edefter.client.DefterNo;
import tr.com.rentenix.edefter.client.util.WebServiceClient;
import tr.com.rentenix.edefter.selenium.BeratGondermeSelenium;
import tr.com.rentenix.edefter.selenium.SeleniumUtil;
import tr.com.rentenix.edefter.util.LucaEDefterKontrol;
import tr.com.rentenix.edefter.util.Settings;
import tr.gov.tubitak.uekae.esya.api.smartcard.config.CardTypeConfig;
import tr.gov.tubitak.uekae.esya.api.smartcard.pkcs11.CardType;

/** D11 (jar mode) and D12 (Chrome mode, portal) of Berat Gönderme on company 11, January 2024, against the stand-ins. */
@TestMethodOrder(OrderAnnotation.class)
class BeratGondermeTest {
	/**
	 * Package ids of the three parts sent (the kebir berat, the yevmiye berat and the report),
	 * each part 000000 of January 2024.
	 */
	static final String VKN = "1234567890", KB = VKN + "-202401-KB-000000", YB = VKN + "-202401-YB-000000", DR = VKN + "-202401-DR-000000", PIN_SORUSU = "Lütfen e-imza şifrenizi giriniz.";
	/**
	 * Shared across tests; null means the month still has to be signed.
	 */
	static File ay;
	BeratGondermePanel p = BeratGondermePanel.getInstance();

	/** The month signed once per run through the ledger jobs (D2, D4–D7) as a user goes, in a signed folder of its own. */
	static File imzaliAy() throws Exception {
		hazirla();
		if (ay == null) {
			// The helper script's prepare step must exit with 0 before anything is signed.
			assertEquals(0, new ProcessBuilder("bash", "../stubs/start-edefter.sh", "prepare").start().waitFor());
			Path ortak = imzaliDizin;
			// Signed files go to a fresh temporary folder; the shared folder is put back in
			// finally even when signing fails.
			imzaliDizin = Files.createTempDirectory("berat");
			try {
				hazirla();
				sifirla(101);
				giris(1);
				SirketSecimiPanel s = sirketSec(0, "4");
				DefterDurumPanel dd = DefterDurumPanel.getInstance();
				ui(() -> {
					dd.tLog.setText(""); // an earlier run's
					tikla(s, "Defterleri Oluştur");
				});
				// Waits up to 30 seconds until creation is logged and the download button is
				// enabled.
				bekle(() -> dd.tLog.getText().contains("Defterler oluşturuldu") && bul(dd, JButton.class).stream().anyMatch(b -> "Defterleri İndir".equals(b.getText()) && b.isEnabled()), 30);
				indir();
				tiklaBekleme(DefterIndirmePanel.getInstance(), "Defterleri İmzala");
				DefterListesiPanel l = DefterListesiPanel.getInstance();
				ImzalamaGirisPanel g = ImzalamaGirisPanel.getInstance();
				bekle(() -> MainFrame.getInstance()._panel == l, 10);
				ui(() -> {
					tikla(g, "Yenile");
					tikla(l, "Defterleri İmzala");
				});
				// The first sign click is answered with PIN 123456; the signing whose files are
				// awaited below comes from the second click, made after the zip and timestamp
				// settings are set.
				TestUi.girisYap("123456");
				bekle(() -> MainFrame.getInstance()._panel == l, 20);
				Settings.getInstance().setBeratZiple("E"); // Kullanım Ayarları: berats zipped, no timestamps
				Settings.getInstance().setBeratZamanDamgaliImzala("H");
				Settings.getInstance().setDefterZamanDamgaliImzala("H");
				ui(() -> tikla(l, "Defterleri İmzala"));
				// The month folder is laid out as tax number, dotted period and two-digit month,
				// the same way LucaEDefterKontrol.getDizin builds it.
				File d = imzaliDizin.resolve(VKN + "/01.01.2024-31.12.2024/01").toFile();
				List<DefterListesiRowItem> satirlar = alan(l, "list");
				// Waits up to 90 seconds for Beratlar.zip, for the sign button to come back and
				// for every row to be signed and verified.
				bekle(() -> new File(d, "Beratlar.zip").isFile() && TestUi.<JButton>alan(l, "btnImzala").isEnabled()
						&& satirlar.stream().allMatch(r -> String.valueOf(r.getDurum()).startsWith("İmzalandı ve doğrulandı")), 90);
				// Set only after success, so a failed run leaves ay null and the next test signs
				// again.
				ay = d;
			} finally {
				imzaliDizin = ortak;
			}
		}
		// Three parents up from the month folder is the signed root:
		// root/1234567890/01.01.2024-31.12.2024/01 gives root.
		Settings.getInstance().setImzaliDosyaDizini(ay.getParentFile().getParentFile().getParent());
		Settings.getInstance().setXmlApplication("true"); // the berats shown before sending
		// Cleared so each test's assertions see only its own dialogs.
		mesajlar.clear();
		return ay;
	}

	@BeforeEach
	void her() throws Exception {
		imzaliAy();
	}

	@Test
	@Order(1)
	void d11JarIleGonderirSorgularIndirir() throws Exception {
		sorgula(false);
		assertTrue(log().contains("Kebir Berat - 000000 - Dosya dizinde mevcut"), log());
		// With no stored PIN the send must ask for one, which is the first message asserted below.
		p.pass = null;
		Set<List<String>> komutlar = ConcurrentHashMap.newKeySet(); // the jar's command lines, as any local process reads them
		Thread izle = new Thread(() -> {
			try {
				// Polls every 20 ms for up to 300000 ms, about five minutes, and records the
				// argument list of any child process whose arguments mention beratGonderme.jar.
				for (long son = System.currentTimeMillis() + 300000; System.currentTimeMillis() < son; Thread.sleep(20))
					ProcessHandle.current().descendants().forEach(c -> c.info().arguments().map(List::of)
							.filter(k -> k.toString().contains("beratGonderme.jar")).ifPresent(komutlar::add));
			} catch (InterruptedException e) {
			}
		});
		// As a daemon the thread cannot keep the JVM alive if the interrupt is never reached.
		izle.setDaemon(true);
		izle.start();
		bas("Beratları Gönder");
		// There is one retry notice per package, so three notices mean KB, YB and DR were all
		// sent.
		bekle(() -> StringUtils.countMatches(log(), "Lütfen bir süre sonra yeniden sorgulayınız.") == 3, 90);
		izle.interrupt();
		// The jar must have been seen, and the PIN 123456 must appear on none of its command
		// lines.
		assertTrue(!komutlar.isEmpty() && komutlar.stream().noneMatch(k -> k.contains("123456")), komutlar.toString());
		assertEquals(PIN_SORUSU, mesajlar.get(0));
		for (String id : new String[] { KB, YB, DR })
			assertTrue(log().contains(id + ".zip isimli paket alindi. Paket kimligi: " + id) && log().contains(id + " Paket isleniyor."), log());

		bas("Durum Sorgula");
		// The status query must report all three packages as processed.
		bekle(() -> StringUtils.countMatches(log(), "Paket başarıyla işlendi") == 3, 60);

		bas("GİB Onaylı Beratları İndir");
		bekle(() -> MainFrame.getInstance()._panel == NetteArsivPanel.getInstance(), 60);
		assertTrue(log().contains("GIB-" + YB + ".zip Paket başarıyla kaydedildi") && log().contains("Defter Raporu kontrol işlemi tamamlandı."), log());
		assertTrue(new File(ay, "GIB-" + KB + ".xml").isFile() && NetteArsivPanel.getInstance().chGibKebirBerat.isSelected());
		// The server's first ledger entry for January 2024, read with the session token.
		DefterNo d = WebServiceClient.getInstance().defterListesiByYilAy(101, Settings.getInstance().getToken(), "01", "2024").getDefterListesi().get(0);
		assertNotNull(d.getYevmiyeGibSignValue());
		assertEquals(d.getYevmiyeBeratSignValue(), d.getYevmiyeGibSignValue()); // the service stand-in returns the berat it got
		// The report's first signature value on disk (DR, part 0, no branch, numbers skipped) must
		// equal what the server returns in getMd5DefterRapor.
		assertEquals(LucaEDefterKontrol.getDefterBilgi(ay.getPath(), VKN, "2024", "01", 0, -1, "DR", false).getImzaDeger(), d.getMd5DefterRapor());
	}

	/** Rule: a wrong PIN shows the jar's hata line and the PIN is asked again. */
	@Test
	@Order(2)
	void yanlisPinJarinHatasiniGosterirVeTekrarSorar() throws Exception {
		sorgula(false);
		p.pass = null;
		// The queued wrong PIN answers the first prompt, so the KB query fails with a HATA line
		// and the PIN is asked a second time.
		pinler.add("000000");
		bas("Durum Sorgula");
		bekle(() -> log().contains("DR-000000.zip sorgulanıyor"), 60);
		// The log must begin with the failed KB query and still show YB processed after the retry.
		assertTrue(log().startsWith(KB + ".zip sorgulanıyor...\nDurum sorgulama işlemi başlatıldı.\nSorgulanacak dosya: " + new File(ay, KB + ".zip") + "\nHATA:")
				&& log().contains(YB + " Paket başarıyla işlendi"), log());
		assertEquals(List.of(PIN_SORUSU, PIN_SORUSU), mesajlar);
	}

	@Test
	@Order(3)
	void d12ChromeIlePortaldanGonderirIndirir() throws Exception {
		ay = null; // a month no earlier step has sent: signed anew, its report listed from the first Sorgula
		imzaliAy();
		// Chrome mode this time; the report must already be listed as present.
		sorgula(true);
		assertTrue(log().contains("Defter Raporu - 000000 - Dosya dizinde mevcut"), log());
		bas("Beratları Gönder");
		// Allows up to 180 seconds for Chrome to sign through the portal and for the app to switch
		// to NetteArsivPanel.
		bekle(() -> MainFrame.getInstance()._panel == NetteArsivPanel.getInstance(), 180);
		assertTrue(log().contains("e-Defter beratları GİB tarafından imzalandı ve indirildi.") && log().contains("Defter Raporu kontrol işlemi tamamlandı."), log());
		assertTrue(new File(System.getProperty("user.home"), ".luca_edefter/dir/202401_beratlar.zip").isFile());
		for (String id : new String[] { KB, YB })
			assertTrue(new File(ay, "GIB-" + id + ".xml").isFile(), id);

		bas("GİB E-Defter Portalı Aç");
		// Polls every 300 ms for up to 60 seconds; the assertion fails only once that time has
		// passed without an alert to accept.
		for (long son = System.currentTimeMillis() + 60000; ; Thread.sleep(300)) { // the user closes the portal's alert
			WebDriver w = alan(SeleniumUtil.getInstance(), "driver");
			try {
				w.switchTo().alert().accept();
				break;
			} catch (Exception e) {
				assertTrue(System.currentTimeMillis() < son, log());
			}
		}
		bekle(() -> SeleniumUtil.getInstance().text("#navigation") != null, 20);
		assertTrue(SeleniumUtil.getInstance().text("#navigation").contains("Test Mali Muhur"));
		BeratGondermeSelenium.getInstance().closeChrome(); // Güvenli Çıkış, as Çıkış does
		// Closing Chrome must also drop the stored driver.
		assertNull(alan(SeleniumUtil.getInstance(), "driver"));
	}

	/** Rule: the portal's error dialog becomes the code's message. */
	@Test
	@Order(4)
	void portalHataDiyaloguMesajOlur() throws Exception {
		sorgula(true);
		// The cleared PIN plus a queued wrong one make the portal report a wrong card password.
		p.pass = null;
		pinler.add("000000");
		bas("GİB E-Defter Portalı Aç");
		bekle(() -> log().contains("EDefter uygulaması hata mesajı: Kart parolası hatalı."), 90);
		// Cleared again so the PIN from this test is not carried into later ones.
		p.pass = null;
	}

	/** Sorgula as the user does, then the sending mode chosen. The token is an AKIS card here, so Chrome mode picks its type itself. */
	private void sorgula(boolean chrome) throws Exception {
		// Pointing the AKIS type at that library lets Sorgula detect the test token as AKIS; the
		// original library name is put back once detection is logged.
		CardType.applyCardTypeConfig(List.of(new CardTypeConfig("AKIS", "/usr/lib/softhsm/libsofthsm2.so")));
		ui(() -> {
			MainFrame.getInstance().setActivePanel(p);
			p.cSirket.setSelectedIndex(0);
			p.tLog.setText("");
		});
		bas("Sorgula");
		bekle(() -> log().contains("AKIS kart türü bulundu."), 20);
		CardType.applyCardTypeConfig(List.of(new CardTypeConfig("AKIS", "akisp11")));
		ui(() -> TestUi.<JCheckBox>alan(p, "checkSeleniumIleGonder").setSelected(chrome));
		mesajlar.clear();
	}

	/** Clicks the panel's button once the previous action has given it back. */
	private void bas(String yazi) throws Exception {
		// Waits up to 60 seconds for an enabled button with that text, then clicks it on the UI
		// thread.
		bekle(() -> bul(p, JButton.class).stream().anyMatch(b -> yazi.equals(b.getText()) && b.isEnabled()), 60);
		ui(() -> tikla(p, yazi));
	}

	private String log() {
		return p.tLog.getText();
	}
}
