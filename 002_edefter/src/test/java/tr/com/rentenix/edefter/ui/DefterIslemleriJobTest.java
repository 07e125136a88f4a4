/*
 * Runs one month's ledgers through the Swing panels as a user would, from making them to deleting
 * them. The @Order values chain the tests, so each one starts from the server parts, files and
 * session the previous one left, and none of them can run alone or in a different order. basla
 * clears period 101 on the server once, logs in for January 2024 and fixes ay, the month folder
 * where signing, the GIB- copies and deletion are checked. Each step clicks buttons by their text
 * with tikla, then polls logs, tables, files or button states with bekle until the background job
 * ends. Dialog texts gathered in mesajlar are checked where a prompt is expected and must stay
 * empty where none should appear.
 */
package tr.com.rentenix.edefter.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static tr.com.rentenix.edefter.ui.DefterJobDestek.*;
import static tr.com.rentenix.edefter.ui.TestUi.alan;
import static tr.com.rentenix.edefter.ui.TestUi.bekle;
import static tr.com.rentenix.edefter.ui.TestUi.cevap;
import static tr.com.rentenix.edefter.ui.TestUi.mesajlar;
import static tr.com.rentenix.edefter.ui.TestUi.ui;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTextPane;

import org.apache.commons.io.FileUtils;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.MethodOrderer.OrderAnnotation;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import tr.com.rentenix.edefter.client.DefterNo;
import tr.com.rentenix.edefter.client.util.WebServiceClient;
import tr.com.rentenix.edefter.util.LucaEDefterKontrol;
import tr.com.rentenix.edefter.util.Settings;

/** D4–D10 on company 11 (ORNEK TICARET, no branch), January 2024, in the order a user goes. */
@TestMethodOrder(OrderAnnotation.class)
class DefterIslemleriJobTest {
	/**
	 * Leading part of every ledger file name and of the company folder under the signed directory.
	 */
	static final String VKN = "1234567890";
	/**
	 * Shared by all tests through the static field and set once in basla, e.g.
	 * <imzaliDizin>/1234567890/01.01.2024-31.12.2024/01.
	 */
	static File ay;

	@BeforeAll
	static void basla() throws Exception {
		// hazirla runs first so imzaliDizin exists before the month path is built from it below.
		hazirla();
		// Removes parts left on the server for period 101 by earlier runs, so D4 finds all four
		// vouchers still unmade.
		sifirla(101);
		// Month 1, so the session and the expected file names all refer to January 2024.
		giris(1);
		ay = imzaliDizin.resolve(VKN + "/01.01.2024-31.12.2024/01").toFile();
	}

	@BeforeEach
	void her() throws Exception {
		// imzaliDizin is created only once, so signed files survive between tests while the dialog
		// answer and the download start id are reset.
		hazirla();
	}

	@Test
	@Order(4)
	void d4SirketSecimiDefterleriOlusturur() throws Exception {
		// Selects the first company and waits until the voucher count reads 4.
		SirketSecimiPanel p = sirketSec(0, "4");
		// With 4 vouchers the part count is locked and all four go into one part, so the per-part
		// field also reads 4.
		assertTrue(TestUi.<JTextPane>alan(p, "tMesaj").getText().contains("oluşturulmamış 4 fiş var."));
		assertFalse(TestUi.<JTextField>alan(p, "tParcaSayisi").isEnabled());
		assertEquals("4", TestUi.<JTextField>alan(p, "tParcadakiFisSayisi").getText());
		ui(() -> {
			DefterDurumPanel.getInstance().tLog.setText(""); // an earlier run's
			tikla(p, "Defterleri Oluştur");
		});
		// The switch to Defter Takip and a log id from the create call mark a started job; only
		// then has the confirmation been answered.
		bekle(() -> MainFrame.getInstance()._panel == DefterDurumPanel.getInstance() && p.getLogId() != null, 10);
		// The first recorded dialog is the one-part confirmation, which cevap answered with Yes.
		assertTrue(mesajlar.get(0).contains("1 parça defter oluşturulacaktır"), mesajlar.toString());
	}

	@Test
	@Order(5)
	void d5DefterTakipBitinceIndirmeyiAcar() throws Exception {
		DefterDurumPanel p = DefterDurumPanel.getInstance();
		// Waits on the job D4 started; journal numbers 1-4 cover the four vouchers in one part.
		bekle(() -> p.tLog.getText().contains("Defterler oluşturuldu: 1 parça, yevmiye no 1-4."), 20);
		// The download button is enabled only after the completion line, so this is a second,
		// shorter wait.
		bekle(() -> bul(p, javax.swing.JButton.class).stream().anyMatch(b -> "Defterleri İndir".equals(b.getText()) && b.isEnabled()), 5);
	}

	@Test
	@Order(6)
	void d6DefterIndirmeMd5KontroluylaListeyiDoldurur() throws Exception {
		// indir clears the download log, clicks Defterleri İndir on Defter Takip and waits up to
		// 90 s for the end.
		indir();
		// One row per ledger type of part 000000, in this order.
		assertEquals(List.of("Kebir 000000", "Yevmiye 000000", "Defter Raporu 000000"), satirlar());
	}

	@Test
	@Order(7)
	void d7DefterListesiKartGirisiyleImzalar() throws Exception {
		// Posted with invokeLater so this thread keeps running while the click switches panels;
		// the wait below watches for the switch.
		tiklaBekleme(DefterIndirmePanel.getInstance(), "Defterleri İmzala");
		DefterListesiPanel l = DefterListesiPanel.getInstance();
		bekle(() -> MainFrame.getInstance()._panel == l, 10);
		ImzalamaGirisPanel g = ImzalamaGirisPanel.getInstance();
		ui(() -> {
			tikla(g, "Yenile"); // no card session yet
			// Without a card session the click opens the card login panel instead of signing.
			tikla(l, "Defterleri İmzala");
		});
		assertSame(g, MainFrame.getInstance()._panel);
		// nerden records the list panel as the caller, so a successful PIN entry returns there,
		// which the next wait checks.
		assertEquals("defterListesi", g.nerden);
		TestUi.girisYap("123456");
		bekle(() -> MainFrame.getInstance()._panel == l, 20);
		Settings s = Settings.getInstance(); // Kullanım Ayarları: zip the signed files, no timestamps
		s.setBeratZamanDamgaliImzala("H");
		s.setDefterZamanDamgaliImzala("H");
		s.setBeratZiple("E");
		s.setKebirZiple("E");
		s.setYevmiyeZiple("E");
		// The second click has a session and the settings above, so signing starts.
		ui(() -> tikla(l, "Defterleri İmzala"));
		List<?> list = alan(l, "list");
		// Each row must have a signed file and a verified status; 60 s allows for signing every
		// row.
		bekle(() -> list.stream().allMatch(i -> ((DefterListesiRowItem) i).getImzali() != null
				&& ((DefterListesiRowItem) i).getDurum().startsWith("İmzalandı ve doğrulandı")), 60);
		// The sixth button in component order is checked, so reordering the panel's buttons
		// changes what this wait means.
		bekle(() -> new File(ay, "Kebirler.zip").isFile() && bul(l, javax.swing.JButton.class).get(5).isEnabled(), 20);
		// Five files per part, e.g. 1234567890-202401-KB-000000.xml.
		for (String t : new String[] { "K", "KB", "Y", "YB", "DR" })
			assertTrue(new File(ay, VKN + "-202401-" + t + "-000000.xml").isFile(), t);
		assertTrue(new File(ay, "kebir.xslt").isFile() && new File(ay, "Beratlar.zip").isFile() && new File(ay, "Yevmiyeler.zip").isFile());
		// No dialog may appear anywhere in the signing flow.
		assertTrue(mesajlar.isEmpty(), mesajlar.toString());
	}

	@Test
	@Order(8)
	void d8DefterGoruntulemeYilinDefterleriniListeler() throws Exception {
		DefterGoruntulemePanel p = DefterGoruntulemePanel.getInstance();
		JTable t = bul(p, JTable.class).get(0);
		ui(() -> {
			MainFrame.getInstance().setActivePanel(p);
			p.cSirket.setSelectedIndex(0);
			tikla(p, "Sorgula");
		});
		// One row, because January was made as a single part.
		bekle(() -> t.getRowCount() == 1, 10);
		// Only columns 0, 2, 3, 4 and 9 of the row are compared, joined by spaces.
		assertEquals("2024/01 1-4 1-10 İmzasız Tamamlanmadı", t.getValueAt(0, 0) + " " + t.getValueAt(0, 2) + " " + t.getValueAt(0, 3) + " "
				+ t.getValueAt(0, 4) + " " + t.getValueAt(0, 9));
	}

	@Test
	@Order(9)
	void d9DefterKontrolGibBeratlariniKopyalarVeOzetleriGonderir() throws Exception {
		Path gelen = Files.createTempDirectory("gib");
		// Builds a folder holding GIB- prefixed copies of the signed KB and YB files, e.g.
		// GIB-1234567890-202401-KB-000000.xml.
		for (String t : new String[] { "KB", "YB" })
			Files.copy(new File(ay, VKN + "-202401-" + t + "-000000.xml").toPath(), gelen.resolve("GIB-" + VKN + "-202401-" + t + "-000000.xml"));
		DefterKontrolPanel p = DefterKontrolPanel.getInstance();
		ui(() -> {
			MainFrame.getInstance().setActivePanel(p);
			p.cSirket.setSelectedIndex(0);
			TestUi.<JTextField>alan(p, "tImzaliDosyaDizini").setText(gelen.toString());
			// Tamam lists the folder's files into the log, which the next assertion reads.
			tikla(p, "Tamam");
		});
		assertTrue(p.tLog.getText().contains("GIB-" + VKN + "-202401-KB-000000.xml"), p.tLog.getText());
		ui(() -> tikla(p, "Kontrol Et"));
		// Kontrol Et copies the GIB files into the month folder and sends the ledgers' values to
		// the server.
		bekle(() -> p.tLog.getText().contains("Defter Raporu kontrol işlemi tamamlandı."), 20);
		assertTrue(new File(ay, "GIB-" + VKN + "-202401-YB-000000.xml").isFile());
		// Reads back January's first part for period 101 with the current session token.
		DefterNo d = WebServiceClient.getInstance().defterListesi(101, Settings.getInstance().getToken(), "01", "2024").getDefterListesi().get(0);
		// The server's values must equal ones computed from the local files: the Kebir MD5, the
		// journal's GIB signature value and the report's signature value.
		assertEquals(LucaEDefterKontrol.getMD5Checksum(new File(ay, VKN + "-202401-K-000000.xml").getPath()), d.getMd5Kebir());
		assertEquals(LucaEDefterKontrol.getDefterBilgi(ay.getPath(), VKN, "2024", "01", 0, -1, "Y", false).getGibImzaDeger(), d.getYevmiyeGibSignValue());
		assertEquals(LucaEDefterKontrol.getDefterBilgi(ay.getPath(), VKN, "2024", "01", 0, -1, "DR", false).getImzaDeger(), d.getMd5DefterRapor());
		// The Kebir signature value is only checked for presence.
		assertTrue(d.getKebirSignValue() != null);
	}

	/** Rule: after a new login, Defter Takip still queries the period whose ledgers were made before it. */
	@Test
	@Order(10)
	void yenidenGiristenSonraDefterTakipSorgular() throws Exception {
		// A fresh login for the same month replaces the session under which the ledgers were made.
		giris(1);
		DefterDurumPanel p = DefterDurumPanel.getInstance();
		ui(() -> {
			MainFrame.getInstance().setActivePanel(p);
			p.cSirket.setSelectedIndex(0);
			tikla(p, "Sorgula");
		});
		// The poll still finds the one-part result made in D4.
		bekle(() -> p.tLog.getText().contains("Defterler oluşturuldu: 1 parça, yevmiye no 1-4."), 20);
	}

	/** Rule: a poll that fails (no company in the year logged in) is shown and ends, so a later Sorgula polls afresh. */
	@Test
	@Order(11)
	void takipHatasindanSonraSorgulaYenidenBaslar() throws Exception {
		DefterDurumPanel p = DefterDurumPanel.getInstance();
		try {
			ui(() -> {
				LucaEDefterPanel l = LucaEDefterPanel.getInstance();
				MainFrame.getInstance().setActivePanel(l);
				l.cYillar.setSelectedItem("2023");
				// No company exists in 2023, so the company box comes back empty.
				tikla(l, "Giriş");
			});
			assertEquals(0, p.cSirket.getItemCount());
			ui(() -> {
				MainFrame.getInstance().setActivePanel(p);
				// Sorgula with no company selected makes the poll fail and print HATA.
				tikla(p, "Sorgula");
			});
			bekle(() -> p.tLog.getText().contains("HATA: "), 10);
		} finally {
			// Restores the January 2024 session even if an assertion above fails, since the later
			// tests need it.
			giris(1);
		}
		ui(() -> tikla(p, "Sorgula"));
		// Both the start line and the result must appear, showing a new poll ran after the failed
		// one ended.
		bekle(() -> p.tLog.getText().contains("Durum sorgulanıyor...") && p.tLog.getText().contains("Defterler oluşturuldu: 1 parça"), 20);
	}

	/** Rule: a failed listing call (here a session the server no longer knows) is shown in the download log. */
	@Test
	@Order(12)
	void indirmeListeHatasiniGosterir() throws Exception {
		DefterIndirmePanel p = DefterIndirmePanel.getInstance();
		String token = Settings.getInstance().getToken();
		// The saved token is put back in finally, so later tests keep a valid session.
		Settings.getInstance().setToken("gecersiz");
		try {
			ui(() -> {
				MainFrame.getInstance().setActivePanel(p);
				p.cSirket.setSelectedIndex(0);
				tikla(p, "Defterleri İndir");
			});
			// The server answers the unknown session with code 10, shown in the download log.
			bekle(() -> p.tLog.getText().contains("HATA: Oturum geçersiz. Lütfen yeniden giriş yapınız. Hata Kodu: 10"), 10);
			ui(() -> p.tLog.setText("")); // the same from Defter Takip's Defterleri İndir
			// Posted with invokeLater; the error still lands in the download panel's log, which
			// was cleared just before.
			tiklaBekleme(DefterDurumPanel.getInstance(), "Defterleri İndir");
			bekle(() -> p.tLog.getText().contains("HATA: Oturum geçersiz. Lütfen yeniden giriş yapınız. Hata Kodu: 10"), 10);
		} finally {
			Settings.getInstance().setToken(token);
		}
	}

	/** Rule: in a later month the continuity check passes on files this program signed and reports a changed one. */
	@Test
	@Order(20)
	void sureklilikKontroluImzaliDosyalarlaGecerDegisenleBildirir() throws Exception {
		// February: the check runs over January's files signed in D7, so no dialog may appear
		// while the 3 vouchers are counted.
		giris(2);
		SirketSecimiPanel p = sirketSec(0, "3");
		JTextField fisSayisi = alan(p, "tFisSayisi");
		assertTrue(mesajlar.isEmpty(), mesajlar.toString());

		File y = new File(ay, VKN + "-202401-Y-000000.xml");
		String asil = FileUtils.readFileToString(y, "UTF-8");
		// Makes the overwrite possible if the signed file was left read-only.
		y.setWritable(true);
		// The group keeps the tag up to its '>', so the first counter value 1 becomes 2, e.g.
		// entryNumberCounter>1< becomes entryNumberCounter>2<.
		FileUtils.writeStringToFile(y, asil.replaceFirst("(entryNumberCounter[^>]*>)1<", "$12<"), "UTF-8");
		// The mismatch prompt that follows is answered with No.
		cevap = JOptionPane.NO_OPTION;
		ui(() -> {
			tikla(p, "Temizle");
			// Temizle then Tamam reruns the selection, so the check reads the changed file.
			tikla(p, "Tamam");
		});
		bekle(() -> !mesajlar.isEmpty() && TestUi.<javax.swing.JButton>alan(p, "btnTamam").isEnabled(), 10);
		// The message names the period and which journal part and voucher range differ from the
		// Kebir.
		assertTrue(mesajlar.get(0).startsWith("2024/01 dönemine ait e-defterler uyumsuz. (Kebir - Yevmiye XML)\nYevmiye: parça 0 fiş 2-4"), mesajlar.get(0));
		// After a mismatch the voucher count is left empty.
		assertEquals("", fisSayisi.getText());
		// Puts back the original text so D10 works on the files as signed.
		FileUtils.writeStringToFile(y, asil, "UTF-8");
	}

	@Test
	@Order(30)
	void d10DefterSilmeSunucudanSilerDosyalariTasir() throws Exception {
		giris(1);
		DefterSilmePanel p = DefterSilmePanel.getInstance();
		ui(() -> {
			MainFrame.getInstance().setActivePanel(p);
			p.cSirket.setSelectedIndex(0);
			tikla(p, "Sorgula");
		});
		// The query lists each ledger of part 000000 as present in the folder.
		bekle(() -> p.tLog.getText().contains("Defter Raporu - 000000 - Dosya dizinde mevcut"), 10);
		assertTrue(p.tLog.getText().contains("Kebir - 000000 - Dosya dizinde mevcut"), p.tLog.getText());
		ui(() -> tikla(p, "Defterleri Sil"));
		bekle(() -> p.tLog.getText().contains("1 parça defter silindi."), 10);
		// Exactly four dialogs are recorded in the deletion flow, each answered Yes.
		assertEquals(4, mesajlar.size(), mesajlar.toString());
		// Deletion moves the local files: the Kebir leaves the month folder, and YB and the GIB
		// copy go to the iptal edilenler-silinenler subfolder.
		assertFalse(new File(ay, VKN + "-202401-K-000000.xml").exists());
		assertTrue(new File(ay, "iptal edilenler-silinenler/" + VKN + "-202401-YB-000000.xml").isFile());
		assertTrue(new File(ay, "iptal edilenler-silinenler/GIB-" + VKN + "-202401-KB-000000.xml").isFile());
		// Nothing is left on the server for January.
		assertTrue(WebServiceClient.getInstance().defterListesi(101, Settings.getInstance().getToken(), "01", "2024").getDefterListesi().isEmpty());
	}

	/**
	 * Reads the panel's private list and turns each row into "type part", e.g. "Kebir 000000".
	 */
	private static List<String> satirlar() {
		List<String> l = new ArrayList<>();
		for (Object i : TestUi.<List<?>>alan(DefterListesiPanel.getInstance(), "list"))
			l.add(((DefterListesiRowItem) i).getDefterTipi() + " " + ((DefterListesiRowItem) i).getParca());
		return l;
	}
}
