/*
 * Signs sample ledgers through the Defter Listesi panel and checks the written files, statuses,
 * colours and dialogs. This covers schematron and schema failures, timestamped signatures and a
 * rejected TSA password. setUp turns timestamps off, zips berats and kebirs and leaves yevmiyes
 * unzipped, and single tests switch timestamps on where needed. Other tests open the XML, HTML and
 * berat views and walk the Defter Yükleme screen, its select-all header and its missing-file
 * message.
 */
package tr.com.rentenix.edefter.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static tr.com.rentenix.edefter.ui.TestUi.*;

import java.io.File;
import java.io.IOException;
import java.io.StringWriter;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.attribute.PosixFilePermission;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import tr.com.rentenix.edefter.util.LucaEDefterUtil;
import tr.com.rentenix.edefter.util.Settings;

/** D7 signing through Defter Listesi, D18 timestamps, D19 Defter Yükleme. */
class DefterImzalamaTest {
	private final DefterListesiPanel d = DefterListesiPanel.getInstance();

	@BeforeEach
	void setUp() throws Exception {
		Settings s = Settings.getInstance();
		hazirla();
		// These values decide which files are zipped and whether a timestamp is requested, and the
		// expected folder listing below depends on them.
		s.setDefterZamanDamgaliImzala("H");
		s.setBeratZamanDamgaliImzala("H");
		s.setBeratZiple("E");
		s.setYevmiyeZiple("H");
		s.setKebirZiple("E");
	}

	@Test
	void defterVeBeratImzalanirZiplenirIkinciImzaReddedilir() throws Exception {
		List<DefterListesiRowItem> rows = imzala(true);
		File y = rows.get(0).getImzali();
		File dir = y.getParentFile();
		assertEquals(new File(Settings.getInstance().getImzaliDosyaDizini(), "1234567890/01.01.2024-31.12.2024/01/1234567890-202401-Y-000000.xml"), y);
		for (DefterListesiRowItem r : rows) {
			assertEquals("İmzalandı ve doğrulandı.", r.getDurum());
			assertEquals(LucaEDefterUtil.getGreen(), r.getColor());
		}
		// The signed ledger is left without owner write permission.
		assertFalse(Files.getPosixFilePermissions(y.toPath()).contains(PosixFilePermission.OWNER_WRITE));
		// The yevmiye stays a lone .xml because it is not zipped, while the berat and the report
		// appear as both .xml and .zip, next to Beratlar.zip and the four stylesheets.
		assertEquals(new TreeSet<>(List.of("1234567890-202401-DR-000000.xml", "1234567890-202401-DR-000000.zip", "1234567890-202401-Y-000000.xml",
				"1234567890-202401-YB-000000.xml", "1234567890-202401-YB-000000.zip", "Beratlar.zip", "berat.xslt", "defterraporu.xslt",
				"kebir.xslt", "yevmiye.xslt")), new TreeSet<>(List.of(dir.list())));
		// A copy named after the signed file plus a dash must exist in the LucaEdefter folder of
		// the home directory.
		assertTrue(new File(System.getProperty("user.home"), "LucaEdefter").list((f, n) -> n.startsWith(y.getName() + "-")).length > 0);
		// The opening tag may carry attributes, so the value is taken after its first '>'.
		String key = StringUtils.substringBetween(FileUtils.readFileToString(y, StandardCharsets.UTF_8), "<ds:SignatureValue", "</ds:SignatureValue>");
		String berat = FileUtils.readFileToString(rows.get(0).getImzaliBerat(), StandardCharsets.UTF_8);
		// The signed berat must hold the ledger's signature value, the same value
		// LucaEDefterKontrol.imzaDeger reads as the ledger's first ds:SignatureValue.
		assertTrue(berat.contains("<ds:SignatureValue>" + StringUtils.substringAfter(key, ">") + "</ds:SignatureValue>"));
		LucaEDefterUtil.validate(rows.get(0).getImzaliBerat(), null);

		// Signing the same row again is refused because the signed file already exists, and the
		// row turns red.
		imzalaTikla(d, "İmzalandı ve doğrulandı.");
		assertEquals("İmzalı dosya hedef dizinde mevcut. (" + y + ")", rows.get(0).getDurum());
		assertEquals(LucaEDefterUtil.getRed(), rows.get(0).getColor());
	}

	@Test
	void xmlHtmlVeBeratGorunumleri() throws Exception {
		ui(() -> {
			d.clear();
			d.add(ornek("yevmiye"), ornek("berat"), "ORNEK TICARET A.S.", "000000", null, true, "2024/01", "Y", 101, 5001, null, "01.01.2024", "31.12.2024");
			MainFrame.getInstance().setActivePanel(d);
			((JTable) alan(d, "table")).setRowSelectionInterval(0, 0);
		});
		// The path that gosterilen returns is read back as the file each view button showed.
		String xml = FileUtils.readFileToString(new File(gosterilen(() -> tikla(buton(d, "XML Göster")))), StandardCharsets.UTF_8);
		assertTrue(xml.contains("<edefter:defter ") && xml.contains("YEV202401000000") && xml.endsWith("</edefter:defter>"));
		assertTrue(html(new File(gosterilen(() -> tikla(buton(d, "HTML Göster"))))).contains("ORNEK TICARET A.S."));
		assertTrue(html(new File(gosterilen(() -> tikla(buton(d, "Berat Göster"))))).contains("16500"));
		File yevmiye = ornek("yevmiye");
		assertTrue(html(new File(gosterilen(() -> {
			try {
				// htmlOlustur throws IOException, so it is wrapped as unchecked to fit inside the
				// lambda.
				LucaEDefterUtil.htmlOlustur(yevmiye.getPath(), "Y");
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		}))).contains("ORNEK TICARET A.S."));
	}

	@Test
	void eksikSchDosyasiImzayiGeriAlir() throws Exception {
		// Moving the yevmiye schematron away must make signing fail; finally moves it back so
		// other tests still find it.
		File sch = new File("/opt/LucaEDefter/sch/edefter_yevmiye.sch"), yedek = new File(TMP, "sch.yedek");
		FileUtils.moveFile(sch, yedek);
		try {
			DefterListesiRowItem r = imzala(false).get(0);
			assertEquals("SCH hatalı. (" + sch + ")", r.getDurum());
			assertEquals(LucaEDefterUtil.getRed(), r.getColor());
			// The row keeps a file whose name starts with "edefter" rather than the ledger name,
			// and no berat is made.
			assertTrue(r.getImzali().getName().startsWith("edefter"));
			assertEquals(null, r.getImzaliBerat());
		} finally {
			FileUtils.moveFile(yedek, sch);
		}
	}

	@Test
	void zamanDamgaliImzaDogrulanir() throws Exception {
		Settings.getInstance().setDefterZamanDamgaliImzala("E");
		Settings.getInstance().setBeratZamanDamgaliImzala("E");
		DefterListesiRowItem r = imzala(false).get(0);
		// The ledger and its berat must each carry a SignatureTimeStamp and pass verification in
		// the İmza Doğrulama panel with a green note.
		for (File f : new File[] { r.getImzali(), r.getImzaliBerat() }) {
			assertTrue(FileUtils.readFileToString(f, StandardCharsets.UTF_8).contains("<xades:SignatureTimeStamp"), f.getName());
			ImzaDogrulamaPanel.getInstance().setFilepath(f.getPath());
			ui(ImzaDogrulamaPanel.getInstance()::dogrula);
			assertTrue(((javax.swing.JTextPane) alan(ImzaDogrulamaPanel.getInstance(), "textPane")).getText().contains("Zaman damgası ("));
			assertEquals(LucaEDefterUtil.getGreen(), ((javax.swing.JLabel) alan(ImzaDogrulamaPanel.getInstance(), "lblNote")).getForeground());
		}
	}

	@Test
	void yanlisZamanDamgaParolasiImzalatmaz() throws Exception {
		Settings.getInstance().setDefterZamanDamgaliImzala("E");
		// A wrong TSA password must stop signing with HTTP 401 and leave no .xml in the signed
		// folder.
		tsa("1001", "yanlis");
		DefterListesiRowItem r = imzala(false).get(0);
		assertTrue(r.getDurum().startsWith("HATA: Zaman damgası sunucusu isteği reddetti: HTTP 401"), r.getDurum());
		assertEquals(0, new File(Settings.getInstance().getImzaliDosyaDizini()).list((f, n) -> n.endsWith(".xml")).length);
	}

	@Test
	void defterYuklemeEkrani() throws Exception {
		DefterYuklemePanel y = DefterYuklemePanel.getInstance();
		File dir = Files.createTempDirectory(TMP.toPath(), "yukle").toFile();
		// Empty files are enough, since only their names are listed.
		for (String n : new String[] { "a-Y-1.xml", "a-YB-1.xml", "a-DR-1.xml" }) {
			FileUtils.touch(new File(dir, n));
		}
		ui(() -> {
			d.clear();
			d.add(ornek("yevmiye"), null, "ORNEK TICARET A.S.", "000000", null, true, "2024/01", "Y", 101, 5001, null, "01.01.2024", "31.12.2024");
			((List<DefterListesiRowItem>) alan(d, "list")).get(0).setImzali(new File(dir, "a-Y-1.xml"));
			MainFrame.getInstance().setActivePanel(d);
			((JTable) alan(d, "table")).setRowSelectionInterval(0, 0);
			buton(d, "Defter Yükle").doClick();
		});
		assertEquals(y, MainFrame.getInstance()._panel);
		assertEquals(dir.getPath(), ((javax.swing.JTextField) alan(y, "tFolder")).getText());
		tikla(buton(y, "Gözat"));
		dosyaSec(dir);
		bekle(() -> ((JTable) alan(y, "table")).getRowCount() == 3);
		JTable t = alan(y, "table");
		assertEquals(t, ((javax.swing.JScrollPane) alan(y, "scrollPane")).getViewport().getView());
		TableCellRenderer baslik = t.getColumnModel().getColumn(0).getHeaderRenderer();
		ui(() -> {
			// Rendering the header twice must still register the renderer as a header mouse
			// listener only once.
			baslik.getTableCellRendererComponent(t, null, false, false, -1, 0);
			baslik.getTableCellRendererComponent(t, null, false, false, -1, 0);
		});
		assertEquals(1, Arrays.stream(t.getTableHeader().getMouseListeners()).filter(l -> l == baslik).count());
		// Clicking the header check box ticks every row.
		ui(() -> ((javax.swing.AbstractButton) baslik).doClick());
		for (int i = 0; i < 3; i++) {
			assertEquals(true, t.getValueAt(i, 0));
		}
		Set<Object> adlar = new TreeSet<>();
		for (int i = 0; i < 3; i++) {
			adlar.add(t.getValueAt(i, 1));
		}
		assertEquals(new TreeSet<>(List.of(dir.list())), adlar);
		// A path that does not exist is refused, and the message includes that path.
		y.setFilepath(dir + "/yok");
		tikla(buton(y, "Yükle"));
		assertEquals("Dosya bulunamadı.\n" + dir + "/yok", cevapla(javax.swing.JOptionPane.OK_OPTION));
		ui(() -> buton(y, "Geri Dön").doClick());
		assertEquals(d, MainFrame.getInstance()._panel);
	}

	private static String html(File f) throws Exception {
		StringWriter out = new StringWriter();
		TransformerFactory tf = TransformerFactory.newInstance();
		// Applies the stylesheet named in the file's xml-stylesheet instruction and returns the
		// result as text.
		tf.newTransformer(tf.getAssociatedStylesheet(new StreamSource(f), null, null, null)).transform(new StreamSource(f), new StreamResult(out));
		return out.toString();
	}

	@Test
	void semaHataliDefterImzaliSayilmaz() throws Exception {
		imzala(false);
		// A fresh signed folder keeps the earlier signing from triggering the file-exists refusal.
		Settings.getInstance().setImzaliDosyaDizini(Files.createTempDirectory(TMP.toPath(), "imzali").toString());
		File y = ornek("yevmiye");
		// Changing one amount from 4000.00 to 4100.00 leaves debits and credits unequal, which
		// validation reports under madde 3.
		FileUtils.writeStringToFile(y, FileUtils.readFileToString(y, StandardCharsets.UTF_8).replaceFirst(">4000.00</gl-cor:amount>", ">4100.00</gl-cor:amount>"), StandardCharsets.UTF_8);
		ui(() -> {
			d.clear();
			d.add(y, ornek("berat"), "ORNEK TICARET A.S.", "000000", null, true, "2024/01", "Y", 101, 5001, null, "01.01.2024", "31.12.2024");
		});
		// The preset answer closes the error dialog when it appears.
		cevap = javax.swing.JOptionPane.OK_OPTION;
		DefterListesiRowItem r = imzalaTikla(d, null).get(0);
		assertEquals("İmzalanan dosyada şema hatası var!", r.getDurum());
		assertEquals(LucaEDefterUtil.getRed(), r.getColor());
		assertEquals(null, r.getImzaliBerat());
		assertTrue(mesajlar.get(0).startsWith("İmzalanan dosyada şema hatası var!\n1: Borç ve alacak toplamları eşit olmalıdır (madde 3)"), mesajlar.toString());
	}
}
