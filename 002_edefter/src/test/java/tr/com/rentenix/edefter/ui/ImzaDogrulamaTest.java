/*
 * Checks signature verification through the İmza Doğrulama panel and the digest-algorithm rules of
 * validate. The first setUp signs ledgers once with timestamps off and keeps the first signed file
 * in the static imzali, which both tests reuse; every setUp also makes the panel active. The first
 * test checks a valid file, the certificate window and its exported .cer, then a copy with one
 * word changed that must fail. The second test changes the algorithm properties and puts back
 * fixed values in finally.
 */
package tr.com.rentenix.edefter.ui;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static tr.com.rentenix.edefter.ui.TestUi.*;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Comparator;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextPane;

import org.apache.commons.io.FileUtils;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import tr.com.rentenix.edefter.util.LucaEDefterException;
import tr.com.rentenix.edefter.util.LucaEDefterUtil;
import tr.com.rentenix.edefter.util.Settings;

/** D14 İmza Doğrulama on a ledger signed in D7, and the digest algorithm rules. */
class ImzaDogrulamaTest {
	/**
	 * Static so signing runs only once for the whole class.
	 */
	private static File imzali;
	private final ImzaDogrulamaPanel p = ImzaDogrulamaPanel.getInstance();

	@BeforeEach
	void setUp() throws Exception {
		hazirla();
		if (imzali == null) {
			Settings.getInstance().setDefterZamanDamgaliImzala("H");
			Settings.getInstance().setBeratZamanDamgaliImzala("H");
			// Timestamps are off so signing needs no timestamp service.
			imzali = imzala(false).get(0).getImzali();
		}
		ui(() -> MainFrame.getInstance().setActivePanel(p));
	}

	@Test
	void imzaliDosyaDogrulanirDegisenDogrulanmazSertifikaGosterilir() throws Exception {
		tikla(buton(p, "Gözat"));
		// dosyaSec picks the signed file in the chooser Gözat opened.
		dosyaSec(imzali);
		ui(() -> buton(p, "Doğrula").doClick());
		assertEquals("İmza doğrulandı.", ((JLabel) alan(p, "lblNote")).getText());
		assertEquals(LucaEDefterUtil.getGreen(), ((JLabel) alan(p, "lblNote")).getForeground());
		assertTrue(((JTextPane) alan(p, "textPane")).getText().contains("GEÇERLİ"));

		ui(() -> buton(p, "Sertifika Bilgileri").doClick());
		BilgiFrame b = BilgiFrame.getInstance();
		// While the certificate window shows, the main frame is disabled.
		assertTrue(b.isShowing() && !MainFrame.getInstance().isEnabled());
		JTable t = alan(b, "table");
		String satirlar = "";
		for (int i = 0; i < t.getRowCount(); i++) {
			satirlar += t.getValueAt(i, 0) + "=" + t.getValueAt(i, 1) + "\n";
		}
		assertTrue(satirlar.contains("Sertifika Sahibi=Test Mali Muhur\n") && satirlar.contains("Sertifika Otoritesi=Test Kok CA\n")
				&& satirlar.contains("Anahtar Kullanımı=") && satirlar.contains("Özel Anahtar Belirteci="), satirlar);
		// Marks the click time so the .cer it writes can be told from older ones.
		long once = System.currentTimeMillis();
		ui(() -> buton(b, "Detaylı Bilgi").doClick());
		// Newest efatura*.cer in the temp directory changed no earlier than a second before the
		// click.
		File cer = Arrays.stream(new File(System.getProperty("java.io.tmpdir")).listFiles((f, n) -> n.startsWith("efatura") && n.endsWith(".cer")))
				.filter(f -> f.lastModified() >= once - 1000).max(Comparator.comparingLong(File::lastModified)).get();
		// The exported bytes must equal cert.der.
		assertArrayEquals(Files.readAllBytes(new File("../stubs/work/cert.der").toPath()), Files.readAllBytes(cer.toPath()));
		bekle(() -> ProcessHandle.allProcesses().anyMatch(h -> h.info().commandLine().orElse("").endsWith(cer.getPath())));
		// Detaylı Bilgi opens the file in an external process; it is awaited and then ended so no
		// viewer is left open.
		ProcessHandle.allProcesses().filter(h -> h.info().commandLine().orElse("").endsWith(cer.getPath())).forEach(ProcessHandle::destroy);
		ui(() -> buton(b, "Tamam").doClick());
		assertTrue(!b.isShowing() && MainFrame.getInstance().isEnabled());

		File bozuk = new File(TMP, "bozuk-" + imzali.getName());
		// Changing the first KASA to KASB alters signed content, so the signature no longer
		// matches.
		FileUtils.writeStringToFile(bozuk, FileUtils.readFileToString(imzali, StandardCharsets.UTF_8).replaceFirst("KASA", "KASB"), StandardCharsets.UTF_8);
		// Sets the path directly, skipping the chooser.
		p.setFilepath(bozuk.getPath());
		tikla(buton(p, "Doğrula"));
		assertEquals("İmza doğrulamada hata. \nİmza doğrulanamadı.", cevapla(JOptionPane.OK_OPTION));
		assertEquals(LucaEDefterUtil.getRed(), ((JLabel) alan(p, "lblNote")).getForeground());
		assertTrue(((JTextPane) alan(p, "textPane")).getText().contains("GEÇERSİZ"));
	}

	@Test
	void gecerliVeGecersizOzetAlgoritmalari() {
		JTextPane pane = new JTextPane();
		try {
			LucaEDefterUtil.PROPERTIES.put("invalid.digest.alg", "SHA-1 SHA-256");
			// SHA-256 is listed as invalid, so validate throws and writes the reason to the pane.
			assertThrows(LucaEDefterException.class, () -> LucaEDefterUtil.validate(imzali, pane));
			assertTrue(pane.getText().endsWith("Geçersiz imzalama algoritması. (SHA-256)"), pane.getText());
			LucaEDefterUtil.PROPERTIES.put("invalid.digest.alg", "SHA-1 MD5");
			// SHA-256 is no longer invalid but is missing from the valid list, which is a separate
			// error.
			LucaEDefterUtil.PROPERTIES.put("valid.digest.alg", "SHA-384 SHA-512");
			assertThrows(LucaEDefterException.class, () -> LucaEDefterUtil.validate(imzali, pane));
			assertTrue(pane.getText().endsWith("Geçerli imzalama algoritmaları arasında SHA-256 bulunamadı."), pane.getText());
		} finally {
			// Puts back fixed values so later tests see the usual lists.
			LucaEDefterUtil.PROPERTIES.put("invalid.digest.alg", "SHA-1 MD5");
			LucaEDefterUtil.PROPERTIES.put("valid.digest.alg", "SHA-256 SHA-384 SHA-512");
		}
	}
}
