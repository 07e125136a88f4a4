package tr.com.rentenix.edefter.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.fail;

import java.awt.Component;
import java.awt.Container;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import tr.com.rentenix.edefter.client.util.WebServiceClient;
import tr.com.rentenix.edefter.util.LucaEDefterException;
import tr.com.rentenix.edefter.util.Settings;

/** Shared setup of the ledger job tests on TestUi's: a signed folder of their own, every option dialog answered cevap (Yes). */
final class DefterJobDestek {
	static Path imzaliDizin;

	static void hazirla() throws Exception {
		TestUi.hazirla();
		if (imzaliDizin == null)
			imzaliDizin = Files.createTempDirectory(TestUi.TMP.toPath(), "imzali");
		DefterIndirmePanel._LOG_ID = null; // a start argument of another test
		Settings.getInstance().setImzaliDosyaDizini(imzaliDizin.toString());
		TestUi.cevap = JOptionPane.YES_OPTION;
	}

	/** Luca Giriş as a user does it: customer 1001, the month (1-based) of 2024. */
	static void giris(int ay) throws Exception {
		TestUi.ui(() -> {
			MainFrame.getInstance().setActivePanel(LucaEDefterPanel.getInstance());
			LucaEDefterPanel p = LucaEDefterPanel.getInstance();
			TestUi.<JTextField>alan(p, "tMusteriNumarasi").setText("1001");
			TestUi.<JTextField>alan(p, "tKullaniciAdi").setText("demo");
			TestUi.<JPasswordField>alan(p, "tParola").setText("demo123");
			p.cAylar.setSelectedIndex(ay - 1);
			p.cYillar.setSelectedItem("2024");
			tikla(p, "Giriş");
		});
		assertEquals("Giriş Yapıldı.", LucaEDefterPanel.getInstance().lblDurum.getText());
	}

	/** The stand-in keeps its parts in memory: deletes every month of the period, latest first, as Defter Silme does. */
	static void sifirla(long donemId) {
		String token = WebServiceClient.getInstance().login(1001, "demo", "demo123", "1", "2024", "1.0.0").getToken();
		for (int ay = 12; ay >= 1; ay--)
			try {
				WebServiceClient.getInstance().defterSilResponse(donemId, token, String.format("%02d", ay), "2024");
			} catch (LucaEDefterException e) {
				// the month has no parts
			}
	}

	/** Şirket Seçimi: the company, Tamam; waits for the voucher count and the end of the query (an earlier count cleared first). */
	static SirketSecimiPanel sirketSec(int sirket, String fisSayisi) throws Exception {
		SirketSecimiPanel p = SirketSecimiPanel.getInstance();
		JTextField fis = TestUi.alan(p, "tFisSayisi");
		TestUi.ui(() -> {
			MainFrame.getInstance().setActivePanel(p);
			p.cSirket.setSelectedIndex(sirket);
			fis.setText("");
			tikla(p, "Tamam");
		});
		TestUi.bekle(() -> fisSayisi.equals(fis.getText()) && TestUi.<AbstractButton>alan(p, "btnTamam").isEnabled(), 10);
		return p;
	}

	/** Defterleri İndir on Defter Takip; waits for the end of this download (an earlier one's log cleared first). */
	static void indir() throws Exception {
		DefterIndirmePanel p = DefterIndirmePanel.getInstance();
		TestUi.ui(() -> p.tLog.setText(""));
		tiklaBekleme(DefterDurumPanel.getInstance(), "Defterleri İndir");
		TestUi.bekle(() -> p.tLog.getText().contains("Defterleri indirildi.") && p.btnImzala.isEnabled(), 90);
	}

	static void tikla(Container c, String yazi) {
		for (AbstractButton b : bul(c, AbstractButton.class))
			if (yazi.equals(b.getText())) {
				b.doClick();
				return;
			}
		fail(yazi + " yok");
	}

	static void tiklaBekleme(Container c, String yazi) {
		SwingUtilities.invokeLater(() -> tikla(c, yazi));
	}

	static <T> List<T> bul(Component c, Class<T> tip) {
		List<T> l = new ArrayList<>();
		if (tip.isInstance(c))
			l.add(tip.cast(c));
		if (c instanceof Container)
			for (Component k : ((Container) c).getComponents())
				l.addAll(bul(k, tip));
		return l;
	}
}
