/*
 * Swing settings panel for signing: file paths, smart card type and library, card ATR, timestamp
 * server credentials, and signing and compression options. The constructor lays out the widgets on
 * a MigLayout grid, fills them from the Settings singleton in setValues(), and only then wires the
 * listeners in actions(). Getters report the current widget state as plain strings, with check
 * boxes as "E" or "H". The Kaydet button persists through LucaEDefterUtil.saveSettings(). When a
 * timestamp option is newly switched on, it offers to quit the program after deleting leftover
 * "edefter" temp files.
 */
package tr.com.rentenix.edefter.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;

import javax.smartcardio.CardException;
import javax.smartcardio.CardTerminal;
import javax.smartcardio.TerminalFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;
import javax.xml.parsers.ParserConfigurationException;

import net.miginfocom.swing.MigLayout;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.xml.sax.SAXException;

import tr.com.rentenix.edefter.util.LucaEDefterException;
import tr.com.rentenix.edefter.util.LucaEDefterUtil;
import tr.com.rentenix.edefter.util.Settings;
import tr.gov.tubitak.uekae.esya.api.common.util.StringUtil;
import tr.gov.tubitak.uekae.esya.api.smartcard.pkcs11.SmartCardException;
import tr.gov.tubitak.uekae.esya.api.smartcard.pkcs11.SmartOp;

public class AyarlarPanel extends JPanel {
	private JButton btnDizinGozat;
	private JButton btnKaydet;
	private JComboBox<Card> comboKartTipi;
	private JButton btnHtmlGozat;
	private JButton btnXmlGozat;
	protected JFileChooser dizinFileChooser;
	protected JFileChooser htmlFileChooser;
	protected JFileChooser xmlFileChooser;
	private static final Logger logger = LoggerFactory
			.getLogger(ImzalamaGirisPanel.class);

	/**
	 * Choices for the card type combo. Index 0 is null, so the combo can show an empty selection;
	 * getCard() skips it, and getKartTipi() returns null when it is chosen.
	 */
	public static Card CARDS[] = { null, Card.ACS, Card.AEPKEYPER, Card.AKIS,
			Card.AKIS_KK, Card.ALADDIN, Card.ATIKHSM, Card.ATIKKG, Card.CARDOS,
			Card.DATAKEY, Card.GEMPLUS, Card.KEYCORP, Card.NCIPHER,
			Card.SAFENET, Card.SAFESIGN, Card.TKART, Card.UTIMACO,
			Card.UTIMACO_R2, new Card(null, "Diğer") };
	/**
	 * Lazily created shared panel; the file chooser dialogs use it as their parent component.
	 */
	private static AyarlarPanel instance = null;
	private static final long serialVersionUID = -3267989829598192165L;
	private JTextField tImzaliDosyaDizini;
	private JTextField tXmlUygulamasi;
	private JTextField tHtmlUygulamasi;
	private JTextField tKutuphane;
	private JLabel lblAtr;
	private JTextField tAtr;
	private JButton btnIncele;
	private JCheckBox chBeratlariZamanDamgali;
	private JCheckBox chDefterleriZamanDamgali;
	private JTextPane txtpnImzalamaIslemiSonrasi;
	private JCheckBox chBeratZiple;
	private JCheckBox chYevmiyeZiple;
	private JCheckBox chKebirZiple;
	private JCheckBox chDogrulamaYap;

	private JLabel lblZamanDamgaSunucu;
	private JLabel lblKullaniciAdi;
	private JLabel lblSifre;
	private JTextField tZamanDamgaSunucu;
	private JTextField tZamanDamgaKullaniciAdi;
	private JPasswordField tZamanDamgaParola;

	public AyarlarPanel() {
		// Columns are a 120 label column, a growing field column and an 80px button column. There
		// are 16 rows; the empty growing row 14 pushes the Kaydet button in row 15 to the bottom.
		setLayout(new MigLayout("", "[120][303.00,grow][80px]",
				"[23px][23px][23px][][23px][23px][23px][][][][][][][][23px,grow][23px]"));

		JLabel lblXmlUygulamasi = new JLabel("XML Uygulamas\u0131");
		add(lblXmlUygulamasi, "cell 0 0,alignx leading,growy");

		tXmlUygulamasi = new JTextField();
		add(tXmlUygulamasi, "cell 1 0,grow");

		btnXmlGozat = new JButton("G\u00F6zat");
		add(btnXmlGozat, "cell 2 0,grow");

		JLabel lblHtmlUygulamasi = new JLabel("HTML Uygulamas\u0131");
		add(lblHtmlUygulamasi, "cell 0 1,alignx leading,growy");

		tHtmlUygulamasi = new JTextField();
		add(tHtmlUygulamasi, "cell 1 1,grow");

		btnHtmlGozat = new JButton("G\u00F6zat");
		add(btnHtmlGozat, "cell 2 1,grow");

		JLabel lblImzaliDosyaDizini = new JLabel("\u0130mzal\u0131 Dosya Dizini");
		add(lblImzaliDosyaDizini, "cell 0 2,alignx leading,growy");

		btnDizinGozat = new JButton("G\u00F6zat");
		add(btnDizinGozat, "cell 2 2,grow");

		tImzaliDosyaDizini = new JTextField();
		add(tImzaliDosyaDizini, "cell 1 2,grow");

		// Created here but added later into cell 2 15; MigLayout places components by their cell
		// constraint, not by the order of the add calls.
		btnKaydet = new JButton("Kaydet");

		JTextPane txtAciklama = new JTextPane();
		txtAciklama.setEditable(false);
		txtAciklama
				.setText("E\u011Fer ak\u0131ll\u0131 kart\u0131n\u0131z otomatik tan\u0131nam\u0131yor ise ilgili k\u00FCt\u00FCphaneyi (dll) se\u00E7erek i\u015Flem yapabilirsiniz.\r\n\r\nAk\u0131ll\u0131 kart\u0131n\u0131z\u0131n t\u00FCr\u00FCn\u00FC bilmiyor iseniz Di\u011Fer Kart se\u00E7erek K\u00FCt\u00FCphaneyi giriniz.");
		// Spans all three columns of row 3 as an explanatory note above the card fields.
		add(txtAciklama, "cell 0 3 3 1,alignx left,growy");

		JLabel lblKartTipi = new JLabel("Kart Tipi");
		add(lblKartTipi, "cell 0 4,alignx leading,growy");

		comboKartTipi = new JComboBox<Card>();
		add(comboKartTipi, "cell 1 4 2 1,grow");
		// The combo starts on the first array entry, null, until setValues() selects the stored
		// card.
		DefaultComboBoxModel<Card> model = new DefaultComboBoxModel<Card>(
				CARDS);
		comboKartTipi.setModel(model);

		JLabel lblKutuphane = new JLabel("K\u00FCt\u00FCphane");
		add(lblKutuphane, "cell 0 5,alignx leading,growy");

		tKutuphane = new JTextField();
		add(tKutuphane, "cell 1 5 2 1,grow");
		tKutuphane.setColumns(10);

		lblAtr = new JLabel("ATR");
		add(lblAtr, "cell 0 6,alignx leading,growy");

		tAtr = new JTextField();
		// The ATR field is display only; it is filled from the stored settings or by the Incele
		// button.
		tAtr.setEditable(false);
		tAtr.setEnabled(false);
		add(tAtr, "cell 1 6,grow");
		tAtr.setColumns(10);

		btnIncele = new JButton("\u0130ncele");
		add(btnIncele, "cell 2 6,grow");

		chDogrulamaYap = new JCheckBox(
				"\u0130mzalama sonras\u0131 do\u011Frulama yap.");
		add(chDogrulamaYap, "cell 1 7");

		chBeratlariZamanDamgali = new JCheckBox(
				"Beratlar\u0131 zaman damgal\u0131 imzala");
		// flowx lets the defter timestamp check box added later into the same cell sit beside this
		// one on row 8.
		add(chBeratlariZamanDamgali, "flowx,cell 1 8");

		lblZamanDamgaSunucu = new JLabel("Zaman Damga Sunucu");
		add(lblZamanDamgaSunucu, "cell 0 9,alignx left");

		tZamanDamgaSunucu = new JTextField();
		add(tZamanDamgaSunucu, "cell 1 9,growx");
		tZamanDamgaSunucu.setColumns(10);

		lblKullaniciAdi = new JLabel("Kullan\u0131c\u0131 Ad\u0131");
		add(lblKullaniciAdi, "cell 0 10,alignx left");

		tZamanDamgaKullaniciAdi = new JTextField();
		add(tZamanDamgaKullaniciAdi, "cell 1 10,growx");
		tZamanDamgaKullaniciAdi.setColumns(10);

		lblSifre = new JLabel("\u015Eifre");
		add(lblSifre, "cell 0 11,alignx left");

		tZamanDamgaParola = new JPasswordField();
		add(tZamanDamgaParola, "cell 1 11,growx");

		txtpnImzalamaIslemiSonrasi = new JTextPane();
		txtpnImzalamaIslemiSonrasi
				.setText("\u0130mzalama i\u015Flemi sonras\u0131 Berat, Yevmiye ve Kebir kay\u0131tlar\u0131n\u0131 s\u0131k\u0131\u015Ft\u0131rmak i\u00E7in bu se\u00E7enekleri kullanabilirsiniz.");
		txtpnImzalamaIslemiSonrasi.setEditable(false);
		add(txtpnImzalamaIslemiSonrasi, "cell 0 12 2 1,grow");

		chBeratZiple = new JCheckBox(
				"Beratlar\u0131 S\u0131k\u0131\u015Ft\u0131r", true);
		// The three zip check boxes share cell 1 13 and flow left to right in the order they are
		// added: berat, yevmiye, kebir.
		add(chBeratZiple, "flowx,cell 1 13");
		add(btnKaydet, "cell 2 15,grow");

		chYevmiyeZiple = new JCheckBox(
				"Yevmiyeleri S\u0131k\u0131\u015Ft\u0131r", true);
		add(chYevmiyeZiple, "cell 1 13");

		chKebirZiple = new JCheckBox("Kebirleri S\u0131k\u0131\u015Ft\u0131r",
				true);
		add(chKebirZiple, "cell 1 13");

		chDefterleriZamanDamgali = new JCheckBox(
				"Defterleri zaman damgal\u0131 imzala");
		add(chDefterleriZamanDamgali, "cell 1 8");

		// Values are loaded before listeners exist, so selecting the stored card does not trigger
		// the library auto-fill listener.
		setValues();
		actions();

	}

	/**
	 * Copies each stored setting into its widget. Check box flags are compared as literal strings.
	 */
	private void setValues() {
		tHtmlUygulamasi.setText(Settings.getInstance().getHtmlApplication());
		tImzaliDosyaDizini.setText(Settings.getInstance().getImzaliDosyaDizini());
		tXmlUygulamasi.setText(Settings.getInstance().getXmlApplication());
		comboKartTipi.setSelectedItem(getCard(Settings.getInstance().getKartTipi()));
		tKutuphane.setText(Settings.getInstance().getKartKutuphanesi());
		tAtr.setText(Settings.getInstance().getAtr());

		tZamanDamgaKullaniciAdi.setText(Settings.getInstance()
				.getZamanDamgaKullaniciAdi());
		tZamanDamgaParola.setText(Settings.getInstance().getZamanDamgaParola());

		tZamanDamgaSunucu
				.setText(Settings.getInstance().getZamanDamgaSunucu());

		// Timestamp boxes are ticked only on an exact "E", so a null or unknown value leaves them
		// off.
		if ("E".equals(Settings.getInstance().getBeratZamanDamgaliImzala())) {
			chBeratlariZamanDamgali.setSelected(true);
		} else {
			chBeratlariZamanDamgali.setSelected(false);
		}

		if ("E".equals(Settings.getInstance().getDefterZamanDamgaliImzala())) {
			chDefterleriZamanDamgali.setSelected(true);
		} else {
			chDefterleriZamanDamgali.setSelected(false);
		}

		// Zip boxes work the other way round: only an exact "H" unticks them. A null setting
		// leaves compression on.
		if ("H".equals(Settings.getInstance().getBeratZiple())) {
			chBeratZiple.setSelected(false);
		} else {
			chBeratZiple.setSelected(true);
		}

		if ("H".equals(Settings.getInstance().getYevmiyeZiple())) {
			chYevmiyeZiple.setSelected(false);
		} else {
			chYevmiyeZiple.setSelected(true);
		}

		if ("H".equals(Settings.getInstance().getKebirZiple())) {
			chKebirZiple.setSelected(false);
		} else {
			chKebirZiple.setSelected(true);
		}

		// Verification is forced on and locked, so getDogrulamaYap() always returns "E" whatever
		// was stored.
		chDogrulamaYap.setSelected(true);
		chDogrulamaYap.setEnabled(false);

	}

	/**
	 * Linear search of CARDS by name. A stored name that matches no card, including null, yields
	 * null, which selects the empty combo entry.
	 */
	private Card getCard(String kartTipi) {
		for (Card card : CARDS) {
			if (card != null && card.getName().equals(kartTipi))
				return card;
		}
		return null;
	}

	private void actions() {
		// Each Gözat click builds a fresh chooser that opens at the path currently in the field.
		// Only an approved choice writes back to the field; cancel and error are just logged.
		btnDizinGozat.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				// invokeLater runs the modal dialog after the current button event has finished.
				SwingUtilities.invokeLater(new Runnable() {

					public void run() {
						dizinFileChooser = new JFileChooser(
								tImzaliDosyaDizini.getText());
						dizinFileChooser
								.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
						int result = dizinFileChooser
								.showOpenDialog(AyarlarPanel
										.getInstance());
						switch (result) {
						case JFileChooser.APPROVE_OPTION:
							tImzaliDosyaDizini.setText(dizinFileChooser
									.getSelectedFile().getAbsolutePath());
							break;
						case JFileChooser.CANCEL_OPTION:
							logger.info("Klasör seçilmedi");
							break;
						case JFileChooser.ERROR_OPTION:
							logger.info("Klasör Seçiminde Hata oluştu");
							break;
						}
					}
				});
			}

		});

		// Same flow as the directory button, but it picks a file for the HTML application path.
		btnHtmlGozat.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				SwingUtilities.invokeLater(new Runnable() {

					public void run() {
						htmlFileChooser = new JFileChooser(
								tHtmlUygulamasi.getText());
						htmlFileChooser
								.setFileSelectionMode(JFileChooser.FILES_ONLY);
						int result = htmlFileChooser
								.showOpenDialog(AyarlarPanel
										.getInstance());
						switch (result) {
						case JFileChooser.APPROVE_OPTION:
							tHtmlUygulamasi.setText(htmlFileChooser
									.getSelectedFile().getAbsolutePath());
							break;
						case JFileChooser.CANCEL_OPTION:
							logger.info("Dosya seçilmedi");
							break;
						case JFileChooser.ERROR_OPTION:
							logger.info("Dosya Seçiminde Hata oluştu");
							break;
						}
					}
				});
			}

		});

		// Same flow again for the XML application path.
		btnXmlGozat.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				SwingUtilities.invokeLater(new Runnable() {

					public void run() {
						xmlFileChooser = new JFileChooser(
								tXmlUygulamasi.getText());
						xmlFileChooser
								.setFileSelectionMode(JFileChooser.FILES_ONLY);
						int result = xmlFileChooser
								.showOpenDialog(AyarlarPanel
										.getInstance());
						switch (result) {
						case JFileChooser.APPROVE_OPTION:
							tXmlUygulamasi.setText(xmlFileChooser
									.getSelectedFile().getAbsolutePath());
							break;
						case JFileChooser.CANCEL_OPTION:
							logger.info("Dosya seçilmedi");
							break;
						case JFileChooser.ERROR_OPTION:
							logger.info("Dosya Seçiminde Hata oluştu");
							break;
						}
					}
				});
			}

		});

		// Saves the settings, then checks whether a timestamp option was just turned on. Any save
		// or cleanup error is reported in a dialog instead of escaping the listener.
		btnKaydet.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				try {
					boolean beratCheck = false;
					boolean defterCheck = false;

					// Only the change from stored "H" to ticked counts. For example, stored "H"
					// plus a ticked box sets beratCheck. A stored "E", a null value, or unticking
					// a box never raises the restart question.
					if ("H".equals(Settings.getInstance()
							.getBeratZamanDamgaliImzala())
							&& chBeratlariZamanDamgali.isSelected()) {
						beratCheck = true;
					}

					if ("H".equals(Settings.getInstance()
							.getDefterZamanDamgaliImzala())
							&& chDefterleriZamanDamgali.isSelected()) {
						defterCheck = true;
					}

					if (beratCheck || defterCheck) {

						// Settings are saved before the question, so they persist even if the user
						// answers No.
						LucaEDefterUtil.saveSettings();

						int confirm = JOptionPane
								.showOptionDialog(
										MainFrame.getInstance(),
										"Zaman damgası sunucu bilgileri değişti.Yeni bilgiler bir sonraki girişinizde aktif olacaktır. Çıkış yapmak istiyor musunuz?",
										"Çıkış", JOptionPane.YES_NO_OPTION,
										JOptionPane.QUESTION_MESSAGE, null,
										null, null);

						// On Yes the frame is hidden, temp files are cleaned up and the JVM exits,
						// so the "Ayarlar Kaydedildi" message is never shown. On No, control falls
						// through to that message.
						if (confirm == JOptionPane.YES_OPTION) {
							try {
								MainFrame.getInstance().setVisible(false);
								logger.info("tmp dosyalari temizleniyor.");
								// A throwaway temp file locates the temp directory
								// whose leftover "edefter" files are then deleted
								File tmp = File.createTempFile("temp", "xxx");
								// The probe file itself is deleted at once; only its parent
								// directory is used.
								LucaEDefterUtil.delete(tmp);
								File tmpDir = tmp.getParentFile();
								File[] files = tmpDir.listFiles(new FilenameFilter() {

									// Matches names beginning with the exact, case-sensitive
									// prefix "edefter".
									public boolean accept(File dir, String name) {
										if (name.startsWith("edefter"))
											return true;
										return false;
									}
								});

								for (File file : files) {
									LucaEDefterUtil.delete(file);
									logger.info(file.getAbsolutePath()
											+ " dosyasi silindi.");
								}
								logger.info("tmp dosyalari temizleniyor. [OK]");

							} catch (IOException e1) {
								// A cleanup failure is only printed; System.exit(0) below still
								// runs.
								e1.printStackTrace();
							}
							System.exit(0);
						}
					} else {
						LucaEDefterUtil.saveSettings();
					}

					JOptionPane.showMessageDialog(MainFrame.getInstance(),
							"Ayarlar Kaydedildi", "Bilgi",
							JOptionPane.INFORMATION_MESSAGE);

				} catch (ParserConfigurationException e1) {
					e1.printStackTrace();
					// Parser, SAX and IO failures share the same dialog, which prefixes the
					// exception message with "Ayarlar kaydedilemedi."
					JOptionPane.showMessageDialog(MainFrame.getInstance(), "Ayarlar kaydedilemedi.\n" + e1.getMessage(), "Hata", JOptionPane.ERROR_MESSAGE);
				} catch (SAXException e1) {
					e1.printStackTrace();
					JOptionPane.showMessageDialog(MainFrame.getInstance(), "Ayarlar kaydedilemedi.\n" + e1.getMessage(), "Hata", JOptionPane.ERROR_MESSAGE);
				} catch (IOException e1) {
					e1.printStackTrace();
					JOptionPane.showMessageDialog(MainFrame.getInstance(), "Ayarlar kaydedilemedi.\n" + e1.getMessage(), "Hata", JOptionPane.ERROR_MESSAGE);
				} catch (LucaEDefterException e1) {
					// Application errors show only their own message, with no stack trace printed.
					JOptionPane.showMessageDialog(MainFrame.getInstance(), e1.getMessage(), "Hata", JOptionPane.ERROR_MESSAGE);
				}
			}
		});

		// Auto-fills the library field from the chosen card. Choosing the empty entry clears the
		// field. A card whose getCartType() is null leaves the field as it is, so a library the
		// user typed by hand survives.
		comboKartTipi.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				Card card = (Card) comboKartTipi.getSelectedItem();
				if (card == null)
					tKutuphane.setText(null);
				else if (card.getCartType() != null)
					tKutuphane.setText(card.getCartType().getLibName());
			}
		});

		// Reads the ATR of the card in the first reader that SmartOp reports. The same name must
		// also resolve through the JVM default TerminalFactory, otherwise a CardException with
		// "Kart okuyucu bulunamadı." is raised and shown.
		btnIncele.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				try {
					String[] terminals = SmartOp.getCardTerminals();
					TerminalFactory tf = TerminalFactory.getDefault();
					if (terminals.length == 0 || tf.terminals().getTerminal(terminals[0]) == null)
						throw new CardException("Kart okuyucu bulunamadı.");
					String terminal = terminals[0];
					CardTerminal ct = tf.terminals().getTerminal(terminal);

					// "*" accepts any protocol. disconnect(false) releases the card without
					// resetting it once the ATR bytes are read.
					javax.smartcardio.Card card = ct.connect("*");
					String atr = StringUtil.toString(card.getATR().getBytes());
					card.disconnect(false);
					// Only a successful read updates the field; on any error the previous ATR text
					// stays.
					tAtr.setText(atr);
				} catch (SmartCardException e1) {
					e1.printStackTrace();
					JOptionPane.showMessageDialog(MainFrame.getInstance(),
							"ATR belirlemede hata.\n" + e1.getMessage(),
							"ATR Hata", JOptionPane.ERROR_MESSAGE);
				} catch (CardException e1) {
					e1.printStackTrace();
					JOptionPane.showMessageDialog(MainFrame.getInstance(),
							"ATR belirlemede hata.\n" + e1.getMessage(),
							"ATR Hata", JOptionPane.ERROR_MESSAGE);
				}
			}
		});

	}

	/**
	 * Created on first call; no locking is done. The constructor runs setValues(), so the first
	 * call also reads Settings.
	 */
	public static AyarlarPanel getInstance() {
		if (instance == null)
			instance = new AyarlarPanel();
		return instance;
	}

	public String getZamanDamgaSunucusu() {
		return tZamanDamgaSunucu.getText();
	}

	public String getZamanDamgaKullaniciAdi() {
		return tZamanDamgaKullaniciAdi.getText();
	}

	/**
	 * Turns the password field's char array into a String for the caller.
	 */
	public String getZamanDamgaParola() {
		return new String(tZamanDamgaParola.getPassword());
	}

	/**
	 * Ticked is "E" and unticked is "H", the same codes setValues() reads back from Settings. The
	 * four getters below follow the same rule.
	 */
	public String getBeratlariZamanDamgaliImzala() {
		if (chBeratlariZamanDamgali.isSelected())
			return "E";
		return "H";
	}

	public String getDefterleriZamanDamgaliImzala() {
		if (chDefterleriZamanDamgali.isSelected())
			return "E";
		return "H";
	}

	public String getBeratlariZiple() {
		if (chBeratZiple.isSelected())
			return "E";
		return "H";
	}

	public String getYevmiyeleriZiple() {
		if (chYevmiyeZiple.isSelected())
			return "E";
		return "H";
	}

	public String getKebirleriZiple() {
		if (chKebirZiple.isSelected())
			return "E";
		return "H";
	}

	/**
	 * Always "E" in practice, because the box is ticked and disabled in setValues().
	 */
	public String getDogrulamaYap() {
		if (chDogrulamaYap.isSelected())
			return "E";
		return "H";
	}

	public String getImzaliDosyaDizini() {
		return tImzaliDosyaDizini.getText();
	}

	public String getXmlApplication() {
		return tXmlUygulamasi.getText();
	}

	public String getHtmlApplication() {
		return tHtmlUygulamasi.getText();
	}

	/**
	 * Returns the selected card's name, the key getCard() matches on, or null for the empty entry.
	 */
	public String getKartTipi() {
		Card card = (Card) comboKartTipi.getSelectedItem();
		if (card != null)
			return card.getName();
		return null;
	}

	/**
	 * Returns the library text as shown, whether typed by hand or filled in by the combo listener.
	 */
	public String getKartKutuphane() {
		return tKutuphane.getText();
	}

	/**
	 * Returns the ATR text as shown: the stored value or the last successful Incele read.
	 */
	public String getAtr() {
		return tAtr.getText();
	}

}
