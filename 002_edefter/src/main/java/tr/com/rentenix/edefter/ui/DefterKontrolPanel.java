/*
 * Swing panel that lets the user pick a company and a folder of signed ledger files, copies the
 * matching files into the signed-file directory set in Settings, and sends their checksums and
 * signature values to a web service. The steps must run in order: Gözat or Tamam runs
 * dizinKontrolEt, which lists the matching files and sets sirketComboItem, and only after that is
 * Kontrol Et enabled. Changing the company or pressing Temizle turns Kontrol Et off again. Kontrol
 * Et starts a SwingWorker that copies the files and then calls imzaDegerleriniGuncelle, and logYaz
 * writes all progress and errors into the styled document behind tLog.
 */
package tr.com.rentenix.edefter.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;

import net.miginfocom.swing.MigLayout;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tr.com.rentenix.edefter.client.DefterNo;
import tr.com.rentenix.edefter.client.Sirket;
import tr.com.rentenix.edefter.client.util.WebServiceClient;
import tr.com.rentenix.edefter.util.DefterBilgi;
import tr.com.rentenix.edefter.util.LucaEDefterException;
import tr.com.rentenix.edefter.util.LucaEDefterKontrol;
import tr.com.rentenix.edefter.util.LucaEDefterUtil;
import tr.com.rentenix.edefter.util.Settings;

public class DefterKontrolPanel extends JPanel {

	private static final long								serialVersionUID	= -2928578365980160983L;
	private static final Logger								logger				= LoggerFactory.getLogger(DefterKontrolPanel.class);

	/**
	 * Single shared panel, created by getInstance; the constructor is private, so getInstance is
	 * the only way to get a panel.
	 */
	public static DefterKontrolPanel						instance;
	public static long										start				= 1;
	public static long										end					= 90000;

	private JButton											btnGozat;
	/**
	 * One style reused by logYaz, which sets its foreground before every insert to color that
	 * message.
	 */
	private Style											style;
	/**
	 * Backing document of tLog, so tLog.setText("") empties the same text that logYaz appends to.
	 */
	private DefaultStyledDocument							document;
	private StyleContext									context;
	private JPanel											panel;
	JTextPane												tLog;
	protected JFileChooser									dizinFileChooser;
	/**
	 * Company that was selected when dizinKontrolEt last listed files. The Kontrol Et worker and
	 * imzaDegerleriniGuncelle read it, so it must be set before Kontrol Et is enabled, which
	 * dizinKontrolEt guarantees.
	 */
	private SirketComboItem									sirketComboItem;
	private JButton											btnDefterleriKontrolEt;
	private JTextField										tImzaliDosyaDizini;
	JComboBox												cSirket;
	private JLabel											label;
	private ArrayList<SirketListesiRowItem>					list				= new ArrayList<SirketListesiRowItem>();
	JTextField												tAy;
	JTextField												tYil;
	private JButton											btnTemizle;
	private JButton btnTamam;
	private JScrollPane scrollPane;

	/**
	 * Clears the row list and rebuilds it from the given companies, then adds one combo entry per
	 * company with its id, short name, period id, tax number, period start and end, branch number
	 * and delete flag. The repaint and revalidate then refresh the panel.
	 */
	public void setSirketListesi(List<Sirket> sirketListesi) {
		list.clear();
		for (Sirket sirketType : sirketListesi) {
			list.add(new SirketListesiRowItem(sirketType));
			cSirket.addItem(new SirketComboItem(sirketType.getSirketId(), sirketType.getKisaAd(), sirketType.getDonemId(), sirketType.getVergiNo(),
					sirketType.getDonemBas(), sirketType.getSubeNo(), sirketType.getDonemBit(), sirketType.getDefterSilebilirMi()));
		}

		this.repaint();
		this.revalidate();
	}

	/**
	 * Create the panel.
	 */
	private DefterKontrolPanel() {

		panel = new JPanel();
		setLayout(new BorderLayout(0, 0));
		add(panel, BorderLayout.CENTER);
		// Six columns and seven rows; only row 4, where the log scroll pane spans all six columns,
		// is marked grow, so any extra height goes to the log.
		panel.setLayout(new MigLayout("", "[grow][80px:80px:80px][300px:300px:300px,grow][74.00][100px:66.00px:100px,grow][grow]", "[][][][][grow][][]"));

		label = new JLabel("Şirket");
		label.setFont(new Font("Dialog", Font.BOLD, 12));
		panel.add(label, "cell 1 1,alignx left");

		cSirket = new JComboBox();
		// Changing the company clears the log and turns Kontrol Et off, so files listed for the
		// previous company are neither shown against the new one nor processed for the old one;
		// Tamam or Gözat lists them again.
		cSirket.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				tLog.setText("");
				btnDefterleriKontrolEt.setEnabled(false);
			}
		});
		cSirket.setFont(new Font("Dialog", Font.BOLD, 12));
		panel.add(cSirket, "cell 2 1,growx");

		tAy = new JTextField();
		tAy.setHorizontalAlignment(SwingConstants.CENTER);
		tAy.setFont(new Font("Dialog", Font.BOLD, 12));
		tAy.setEditable(false);
		tAy.setColumns(10);
		panel.add(tAy, "cell 3 1,growx");

		tYil = new JTextField();
		tYil.setHorizontalAlignment(SwingConstants.CENTER);
		tYil.setFont(new Font("Dialog", Font.BOLD, 12));
		tYil.setEditable(false);
		tYil.setColumns(10);
		panel.add(tYil, "cell 4 1,growx");

		tImzaliDosyaDizini = new JTextField();
		// The chooser starts from this text, and dizinKontrolEt and the worker read it as a path.
		// Until a folder is chosen, it is a prompt rather than a folder path.
		tImzaliDosyaDizini.setText("GIB İmzalı beratlarının bulunduğuzu dizini seçiniz");
		tImzaliDosyaDizini.setEditable(false);
		panel.add(tImzaliDosyaDizini, "cell 1 2 2 1,growx");
		tImzaliDosyaDizini.setColumns(10);

		document = new DefaultStyledDocument();
		context = new StyleContext();
		style = context.addStyle("test", null);

		btnGozat = new JButton("Gözat");
		btnGozat.setFont(new Font("Dialog", Font.BOLD, 12));
		panel.add(btnGozat, "cell 3 2,grow");
		btnGozat.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						tLog.setText("");
						// The chooser opens at the path currently in the text field and accepts
						// only directories.
						dizinFileChooser = new JFileChooser(tImzaliDosyaDizini.getText());
						dizinFileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
						int result = dizinFileChooser.showOpenDialog(AyarlarPanel.getInstance());
						switch (result) {
						case JFileChooser.ERROR_OPTION:
							logger.info("Klasör Seçiminde Hata oluştu");
							break;
						case JFileChooser.APPROVE_OPTION:
							// The chosen path is stored before dizinKontrolEt runs, because that
							// method reads it back from the text field.
							tImzaliDosyaDizini.setText(dizinFileChooser.getSelectedFile().getAbsolutePath());
							dizinKontrolEt();
							btnGozat.setEnabled(false);
							break;
						case JFileChooser.CANCEL_OPTION:
							logger.info("Klasör seçilmedi");
							break;
						}
					}
				});
			}
		});

		btnTamam = new JButton("Tamam");
		btnTamam.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Lists the current folder again without opening the chooser, for example after a
				// company change has cleared the log and disabled Kontrol Et.
				tLog.setText("");
				dizinKontrolEt();
			}
		});
		btnTamam.setFont(new Font("Dialog", Font.BOLD, 12));
		panel.add(btnTamam, "cell 4 2,growx");

		btnDefterleriKontrolEt = new JButton("Kontrol Et");
		btnDefterleriKontrolEt.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				try {
					SwingWorker<JFrame, String> worker = new SwingWorker<JFrame, String>() {
						// Checks the picked folder, copies the matching files into the period
						// folder under the Settings directory, then updates the checksums.
						// LucaEDefterException is thrown here although doInBackground declares no
						// exceptions, so it is unchecked and, like any exception escaping here,
						// reaches done through get.
						protected JFrame doInBackground() {
							File imzaliKlasor = new File(tImzaliDosyaDizini.getText());
							// Two directories are involved: imzaliKlasor is the folder picked in
							// the panel and is the copy source, while imzaliKlasorYolu comes from
							// Settings and is both the copy destination root and where
							// imzaDegerleriniGuncelle reads files.
							String imzaliKlasorYolu = Settings.getInstance().getImzaliDosyaDizini();
							if (!imzaliKlasor.exists()) {
								JOptionPane.showMessageDialog(MainFrame.getInstance(), "Klasör bulunamadı!", "Hata Mesajı", JOptionPane.ERROR_MESSAGE);
							} else {
								if (!imzaliKlasor.isDirectory()) {
									JOptionPane.showMessageDialog(MainFrame.getInstance(), "Seçilen Klasör hatalı!", "Hata Mesajı", JOptionPane.ERROR_MESSAGE);
								} else {
									btnDefterleriKontrolEt.setEnabled(false);
									String token = Settings.getInstance().getToken();
									long donemId = sirketComboItem.getDonemId();
									// The month comes from MainFrame and is zero-padded to two
									// digits: month 3 becomes "03", month 11 stays "11".
									String ay = StringUtils.leftPad(MainFrame.getInstance().getAy() + "", 2, "0");
									String yil = MainFrame.getInstance().getYil() + "";
									String vergiTcNo = sirketComboItem.getVergiNo();
									// With no branch the suffix is empty, so any name ending in
									// .xml or .zip passes the suffix test; with branch 5, the name
									// must end in "-5.xml" or "-5.zip".
									String subeNo = "";
									if (sirketComboItem.getSubeNo() != null) {
										subeNo = "-" + sirketComboItem.getSubeNo();
									}

									// Destination folder built from the Settings root, tax number,
									// year, month and the period as "start-end".
									final String folder = LucaEDefterKontrol.getDizin(imzaliKlasorYolu, vergiTcNo, yil, ay,
											sirketComboItem.getDonemBas() + "-" + sirketComboItem.getDonemBit());

									File[] listOfFiles = imzaliKlasor.listFiles();
									if (listOfFiles != null) {
										for (final File file : listOfFiles) {
											// With tax number V, year Y and month "03", only names
											// starting with "GIB-V-Y03" are taken; this is the
											// same rule dizinKontrolEt uses to list them.
											String baslangic = "GIB-" + vergiTcNo + "-" + yil + ay;
											if (file.getName().startsWith(baslangic)
													&& (file.getName().endsWith(subeNo + ".xml") || file.getName().endsWith(subeNo + ".zip"))) {
												final File newFile = new File(folder + File.separator + file.getName());
												try {
													// The copy is skipped when the file is already at
													// its destination path, which happens when the
													// picked folder is the period folder itself.
													if (!file.getAbsolutePath().equals(newFile.getAbsolutePath())) {
														// FileUtils.copyFile creates missing parent
														// directories and overwrites an existing file of the
														// same name.
														FileUtils.copyFile(file, newFile);
													}
												} catch (IOException e1) {
													// One failed copy ends the whole run; files copied
													// before it stay in place, and done shows this
													// message.
													throw new LucaEDefterException(file.getName() + " imzalı defter klasörünüze kopyalanamadı. (" + e1.getMessage() + ")", e1);
												}
												logYaz(file.getName() + " imzalı defter klasörünüze kopyalandı.", LucaEDefterUtil.getGreen());
											}
										}
									}

									// The destination directory is checked only after copying, and
									// the checksum step runs only if it exists and is a directory;
									// otherwise only an error dialog appears.
									File imzaliKlasorTest = new File(imzaliKlasorYolu);
									if (!imzaliKlasorTest.exists()) {
										JOptionPane.showMessageDialog(MainFrame.getInstance(), "İmzalı Dosya Dizini bulunamadı!", "Hata Mesajı",
												JOptionPane.ERROR_MESSAGE);
									} else {
										if (!imzaliKlasorTest.isDirectory()) {
											JOptionPane.showMessageDialog(MainFrame.getInstance(), "İmzalı Dosya Dizini Klasör hatalı!", "Hata Mesajı",
													JOptionPane.ERROR_MESSAGE);
										} else {
											imzaDegerleriniGuncelle(imzaliKlasorYolu, token, donemId, ay, yil, vergiTcNo, sirketComboItem.getSubeNo());
										}
									}
								}
							}
							// Reached by every path that returns normally, including those that
							// only showed an error dialog. Gözat is enabled and Kontrol Et
							// disabled, so the folder must be listed again before the next run.
							btnGozat.setEnabled(true);
							btnDefterleriKontrolEt.setEnabled(false);
							return null;
						}

						@Override
						protected void done() {
							// Runs on the event dispatch thread after doInBackground returns. A run
							// that failed is shown here, and Gözat is turned back on.
							MainFrame.getInstance().setEnabled(true);
							// get rethrows a background failure as an exception whose cause
							// carries the original message. Gözat is enabled again below because a
							// thrown exception skips the enabling at the end of doInBackground.
							try {
								get();
							} catch (Exception e1) {
								JOptionPane.showMessageDialog(MainFrame.getInstance(), e1.getCause().getMessage(), "Hata Mesajı", JOptionPane.ERROR_MESSAGE);
								e1.printStackTrace();
								btnGozat.setEnabled(true);
							}
						}
					};

					worker.execute();
				} catch (LucaEDefterException e1) {
					JOptionPane.showMessageDialog(MainFrame.getInstance(), e1.getMessage(), "Hata Mesajı", JOptionPane.ERROR_MESSAGE);
					e1.printStackTrace();
				} catch (Exception e2) {
					JOptionPane.showMessageDialog(MainFrame.getInstance(), e2.getMessage(), "Hata Mesajı", JOptionPane.ERROR_MESSAGE);
					e2.printStackTrace();
				}

			}
		});

		btnTemizle = new JButton("Temizle");
		btnTemizle.setFont(new Font("Dialog", Font.BOLD, 12));
		btnTemizle.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Resets the buttons to their start state: log empty, Kontrol Et off and Gözat on.
				// The folder path and sirketComboItem are kept.
				tLog.setText("");
				btnDefterleriKontrolEt.setEnabled(false);
				btnGozat.setEnabled(true);
			}
		});
		
		scrollPane = new JScrollPane();
		panel.add(scrollPane, "cell 0 4 6 1,grow");
		tLog = new JTextPane(document);
		scrollPane.setViewportView(tLog);
		panel.add(btnTemizle, "cell 3 5,grow");
		// Kontrol Et starts disabled; only a dizinKontrolEt call that finds at least one file
		// turns it on.
		btnDefterleriKontrolEt.setEnabled(false);
		btnDefterleriKontrolEt.setFont(new Font("Dialog", Font.BOLD, 12));
		panel.add(btnDefterleriKontrolEt, "cell 4 5,grow");

	}

	/**
	 * Checks the folder path in the text field, stores the selected company in sirketComboItem,
	 * and logs each file whose name matches the company's tax number, year, month and branch
	 * suffix. Kontrol Et is enabled only when at least one file matched.
	 */
	private void dizinKontrolEt() {
		File imzaliKlasor = new File(tImzaliDosyaDizini.getText());
		if (!imzaliKlasor.exists()) {
			JOptionPane.showMessageDialog(MainFrame.getInstance(), "Klasör bulunamadı!", "Hata Mesajı", JOptionPane.ERROR_MESSAGE);
		} else {
			if (!imzaliKlasor.isDirectory()) {
				JOptionPane.showMessageDialog(MainFrame.getInstance(), "Seçilen Klasör hatalı!", "Hata Mesajı", JOptionPane.ERROR_MESSAGE);
			} else {
				// Gözat is disabled once the folder is valid, even if no file matches later; Tamam
				// still works, and Temizle turns Gözat back on.
				btnGozat.setEnabled(false);
				sirketComboItem = ((SirketComboItem) cSirket.getSelectedItem());
				String ay = StringUtils.leftPad(MainFrame.getInstance().getAy() + "", 2, "0");
				String yil = MainFrame.getInstance().getYil() + "";
				String vergiTcNo = sirketComboItem.getVergiNo();
				String subeNo = "";
				if (sirketComboItem.getSubeNo() != null) {
					subeNo = "-" + sirketComboItem.getSubeNo();
				}

				// listFiles returns null when the folder cannot be read; counter then stays 0 and
				// the no-berat message is shown.
				File[] listOfFiles = imzaliKlasor.listFiles();
				int counter = 0;
				if (listOfFiles != null) {
					for (File file : listOfFiles) {
						String baslangic = "GIB-" + vergiTcNo + "-" + yil + ay;

						if (file.getName().startsWith(baslangic)
								&& (file.getName().endsWith(subeNo + ".xml") || file.getName().endsWith(subeNo + ".zip"))) {
							logYaz(file.getName(), LucaEDefterUtil.getTextColor());
							counter++;
						}
					}
				}
				if (counter == 0) {
					JOptionPane.showMessageDialog(MainFrame.getInstance(), "Seçilen klasörde ilgili döneme ait GİB beratı bulunamadı!", "Hata Mesajı",
							JOptionPane.ERROR_MESSAGE);
					logYaz("Seçilen klasörde ilgili döneme ait GİB beratı bulunamadı! Lütfen doğru klasörü seçip tekrar deneyiniz.",
							LucaEDefterUtil.getRed());
				} else {
					logYaz("Bu dosyalar ile işleme devam etmek için Kontrol Et butonuna basınız.", LucaEDefterUtil.getTextColor());
					btnDefterleriKontrolEt.setEnabled(true);
				}
			}
		}
	}

	/**
	 * For each ledger that the web service lists for the period, finds the signed Kebir (K) and
	 * Yevmiye (Y) files in the period folder and uploads their MD5 checksums. It then uploads the
	 * three signature values read from each file, and the Defter Raporu value once drBasladiMi
	 * holds. A missing file throws LucaEDefterException, and the catch at the end logs it in red.
	 * That also ends the loop, so later ledgers are skipped while earlier uploads stay. Other
	 * exceptions pass to the caller.
	 */
	public void imzaDegerleriniGuncelle(String imzaliDizin, String token, long donemId, String ay, String yil, String vergiTcNo, String sube) {
		try {
			List<DefterNo> defterListesi = WebServiceClient.getInstance().defterListesiByYilAy(donemId, token, ay, yil).getDefterListesi();
			for (DefterNo defter : defterListesi) {
				// The value -1 is passed when the company has no branch; a branch string that is
				// not numeric makes parseInt throw, and this method does not catch that.
				int subeNo = -1;
				if (sube != null) {
					subeNo = Integer.parseInt(sube);
				}
				String dosyaAdi = LucaEDefterKontrol.getDefterFilename(vergiTcNo, yil, ay, (int) defter.getSiraNo(), subeNo, "K");

				final String folder = LucaEDefterKontrol.getDizin(imzaliDizin, vergiTcNo, yil, ay,
						sirketComboItem.getDonemBas() + "-" + sirketComboItem.getDonemBit());

				File imzaliDefter = new File(folder + File.separator + dosyaAdi);
				if (imzaliDefter.exists()) {
					String md5 = LucaEDefterKontrol.getMD5Checksum(imzaliDefter.getAbsolutePath());
					WebServiceClient.getInstance().updateOzet(donemId, token, defter.getPartNo(), "K", md5);

					// dosyaAdi is reused here, so the "Bulunamadı" message below names the Yevmiye
					// file, while the later else names the Kebir file.
					dosyaAdi = LucaEDefterKontrol.getDefterFilename(vergiTcNo, yil, ay, (int) defter.getSiraNo(), subeNo, "Y");
					imzaliDefter = new File(folder + File.separator + dosyaAdi);
					if (imzaliDefter.exists()) {
						String yevmiyeMd5 = LucaEDefterKontrol.getMD5Checksum(imzaliDefter.getAbsolutePath());
						WebServiceClient.getInstance().updateOzet(donemId, token, defter.getPartNo(), "Y", yevmiyeMd5);

						DefterBilgi defterBilgiKebir = LucaEDefterKontrol.getDefterBilgi(folder, vergiTcNo, yil, ay, Integer.parseInt(defter.getSiraNo()+""), subeNo, "K", false);
						// Errors found in the file are only logged; the three values below are
						// uploaded regardless.
						if (defterBilgiKebir.getHatalar().size() > 0) {
							for (String hata : defterBilgiKebir.getHatalar()) {
								logYaz(hata, LucaEDefterUtil.getRed());
							}
						}
						WebServiceClient.getInstance().updateOzet(donemId, token, defter.getPartNo(), "KS", defterBilgiKebir.getImzaDeger());
						WebServiceClient.getInstance().updateOzet(donemId, token, defter.getPartNo(), "KB", defterBilgiKebir.getBeratImzaDeger());
						WebServiceClient.getInstance().updateOzet(donemId, token, defter.getPartNo(), "KG", defterBilgiKebir.getGibImzaDeger());

						logYaz("Kebir Defteri kontrol işlemi tamamlandı.", LucaEDefterUtil.getGreen());
						
						DefterBilgi defterBilgiYevmiye = LucaEDefterKontrol.getDefterBilgi(folder, vergiTcNo, yil, ay, Integer.parseInt(defter.getSiraNo()+""), subeNo, "Y", true);
						if (defterBilgiYevmiye.getHatalar().size() > 0) {
							for (String hata : defterBilgiYevmiye.getHatalar()) {
								logYaz(hata, LucaEDefterUtil.getRed());
							}
						}
						WebServiceClient.getInstance().updateOzet(donemId, token, defter.getPartNo(), "YS", defterBilgiYevmiye.getImzaDeger());
						WebServiceClient.getInstance().updateOzet(donemId, token, defter.getPartNo(), "YB", defterBilgiYevmiye.getBeratImzaDeger());
						WebServiceClient.getInstance().updateOzet(donemId, token, defter.getPartNo(), "YG", defterBilgiYevmiye.getGibImzaDeger());

						logYaz("Yevmiye Defteri kontrol işlemi tamamlandı.", LucaEDefterUtil.getGreen());
						
						if (LucaEDefterUtil.drBasladiMi(yil, ay)) {
							// The report is read with sequence 0 and uploaded under a key made of
							// the year followed by the two-digit month, e.g. year Y and month "03"
							// give Y03. Because this runs inside the loop, it repeats once per
							// ledger.
							DefterBilgi defterBilgiDefterRaporu = LucaEDefterKontrol.getDefterBilgi(folder, vergiTcNo, yil, ay, 0, subeNo, "DR", false);
							WebServiceClient.getInstance().updateOzet(donemId, token, Long.parseLong(yil + StringUtils.leftPad(ay, 2, "0")), "DR",
									defterBilgiDefterRaporu.getImzaDeger());
							logYaz("Defter Raporu kontrol işlemi tamamlandı.", LucaEDefterUtil.getGreen());
						}

					} else {
						throw new LucaEDefterException(dosyaAdi + " Bulunamadı!");
					}

				} else {
					throw new LucaEDefterException(dosyaAdi + " Bulunamadı!");
				}
			}

		} catch (LucaEDefterException e) {
			logYaz(e.getMessage(), LucaEDefterUtil.getRed());
		}
	}

	/**
	 * Appends one line at the end of the document in the given color by recoloring the shared
	 * style first; a BadLocationException is only printed.
	 */
	private void logYaz(String mesaj, Color color) {
		this.repaint();
		this.revalidate();
		StyleConstants.setForeground(style, color);
		try {
			document.insertString(document.getLength(), mesaj + "\n", style);
		} catch (BadLocationException e) {
			e.printStackTrace();
		}
		this.repaint();
		this.revalidate();
	}

	/**
	 * Creates the panel on the first call and returns that same instance on every later call.
	 */
	public static DefterKontrolPanel getInstance() {
		if (instance == null) {
			instance = new DefterKontrolPanel();
		}
		return instance;
	}

}
