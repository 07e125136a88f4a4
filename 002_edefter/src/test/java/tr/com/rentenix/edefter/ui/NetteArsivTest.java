/*
 * Runs the Nette Arşiv screen on the month of books that BeratGondermeTest signs before each test.
 * Tamam packs the month into edefterler.zip in the temp folder, Dosyayı Gönder uploads it, and
 * Nette Arsiv Aç hands an address to the viewer command of TestUi. The tests read the zip's entry
 * names and the tMesaj log pane. They fetch the last address written to TestUi.VIEWER_LOG and
 * check the page it returns. The failure tests block the zip file or the saved config file by
 * putting a directory where that file would go.
 */
package tr.com.rentenix.edefter.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static tr.com.rentenix.edefter.ui.DefterJobDestek.*;
import static tr.com.rentenix.edefter.ui.TestUi.bekle;
import static tr.com.rentenix.edefter.ui.TestUi.ui;

import java.io.File;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipFile;

import javax.swing.JButton;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

import org.apache.commons.io.FileUtils;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import tr.com.rentenix.edefter.client.util.ArsivAuthorization;
import tr.com.rentenix.edefter.util.NetteArsivBilgileri;

/** D13 Nette Arşiv on the month BeratGondermeTest signs, against the archive stand-in; the browser is the viewer command of TestUi. */
class NetteArsivTest {
	/**
	 * The folder for January 2024 inside the zip, for example VKN + "/01.01.2024-31.12.2024/01/".
	 */
	static final String ONEK = BeratGondermeTest.VKN + "/01.01.2024-31.12.2024/01/";
	NetteArsivPanel p = NetteArsivPanel.getInstance();

	@BeforeEach
	void her() throws Exception {
		// Each test starts from a freshly signed month and an empty viewer log, so acilan sees
		// only this test's addresses.
		BeratGondermeTest.imzaliAy();
		TestUi.VIEWER_LOG.delete(); // TestUi's viewer command is the browser here (edefter.tarayici)
	}

	@Test
	void ayPaketlenirGonderilirArsivAcilir() throws Exception {
		doldur("123456");
		ui(() -> tikla(p, "Tamam"));
		List<String> girdiler;
		// try-with-resources closes the zip before the test goes on to send it.
		try (ZipFile z = new ZipFile(new File(System.getProperty("java.io.tmpdir"), "edefterler.zip"))) {
			girdiler = Collections.list(z.entries()).stream().map(e -> e.getName()).toList();
		}
		// One entry per book type. For Y the name is ONEK + VKN + "-202401-Y-000000.xml".
		for (String t : new String[] { "K", "KB", "Y", "YB", "DR" })
			assertTrue(girdiler.contains(ONEK + BeratGondermeTest.VKN + "-202401-" + t + "-000000.xml"), girdiler.toString());
		assertTrue(girdiler.contains(ONEK + "kebir.xslt"), girdiler.toString());

		ui(() -> tikla(p, "Dosyayı Gönder"));
		// The upload reports as many archived files as the zip has entries.
		assertTrue(log().contains("BAŞARILI -> " + girdiler.size() + " dosya arşivlendi."), log());
		// A successful send saves the customer number for the first company.
		assertEquals("MHN111111111111", NetteArsivBilgileri.getInstance().getFirmalar().get(0).getNetteArsivMusteriNo());

		ui(() -> tikla(p, "Nette Arsiv Aç"));
		String sayfa = acilan();
		assertTrue(sayfa.contains("MHN111111111111/11278411634") && sayfa.contains("edefterler.zip"), sayfa);
		// ArsivAuthorization is pointed at the local archive on port 18083; it must open the same
		// customer's page.
		System.setProperty("nettearsiv.base", "http://127.0.0.1:18083/portal");
		ArsivAuthorization.main(new String[0]);
		assertTrue(acilan().contains("MHN111111111111/11278411634"));
	}

	/** Rule: the archive's non-zero responseCode is shown with its message. */
	@Test
	void yanlisSifreArsivinMesajiniGosterir() throws Exception {
		// A wrong password makes the archive answer with an error code, whose message must end the
		// log.
		doldur("yanlis");
		ui(() -> {
			tikla(p, "Tamam");
			tikla(p, "Dosyayı Gönder");
		});
		assertTrue(log().endsWith("BAŞARISIZ: Hata mesajı -> Müşteri numarası, kullanıcı adı veya şifre hatalı.\n"), log());
	}

	/** Rule: a zip that cannot be written is told in the log, and Dosyayı Gönder stays off. */
	@Test
	void zipYazilamazsaGonderilmez() throws Exception {
		File zip = new File(System.getProperty("java.io.tmpdir"), "edefterler.zip");
		FileUtils.deleteQuietly(zip);
		// A directory at the zip's path makes writing the zip fail.
		zip.mkdir();
		try {
			doldur("123456");
			ui(() -> tikla(p, "Tamam"));
			assertFalse(TestUi.<JButton>alan(p, "btnGonder").isEnabled());
			assertTrue(log().contains("Dosya hazırlanamadı."), log());
		} finally {
			FileUtils.deleteQuietly(zip);
		}
	}

	/** Rule: archive details that cannot be saved are told in the log; the file is still sent. */
	@Test
	void bilgilerKaydedilemezseLogdaYazar() throws Exception {
		File config = new File("luca.edefter.netteArsiv.config");
		FileUtils.deleteQuietly(config);
		// A directory named like the config file in the working folder makes saving fail, while
		// sending must still succeed.
		config.mkdir();
		try {
			doldur("123456");
			ui(() -> {
				tikla(p, "Tamam");
				tikla(p, "Dosyayı Gönder");
			});
			assertTrue(log().contains("Nette Arşiv bilgileri kaydedilemedi.") && log().contains("BAŞARILI -> "), log());
		} finally {
			FileUtils.deleteQuietly(config);
		}
	}

	/**
	 * Selects the first company and January to January of 2024, then fills in the archive
	 * credentials with the given password.
	 */
	private void doldur(String sifre) throws Exception {
		ui(() -> {
			MainFrame.getInstance().setActivePanel(p);
			p.cSirket.setSelectedIndex(0);
			p.cAylarBas.setSelectedIndex(0);
			p.cAylarBit.setSelectedIndex(0);
			p.cYillarBas.setSelectedItem("2024");
			p.cYillarBit.setSelectedItem("2024");
			TestUi.<JTextField>alan(p, "tMusteriNo").setText("MHN111111111111");
			TestUi.<JTextField>alan(p, "tKullaniciAdi").setText("11278411634");
			TestUi.<JPasswordField>alan(p, "tSifre").setText(sifre);
		});
	}

	/** The page at the address last handed to the browser. */
	private String acilan() throws Exception {
		List<String> l = new ArrayList<>();
		// Polls for up to 10 seconds until the log's last line is an /auth/ address. A read error,
		// such as a missing file, counts as not there yet.
		bekle(() -> {
			try {
				l.clear();
				l.addAll(FileUtils.readLines(TestUi.VIEWER_LOG, StandardCharsets.UTF_8));
			} catch (Exception e) {
				return false;
			}
			return l.get(l.size() - 1).contains("/auth/");
		}, 10);
		// Fetches that address; anything but HTTP 200 fails the test.
		HttpResponse<String> r = HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI.create(l.get(l.size() - 1))).build(), HttpResponse.BodyHandlers.ofString());
		assertEquals(200, r.statusCode());
		// Deleting the log makes the next call wait for a new address instead of rereading this
		// one.
		FileUtils.deleteQuietly(TestUi.VIEWER_LOG);
		return r.body();
	}

	private String log() {
		// The text of the log pane that the panel writes its progress to.
		return TestUi.<javax.swing.JTextPane>alan(p, "tMesaj").getText();
	}
}
