package tr.com.rentenix.edefter.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import tr.com.rentenix.edefter.client.util.WebServiceClient;
import tr.com.rentenix.edefter.util.LucaEDefterException;
import tr.com.rentenix.edefter.util.Settings;

/** Shared setup of the ledger job tests: stand-ins, token, licence flag, signed folder, the started program; answers modal dialogs. */
final class DefterJobDestek {
	static final List<String> mesajlar = Collections.synchronizedList(new ArrayList<>());
	static volatile int cevap = JOptionPane.YES_OPTION;
	static Path imzaliDizin;

	static synchronized void hazirla() throws Exception {
		if (imzaliDizin == null) {
			assertEquals(0, new ProcessBuilder("bash", "../stubs/softhsm.sh").inheritIO().start().waitFor());
			assertEquals(0, new ProcessBuilder("bash", "../stubs/start.sh").inheritIO().start().waitFor());
			imzaliDizin = Files.createTempDirectory("imzali");
			boolean acik = false;
			for (Frame f : Frame.getFrames())
				acik |= f instanceof MainFrame && f.isShowing();
			if (!acik)
				DefterMainFrame.main(new String[0]);
			edt(() -> {
			});
			Thread t = new Thread(DefterJobDestek::diyaloglariCevapla);
			t.setDaemon(true);
			t.start();
		}
		DefterIndirmePanel._LOG_ID = null; // a start argument of another test
		Settings.getInstance().setZamanDamgaYuklumu("E"); // after MainFrame.main, whose Settings.load() clears it
		Settings.getInstance().setImzaliDosyaDizini(imzaliDizin.toString());
		mesajlar.clear();
		cevap = JOptionPane.YES_OPTION;
	}

	private static void diyaloglariCevapla() {
		Set<JOptionPane> cevaplanan = Collections.newSetFromMap(new IdentityHashMap<>());
		while (true) {
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w.isShowing())
					for (JOptionPane p : bul(w, JOptionPane.class))
						if (cevaplanan.add(p)) {
							mesajlar.add(String.valueOf(p.getMessage()));
							int c = cevap;
							SwingUtilities.invokeLater(() -> p.setValue(c));
						}
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	/** Luca Giriş as a user does it: customer 1001, the month (1-based) of 2024. */
	static void giris(int ay) throws Exception {
		edt(() -> {
			MainFrame.getInstance().setActivePanel(LucaEDefterPanel.getInstance());
			LucaEDefterPanel p = LucaEDefterPanel.getInstance();
			DefterJobDestek.<JTextField>alan(p, "tMusteriNumarasi").setText("1001");
			DefterJobDestek.<JTextField>alan(p, "tKullaniciAdi").setText("demo");
			DefterJobDestek.<JPasswordField>alan(p, "tParola").setText("demo123");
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

	@SuppressWarnings("unchecked")
	static <T> T alan(Object o, String ad) {
		try {
			Field f = o.getClass().getDeclaredField(ad);
			f.setAccessible(true);
			return (T) f.get(o);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	static void edt(Runnable r) throws Exception {
		SwingUtilities.invokeAndWait(r);
	}

	static void bekle(BooleanSupplier kosul, int saniye) throws Exception {
		for (int i = 0; i < saniye * 5; i++) {
			if (kosul.getAsBoolean())
				return;
			Thread.sleep(200);
		}
		fail("zaman aşımı; diyaloglar: " + mesajlar);
	}
}
