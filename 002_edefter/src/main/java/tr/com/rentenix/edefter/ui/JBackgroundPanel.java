package tr.com.rentenix.edefter.ui;

import java.awt.Graphics;
import java.awt.Image;

import javax.swing.JPanel;

import tr.com.rentenix.edefter.util.LucaEDefterUtil;

/**
 * Paints the image of the given property key scaled to the panel.
 */
public class JBackgroundPanel extends JPanel {
	private static final long serialVersionUID = 1L;
	private Image image;

	public JBackgroundPanel(String key) {
		image = LucaEDefterUtil.logo(key);
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		if (image != null) {
			g.drawImage(image, 0, 0, getWidth(), getHeight(), this);
		}
	}
}
