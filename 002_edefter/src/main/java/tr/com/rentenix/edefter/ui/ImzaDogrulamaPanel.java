/*
 * A Swing panel for checking the signature of an e-ledger XML file. The browse button puts the
 * chosen path into a read-only text field. The show, certificate-info and verify buttons each
 * re-read that path, stop with an error dialog if the file is missing or unreadable, and then pass
 * the File to LucaEDefterUtil or BilgiFrame. Verification writes its details into the text pane
 * and a coloured note below it. A static instance built at class load is returned by getInstance,
 * and its back button, hidden at construction, returns to DefterListesiPanel.
 */
package tr.com.rentenix.edefter.ui;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.filechooser.FileFilter;

import net.miginfocom.swing.MigLayout;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tr.com.rentenix.edefter.util.LucaEDefterException;
import tr.com.rentenix.edefter.util.LucaEDefterUtil;

public class ImzaDogrulamaPanel extends JPanel {
	/**
	 * Built eagerly when the class loads, so the whole component tree is constructed then;
	 * getInstance always returns this object.
	 */
	private static final ImzaDogrulamaPanel instance = new ImzaDogrulamaPanel();
	private JTextPane textPane;
	private JButton btnGeriDon;
	private JLabel lblNote;
	private JButton btnBilgi;
	private JButton btnHtmlGoster;

	private JButton btnXmlGoster;
	private JButton btnXmlGozat;
	private JButton btnDogrula;
	protected JFileChooser xmlFileChooser;

	private final static Logger logger = LoggerFactory
			.getLogger(ImzalamaGirisPanel.class);
	private static final long serialVersionUID = -3267989829598192165L;
	private JTextField tXmlFile;

	/**
	 * Lets callers preset the file to verify, since the field itself cannot be edited by the user;
	 * the browse dialog is the other way it gets filled.
	 */
	public void setFilepath(String filepath) {
		tXmlFile.setText(filepath);
	}

	public ImzaDogrulamaPanel() {
		// Three columns (label, growing field, browse button) and four rows; column 1 and row 1,
		// the output pane, take the spare space.
		setLayout(new MigLayout("", "[145.00][303.00,grow][80px]",
				"[23px][183.00px,grow][23px][23px]"));

		JLabel lblXmlDosyasi = new JLabel("XML Dosyas\u0131");
		add(lblXmlDosyasi, "cell 0 0,alignx leading,growy");

		JScrollPane scrollPane = new JScrollPane();
		add(scrollPane, "cell 0 1 3 1,grow");

		textPane = new JTextPane();
		// Disabled and not editable, so the pane only shows what LucaEDefterUtil.validate writes
		// into it.
		textPane.setEnabled(false);
		textPane.setEditable(false);
		scrollPane.setViewportView(textPane);

		tXmlFile = new JTextField();
		tXmlFile.setEditable(false);
		tXmlFile.setEnabled(false);
		tXmlFile.setColumns(10);
		add(tXmlFile, "cell 1 0,grow");

		btnXmlGozat = new JButton("G\u00f6zat");
		add(btnXmlGozat, "cell 2 0,grow");

		lblNote = new JLabel("");
		add(lblNote, "cell 0 2 3 1,grow");

		JPanel panel = new JPanel();
		add(panel, "cell 0 3 3 1,grow");
		// Six-column button bar: the empty growing column 1 separates the back button on the left
		// from the four fixed-width action buttons on the right.
		panel.setLayout(new MigLayout("ins 0", "[120px,fill][grow][120px,fill][120px,fill][120px,fill][120px,fill]",
						"[]"));

		btnGeriDon = new JButton("Geri D\u00f6n");
		panel.add(btnGeriDon, "cell 0 0,grow");

		btnXmlGoster = new JButton("XML G\u00f6ster");
		panel.add(btnXmlGoster, "cell 2 0,grow");

		btnHtmlGoster = new JButton("HTML Goster");
		panel.add(btnHtmlGoster, "cell 3 0,grow");

		btnBilgi = new JButton("Sertifika Bilgileri");
		panel.add(btnBilgi, "cell 4 0,grow");

		btnDogrula = new JButton("Do\u011frula");
		panel.add(btnDogrula, "cell 5 0,grow");

		// Must run after every button is created, because hideGeriDon and the listeners in
		// actions() use those fields.
		hideGeriDon();
		actions();
	}

	private void actions() {
		btnHtmlGoster.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The path is read at click time, so whatever the field holds now is what gets
				// checked before showXml.
				File file = new File(tXmlFile.getText());
				if (!file.exists()) {
					JOptionPane.showMessageDialog(MainFrame.getInstance(),
							"Dosya bulunamad\u0131.\n" + file.getAbsolutePath(),
							"Dosya Hata", JOptionPane.ERROR_MESSAGE);
					return;
				}
				if (!file.canRead()) {
					JOptionPane.showMessageDialog(MainFrame.getInstance(),
							"Dosya okunamad\u0131.\n" + file.getAbsolutePath(),
							"Dosya Hata", JOptionPane.ERROR_MESSAGE);
					return;
				}
				LucaEDefterUtil.showXml(file);
			}
		});
		btnXmlGoster.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				File file = new File(tXmlFile.getText());
				if (!file.exists()) {
					JOptionPane.showMessageDialog(MainFrame.getInstance(),
							"Dosya bulunamad\u0131.\n" + file.getAbsolutePath(),
							"Dosya Hata", JOptionPane.ERROR_MESSAGE);
					return;
				}
				if (!file.canRead()) {
					JOptionPane.showMessageDialog(MainFrame.getInstance(),
							"Dosya okunamad\u0131.\n" + file.getAbsolutePath(),
							"Dosya Hata", JOptionPane.ERROR_MESSAGE);
					return;
				}
				LucaEDefterUtil.showXml(file);
			}
		});

		btnGeriDon.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				MainFrame.getInstance().setActivePanel(
						DefterListesiPanel.getInstance());
			}
		});

		btnXmlGozat.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// A fresh chooser each click; given a file path, JFileChooser starts in that
				// file's parent directory, so browsing resumes where the last file was.
				xmlFileChooser = new JFileChooser(tXmlFile.getText());
				xmlFileChooser.setFileFilter(new FileFilter() {
					public String getDescription() {
						return "E-Defter XML";
					}

					public boolean accept(File f) {
						// Directories pass so the user can navigate; files pass when the name ends
						// in "xml" in any case, e.g. "defter.XML", even without a dot before it.
						if (f.isDirectory()
								|| f.getName().toLowerCase().endsWith("xml")) {
							return true;
						} else {
							return false;
						}
					}
				});
				xmlFileChooser
						.setFileSelectionMode(JFileChooser.FILES_ONLY);
				int result = xmlFileChooser.showOpenDialog(MainFrame
						.getInstance());
				switch (result) {
				case JFileChooser.ERROR_OPTION:
					logger.info("Dosya Seçiminde Hata oluştu");
					break;

				case JFileChooser.APPROVE_OPTION:
					// Clears the pane on a new selection so the last file's verification output is
					// not read as this file's result.
					tXmlFile.setText(xmlFileChooser.getSelectedFile()
							.getAbsolutePath());
					textPane.setText(null);
					break;

				case JFileChooser.CANCEL_OPTION:
					logger.info("Dosya seçilmedi");
				}
			}
		});
		btnDogrula.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Both outputs are cleared before verifying so a failure cannot leave an earlier
				// green note showing.
				textPane.setText("");
				lblNote.setText("");
				dogrula();
			}
		});
		btnBilgi.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				bilgi();
			}
		});
	}

	/**
	 * Disabling MainFrame and setting DO_NOTHING_ON_CLOSE on BilgiFrame make the info window act
	 * as modal; within this method MainFrame is re-enabled only on the error path.
	 */
	protected void bilgi() {
		File file = new File(tXmlFile.getText());
		if (!file.exists()) {
			JOptionPane.showMessageDialog(MainFrame.getInstance(),
					"Dosya bulunamad\u0131.\n" + file.getAbsolutePath(),
					"Dosya Hata", JOptionPane.ERROR_MESSAGE);
			return;
		}
		if (!file.canRead()) {
			JOptionPane.showMessageDialog(MainFrame.getInstance(),
					"Dosya okunamad\u0131.\n" + file.getAbsolutePath(), "Dosya Hata",
					JOptionPane.ERROR_MESSAGE);
			return;
		}
		try {
			// If setFile throws, the later steps are skipped, so the main frame is never disabled
			// and the catch block restores its state.
			BilgiFrame.getInstance().setFile(file);
			BilgiFrame.getInstance().setBounds(65, 5, 600, 400);
			BilgiFrame.getInstance().setVisible(true);
			MainFrame.getInstance().setEnabled(false);
			BilgiFrame.getInstance().setDefaultCloseOperation(
					JFrame.DO_NOTHING_ON_CLOSE);
		} catch (LucaEDefterException e) {
			JOptionPane.showMessageDialog(MainFrame.getInstance(),
					e.getMessage(), "Sertifika Bilgileri Hata",
					JOptionPane.ERROR_MESSAGE);
			BilgiFrame.getInstance().setVisible(false);
			MainFrame.getInstance().setEnabled(true);
			MainFrame.getInstance().setVisible(true);
		}
	}

	/**
	 * Checks the file, then LucaEDefterUtil.validate verifies the signature and fills textPane;
	 * success sets a green note, while any failure shows a dialog and a red note with the same
	 * message.
	 */
	public void dogrula() {
		File file = new File(tXmlFile.getText());
		if (!file.exists()) {
			JOptionPane.showMessageDialog(MainFrame.getInstance(),
					"Dosya bulunamad\u0131.\n" + file.getAbsolutePath(),
					"Dosya Hata", JOptionPane.ERROR_MESSAGE);
			return;
		}
		if (!file.canRead()) {
			JOptionPane.showMessageDialog(MainFrame.getInstance(),
					"Dosya okunamad\u0131.\n" + file.getAbsolutePath(), "Dosya Hata",
					JOptionPane.ERROR_MESSAGE);
			return;
		}
		try {
			textPane.setText("");
			LucaEDefterUtil.validate(file, textPane);
			note("\u0130mza do\u011fruland\u0131.", LucaEDefterUtil.getGreen());
		} catch (Exception e1) {
			e1.printStackTrace();
			String mesaj = "\u0130mza do\u011frulamada hata. \n" + e1.getMessage();
			JOptionPane.showMessageDialog(MainFrame.getInstance(), mesaj,
					"Do\u011frulama Hata", JOptionPane.ERROR_MESSAGE);

			note(mesaj, LucaEDefterUtil.getRed());
		}
	}

	public static ImzaDogrulamaPanel getInstance() {
		return instance;
	}

	public void hideGeriDon() {
		btnGeriDon.setVisible(false);
	}

	public void showGeriDon() {
		btnGeriDon.setVisible(true);
	}

	/**
	 * A null colour keeps the current foreground, so a note given no colour after an error stays
	 * red.
	 */
	public void note(String s, Color color) {
		lblNote.setText(s);
		if (color != null) {
			lblNote.setForeground(color);
		}
	}
}
