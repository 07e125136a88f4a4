/*
 * Checks single rules of the ledger jobs on period 102, each test standing on its own. her empties
 * every month of the period on the server before each test, and olustur seeds parts straight
 * through the web service client, so every test starts from a known server state. The tests drive
 * panels by button text, mostly on the second company (index 1), and wait with bekle for logs,
 * dialogs or button states. Where a test changes the environment for one step, such as a local
 * HTTP server for the download address, a closed port for the web service or a file blocking a
 * month folder, it undoes the change in finally.
 */
package tr.com.rentenix.edefter.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static tr.com.rentenix.edefter.ui.DefterJobDestek.*;
import static tr.com.rentenix.edefter.ui.TestUi.alan;
import static tr.com.rentenix.edefter.ui.TestUi.bekle;
import static tr.com.rentenix.edefter.ui.TestUi.mesajlar;
import static tr.com.rentenix.edefter.ui.TestUi.ui;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.swing.JButton;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.xml.ws.BindingProvider;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.sun.net.httpserver.HttpServer;

import tr.com.rentenix.edefter.client.DefterNo;
import tr.com.rentenix.edefter.client.util.WebServiceClient;
import tr.com.rentenix.edefter.util.LucaEDefterUtil;

/** The rules the ledger jobs rest on, on company 12 (DENEME SANAYI, branch 1; 2 vouchers in January, 150 in February 2024). */
class DefterKurallariJobTest {
	/**
	 * Period id passed to every server call and reset in her.
	 */
	static final long DONEM = 102;

	@BeforeEach
	void her() throws Exception {
		// Sets the dialog answer to Yes and the signed folder before any panel is touched.
		hazirla();
		sifirla(DONEM);
	}

	/** What the vendor server holds before the test: parts made the way Defterleri Oluştur makes them. */
	private static void olustur(String ay, String bitGun) {
		// Takes its own token from a direct login, independent of the panel's session.
		String token = WebServiceClient.getInstance().login(1001, "demo", "demo123", "1", "2024", "1.0.0").getToken();
		// The dates run from the 1st to bitGun, e.g. olustur("02", "29") asks for 01/02/2024 to
		// 29/02/2024.
		WebServiceClient.getInstance().defterOlusturResponse(DONEM, token, ay, "2024", "01/" + ay + "/2024", bitGun + "/" + ay + "/2024", 1000);
	}

	@Test
	void sunucuHataKoduKullaniciyaGosterilir() throws Exception {
		// February with January never made on the server.
		giris(2);
		SirketSecimiPanel p = sirketSec(1, "150");
		ui(() -> tikla(p, "Defterleri Oluştur"));
		JTextPane mesaj = alan(p, "tMesaj");
		// The server refuses with code 15, and the panel shows the reason along with the code.
		bekle(() -> mesaj.getText().contains("Hata Kodu: 15"), 10);
		assertTrue(mesaj.getText().startsWith("03/01/2024 tarihli fişin defteri oluşturulmamış."), mesaj.getText());
	}

	@Test
	void parcaSayisiYukariYuvarlanirParcalarSiraylaNumaralanir() throws Exception {
		// January is made first so February can follow it.
		olustur("01", "31");
		giris(2);
		SirketSecimiPanel p = sirketSec(1, "150");
		assertTrue(mesajlar.get(0).contains("Yevmiye defteri bulunamadı."), mesajlar.toString());
		ui(() -> {
			// Three clicks take the part count from 1 to 4.
			for (int i = 0; i < 3; i++)
				tikla(p, "+");
		});
		assertEquals("4", TestUi.<JTextField>alan(p, "tParcaSayisi").getText());
		// 150 vouchers over 4 parts is 37.5, rounded up to 38 per part.
		assertEquals("38", TestUi.<JTextField>alan(p, "tParcadakiFisSayisi").getText());
		ui(() -> tikla(p, "Defterleri Oluştur"));
		// January's 2 vouchers hold journal numbers 1-2, so February's 150 run from 3 to 152.
		bekle(() -> DefterDurumPanel.getInstance().tLog.getText().contains("Defterler oluşturuldu: 4 parça, yevmiye no 3-152."), 20);
		List<String> parcalar = new ArrayList<>();
		for (DefterNo d : WebServiceClient.getInstance().defterListesi(DONEM, LucaEDefterPanel.getInstance().getToken(), "02", "2024").getDefterListesi())
			parcalar.add(d.getSiraNo() + ":" + d.getFisNoBas() + "-" + d.getFisNoBit());
		// Parts are numbered in order with 38 vouchers each, and the last part takes the remaining
		// 36 (117-152).
		assertEquals(List.of("1:3-40", "2:41-78", "3:79-116", "4:117-152"), parcalar);
	}

	@Test
	void md5UyusmazligiIndirmeyiDurdurur() throws Exception {
		olustur("01", "31");
		giris(1);
		// Port 0 lets the system choose a free port.
		HttpServer sahte = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// Answers every request with a zip holding one d.xml, an empty xbrl root, plus a dosya_adi
		// header.
		sahte.createContext("/", x -> {
			ByteArrayOutputStream b = new ByteArrayOutputStream();
			try (ZipOutputStream z = new ZipOutputStream(b)) {
				z.putNextEntry(new ZipEntry("d.xml"));
				z.write("<xbrli:xbrl xmlns:xbrli=\"http://www.xbrl.org/2003/instance\"/>".getBytes());
			}
			x.getResponseHeaders().add("dosya_adi", "d");
			x.sendResponseHeaders(200, b.size());
			x.getResponseBody().write(b.toByteArray());
			x.close();
		});
		sahte.start();
		// put returns the previous address, which is kept in servlet for the restore below.
		String servlet = LucaEDefterUtil.PROPERTIES.put("download.servlet", "http://127.0.0.1:" + sahte.getAddress().getPort() + "/download?");
		try {
			DefterIndirmePanel p = DefterIndirmePanel.getInstance();
			ui(() -> {
				MainFrame.getInstance().setActivePanel(p);
				p.cSirket.setSelectedIndex(1);
				tikla(p, "Defterleri İndir");
			});
			// The served file's MD5 differs from the server's record, so the download stops with
			// this message.
			bekle(() -> p.tLog.getText().contains("HATA: Kebir Defteri değiştirilmiş! Lütfen tekrar deneyin."), 20);
			assertTrue(TestUi.<List<?>>alan(DefterListesiPanel.getInstance(), "list").isEmpty());
			// Nothing reaches the list and signing stays off.
			assertFalse(p.btnImzala.isEnabled());
		} finally {
			// Restores the address and stops the server even when an assertion fails.
			LucaEDefterUtil.PROPERTIES.put("download.servlet", servlet);
			sahte.stop(0);
		}
	}

	@Test
	void sadeceSonAyinDefterleriSilinir() throws Exception {
		olustur("01", "31");
		// February is now the latest month made.
		olustur("02", "29");
		// A January session, so the deletion targets a month that is not the latest.
		giris(1);
		DefterSilmePanel p = DefterSilmePanel.getInstance();
		ui(() -> {
			MainFrame.getInstance().setActivePanel(p);
			p.cSirket.setSelectedIndex(1);
			tikla(p, "Sorgula");
		});
		bekle(() -> p.tLog.getText().contains("Yevmiye - 000000"), 10);
		ui(() -> tikla(p, "Defterleri Sil"));
		bekle(() -> mesajlar.size() == 4, 10);
		// The fourth dialog is the server's refusal with code 8.
		assertEquals("Sadece son oluşturduğunuz ayın defterlerini silebilirsiniz. Hata Kodu: 8", mesajlar.get(3));
		// January's part is still on the server.
		assertEquals(1, WebServiceClient.getInstance().defterListesi(DONEM, LucaEDefterPanel.getInstance().getToken(), "01", "2024").getDefterListesi().size());
	}

	/** Defter Silme: after a listing, another company must be listed before Defterleri Sil deletes its month. */
	@Test
	void sirketDegisinceSilmeIcinYenidenSorgulanir() throws Exception {
		olustur("01", "31");
		giris(1);
		DefterSilmePanel p = DefterSilmePanel.getInstance();
		JButton sil = alan(p, "btnDefterleriSil");
		ui(() -> {
			MainFrame.getInstance().setActivePanel(p);
			p.cSirket.setSelectedIndex(1);
			tikla(p, "Sorgula");
		});
		// Waits until the listing for the selected company has enabled deletion.
		bekle(() -> p.tLog.getText().contains("Yevmiye - 000000") && sil.isEnabled(), 10);
		ui(() -> p.cSirket.setSelectedIndex(0));
		// Changing the company turns deletion off again within the same event-thread step.
		assertFalse(sil.isEnabled());
	}

	/** Defter Silme: a query the server does not answer is shown, and Sorgula is on again. */
	@Test
	void silmeSorgusuBaglantiHatasiniGosterir() throws Exception {
		giris(1);
		DefterSilmePanel p = DefterSilmePanel.getInstance();
		JButton sorgula = alan(p, "btnDefterSorgula");
		sunucusuz(() -> {
			ui(() -> {
				MainFrame.getInstance().setActivePanel(p);
				p.cSirket.setSelectedIndex(1);
				tikla(p, "Sorgula");
			});
			// The failure is reported by a dialog, and Sorgula is enabled again for a retry.
			bekle(() -> !mesajlar.isEmpty() && sorgula.isEnabled(), 20);
		});
	}

	/** Defter Kontrol: after a listing, another company must be listed before Kontrol Et. */
	@Test
	void sirketDegisinceKontrolIcinYenidenListelenir() throws Exception {
		// March, so the file name's period matches the session.
		giris(3);
		DefterKontrolPanel p = gibListele(0, "GIB-1234567890-202403-KB-000000.xml");
		JButton kontrolEt = alan(p, "btnDefterleriKontrolEt");
		assertTrue(kontrolEt.isEnabled());
		ui(() -> p.cSirket.setSelectedIndex(1));
		// Switching the company disables Kontrol Et until the folder is listed again.
		assertFalse(kontrolEt.isEnabled());
	}

	/** Defter Kontrol: a GİB berat that cannot be copied into the signed folder stops the run with a message. */
	@Test
	void kopyalanamayanBeratKontroluDurdurur() throws Exception {
		giris(3);
		DefterKontrolPanel p = gibListele(1, "GIB-9876543210-202403-KB-000001-1.xml");
		// The March folder the copy would go into for the file's company.
		File ayDizini = imzaliDizin.resolve("9876543210/01.01.2024-31.12.2024/03").toFile();
		ayDizini.getParentFile().mkdirs();
		// createNewFile returns true only when the file did not already exist.
		assertTrue(ayDizini.createNewFile()); // a file where the month's folder goes: nothing can be copied into it
		try {
			ui(() -> tikla(p, "Kontrol Et"));
			// Gözat enabled again marks the end of the run.
			bekle(() -> TestUi.<JButton>alan(p, "btnGozat").isEnabled(), 20);
			assertTrue(mesajlar.toString().contains("GIB-9876543210-202403-KB-000001-1.xml imzalı defter klasörünüze kopyalanamadı."), mesajlar.toString());
			// No file is reported as copied after the failure.
			assertFalse(p.tLog.getText().contains("kopyalandı"), p.tLog.getText());
		} finally {
			// Removes the blocking file so later runs can create the folder.
			ayDizini.delete();
		}
	}

	/** Defter Kontrol: a run the server does not answer is shown, and Gözat is on again. */
	@Test
	void kontrolBaglantiHatasiniGosterir() throws Exception {
		// April, so the file's period matches the session.
		giris(4);
		DefterKontrolPanel p = gibListele(1, "GIB-9876543210-202404-KB-000001-1.xml");
		sunucusuz(() -> {
			ui(() -> tikla(p, "Kontrol Et"));
			bekle(() -> !mesajlar.isEmpty() && TestUi.<JButton>alan(p, "btnGozat").isEnabled(), 20);
		});
	}

	/** Defter Kontrol, Tamam on a folder holding the one GİB file. */
	private static DefterKontrolPanel gibListele(int sirket, String dosya) throws Exception {
		Path gelen = Files.createTempDirectory(TestUi.TMP.toPath(), "gib");
		// Any XML will do; the tests only need the name listed.
		Files.writeString(gelen.resolve(dosya), "<berat/>");
		DefterKontrolPanel p = DefterKontrolPanel.getInstance();
		ui(() -> {
			MainFrame.getInstance().setActivePanel(p);
			p.cSirket.setSelectedIndex(sirket);
			TestUi.<JTextField>alan(p, "tImzaliDosyaDizini").setText(gelen.toString());
			tikla(p, "Tamam");
		});
		// Tamam must have listed the file before the caller goes on.
		assertTrue(p.tLog.getText().contains(dosya), p.tLog.getText());
		return p;
	}

	/**
	 * Lets a step throw checked exceptions, which Runnable does not allow.
	 */
	interface Adim {
		void calistir() throws Exception;
	}

	/** Runs the step with the vendor server's address on a closed port. */
	private static void sunucusuz(Adim adim) throws Exception {
		// Reads the client's private port field and uses it through the JAX-WS BindingProvider
		// interface.
		BindingProvider port = alan(WebServiceClient.getInstance(), "port");
		Object adres = port.getRequestContext().get(BindingProvider.ENDPOINT_ADDRESS_PROPERTY);
		int kapali;
		try (ServerSocket s = new ServerSocket(0)) {
			// The socket closes when the try ends, so nothing listens on that port and connections
			// to it fail.
			kapali = s.getLocalPort();
		}
		port.getRequestContext().put(BindingProvider.ENDPOINT_ADDRESS_PROPERTY, "http://127.0.0.1:" + kapali + "/LucaEDefterServer2");
		try {
			adim.calistir();
		} finally {
			// Restores the saved address even when the step fails.
			port.getRequestContext().put(BindingProvider.ENDPOINT_ADDRESS_PROPERTY, adres);
		}
	}
}
