/*
 * Singleton Swing panel where the user picks a company and a day range inside the month and year
 * held by MainFrame, fetches that range's receipt count from the web service, splits it into parts
 * and asks the service to build the ledgers. setSirketListesi fills the company combo, and the
 * Tamam worker calls sonPartBilgiResponse. When the company's period does not start in the
 * selected month and the service returns a DefterNo, the worker checks the signed files in the
 * settings directory against each other and against that DefterNo, asking whether to go on at each
 * mismatch. It then locks the selection fields and unlocks the part controls, whose two fields
 * recompute each other through parcadakiFisSayisiHesapla and parcaSayisiHesapla. The create button
 * confirms and calls defterleriOlustur, which sends the request, records the log and period ids,
 * hands over to DefterDurumPanel and returns the form to its start state through temizle.
 */
package tr.com.rentenix.edefter.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.SwingConstants;
import javax.swing.SwingWorker;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;

import net.miginfocom.swing.MigLayout;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tr.com.rentenix.edefter.client.DefterNo;
import tr.com.rentenix.edefter.client.DefterOlusturResponse;
import tr.com.rentenix.edefter.client.Sirket;
import tr.com.rentenix.edefter.client.SonPartBilgiResponse;
import tr.com.rentenix.edefter.client.util.WebServiceClient;
import tr.com.rentenix.edefter.util.DefterBilgi;
import tr.com.rentenix.edefter.util.LucaEDefterException;
import tr.com.rentenix.edefter.util.LucaEDefterKontrol;
import tr.com.rentenix.edefter.util.LucaEDefterUtil;
import tr.com.rentenix.edefter.util.Settings;

public class SirketSecimiPanel extends JPanel {
	private static final long serialVersionUID = -2928578365980160983L;
	private static final Logger logger = LoggerFactory.getLogger(SirketSecimiPanel.class);
	/**
	 * Lazily built singleton set by getInstance; it is public and static, so other code can also
	 * read or overwrite it directly.
	 */
	public static SirketSecimiPanel instance;
	/**
	 * Rebuilt from scratch on every setSirketListesi call; the shown code only writes it.
	 */
	private ArrayList<SirketListesiRowItem> list = new ArrayList<SirketListesiRowItem>();
	public static long start = 1L;
	public static long end = 90000L;
	/**
	 * The four month and year fields are never editable, and the shown code reads them only to
	 * build the confirmation text of the create button.
	 */
	JTextField tTarihAyBas = new JTextField();
	JTextField tTarihAyBit = new JTextField();
	JTextField tTarihYilBas = new JTextField();
	JTextField tTarihYilBit = new JTextField();
	/**
	 * Filled once from getGunler in the constructor, so the day lists match the month that
	 * MainFrame held when the panel was first built.
	 */
	JComboBox<String> tTarihGunBas;
	JComboBox<String> tTarihGunBit;
	/**
	 * Total receipt count; it is replaced with the service's figure after a successful query and
	 * emptied by temizle.
	 */
	private JTextField tFisSayisi = new JTextField();
	/**
	 * Part count and receipts per part; editing either one recomputes the other so that parts
	 * times receipts per part covers the total.
	 */
	private JTextField tParcaSayisi;
	private JTextField tParcadakiFisSayisi;
	private JButton btnAzalt;
	private JButton btnArtir;
	private JButton btnTemizle;
	private JButton btnDefterOlustur;
	private JButton btnTamam;
	private JTextPane tMesaj;
	JComboBox<SirketComboItem> cSirket;
	private JBackgroundPanel backgroundPanel;
	private JPanel panel_1;
	private JPanel panel_2;
	/**
	 * Written by the Tamam worker; defterleriOlustur reads the combo again into its own local
	 * variable of the same name.
	 */
	SirketComboItem sirketComboItem;
	/**
	 * One shared style whose foreground logYaz sets again before every insert into document, which
	 * backs tMesaj.
	 */
	private Style style;
	private DefaultStyledDocument document;
	private StyleContext context;
	/**
	 * Both ids are stored only after a successful creation request and are exposed through the
	 * getters at the end of the class.
	 */
	private Long logId;
	private long sirketDonemId;
	private DefterOlusturResponse defterOlusturResponse;

	/**
	 * Only list is cleared; cSirket is not, so each call appends its items after any entries
	 * already in the combo.
	 */
	public void setSirketListesi(List<Sirket> sirketListesi) {
		list.clear();
		for (Sirket sirketType : sirketListesi) {
			list.add(new SirketListesiRowItem(sirketType));
			// Each combo item copies the company id, short name, period id, tax number, period
			// start, branch number, period end and deletion flag; later steps read the period id,
			// start, end, tax and branch numbers from it.
			cSirket.addItem(new SirketComboItem(sirketType.getSirketId(), sirketType.getKisaAd(), sirketType.getDonemId(), sirketType.getVergiNo(), sirketType.getDonemBas(), sirketType.getSubeNo(), sirketType.getDonemBit(), sirketType.getDefterSilebilirMi()));
		}
		repaint();
		revalidate();
	}

	/**
	 * Private, so instances come only from getInstance; it reads the month and year from MainFrame
	 * through getGunler, so MainFrame must already exist and hold them.
	 */
	private SirketSecimiPanel() {
		// Everything except the selection fields and Tamam starts disabled, the same state that
		// temizle restores.
		tFisSayisi.setEnabled(false);
		tFisSayisi.setEditable(false);
		btnDefterOlustur = new JButton("Defterleri Oluştur");
		btnDefterOlustur.setEnabled(false);
		btnTamam = new JButton("Tamam");
		btnTemizle = new JButton("Temizle");
		btnTemizle.setEnabled(false);
		btnAzalt = new JButton("-");
		btnAzalt.setEnabled(false);
		btnArtir = new JButton("+");
		btnArtir.setEnabled(false);
		JPanel panel = new JPanel();
		JLabel lblSirket = new JLabel("Şirket");
		cSirket = new JComboBox<SirketComboItem>();
		cSirket.setFont(new Font("Dialog", Font.BOLD, 12));
		JLabel lBasTarihi = new JLabel("Başlangıç Tarihi");
		JLabel lBitTarihi = new JLabel("Bitiş Tarihi");
		JLabel lblFisSayisi = new JLabel("Fiş Sayısı");
		document = new DefaultStyledDocument();
		tMesaj = new JTextPane(document);
		context = new StyleContext();
		style = context.addStyle("test", null);
		JLabel lblParcaSayisi = new JLabel("Parça Sayısı");
		JLabel lParcadakiFisSayisi = new JLabel("Parçadaki Fiş Sayısı");
		JLabel lTasfiyeUyari = new JLabel();
		setLayout(new BorderLayout(0, 0));
		add(panel, BorderLayout.CENTER);
		// Eight columns: labels sit in column 2 and the inputs span columns 3 to 5, with the rest
		// acting as margins around the logo row.
		panel.setLayout(new MigLayout("", "[140px:140px:140px,grow][grow][137.00:137.00:137.00,grow][60px:60px:60px][100px:100px:100px][60px:60px:60px][grow][140px:140px:140px]", "[140px:140px:140px][][][23.00][][][100px:100px:100px][][][][][]"));

		tTarihGunBas = new JComboBox<String>(getGunler());
		tTarihGunBas.setSelectedIndex(0);
		tTarihGunBas.setFont(new Font("Dialog", Font.BOLD, 12));

		tTarihGunBit = new JComboBox<String>(getGunler());
		// The end day defaults to the last entry, which is the last day of the month as computed
		// by getGunBit.
		tTarihGunBit.setSelectedIndex(tTarihGunBit.getItemCount() - 1);
		tTarihGunBit.setFont(new Font("Dialog", Font.BOLD, 12));

		((JLabel) tTarihGunBas.getRenderer()).setHorizontalAlignment(SwingConstants.CENTER);
		((JLabel) tTarihGunBit.getRenderer()).setHorizontalAlignment(SwingConstants.CENTER);

		tTarihAyBas.setEditable(false);
		tTarihAyBas.setColumns(10);
		tTarihAyBas.setHorizontalAlignment(SwingConstants.CENTER);
		tTarihAyBas.setFont(new Font("Dialog", Font.BOLD, 12));

		tTarihYilBas.setEditable(false);
		tTarihYilBas.setColumns(10);
		tTarihYilBas.setHorizontalAlignment(SwingConstants.CENTER);
		tTarihYilBas.setFont(new Font("Dialog", Font.BOLD, 12));

		tTarihAyBit.setEditable(false);
		tTarihAyBit.setColumns(10);
		tTarihAyBit.setHorizontalAlignment(SwingConstants.CENTER);
		tTarihAyBit.setFont(new Font("Dialog", Font.BOLD, 12));

		tTarihYilBit.setEditable(false);
		tTarihYilBit.setColumns(10);
		tTarihYilBit.setHorizontalAlignment(SwingConstants.CENTER);
		tTarihYilBit.setFont(new Font("Dialog", Font.BOLD, 12));

		tFisSayisi.setText("1000");
		tFisSayisi.setColumns(10);
		tFisSayisi.setHorizontalAlignment(SwingConstants.RIGHT);
		tFisSayisi.setFont(new Font("Dialog", Font.BOLD, 12));

		tParcaSayisi = new JFormattedTextField();
		tParcaSayisi.setEnabled(false);
		tParcaSayisi.setText("1");
		tParcaSayisi.setHorizontalAlignment(SwingConstants.RIGHT);
		tParcaSayisi.setColumns(10);
		tParcaSayisi.setFont(new Font("Dialog", Font.BOLD, 12));

		tParcadakiFisSayisi = new JTextField();
		tParcadakiFisSayisi.setEnabled(false);
		tParcadakiFisSayisi.setHorizontalAlignment(SwingConstants.RIGHT);
		tParcadakiFisSayisi.setFont(new Font("Dialog", Font.BOLD, 12));
		tParcadakiFisSayisi.setColumns(10);

		btnTemizle.setFont(new Font("Dialog", Font.BOLD, 12));
		btnDefterOlustur.setFont(new Font("Dialog", Font.BOLD, 12));
		btnTamam.setFont(new Font("Dialog", Font.BOLD, 12));

		btnAzalt.setFont(new Font("Dialog", Font.BOLD, 13));
		btnArtir.setFont(new Font("Dialog", Font.BOLD, 13));
		lParcadakiFisSayisi.setFont(new Font("Dialog", Font.BOLD, 12));
		lTasfiyeUyari.setFont(new Font("Dialog", Font.BOLD, 12));
		lTasfiyeUyari.setForeground(LucaEDefterUtil.getRed());

		lBasTarihi.setFont(new Font("Dialog", Font.BOLD, 12));
		lBitTarihi.setFont(new Font("Dialog", Font.BOLD, 12));
		lblSirket.setFont(new Font("Dialog", Font.BOLD, 12));
		lblFisSayisi.setFont(new Font("Dialog", Font.BOLD, 12));
		lblParcaSayisi.setFont(new Font("Dialog", Font.BOLD, 12));

		panel_1 = new JPanel();
		panel.add(panel_1, "cell 0 0 8 1,grow");
		panel_1.setLayout(new MigLayout("", "[grow][100px:100px:100px,grow][125px:125px:125px][100px:100px:100px][grow]", "[70px:70px:70px][50px:50px:50px,grow]"));

		backgroundPanel = new JBackgroundPanel("luca_logo");
		panel_1.add(backgroundPanel, "cell 2 0,grow");

		panel_2 = new JPanel();
		panel_1.add(panel_2, "cell 1 1 3 1,grow");
		panel_2.setLayout(new MigLayout("", "[346px:346px:346px]", "[22px:22px:22px]"));

		JBackgroundPanel pLogoText = new JBackgroundPanel("luca_logo_text");
		panel_2.add(pLogoText, "cell 0 0,grow");

		panel.add(lblSirket, "cell 2 1,alignx left");
		panel.add(lBasTarihi, "cell 2 2,alignx left");
		panel.add(lBitTarihi, "cell 2 3,alignx left");
		panel.add(lblFisSayisi, "cell 2 5,alignx left,growy");
		panel.add(tMesaj, "cell 2 6 4 1,grow");
		panel.add(lblParcaSayisi, "cell 2 7,alignx left");
		panel.add(lParcadakiFisSayisi, "cell 2 8,alignx left");
		panel.add(lTasfiyeUyari, "cell 2 9,alignx left");
		panel.add(cSirket, "cell 3 1 3 1,growx");
		panel.add(tTarihGunBas, "cell 3 2,growx");
		panel.add(tTarihGunBit, "cell 3 3,growx");
		panel.add(tFisSayisi, "cell 3 5 3 1,growx");
		panel.add(btnAzalt, "cell 3 7,growx");
		panel.add(tParcadakiFisSayisi, "cell 3 8 3 1,growx");
		panel.add(btnTemizle, "cell 3 10");
		panel.add(tTarihAyBas, "cell 4 2,grow");
		panel.add(tTarihAyBit, "cell 4 3,grow");
		panel.add(btnTamam, "cell 4 4 2 1,alignx right");
		panel.add(tParcaSayisi, "cell 4 7,growx");
		panel.add(btnDefterOlustur, "cell 4 10 2 1,alignx right,growy");
		panel.add(tTarihYilBas, "cell 5 2,grow");
		panel.add(tTarihYilBit, "cell 5 3,grow");
		panel.add(btnArtir, "cell 5 7,grow");

		// The query runs in a SwingWorker so the service call and the file checks stay off the
		// event thread; done re-enables the button after every return path, including the early
		// null returns after a declined dialog.
		btnTamam.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				SwingWorker<JFrame, String> worker = new SwingWorker<JFrame, String>() {
					@Override
					protected JFrame doInBackground() {
						btnTamam.setEnabled(false);
						// Dates are built as day/month/year with day and month padded to two
						// digits: day 5 and month 3 give "05/03/" followed by the year.
						String basTarih = StringUtils.leftPad(tTarihGunBas.getSelectedItem().toString(), 2, "0") + "/" + StringUtils.leftPad(MainFrame.getInstance().getAy() + "", 2, "0") + "/" + MainFrame.getInstance().getYil();
						String bitTarih = StringUtils.leftPad(tTarihGunBit.getSelectedItem().toString(), 2, "0") + "/" + StringUtils.leftPad(MainFrame.getInstance().getAy() + "", 2, "0") + "/" + MainFrame.getInstance().getYil();

						// A range that does not start on day 1 produces a partial ledger, so the
						// user must confirm before the query goes ahead.
						if (!basTarih.startsWith("01/")) {
							int confirm = JOptionPane.showOptionDialog(MainFrame.getInstance(), "Parçalı defterlerin özet hesap değerleri tüm parçalarda aynı olmalıdır.\nLütfen imzalama sonrası kontrol edininiz.\n\nDevam etmek istiyor musunuz?", "Parçalı e-Defter", JOptionPane.YES_NO_OPTION, JOptionPane.ERROR_MESSAGE, null, null, null);
							if (confirm != JOptionPane.YES_OPTION) {
								return null;
							}
						}

						sirketComboItem = (SirketComboItem) cSirket.getSelectedItem();
						SonPartBilgiResponse sonPartBilgiResponse = null;
						try {
							if (sirketComboItem != null) {
								// The period id and the date range go to the service, which
								// answers with the receipt count, a message and possibly the
								// previous ledger's numbers.
								sonPartBilgiResponse = WebServiceClient.getInstance().sonPartBilgiResponse(sirketComboItem.getDonemId(), basTarih, bitTarih, LucaEDefterPanel.getInstance().getToken());
								String ay = StringUtils.leftPad(MainFrame.getInstance().getAy() + "", 2, "0");
								String yil = MainFrame.getInstance().getYil() + "";
								// The period start is split on dots, and index 1 and index 2 are
								// compared with the padded month and the year as day.month.year
								// parts.
								String[] d = StringUtils.split(sirketComboItem.getDonemBas(), ".");
								DefterNo defterNo = sonPartBilgiResponse.getDefterNoObj();
								// SONRAKİ DÖNEMLER KONTROL EDİLECEK...
								if ((!d[1].equals(ay) || !d[2].equals(yil)) && defterNo != null) {
									// Without a signed-files directory nothing can be checked, so
									// the user is sent to the settings panel and the query stops.
									if (Settings.getInstance().getImzaliDosyaDizini() == null) {
										JOptionPane.showMessageDialog(null, "Lütfen imzalanan defterlerin kayıt edileceği klasörü seçiniz?");
										MainFrame.getInstance().setActivePanel(AyarlarPanel.getInstance());
										return null;
									}
									String vergiTcNo = sirketComboItem.getVergiNo();
									String subeNo = sirketComboItem.getSubeNo();
									String tarih = defterNo.getBitTarih();
									// The previous ledger's end date is split on slashes; t[1] and
									// t[2] are its month and year, used both to find the signed
									// files and in every message below.
									String t[] = StringUtils.split(tarih, "/");
									DefterBilgi yevmiye = null;
									DefterBilgi kebir = null;
									String donemBasBit = sirketComboItem.getDonemBas() + "-" + sirketComboItem.getDonemBit();
									// İLK ÖNCE KEBİR ve YEVMİYE NUMARALARINI KONTROL EDİYORUZ...
									try {
										// The two lookups differ only in the type code; if the
										// first one throws, kebir stays null and the later checks
										// see only what was loaded.
										yevmiye = LucaEDefterKontrol.defterKontrol(Settings.getInstance().getImzaliDosyaDizini(), vergiTcNo, t[2], t[1], "Y", subeNo, donemBasBit);
										kebir = LucaEDefterKontrol.defterKontrol(Settings.getInstance().getImzaliDosyaDizini(), vergiTcNo, t[2], t[1], "K", subeNo, donemBasBit);
										LucaEDefterKontrol.numaraKontrol(yevmiye, kebir);
									} catch (LucaEDefterException ex) {
										String mesaj = t[2] + "/" + t[1] + " dönemine ait e-defterler uyumsuz. (Kebir - Yevmiye XML)\n" + ex.getMessage() + "\nLütfen imzalı defterleri ilgili dizine kopyalayın.\nDevam etmek istiyor musunuz?";
										int confirm = JOptionPane.showOptionDialog(MainFrame.getInstance(), mesaj, "Defter Kontrol", JOptionPane.YES_NO_OPTION, JOptionPane.ERROR_MESSAGE, null, null, null);
										if (confirm != JOptionPane.YES_OPTION) {
											return null;
										}
									}
									// A journal file counts as signed only when all three
									// signature values are present; a null journal skips this
									// check.
									if (yevmiye != null && (yevmiye.getGibImzaDeger() == null || yevmiye.getBeratImzaDeger() == null || yevmiye.getImzaDeger() == null)) {
										String mesaj = t[2] + "/" + t[1] + " dönemine ait yevmiye defteri imzasız. Lütfen imzalı defterleri ilgili dizine kopyalayın.\nDevam etmek istiyor musunuz?";
										int confirm = JOptionPane.showOptionDialog(MainFrame.getInstance(), mesaj, "Defter Kontrol", JOptionPane.YES_NO_OPTION, JOptionPane.ERROR_MESSAGE, null, null, null);
										if (confirm != JOptionPane.YES_OPTION) {
											return null;
										}
									}
									if (kebir != null && (kebir.getGibImzaDeger() == null || kebir.getBeratImzaDeger() == null || kebir.getImzaDeger() == null)) {
										String mesaj = t[2] + "/" + t[1] + " dönemine ait kebir defteri imzasız. Lütfen imzalı defterleri ilgili dizine kopyalayın.\nDevam etmek istiyor musunuz?";
										int confirm = JOptionPane.showOptionDialog(MainFrame.getInstance(), mesaj, "Defter Kontrol", JOptionPane.YES_NO_OPTION, JOptionPane.ERROR_MESSAGE, null, null, null);
										if (confirm != JOptionPane.YES_OPTION) {
											return null;
										}
									}
									// Each of the following comparisons against the service's
									// numbers raises its own prompt, so the user can choose to
									// continue past every mismatch one by one.
									try {
										LucaEDefterKontrol.kontrol(yevmiye, defterNo);
									} catch (LucaEDefterException ex) {
										String mesaj = ex.getMessage() + " " + t[2] + "/" + t[1] + " dönemine ait e-defterler uyumsuz. (Yevmiye - Luca)\nLütfen imzalı defterleri ilgili dizine kopyalayın.\nDevam etmek istiyor musunuz?";
										int confirm = JOptionPane.showOptionDialog(MainFrame.getInstance(), mesaj, "Defter Kontrol", JOptionPane.YES_NO_OPTION, JOptionPane.ERROR_MESSAGE, null, null, null);
										if (confirm != JOptionPane.YES_OPTION) {
											return null;
										}
									}
									try {
										LucaEDefterKontrol.kontrol(kebir, defterNo);
									} catch (LucaEDefterException ex) {
										String mesaj = ex.getMessage() + " " + t[2] + "/" + t[1] + " dönemine ait e-defterler uyumsuz. (Kebir - Luca)\nLütfen imzalı defterleri ilgili dizine kopyalayın.\nDevam etmek istiyor musunuz?";
										int confirm = JOptionPane.showOptionDialog(MainFrame.getInstance(), mesaj, "Defter Kontrol", JOptionPane.YES_NO_OPTION, JOptionPane.ERROR_MESSAGE, null, null, null);
										if (confirm != JOptionPane.YES_OPTION) {
											return null;
										}
									}
								}
								// After a successful query the selection is frozen so the part
								// figures keep matching the range the count was fetched for.
								cSirket.setEnabled(false);
								tTarihGunBas.setEnabled(false);
								tTarihGunBit.setEnabled(false);
								tTarihAyBas.setEnabled(false);
								tTarihAyBit.setEnabled(false);
								tTarihYilBas.setEnabled(false);
								tTarihYilBit.setEnabled(false);
								tFisSayisi.setText(sonPartBilgiResponse.getFisSayisi() + "");
								// Splitting is offered only above 100 receipts; at or below that
								// the fields stay disabled with one part.
								if (Integer.parseInt(tFisSayisi.getText()) > 100) {
									btnAzalt.setEnabled(true);
									btnArtir.setEnabled(true);
									tParcadakiFisSayisi.setEnabled(true);
									tParcaSayisi.setEnabled(true);
								}
								tFisSayisi.setEnabled(true);
								btnTemizle.setEnabled(true);
								btnDefterOlustur.setEnabled(true);
								tMesaj.setText(sonPartBilgiResponse.getMesaj());
								// The part count is still 1 here unless changed earlier, so
								// receipts per part starts equal to the total.
								parcadakiFisSayisiHesapla();
							} else {
								tMesaj.setText("");
								logYaz("Bu dönemde e-Defter kullanan şirketiniz bulunmamaktadır.", LucaEDefterUtil.getRed());
							}
						} catch (LucaEDefterException le) {
							tMesaj.setText("");
							logYaz(le.getMessage(), LucaEDefterUtil.getRed());
						}
						return null;
					}

					@Override
					protected void done() {
						MainFrame.getInstance().setEnabled(true);
						btnTamam.setEnabled(true);
					}
				};
				worker.execute();
			}
		});

		btnTemizle.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				temizle(0);
			}
		});

		// A non-numeric part count makes parseInt throw out of this listener before anything
		// changes.
		btnAzalt.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				int parcaSayisi = Integer.parseInt(tParcaSayisi.getText());
				parcaSayisi--;
				tParcaSayisi.setText(parcaSayisi + "");
				// Going below 1 is undone: from 1 the value drops to 0 and is reset to 1 before
				// the recomputation.
				if ("".equals(tParcaSayisi.getText()) || Integer.parseInt(tParcaSayisi.getText()) <= 0) {
					tParcaSayisi.setText("1");
				}
				parcadakiFisSayisiHesapla();
			}
		});

		// Editability is toggled on each key press to filter input: digits pass while the text
		// holds at most 3 characters, so at most 4 digits fit, Backspace and Delete always pass,
		// and any other key makes the field read-only until the next allowed key.
		tParcaSayisi.addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent e) {
				if (e.getKeyChar() >= '0' && e.getKeyChar() <= '9') {
					if (tParcaSayisi.getText().length() > 3) {
						tParcaSayisi.setEditable(false);
					} else {
						tParcaSayisi.setEditable(true);
					}
				} else if (e.getKeyCode() == KeyEvent.VK_BACK_SPACE || e.getKeyCode() == KeyEvent.VK_DELETE) {
					tParcaSayisi.setEditable(true);
				} else {
					tParcaSayisi.setEditable(false);
				}
			}

			@Override
			public void keyReleased(KeyEvent e) {
				// Recomputed on release, after the typed character is already in the text.
				parcadakiFisSayisiHesapla();
			}
		});

		// Same filter as the part count, but digits pass up to 11 characters; a change here
		// recomputes the part count instead.
		tParcadakiFisSayisi.addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent e) {
				if (e.getKeyChar() >= '0' && e.getKeyChar() <= '9') {
					if (tParcadakiFisSayisi.getText().length() > 10) {
						tParcadakiFisSayisi.setEditable(false);
					} else {
						tParcadakiFisSayisi.setEditable(true);
					}
				} else if (e.getKeyCode() == KeyEvent.VK_BACK_SPACE || e.getKeyCode() == KeyEvent.VK_DELETE) {
					tParcadakiFisSayisi.setEditable(true);
				} else {
					tParcadakiFisSayisi.setEditable(false);
				}
			}

			@Override
			public void keyReleased(KeyEvent e) {
				parcaSayisiHesapla();
			}
		});

		// No upper bound here; parcadakiFisSayisiHesapla cuts the part count back to the total
		// receipt count.
		btnArtir.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				int parcaSayisi = Integer.parseInt(tParcaSayisi.getText());
				parcaSayisi++;
				tParcaSayisi.setText(parcaSayisi + "");
				if ("".equals(tParcaSayisi.getText()) || Integer.parseInt(tParcaSayisi.getText()) <= 0) {
					tParcaSayisi.setText("1");
				}
				parcadakiFisSayisiHesapla();
			}
		});

		// Creation also runs in a worker; done re-enables only the main frame.
		btnDefterOlustur.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				SwingWorker<JFrame, String> worker = new SwingWorker<JFrame, String>() {
					@Override
					protected JFrame doInBackground() throws Exception {
						// Two range checks on receipts per part must pass before the confirmation
						// dialog; when one fails, only a message is shown and nothing is sent.
						if (Integer.parseInt(tFisSayisi.getText()) > 10 && (Integer.parseInt(tParcadakiFisSayisi.getText()) < 10)) {
							JOptionPane.showMessageDialog(null, "Her bir parçadaki fiş sayısı en az 100 adet olmalıdır. Lütfen parçaları ona göre oluşturunuz.");
						} else if (Integer.parseInt(tParcadakiFisSayisi.getText()) > 10000) {
							JOptionPane.showMessageDialog(null, "Her bir parçadaki fiş sayısı en fazla 5000 adet olmalıdır.(Önerilen 3000) Lütfen parçaları ona göre oluşturunuz.");
						} else {
							String mesaj = tTarihGunBas.getSelectedItem().toString() + " " + tTarihAyBas.getText() + " " + tTarihYilBas.getText() + " - " + tTarihGunBit.getSelectedItem().toString() + " " + tTarihAyBit.getText() + " " + tTarihYilBit.getText() + " tarihleri arasında " + tParcaSayisi.getText() + " parça defter oluşturulacaktır. Her bir parçada " + tParcadakiFisSayisi.getText() + " adet fis olacaktır.\nDevam etmek istiyor musunuz?";
							int confirm = JOptionPane.showOptionDialog(MainFrame.getInstance(), mesaj, "Luca E-Defter Uygulaması", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, null, null);
							if (confirm == JOptionPane.YES_OPTION) {
								// The status panel is shown before the request, and
								// defterleriOlustur shows it again after refreshing it.
								MainFrame.getInstance().setActivePanel(DefterDurumPanel.getInstance());
								defterleriOlustur();
							}
						}
						repaint();
						revalidate();
						return null;
					}

					@Override
					protected void done() {
						MainFrame.getInstance().setEnabled(true);
					}
				};
				worker.execute();
			}
		});

		// On leaving the part field, an empty or zero value in either field is reset to 1 and the
		// other field is recomputed from it, part count first.
		tParcaSayisi.addFocusListener(new FocusAdapter() {
			@Override
			public void focusLost(FocusEvent e) {
				if ("".equals(tParcaSayisi.getText()) || Integer.parseInt(tParcaSayisi.getText()) == 0) {
					tParcaSayisi.setText("1");
					parcadakiFisSayisiHesapla();
				}
				if ("".equals(tParcadakiFisSayisi.getText()) || Integer.parseInt(tParcadakiFisSayisi.getText()) == 0) {
					tParcadakiFisSayisi.setText("1");
					parcaSayisiHesapla();
				}
			}
		});

	}

	/**
	 * Restores the start state: receipts per part takes the old total before the total is cleared.
	 * With x equal to 1 a red warning line is written after clearing the messages; any other value
	 * only clears them.
	 */
	public void temizle(int x) {
		tParcadakiFisSayisi.setText(tFisSayisi.getText());
		tParcaSayisi.setText("1");
		tFisSayisi.setText("");
		if (x == 1) {
			tMesaj.setText("");
			logYaz("ÖNEMLİ UYARI: Tasfiye durumundaki firmalar için E-Defter oluşturmadan önce LUCA Destek ile ietişime geçmeniz gerekmektedir.", LucaEDefterUtil.getRed());
		} else {
			tMesaj.setText("");
		}
		cSirket.setEnabled(true);
		tTarihGunBas.setEnabled(true);
		tTarihGunBit.setEnabled(true);
		btnTamam.setEnabled(true);
		tTarihAyBas.setEnabled(true);
		tTarihAyBit.setEnabled(true);
		tTarihYilBas.setEnabled(true);
		tTarihYilBit.setEnabled(true);
		tFisSayisi.setEnabled(false);
		btnAzalt.setEnabled(false);
		btnArtir.setEnabled(false);
		btnTemizle.setEnabled(false);
		btnDefterOlustur.setEnabled(false);
		tParcadakiFisSayisi.setEnabled(false);
		tParcaSayisi.setEnabled(false);
	}

	/**
	 * Returns the day numbers as strings from "1" up to the last day; for a 30-day month, length
	 * is 29 and the array holds "1" to "30".
	 */
	private String[] getGunler() {
		int gunBit = getGunBit();
		int gunBas = 1;
		int length = gunBit - gunBas;
		String[] gunler = new String[length + 1];
		Integer gun = gunBit;
		for (int i = 0; i <= length; i++) {
			gun = gunBas + i;
			gunler[i] = gun.toString();
		}
		return gunler;
	}

	/**
	 * Month lengths use a plain divisibility-by-4 test for February, so a year divisible by 4
	 * gives 29 days; a month outside 1 to 12 matches no branch and keeps the default of 31.
	 */
	private int getGunBit() {
		int ay = MainFrame.getInstance().getAy();
		int yil = MainFrame.getInstance().getYil();
		int gunBit = 31;
		if (ay == 1 || ay == 3 || ay == 5 || ay == 7 || ay == 8 || ay == 10 || ay == 12) {
			gunBit = 31;
		} else if (ay == 4 || ay == 6 || ay == 9 || ay == 11) {
			gunBit = 30;
		} else if (ay == 2 && yil % 4 == 0) {
			gunBit = 29;
		} else if (ay == 2 && yil % 4 != 0) {
			gunBit = 28;
		}
		return gunBit;
	}

	/**
	 * Caps the part count at the total and then takes a ceiling division: 1050 receipts in 4 parts
	 * gives 262, and because 262 × 4 = 1048 is below 1050 the field shows 263.
	 */
	private void parcadakiFisSayisiHesapla() {
		try {
			int fisSayisi = Integer.parseInt(tFisSayisi.getText());
			if (Integer.parseInt(tParcaSayisi.getText()) > fisSayisi) {
				tParcaSayisi.setText(fisSayisi + "");
			}
			int parcaSayisi = Integer.parseInt(tParcaSayisi.getText());
			int parcadakiFisSayisi = 0;
			// With a zero part count the quotient stays 0, so for a positive total the ceiling
			// step below writes 1 and the part count is reset to 1.
			if (parcaSayisi > 0) {
				parcadakiFisSayisi = fisSayisi / parcaSayisi;
			} else {
				tParcaSayisi.setText("1");
			}
			if (parcadakiFisSayisi * parcaSayisi < fisSayisi) {
				tParcadakiFisSayisi.setText((parcadakiFisSayisi + 1) + "");
			} else {
				tParcadakiFisSayisi.setText(parcadakiFisSayisi + "");
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
			tParcaSayisi.setText("1");
		} catch (ArithmeticException e) {
			e.printStackTrace();
			tParcaSayisi.setText("1");
		}
	}

	/**
	 * Inverse of parcadakiFisSayisiHesapla: caps receipts per part at the total and takes a
	 * ceiling division for the part count, so 1050 receipts at 300 per part gives 3, and because
	 * 900 is below 1050 the result is 4.
	 */
	private void parcaSayisiHesapla() {
		try {
			int fisSayisi = Integer.parseInt(tFisSayisi.getText());
			if (Integer.parseInt(tParcadakiFisSayisi.getText()) > fisSayisi) {
				tParcadakiFisSayisi.setText(fisSayisi + "");
			}
			int parcadakiFisSayisi = Integer.parseInt(tParcadakiFisSayisi.getText());
			int parcaSayisi = fisSayisi / parcadakiFisSayisi;
			if (parcadakiFisSayisi * parcaSayisi < fisSayisi) {
				tParcaSayisi.setText((parcaSayisi + 1) + "");
			} else {
				tParcaSayisi.setText(parcaSayisi + "");
			}
		} catch (NumberFormatException e) {
			tParcadakiFisSayisi.setText("1");
			parcaSayisiHesapla();
		} catch (ArithmeticException e) {
			tParcadakiFisSayisi.setText("1");
			parcaSayisiHesapla();
		}
	}

	/**
	 * Uses the token from Settings rather than the panel token the query used, and rebuilds the
	 * same day/month/year strings as the Tamam worker.
	 */
	private void defterleriOlustur() {
		try {
			SirketComboItem sirketComboItem = (SirketComboItem) cSirket.getSelectedItem();
			String token = Settings.getInstance().getToken();
			long donemId = sirketComboItem.getDonemId();
			String ay = StringUtils.leftPad(MainFrame.getInstance().getAy() + "", 2, "0");
			String yil = MainFrame.getInstance().getYil() + "";
			String basTarih = StringUtils.leftPad(tTarihGunBas.getSelectedItem().toString(), 2, "0") + "/" + ay + "/" + yil;
			String bitTarih = StringUtils.leftPad(tTarihGunBit.getSelectedItem().toString(), 2, "0") + "/" + ay + "/" + yil;
			int parttakiFisSayisi = Integer.parseInt(tParcadakiFisSayisi.getText());
			defterOlusturResponse = WebServiceClient.getInstance().defterOlusturResponse(donemId, token, ay, yil, basTarih, bitTarih, parttakiFisSayisi);
			// The log id from the response and the period id are kept so later code can follow
			// this creation run through the getters.
			setLogId(defterOlusturResponse.getLogId());
			setSirketDonemId(donemId);
			DefterDurumPanel.getInstance().tLog.setText("");
			// The status panel's combo is set by index, which assumes it lists the companies in
			// the same order as this panel's combo.
			DefterDurumPanel.getInstance().cSirket.setSelectedIndex(cSirket.getSelectedIndex());
			DefterDurumPanel.getInstance().sorgula();
			MainFrame.getInstance().setActivePanel(DefterDurumPanel.getInstance());
			temizle(0);
		} catch (LucaEDefterException le) {
			// temizle clears the message pane, so it runs before logYaz to keep the error text
			// visible.
			temizle(0);
			logYaz(le.getMessage(), LucaEDefterUtil.getRed());
		}
	}

	/**
	 * Appends one line to the message pane in the given colour by changing the shared style's
	 * foreground right before the insert.
	 */
	private void logYaz(String mesaj, Color color) {
		repaint();
		revalidate();
		StyleConstants.setForeground(style, color);
		try {
			document.insertString(document.getLength(), mesaj + "\n", style);
		} catch (BadLocationException e) {
			e.printStackTrace();
		}
		repaint();
		revalidate();
	}

	/**
	 * Extracts only the first entry of the archive into a file next to it, named with the
	 * archive's path up to its last dot plus ".xml", so "a/b.zip" gives "a/b.xml".
	 */
	public static File unzip(File zip) {
		byte[] buffer = new byte[1024];
		try (ZipInputStream zis = new ZipInputStream(new FileInputStream(zip))) {
			String xmlFilePath = StringUtils.substringBeforeLast(zip.getPath(), ".") + ".xml";
			File xml = new File(xmlFilePath);
			ZipEntry ze = zis.getNextEntry();
			// only the first entry is extracted
			if (ze != null) {
				try (FileOutputStream fos = new FileOutputStream(xml)) {
					int len;
					while ((len = zis.read(buffer)) > 0) {
						fos.write(buffer, 0, len);
					}
				}
			}
			zis.closeEntry();
			return xml;
		} catch (IOException e) {
			e.printStackTrace();
			throw new LucaEDefterException("ZIP dosyası hatalı.");
		}
	}

	/**
	 * Lazy creation without synchronization; the first call must come after MainFrame has its
	 * month and year, because the constructor reads them.
	 */
	public static SirketSecimiPanel getInstance() {
		if (instance == null) {
			instance = new SirketSecimiPanel();
		}
		return instance;
	}

	/**
	 * Null until a creation request has succeeded in defterleriOlustur.
	 */
	public Long getLogId() {
		return logId;
	}

	public void setLogId(Long logId) {
		this.logId = logId;
	}

	public long getSirketDonemId() {
		return sirketDonemId;
	}

	public void setSirketDonemId(long sirketDonemId) {
		this.sirketDonemId = sirketDonemId;
	}
}
