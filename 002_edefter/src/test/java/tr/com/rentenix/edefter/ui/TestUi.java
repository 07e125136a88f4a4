package tr.com.rentenix.edefter.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Deque;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentLinkedDeque;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.SwingUtilities;

import org.apache.commons.io.FileUtils;

import tr.com.rentenix.edefter.util.LucaEDefterUtil;
import tr.com.rentenix.edefter.util.Settings;

/** Shared test helpers: the program started once on the token and the stand-ins; option dialogs answered while cevap is set. */
final class TestUi {
	static final File TMP;
	static final File VIEWER_LOG;
	/** The messages of the answered option dialogs; the answer (null: none); the PINs typed into input dialogs, then the right one. */
	static final List<String> mesajlar = Collections.synchronizedList(new ArrayList<>());
	static volatile Integer cevap;
	static final Deque<String> pinler = new ConcurrentLinkedDeque<>();
	private static boolean basladi;

	static {
		try {
			TMP = Files.createTempDirectory("luca-test").toFile();
			FileUtils.forceDeleteOnExit(TMP);
			VIEWER_LOG = new File(TMP, "viewer.log");
			// the viewer command of the "XML Uygulaması" setting: records the file it is asked to show
			File viewer = new File(TMP, "viewer.sh");
			FileUtils.writeStringToFile(viewer, "#!/bin/sh\necho \"$1\" >> " + VIEWER_LOG + "\n", StandardCharsets.UTF_8);
			viewer.setExecutable(true);
			System.setProperty("edefter.tarayici", viewer.getPath());
			new ProcessBuilder("bash", "../stubs/softhsm.sh").inheritIO().start().waitFor();
			new ProcessBuilder("bash", "../stubs/start.sh").inheritIO().start().waitFor();
			// where the code looks for C:\LucaEDefter\{sch,xsd} on Linux (see stubs/start-edefter.sh)
			for (String d : new String[] { "/opt/LucaEDefter/", "C:\\LucaEDefter/", "C:/LucaEDefter/" }) {
				FileUtils.copyDirectory(new File("src/main/resources/sch"), new File(d + "sch"));
				FileUtils.copyDirectory(new File("src/main/resources/xsd"), new File(d + "xsd"));
			}
			Thread t = new Thread(TestUi::cevaplayici);
			t.setDaemon(true);
			t.start();
		} catch (Exception e) {
			throw new ExceptionInInitializerError(e);
		}
	}

	/** Starts the program once (MainFrame.main) and lays this run's settings over its properties; no saved settings file, no answering. */
	static void hazirla() throws Exception {
		new File("C:\\LucaEDefter\\luca.edefter.config").delete();
		cevap = null;
		mesajlar.clear();
		if (!basladi) {
			MainFrame.main(new String[0]);
			ui(() -> {
			});
			basladi = true;
		}
		tsa("1001", "tsa1001");
		LucaEDefterUtil.loadSmartCardSettings();
		Settings.getInstance().setXmlApplication(VIEWER_LOG.getParent() + "/viewer.sh");
		Settings.getInstance().setZamanDamgaYuklumu("E");
	}

	/** Writes this run's xmlsignature config (the TSA stand-in with the given account) and points the program at it. */
	static void tsa(String user, String password) throws Exception {
		File config = new File(TMP, "xmlsignature-config.xml");
		FileUtils.writeStringToFile(config, FileUtils.readFileToString(new File("src/main/resources/config/xmlsignature-config.xml"), StandardCharsets.UTF_8)
				.replaceFirst("<host>.*</host>", "<host>http://127.0.0.1:18084/tsa</host>").replace("<userid></userid>", "<userid>" + user + "</userid>")
				.replace("<password></password>", "<password>" + password + "</password>"), StandardCharsets.UTF_8);
		LucaEDefterUtil.PROPERTIES.put("esya.xmlsignature.config", config.getPath());
	}

	/** Yenile, the card type, Tamam; waits for the certificates (Giriş on) and the end of the reading (Tamam back on). */
	static void kartSec(Card kart) throws Exception {
		ImzalamaGirisPanel p = ImzalamaGirisPanel.getInstance();
		tikla(alan(p, "btnYenile"));
		ui(() -> ((JComboBox<?>) alan(p, "comboKartTipi")).setSelectedItem(kart));
		tikla(alan(p, "btnTamam"));
		bekle(() -> ((AbstractButton) alan(p, "btnGiris")).isEnabled() && ((AbstractButton) alan(p, "btnTamam")).isEnabled());
	}

	/** Card login as a user does it: Otomatik, Tamam, PIN, Giriş. */
	static void girisYap(String pin) throws Exception {
		ImzalamaGirisPanel p = ImzalamaGirisPanel.getInstance();
		kartSec(Card.AUTO);
		ui(() -> ((JPasswordField) alan(p, "pfPin")).setText(pin));
		tikla(alan(p, "btnGiris"));
	}

	/** Runs on the event thread and waits (a dialog left open fails the test instead of hanging it). */
	static void ui(Runnable r) throws Exception {
		FutureTask<Void> t = new FutureTask<>(r, null);
		SwingUtilities.invokeLater(t);
		t.get(90, TimeUnit.SECONDS);
	}

	/** Clicks on the event thread without waiting, as a dialog it opens would block. */
	static void tikla(Object button) {
		SwingUtilities.invokeLater(((AbstractButton) button)::doClick);
	}

	static void bekle(BooleanSupplier kosul) throws Exception {
		bekle(kosul, 90);
	}

	static void bekle(BooleanSupplier kosul, int saniye) throws Exception {
		for (long son = System.currentTimeMillis() + saniye * 1000L; !kosul.getAsBoolean();) {
			if (System.currentTimeMillis() > son) {
				fail("zaman aşımı; diyaloglar: " + mesajlar);
			}
			Thread.sleep(50);
		}
	}

	/** Answers the next option dialog (until it has closed) and returns its message. */
	static String cevapla(int secim) throws Exception {
		int n = mesajlar.size();
		cevap = secim;
		try {
			bekle(() -> mesajlar.size() > n && bul(JOptionPane.class) == null);
		} finally {
			cevap = null;
		}
		ui(() -> {
		});
		return mesajlar.get(n);
	}

	/**
	 * The one answerer: sets cevap on every showing option dialog again while its value is unset (a pane resets it on showing),
	 * from its second look on: a value set before that reset would close the dialog with no answer.
	 */
	private static void cevaplayici() {
		Set<JOptionPane> gorulen = Collections.newSetFromMap(new IdentityHashMap<>());
		while (true) {
			Integer c = cevap;
			for (Window w : c == null ? new Window[0] : Window.getWindows()) {
				JOptionPane p = w instanceof JDialog && w.isShowing() ? bul(((JDialog) w).getContentPane(), JOptionPane.class, x -> true) : null;
				if (p != null && p.getValue() == JOptionPane.UNINITIALIZED_VALUE) {
					if (gorulen.add(p)) {
						mesajlar.add(String.valueOf(p.getMessage()));
						continue;
					}
					SwingUtilities.invokeLater(() -> {
						if (p.getWantsInput() && p.getInputValue() == JOptionPane.UNINITIALIZED_VALUE) {
							p.setInputValue(pinler.isEmpty() ? "123456" : pinler.poll());
						}
						p.setValue(c);
					});
				}
			}
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	/** Chooses the file in the showing file chooser. */
	static void dosyaSec(File f) throws Exception {
		JFileChooser[] c = new JFileChooser[1];
		bekle(() -> (c[0] = bul(JFileChooser.class)) != null);
		ui(() -> {
			c[0].setSelectedFile(f);
			c[0].approveSelection();
		});
	}

	/** The component of the type in the showing dialogs. */
	static <T extends Component> T bul(Class<T> type) {
		for (Window w : Window.getWindows()) {
			T t = w instanceof JDialog && w.isShowing() ? bul(((JDialog) w).getContentPane(), type, x -> true) : null;
			if (t != null) {
				return t;
			}
		}
		return null;
	}

	static AbstractButton buton(Container c, String text) {
		return bul(c, AbstractButton.class, b -> text.equals(b.getText()));
	}

	static <T extends Component> T bul(Container c, Class<T> type, Predicate<T> p) {
		for (Component k : c.getComponents()) {
			T t = type.isInstance(k) && p.test(type.cast(k)) ? type.cast(k) : k instanceof Container ? bul((Container) k, type, p) : null;
			if (t != null) {
				return t;
			}
		}
		return null;
	}

	/** Adds a yevmiye with its berat (and the month's report) as DefterIndirmePanel does, then signs them as a user does: Defterleri İmzala, card login, again. */
	static List<DefterListesiRowItem> imzala(boolean rapor) throws Exception {
		File dizin = Files.createTempDirectory(TMP.toPath(), "imzali").toFile();
		Settings.getInstance().setImzaliDosyaDizini(dizin.getPath());
		DefterListesiPanel d = DefterListesiPanel.getInstance();
		ui(() -> {
			d.clear();
			d.add(ornek("yevmiye"), ornek("berat"), "ORNEK TICARET A.S.", "000000", null, true, "2024/01", "Y", 101, 5001, null, "01.01.2024", "31.12.2024");
			if (rapor) {
				File dr = ornek("defterraporu");
				d.add(dr, dr, "ORNEK TICARET A.S.", "000000", null, true, "2024/01", "DR", 101, 5001, null, "01.01.2024", "31.12.2024");
			}
			MainFrame.getInstance().setActivePanel(d);
		});
		LucaEDefterUtil.logout();
		tikla(alan(d, "btnImzala"));
		bekle(() -> MainFrame.getInstance()._panel == ImzalamaGirisPanel.getInstance());
		assertEquals("defterListesi", ImzalamaGirisPanel.getInstance().nerden);
		girisYap("123456");
		bekle(() -> MainFrame.getInstance()._panel == d);
		return imzalaTikla(d, null);
	}

	/** Clicks Defterleri İmzala and waits until every row has left the given state for a final one, then for the button (off while signing). */
	static List<DefterListesiRowItem> imzalaTikla(DefterListesiPanel d, String onceki) throws Exception {
		List<DefterListesiRowItem> list = alan(d, "list");
		tikla(alan(d, "btnImzala"));
		bekle(() -> list.stream().noneMatch(r -> Arrays.asList(null, onceki, "İmzalanıyor...", "İmzalandı.").contains(r.getDurum()))
				&& ((AbstractButton) alan(d, "btnImzala")).isEnabled());
		ui(() -> {
		});
		return list;
	}

	/** A copy of a sample fragment as the vendor server serves it. */
	static File ornek(String ad) {
		try {
			File f = File.createTempFile("ornek", ".xml", TMP);
			FileUtils.copyFile(new File("src/test/resources/samples/" + ad + ".xml"), f);
			return f;
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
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

	/** Runs the action and returns what it handed to the viewer command. */
	static String gosterilen(Runnable action) throws Exception {
		int n = lines().size();
		action.run();
		bekle(() -> lines().size() > n);
		return lines().get(n);
	}

	private static List<String> lines() {
		try {
			return VIEWER_LOG.exists() ? FileUtils.readLines(VIEWER_LOG, StandardCharsets.UTF_8) : List.of();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
