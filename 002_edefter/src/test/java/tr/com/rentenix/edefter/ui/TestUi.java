package tr.com.rentenix.edefter.ui;

import static org.junit.jupiter.api.Assertions.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.Security;
import java.util.List;
import java.util.function.BooleanSupplier;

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
import tr.com.rentenix.edefter.util.SmartCardSettings;
import tr.com.rentenix.standins.KartOkuyucu;

/** Shared test helpers: the program started once on the token and stand-in reader, dialogs answered from the test thread. */
final class TestUi {
	static final File TMP;
	static final File VIEWER_LOG;
	private static boolean basladi;

	static {
		try {
			TMP = Files.createTempDirectory("luca-test").toFile();
			VIEWER_LOG = new File(TMP, "viewer.log");
			// the viewer command of the "XML Uygulaması" setting: records the file it is asked to show
			File viewer = new File(TMP, "viewer.sh");
			FileUtils.writeStringToFile(viewer, "#!/bin/sh\necho \"$1\" >> " + VIEWER_LOG + "\n", StandardCharsets.UTF_8);
			viewer.setExecutable(true);
			System.setProperty("edefter.tarayici", viewer.getPath());
			System.setProperty("javax.smartcardio.TerminalFactory.DefaultType", "KartOkuyucu");
			Security.addProvider(new KartOkuyucu());
			new ProcessBuilder("bash", "../stubs/softhsm.sh").inheritIO().start().waitFor();
			for (String d : new String[] { "sch", "xsd" }) {
				FileUtils.copyDirectory(new File("src/main/resources/" + d), new File("/opt/LucaEDefter/" + d));
				FileUtils.copyDirectory(new File("src/main/resources/" + d), new File("C:\\LucaEDefter/" + d));
			}
		} catch (Exception e) {
			throw new ExceptionInInitializerError(e);
		}
	}

	/** Starts the program once (MainFrame.main) and lays this run's settings over its properties. */
	static void hazirla() throws Exception {
		if (!basladi) {
			MainFrame.main(new String[0]);
			ui(() -> {
			});
			basladi = true;
		}
		tsa("1001", "tsa1001");
		LucaEDefterUtil.loadSmartCardSettings();
		Settings.getInstance().setXmlApplication(VIEWER_LOG.getParent() + "/viewer.sh");
	}

	/** Writes this run's xmlsignature config (the TSA stand-in with the given account) and points the program at it. */
	static void tsa(String user, String password) throws Exception {
		File config = new File(TMP, "xmlsignature-config.xml");
		FileUtils.writeStringToFile(config, FileUtils.readFileToString(new File("src/main/resources/config/xmlsignature-config.xml"), StandardCharsets.UTF_8)
				.replaceFirst("<host>.*</host>", "<host>http://127.0.0.1:18084/tsa</host>").replace("<userid></userid>", "<userid>" + user + "</userid>")
				.replace("<password></password>", "<password>" + password + "</password>"), StandardCharsets.UTF_8);
		LucaEDefterUtil.PROPERTIES.put("esya.xmlsignature.config", config.getPath());
	}

	/** Card login as a user does it: Yenile, Otomatik, Tamam, PIN, Giriş. */
	static void girisYap(String pin) throws Exception {
		ImzalamaGirisPanel p = ImzalamaGirisPanel.getInstance();
		tikla(alan(p, "btnYenile"));
		ui(() -> ((JComboBox<?>) alan(p, "comboKartTipi")).setSelectedItem(Card.AUTO));
		tikla(alan(p, "btnTamam"));
		bekle(() -> ((AbstractButton) alan(p, "btnGiris")).isEnabled() && ((AbstractButton) alan(p, "btnTamam")).isEnabled());
		ui(() -> ((JPasswordField) alan(p, "pfPin")).setText(pin));
		tikla(alan(p, "btnGiris"));
	}

	static boolean girisli() {
		return SmartCardSettings.getInstance().getCert() != null && ImzalamaGirisPanel.getInstance().getCert() != null;
	}

	static void ui(Runnable r) throws Exception {
		SwingUtilities.invokeAndWait(r);
	}

	/** Clicks on the event thread without waiting, as a dialog it opens would block. */
	static void tikla(Object button) {
		SwingUtilities.invokeLater(((AbstractButton) button)::doClick);
	}

	static void bekle(BooleanSupplier kosul) throws Exception {
		for (long son = System.currentTimeMillis() + 90000; !kosul.getAsBoolean();) {
			if (System.currentTimeMillis() > son) {
				fail("zaman aşımı");
			}
			Thread.sleep(50);
		}
	}

	/** Waits for the showing option dialog, answers it and returns its message. */
	static String cevapla(int secim) throws Exception {
		bekle(() -> bul(JOptionPane.class) != null);
		JOptionPane pane = bul(JOptionPane.class);
		ui(() -> pane.setValue(secim));
		return String.valueOf(pane.getMessage());
	}

	/** Chooses the file in the showing file chooser. */
	static void dosyaSec(File f) throws Exception {
		bekle(() -> bul(JFileChooser.class) != null);
		JFileChooser c = bul(JFileChooser.class);
		ui(() -> {
			c.setSelectedFile(f);
			c.approveSelection();
		});
	}

	static <T extends Component> T bul(Class<T> type) {
		for (Window w : Window.getWindows()) {
			if (w instanceof JDialog && w.isShowing()) {
				T t = bul(type, ((JDialog) w).getContentPane());
				if (t != null) {
					return t;
				}
			}
		}
		return null;
	}

	private static <T extends Component> T bul(Class<T> type, Container c) {
		for (Component k : c.getComponents()) {
			if (type.isInstance(k)) {
				return type.cast(k);
			}
			if (k instanceof Container && bul(type, (Container) k) != null) {
				return bul(type, (Container) k);
			}
		}
		return null;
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

	/** Runs the action and returns the file it handed to the viewer command. */
	static File gosterilen(Runnable action) throws Exception {
		int n = lines().size();
		action.run();
		bekle(() -> lines().size() > n);
		return new File(lines().get(n));
	}

	private static List<String> lines() {
		try {
			return VIEWER_LOG.exists() ? FileUtils.readLines(VIEWER_LOG, StandardCharsets.UTF_8) : List.of();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
