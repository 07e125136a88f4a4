/*
 * Checks the Hakkında and e-Defter Portal menu items and the two ways of closing the main window.
 * Because the program ends its JVM with System.exit, the exit test runs this class's main in a
 * child JVM that has its own temp directory. The test expects exit code 0, which main never
 * returns on its own, and the leftover edefter123.xml in that directory must be gone afterwards.
 */
package tr.com.rentenix.edefter.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static tr.com.rentenix.edefter.ui.TestUi.*;

import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.apache.commons.io.FileUtils;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import tr.com.rentenix.edefter.util.Settings;

/** D17 Hakkında, e-Defter Portal, Çıkış and the window's close button. */
class HakkindaCikisTest {
	@BeforeEach
	void setUp() throws Exception {
		hazirla();
	}

	@Test
	void hakkindaVePortal() throws Exception {
		// The second menu; cevapla answers the open dialog and returns its text.
		tikla(menu(1, "Hakkında"));
		assertEquals("LUCA E-DEFTER UYGULAMASI\n\nVersiyon: 1.0.0\nYayınlanma Tarihi: 01.01.2024\n\n"
				+ "e-Defter oluşturma, imzalama ve gönderme uygulaması.\nTüm hakları saklıdır.", cevapla(JOptionPane.OK_OPTION));
		// The portal item under the first menu gives the local server's root address.
		assertEquals("http://127.0.0.1:18082/", gosterilen(() -> tikla(menu(0, "e-Defter Portal"))));
	}

	@Test
	void cikisSorarHayirdaKalirPencereKapanincaEvetleTemizleyipCikar() throws Exception {
		// The child's temp directory holds a leftover file that a clean exit must remove.
		File tmp = Files.createTempDirectory(TMP.toPath(), "cikis").toFile(), artik = new File(tmp, "edefter123.xml");
		FileUtils.writeStringToFile(artik, "x", StandardCharsets.UTF_8);
		// Same java executable and class path, with the temp directory redirected; inheritIO lets
		// the child's output appear in the test log.
		Process p = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(), "-Djava.io.tmpdir=" + tmp, "-cp",
				System.getProperty("java.class.path"), HakkindaCikisTest.class.getName()).inheritIO().start();
		assertEquals(0, p.waitFor());
		assertFalse(artik.exists());
	}

	/**
	 * The child JVM (System.exit must not end the test JVM): Çıkış answered No keeps the program, the window's close button
	 * answered Yes ends it; exit code 4 or 3 when not.
	 */
	public static void main(String[] args) throws Exception {
		Settings.getInstance().setZamanDamgaYuklumu("E");
		MainFrame.main(args);
		// An empty ui step lets the event thread finish what start-up queued before the menus are
		// read.
		ui(() -> {
		});
		tikla(menu(0, "Çıkış"));
		// No must leave the window showing and the dialog must ask the exit question; otherwise
		// the child exits with 4.
		if (!cevapla(JOptionPane.NO_OPTION).endsWith("çıkmak istediğinizden emin misiniz?") || !MainFrame.getInstance().isShowing()) {
			System.exit(4);
		}
		// Posted later so this thread is free to answer the confirmation the close opens.
		SwingUtilities.invokeLater(() -> MainFrame.getInstance().dispatchEvent(new WindowEvent(MainFrame.getInstance(), WindowEvent.WINDOW_CLOSING)));
		cevapla(JOptionPane.YES_OPTION);
		// If the program has not exited after 30 s, code 3 fails the parent's check.
		Thread.sleep(30000);
		System.exit(3);
	}

	/**
	 * Finds an item by its text in the menu at the given index, and throws with the name when
	 * there is none.
	 */
	private static JMenuItem menu(int menu, String ad) {
		for (java.awt.Component c : MainFrame.getInstance().getMenu().getMenu(menu).getMenuComponents()) {
			if (c instanceof JMenuItem && ad.equals(((JMenuItem) c).getText())) {
				return (JMenuItem) c;
			}
		}
		throw new IllegalArgumentException(ad);
	}
}
