/*
 * Starts the program through DefterMainFrame.main with the argument "42". It then checks the
 * window size, the two menu titles, and that the Luca login panel is the first screen shown. Next,
 * on the event thread, it enables and clicks each item of both menus except separators, Çıkış,
 * e-Defter Portal and Hakkında. After each click it checks that the new panel is showing. The
 * distinct panels are counted in a set.
 */
package tr.com.rentenix.edefter.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Dimension;
import java.util.HashSet;
import java.util.Set;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import tr.com.rentenix.edefter.util.Settings;

/** D1: the program starts and every screen of the two menus is built and shown. */
class MainFrameTest {

	@Test
	void baslarVeHerEkraniGosterir() throws Exception {
		Settings.getInstance().setZamanDamgaYuklumu("E");
		// The argument becomes DefterIndirmePanel._LOG_ID, which is checked below.
		DefterMainFrame.main(new String[] { "42" });
		// The empty task runs only after the startup work already queued on the event thread.
		SwingUtilities.invokeAndWait(() -> {
		});
		MainFrame f = MainFrame.getInstance();
		assertEquals(42L, DefterIndirmePanel._LOG_ID);
		// Polls for at most 50 × 100 ms = 5 seconds before the size check.
		for (int i = 0; i < 50 && !f.getSize().equals(new Dimension(800, 600)); i++)
			Thread.sleep(100); // the window manager's insets arrive after the frame shows
		assertEquals(new Dimension(800, 600), f.getSize());
		assertEquals("e-Defter İşlemleri", f.getMenu().getMenu(0).getText());
		assertEquals("Ayarlar", f.getMenu().getMenu(1).getText());
		assertSame(LucaEDefterPanel.getInstance(), f._panel);
		assertTrue(f._panel.isShowing());

		Set<JPanel> ekranlar = new HashSet<>();
		SwingUtilities.invokeAndWait(() -> {
			for (int m = 0; m < 2; m++) {
				JMenu menu = f.getMenu().getMenu(m);
				for (Component c : menu.getMenuComponents()) {
					String ad = c instanceof JMenuItem ? ((JMenuItem) c).getText() : "";
					if (ad.isEmpty() || ad.equals("Çıkış") || ad.equals("e-Defter Portal") || ad.equals("Hakkında")) {
						continue;
					}
					((JMenuItem) c).setEnabled(true);
					((JMenuItem) c).doClick();
					assertTrue(f._panel.isShowing(), ad);
					ekranlar.add(f._panel);
				}
			}
		});
		// Items that open the same singleton panel count once in the set, so this counts screens,
		// not menu items.
		assertEquals(14, ekranlar.size());
	}
}
