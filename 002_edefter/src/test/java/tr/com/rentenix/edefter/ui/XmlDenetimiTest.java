/*
 * Runs the XML check screen on three files written into TestUi's temp folder. The first is a good
 * yevmiye book, which must pass. The second breaks two rules and must give numbered errors. The
 * third is not a book at all and must fail the XSD step. kontrol picks each file through the Gözat
 * file chooser. It then waits until the result pane has text and the status label reports that the
 * check is finished.
 */
package tr.com.rentenix.edefter.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static tr.com.rentenix.edefter.ui.TestUi.*;

import java.io.File;
import java.nio.charset.StandardCharsets;

import javax.swing.JLabel;
import javax.swing.JTextPane;

import org.apache.commons.io.FileUtils;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;


/** D15 E-Defter XML Kontrolü: XSD, then schematron. */
class XmlDenetimiTest {
	private final XmlDenetimiPanel p = XmlDenetimiPanel.getInstance();

	@BeforeEach
	void setUp() throws Exception {
		hazirla();
		ui(() -> MainFrame.getInstance().setActivePanel(p));
	}

	@Test
	void iyiDefterGecerKuralBozanVeDefterOlmayanBildirilir() throws Exception {
		// The sample holds only the book's content, so it is wrapped in an edefter:defter root to
		// make a whole book.
		String defter = "<edefter:defter xmlns:edefter=\"http://www.edefter.gov.tr\">"
				+ FileUtils.readFileToString(ornek("yevmiye"), StandardCharsets.UTF_8) + "</edefter:defter>";
		assertEquals("XML Dosyası şema kontrolünden başarıyla geçti.", kontrol("iyi", defter));
		// Empties one value and writes the period end as 31.01.2024 instead of 2024-01-31; at
		// least two numbered errors must follow.
		String hatalar = kontrol("kural", defter.replace(">YEV202401000000<", "><").replace(">2024-01-31</gl-cor:periodCoveredEnd", ">31.01.2024</gl-cor:periodCoveredEnd"));
		assertTrue(hatalar.startsWith("1: ") && hatalar.contains("\n2: "), hatalar);
		// An unknown root element fails the XSD step with cvc-elt.1.a.
		assertTrue(kontrol("yabanci", "<fatura/>").startsWith("XSD Şema Hatası (cvc-elt.1.a"));
	}

	private String kontrol(String ad, String icerik) throws Exception {
		// The file name follows the book pattern, ending in -1234567890-202401-Y-000000.xml.
		File f = new File(TMP, ad + "-1234567890-202401-Y-000000.xml");
		FileUtils.writeStringToFile(f, icerik, StandardCharsets.UTF_8);
		// Gözat is clicked without waiting because its file chooser is modal; dosyaSec then picks
		// the file.
		tikla(buton(p, "Gözat"));
		dosyaSec(f);
		JTextPane sonuc = alan(p, "textPane");
		bekle(() -> !sonuc.getText().isEmpty() && "E-Defter XML Kontrolü Tamamlandı.".equals(((JLabel) alan(p, "durumLabel")).getText()));
		return sonuc.getText();
	}
}
