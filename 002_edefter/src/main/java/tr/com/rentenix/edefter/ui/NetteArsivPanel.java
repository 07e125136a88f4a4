/*
 * Builds a Swing panel that packages a chosen company's signed ledger XML files for a chosen
 * period into one zip, then uploads it with per-company credentials. Choosing a company calls
 * sirketHatirla, which sets sirketComboItem and fills the credential fields from
 * NetteArsivBilgileri. The "Tamam" handler scans the signed-files folder from Settings with listf
 * and filters the files month by month by the ticked types. It writes them to edefterler.zip in
 * the temp directory and enables the send button on success. The send handler saves the
 * credentials and calls dosyaGonder, which posts that zip; every step reports to the styled log
 * pane through logYaz.
 */
package tr.com.rentenix.edefter.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipOutputStream;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;

import net.miginfocom.swing.MigLayout;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.lang3.StringUtils;
import org.apache.http.HttpEntity;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.util.EntityUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tr.com.rentenix.edefter.client.Sirket;
import tr.com.rentenix.edefter.client.util.ArsivAuthorization;
import tr.com.rentenix.edefter.util.LucaEDefterException;
import tr.com.rentenix.edefter.util.LucaEDefterUtil;
import tr.com.rentenix.edefter.util.NetteArsivBilgileri;
import tr.com.rentenix.edefter.util.NetteArsivFirma;
import tr.com.rentenix.edefter.util.Settings;

/**
 * Single shared panel created lazily by getInstance; the constructor is private, so other code
 * reaches it only through that method or the public instance field.
 */
public class NetteArsivPanel extends JPanel {
	private static final long serialVersionUID = -2928578365980160983L;

	private static final Logger logger = LoggerFactory.getLogger(NetteArsivPanel.class);

	public static NetteArsivPanel instance;

	/**
	 * Holds one row item per company from the last setSirketListesi call; it is filled here but
	 * not read by the code shown.
	 */
	private ArrayList<SirketListesiRowItem> list = new ArrayList<SirketListesiRowItem>();
	public static long start = 1;
	public static long end = 90000;

	private JButton btnGonder;

	/**
	 * Read-only log area backed by document; all text reaches it through logYaz.
	 */
	private JTextPane tMesaj;
	JComboBox<SirketComboItem> cSirket;
	/**
	 * Currently selected company, set only by sirketHatirla; the zip and send handlers dereference
	 * it, so a company must be selected before either runs.
	 */
	SirketComboItem sirketComboItem;
	private Long logId;
	private long sirketDonemId;
	private JLabel lblMusteriNo;
	private JLabel lblKullaniciAdi;
	private JLabel lblSifre;
	private JTextField tMusteriNo;
	private JTextField tKullaniciAdi;
	private JPasswordField tSifre;
	public JComboBox<String> cAylarBas;
	public JComboBox<String> cAylarBit;
	public JComboBox<String> cYillarBas;
	public JComboBox<String> cYillarBit;
	private JButton btnTamam;
	private JButton btnNetteArsivAc;
	/**
	 * document, context and style together drive coloured logging: logYaz recolours the one shared
	 * style before every insertion.
	 */
	private DefaultStyledDocument document;
	private StyleContext context;
	private Style style;
	private JScrollPane scrollPane;

	/**
	 * Value of the responseCode response header that dosyaGonder treats as success; any other
	 * value is reported as a failure.
	 */
	private static final String BASARILI = "0";

	private JCheckBox chTumu;
	private JCheckBox chKebir;
	private JCheckBox chKebirBerat;
	public JCheckBox chGibKebirBerat;
	private JCheckBox chYevmiye;
	private JCheckBox chYevmiyeBerat;
	public JCheckBox chGibYevmiyeBerat;
	public JCheckBox chDefterRapor;

	/**
	 * Rebuilds list from scratch and appends one combo entry per company, in input order. Adding
	 * to an empty combo selects that first entry, which fires the item listener and so loads the
	 * company's saved credentials through sirketHatirla. Repaint and revalidate make the new
	 * entries show at once.
	 */
	public void setSirketListesi(final List<Sirket> sirketListesi) {
		list.clear();
		for (final Sirket sirketType : sirketListesi) {
			list.add(new SirketListesiRowItem(sirketType));
			cSirket.addItem(new SirketComboItem(sirketType.getSirketId(), sirketType.getKisaAd(), sirketType.getDonemId(),
					sirketType.getVergiNo(), sirketType.getDonemBas(), sirketType.getSubeNo(), sirketType.getDonemBit(), sirketType.getDefterSilebilirMi()));
		}

		this.repaint();
		this.revalidate();
	}

	/**
	 * Lays out all controls on a MigLayout grid and wires the four action handlers. Handlers refer
	 * to checkboxes created further down in this constructor; that works because a handler only
	 * runs after construction has finished.
	 */
	private NetteArsivPanel() {
		// ----------------------------------------
		// sirket listesi ayarları
		// ----------------------------------------
		final JPanel panel = new JPanel();

		final JLabel lblSirket = new JLabel("Şirket");
		cSirket = new JComboBox<>();
		// Item events fire for both deselection and selection, so sirketHatirla can run twice per
		// change; each run clears the fields first, so only the final selection decides what is
		// shown.
		cSirket.addItemListener(new ItemListener() {

			@Override
			public void itemStateChanged(final ItemEvent e) {
				sirketHatirla();
			}
		});
		cSirket.setFont(new Font("Dialog", Font.BOLD, 12));

		final JLabel lBasTarihi = new JLabel("Başlangıç Tarihi");
		final JLabel lBitTarihi = new JLabel("Bitiş Tarihi");
		document = new DefaultStyledDocument();
		context = new StyleContext();
		style = context.addStyle("test", null);
		tMesaj = new JTextPane(document);

		tMesaj.setFont(new Font("Tahoma", Font.PLAIN, 11));
		tMesaj.setEditable(false);
		tMesaj.setAutoscrolls(true);
		setLayout(new BorderLayout(0, 0));
		add(panel, BorderLayout.CENTER);
		// Seven columns with fixed 140px outer and 120px middle columns; row 13, which holds the
		// log pane, has a 120px minimum and takes the extra height.
		panel.setLayout(new MigLayout("", "[140px:140px:140px,grow][grow][120.00:120.00:120.00][120.00:120.00:120.00][120.00:120.00:120.00][grow][140px:140px:140px]",
				"[][][][][][][][23.00][][][][][][120px:n,grow][][]"));

		lBasTarihi.setFont(new Font("Dialog", Font.BOLD, 12));
		lBitTarihi.setFont(new Font("Dialog", Font.BOLD, 12));

		lblSirket.setFont(new Font("Dialog", Font.BOLD, 12));
		panel.add(lblSirket, "cell 2 2,alignx left");

		lblMusteriNo = new JLabel("Müşteri No");
		lblMusteriNo.setFont(new Font("Dialog", Font.BOLD, 12));
		panel.add(lblMusteriNo, "cell 2 3,alignx left");

		tMusteriNo = new JTextField();
		tMusteriNo.setText(null);
		tMusteriNo.setFont(new Font("Dialog", Font.PLAIN, 12));
		tMusteriNo.setColumns(10);
		panel.add(tMusteriNo, "cell 3 3 2 1,growx");

		lblKullaniciAdi = new JLabel("TC Kimlik No");
		lblKullaniciAdi.setFont(new Font("Dialog", Font.BOLD, 12));
		panel.add(lblKullaniciAdi, "cell 2 4");

		tKullaniciAdi = new JTextField();
		tKullaniciAdi.setText(null);
		tKullaniciAdi.setFont(new Font("Dialog", Font.PLAIN, 12));
		tKullaniciAdi.setColumns(10);
		panel.add(tKullaniciAdi, "cell 3 4 2 1,growx");

		lblSifre = new JLabel("Şifre");
		lblSifre.setFont(new Font("Dialog", Font.BOLD, 12));
		panel.add(lblSifre, "cell 2 5,alignx left,growy");

		tSifre = new JPasswordField();
		tSifre.setToolTipText("123456");
		tSifre.setFont(new Font("Dialog", Font.PLAIN, 12));
		panel.add(tSifre, "cell 3 5 2 1,growx");

		panel.add(lBasTarihi, "cell 2 6,alignx left,growy");
		String[] aylar = { "Ocak", "Şubat", "Mart", "Nisan", "Mayıs", "Haziran", "Temmuz", "Ağustos", "Eylül", "Ekim", "Kasım", "Aralık" };
		// The year lists run from the current year down to the fixed base year, newest first. For
		// example, three years after the base, length is 3 and the array holds four entries, with
		// the current year at index 0 and the base year at index 3.
		int yilBas = 2014;
		int yilBit = Calendar.getInstance().get(Calendar.YEAR);
		int length = yilBit - yilBas;
		String[] yillar = new String[length + 1];
		Integer yil = yilBit;
		for (int i = 0; i <= length; i++) {
			yil = (length + yilBas) - i;
			yillar[i] = yil.toString();
		}
		// Both month combos use the same January-first list, so a selected index plus one is the
		// calendar month number used by the Tamam handler.
		cAylarBas = new JComboBox<String>(aylar);
		cAylarBas.setFont(new Font("Dialog", Font.PLAIN, 12));
		panel.add(cAylarBas, "cell 3 6,growx");
		cYillarBas = new JComboBox<String>(yillar);
		panel.add(cYillarBas, "cell 4 6,growx");
		panel.add(lBitTarihi, "cell 2 7,alignx left,growy");
		cAylarBit = new JComboBox<String>(aylar);
		cAylarBit.setFont(new Font("Dialog", Font.PLAIN, 12));
		panel.add(cAylarBit, "cell 3 7,growx");
		cYillarBit = new JComboBox<String>(yillar);
		panel.add(cYillarBit, "cell 4 7,growx");

		btnTamam = new JButton("Tamam");
		btnNetteArsivAc = new JButton("Nette Arsiv Aç");

		btnTamam.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(final ActionEvent e) {
				tMesaj.setText("");
				// Without a signed-files folder there is nothing to scan, so the user is sent to
				// the settings panel instead.
				if (Settings.getInstance().getImzaliDosyaDizini() == null) {
					JOptionPane.showMessageDialog(null, "Lütfen imzalanan defterlerin kayıt edileceği klasörü seçiniz?");
					MainFrame.getInstance().setActivePanel(AyarlarPanel.getInstance());
					return;
				}
				File imzaliFile = new File(Settings.getInstance().getImzaliDosyaDizini());
				if (imzaliFile.isDirectory()) {
					// Files are looked up under a subfolder named by the company's tax number, and
					// each matched file name must also start with that number or with "GIB-" plus
					// it.
					String vergiTcNo = sirketComboItem.getVergiNo();
					int ayBas = cAylarBas.getSelectedIndex() + 1;
					int ayBit = cAylarBit.getSelectedIndex() + 1;
					int yilBas = Integer.parseInt(cYillarBas.getSelectedItem().toString());
					int yilBit = Integer.parseInt(cYillarBit.getSelectedItem().toString());
					String imzaliPath = imzaliFile.getAbsolutePath();

					// fList and nameList are parallel: entry i of nameList is the zip folder for
					// file i of fList. fileNameList only stops a file from being added twice
					// across months or types.
					ArrayList<File> files = new ArrayList<File>();

					String bulunanYolu = imzaliPath + File.separator + vergiTcNo;
					listf(bulunanYolu, files);

					ArrayList<File> fList = new ArrayList<File>();
					ArrayList<String> nameList = new ArrayList<String>();
					ArrayList<String> fileNameList = new ArrayList<String>();

					// Steps month by month from the start month and year to the end month,
					// collecting matches for each month before stepping. With start month 11 and
					// end month 2 of the next year, it visits 11, then 12; the step to 13 wraps to
					// month 1 of the next year, then month 2, where ayBas >= ayBit breaks. The
					// start month is always processed; when both years are equal and the start
					// month is not before the end month, it is the only month processed.
					while (true) {

						// Kebir
						if (chKebir.isSelected()) {
							for (File file : files) {
								// A file matches when it is XML, carries the type marker, starts
								// with the tax number and contains the year followed by the
								// two-digit month. For example, year 2019 and month 3 give the
								// substring "201903".
								if (file.getName().endsWith("xml") && file.getName().contains("-K-") && file.getName().startsWith(vergiTcNo)
										&& file.getName().contains("" + yilBas + StringUtils.leftPad("" + ayBas, 2, "0"))) {
									String path = getVergiNoDonemAy(file.getAbsolutePath());
									if (!fileNameList.contains(file.getName())) {
										nameList.add(path);
										fList.add(file);
										fileNameList.add(file.getName());
										logYaz(file.getAbsolutePath() + " dosya paketlendi.", LucaEDefterUtil.getGreen());
									}
								}
							}
						}
						// Kebir Berat
						if (chKebirBerat.isSelected()) {
							for (File file : files) {
								if (file.getName().endsWith("xml") && file.getName().contains("-KB-") && file.getName().startsWith(vergiTcNo)
										&& file.getName().contains("" + yilBas + StringUtils.leftPad("" + ayBas, 2, "0"))) {
									String path = getVergiNoDonemAy(file.getAbsolutePath());
									if (!fileNameList.contains(file.getName())) {
										nameList.add(path);
										fList.add(file);
										fileNameList.add(file.getName());
										logYaz(file.getAbsolutePath() + " dosya paketlendi.", LucaEDefterUtil.getGreen());
									}
								}
							}
						}
						// Gib Kebir Berat
						if (chGibKebirBerat.isSelected()) {
							for (File file : files) {
								// Same test as Kebir Berat, except the name must start with "GIB-"
								// before the tax number, so the two sets of files never overlap.
								if (file.getName().endsWith("xml") && file.getName().contains("-KB-") && file.getName().startsWith("GIB-" + vergiTcNo)
										&& file.getName().contains("" + yilBas + StringUtils.leftPad("" + ayBas, 2, "0"))) {
									String path = getVergiNoDonemAy(file.getAbsolutePath());
									if (!fileNameList.contains(file.getName())) {
										nameList.add(path);
										fList.add(file);
										fileNameList.add(file.getName());
										logYaz(file.getAbsolutePath() + " dosya paketlendi.", LucaEDefterUtil.getGreen());
									}
								}
							}
						}
						// Yevmiye
						if (chYevmiye.isSelected()) {
							for (File file : files) {
								if (file.getName().endsWith("xml") && file.getName().contains("-Y-") && file.getName().startsWith(vergiTcNo)
										&& file.getName().contains("" + yilBas + StringUtils.leftPad("" + ayBas, 2, "0"))) {
									String path = getVergiNoDonemAy(file.getAbsolutePath());
									if (!fileNameList.contains(file.getName())) {
										nameList.add(path);
										fList.add(file);
										fileNameList.add(file.getName());
										logYaz(file.getAbsolutePath() + " dosya paketlendi.", LucaEDefterUtil.getGreen());
									}
								}
							}
						}
						// Yevmiye Berat
						if (chYevmiyeBerat.isSelected()) {
							for (File file : files) {
								if (file.getName().endsWith("xml") && file.getName().contains("-YB-") && file.getName().startsWith(vergiTcNo)
										&& file.getName().contains("" + yilBas + StringUtils.leftPad("" + ayBas, 2, "0"))) {
									String path = getVergiNoDonemAy(file.getAbsolutePath());
									if (!fileNameList.contains(file.getName())) {
										nameList.add(path);
										fList.add(file);
										fileNameList.add(file.getName());
										logYaz(file.getAbsolutePath() + " dosya paketlendi.", LucaEDefterUtil.getGreen());
									}
								}
							}
						}
						// Gib Yevmiye Berat
						if (chGibYevmiyeBerat.isSelected()) {
							for (File file : files) {
								if (file.getName().endsWith("xml") && file.getName().contains("-YB-") && file.getName().startsWith("GIB-" + vergiTcNo)
										&& file.getName().contains("" + yilBas + StringUtils.leftPad("" + ayBas, 2, "0"))) {
									String path = getVergiNoDonemAy(file.getAbsolutePath());
									if (!fileNameList.contains(file.getName())) {
										nameList.add(path);
										fList.add(file);
										fileNameList.add(file.getName());
										logYaz(file.getAbsolutePath() + " dosya paketlendi.", LucaEDefterUtil.getGreen());
									}
								}
							}
						}

						// Defter Raporu
						if (chDefterRapor.isSelected()) {
							for (File file : files) {
								if (file.getName().endsWith("xml") && file.getName().contains("-DR-") && file.getName().startsWith(vergiTcNo)
										&& file.getName().contains("" + yilBas + StringUtils.leftPad("" + ayBas, 2, "0"))) {
									String path = getVergiNoDonemAy(file.getAbsolutePath());
									if (!fileNameList.contains(file.getName())) {
										nameList.add(path);
										fList.add(file);
										fileNameList.add(file.getName());
										logYaz(file.getAbsolutePath() + " dosya paketlendi.", LucaEDefterUtil.getGreen());
									}
								}
							}
						}

						// XSLT files are added whatever the checkboxes say, matched only by their
						// parent folder being named as the two-digit month. The dedup key is that
						// folder name plus the file name, so a stylesheet with the same name under
						// the same month number in another year is added only once.
						for (File file : files) {
							if (file.getParentFile().getName().equals(StringUtils.leftPad(ayBas + "", 2, "0")) && file.getName().endsWith("xslt")
									&& !fileNameList.contains(file.getParentFile().getName() + File.separator + file.getName())) {
								String path = getVergiNoDonemAy(file.getAbsolutePath());
								nameList.add(path);
								fList.add(file);
								fileNameList.add(file.getParentFile().getName() + File.separator + file.getName());
								logYaz(file.getAbsolutePath() + " dosya paketlendi.", LucaEDefterUtil.getGreen());
							}
						}

						// break conditions
						if (yilBas < yilBit) { // yıl farklı
							ayBas++;
							if (ayBas == 13) { // aya takıldı yeni yıl başlayacak
								ayBas = 1; // yeni yıl
								yilBas++;
							}

							continue;
						}

						if (ayBas >= ayBit)
							break;
						ayBas++;
					}

					// The zip always goes to edefterler.zip in the JVM temp directory, replacing
					// any earlier one; dosyaGonder reads the same path.
					String zipFilePath = System.getProperty("java.io.tmpdir");
					// create byte buffer
					byte[] buffer = new byte[1024];

					// If any exception interrupts writing the zip, the send button stays disabled;
					// it is re-enabled only after the archive is closed.
					btnGonder.setEnabled(false);
					try {
						FileOutputStream fos = new FileOutputStream(zipFilePath + File.separator + "edefterler.zip");
						ZipOutputStream zos = new ZipOutputStream(fos);

						for (int i = 0; i < fList.size(); i++) {
							File file = fList.get(i);
							// Each entry is stored under the three folder names returned by
							// getVergiNoDonemAy plus the file name, so the archive keeps the last
							// three folder levels of each source path.
							ZipEntry ze = new ZipEntry(nameList.get(i) + "/" + file.getName());
							zos.putNextEntry(ze);

							FileInputStream in = new FileInputStream(file.getAbsolutePath());

							int len;
							// Copies the file in 1024-byte chunks; read returns -1 at end of file,
							// which ends the loop.
							while ((len = in.read(buffer)) > 0) {
								zos.write(buffer, 0, len);
							}

							in.close();
						}

						zos.closeEntry();
						zos.close();
						logYaz("Dosya Hazırlandı.", LucaEDefterUtil.getGreen());
						btnGonder.setEnabled(true);

					} catch (ZipException e2) {
						e2.printStackTrace();
						logYaz("Dosya hazırlanamadı. (" + e2.getMessage() + ")", LucaEDefterUtil.getRed());
					} catch (FileNotFoundException e1) {
						e1.printStackTrace();
						logYaz("Dosya hazırlanamadı. (" + e1.getMessage() + ")", LucaEDefterUtil.getRed());
					} catch (IOException e1) {
						e1.printStackTrace();
						logYaz("Dosya hazırlanamadı. (" + e1.getMessage() + ")", LucaEDefterUtil.getRed());
					}
				}

				else {
					JOptionPane.showMessageDialog(null, "Lütfen imzalanan defterlerin kayıt edileceği klasörü seçiniz?");
					MainFrame.getInstance().setActivePanel(AyarlarPanel.getInstance());
				}
			}

		});

		btnNetteArsivAc.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(final ActionEvent e) {
				// Requires a non-empty customer number, a TC number made only of digits and a
				// non-empty password. The digits check matters because the number is parsed with
				// new Long, and lang3 isNumeric is false for an empty string.
				if (tMusteriNo.getText() != null && tKullaniciAdi.getText() != null && tSifre.getPassword() != null && !"".equals(tMusteriNo.getText())
						&& StringUtils.isNumeric(tKullaniciAdi.getText()) && tSifre.getPassword().length != 0) {
					logYaz("Nette Arşiv Açılıyor...", LucaEDefterUtil.getTextColor());
					if (ArsivAuthorization.netteArsivAc(tMusteriNo.getText(), new Long(tKullaniciAdi.getText()), new String(tSifre.getPassword())))
						logYaz("Nette Arşiv Açıldı...", LucaEDefterUtil.getTextColor());
					else
						logYaz("Nette Arşiv açılamadı.", LucaEDefterUtil.getRed());
				} else
					JOptionPane.showMessageDialog(null, "Lütfen Nette Arşiv Bilgilerini giriniz!");
			}
		});

		chTumu = new JCheckBox("Tümü");
		chTumu.setFont(new Font("Dialog", Font.PLAIN, 12));
		// Sets all seven type checkboxes to the state of "Tümü"; ticking or unticking a single
		// type afterwards does not change "Tümü".
		chTumu.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(final ActionEvent e) {
				if (chTumu.isSelected()) {
					chKebir.setSelected(true);
					chKebirBerat.setSelected(true);
					chGibKebirBerat.setSelected(true);
					chYevmiye.setSelected(true);
					chYevmiyeBerat.setSelected(true);
					chGibYevmiyeBerat.setSelected(true);
					chDefterRapor.setSelected(true);
				} else {
					chKebir.setSelected(false);
					chKebirBerat.setSelected(false);
					chGibKebirBerat.setSelected(false);
					chYevmiye.setSelected(false);
					chYevmiyeBerat.setSelected(false);
					chGibYevmiyeBerat.setSelected(false);
					chDefterRapor.setSelected(false);
				}
			}
		});
		panel.add(chTumu, "cell 2 8");

		chKebir = new JCheckBox("Kebir");
		chKebir.setFont(new Font("Dialog", Font.PLAIN, 12));

		panel.add(chKebir, "cell 2 9");

		chKebirBerat = new JCheckBox("Kebir Berat");
		chKebirBerat.setFont(new Font("Dialog", Font.PLAIN, 12));
		panel.add(chKebirBerat, "cell 3 9");

		chGibKebirBerat = new JCheckBox("GİB Kebir Berat");
		chGibKebirBerat.setFont(new Font("Dialog", Font.PLAIN, 12));
		panel.add(chGibKebirBerat, "cell 4 9");

		chYevmiye = new JCheckBox("Yevmiye");
		chYevmiye.setFont(new Font("Dialog", Font.PLAIN, 12));
		panel.add(chYevmiye, "cell 2 10");

		chYevmiyeBerat = new JCheckBox("Yevmiye Berat");
		chYevmiyeBerat.setFont(new Font("Dialog", Font.PLAIN, 12));
		panel.add(chYevmiyeBerat, "cell 3 10");

		chGibYevmiyeBerat = new JCheckBox("GİB Yevmiye Berat");
		chGibYevmiyeBerat.setFont(new Font("Dialog", Font.PLAIN, 12));
		panel.add(chGibYevmiyeBerat, "cell 4 10");

		chDefterRapor = new JCheckBox("Defter Raporu");
		chDefterRapor.setFont(new Font("Dialog", Font.PLAIN, 12));
		panel.add(chDefterRapor, "cell 5 10");

		btnTamam.setFont(new Font("Dialog", Font.BOLD, 12));
		panel.add(btnTamam, "cell 5 12,growx");
		btnNetteArsivAc.setFont(new Font("Dialog", Font.BOLD, 12));
		panel.add(btnNetteArsivAc, "cell 4 12,growx");

		// Every document type starts ticked, so a first run packages all of them.
		chTumu.setSelected(true);
		chKebir.setSelected(true);
		chKebirBerat.setSelected(true);
		chGibKebirBerat.setSelected(true);
		chYevmiye.setSelected(true);
		chYevmiyeBerat.setSelected(true);
		chGibYevmiyeBerat.setSelected(true);
		chDefterRapor.setSelected(true);

		scrollPane = new JScrollPane();
		panel.add(scrollPane, "cell 1 13 5 1,grow");

		scrollPane.setViewportView(tMesaj);
		tMesaj.setEditable(false);

		panel.add(cSirket, "cell 3 2 2 1,growx");

		btnGonder = new JButton("Dosyayı Gönder");
		// Disabled until the Tamam handler writes the zip without an exception.
		btnGonder.setEnabled(false);
		btnGonder.setFont(new Font("Dialog", Font.BOLD, 12));
		panel.add(btnGonder, "cell 4 14,grow");

		btnGonder.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(final ActionEvent e) {

				// Stores the typed credentials under the selected company's id before sending, so
				// sirketHatirla can refill them later. A save failure is logged, but the upload
				// still goes ahead.
				NetteArsivFirma netteFirma = new NetteArsivFirma();
				netteFirma.setLucaSirketId(sirketComboItem.getSirketId() + "");
				netteFirma.setNetteArsivMusteriNo(tMusteriNo.getText());
				netteFirma.setNetteArsivKullanici(tKullaniciAdi.getText());
				netteFirma.setNetteArsivParola(new String(tSifre.getPassword()));
				NetteArsivBilgileri.getInstance().addFirma(netteFirma);
				try {
					NetteArsivBilgileri.getInstance().save();
				} catch (LucaEDefterException ex) {
					logYaz(ex.getMessage(), LucaEDefterUtil.getRed());
				}
				dosyaGonder();
			}
		});

	}

	/**
	 * Uploads the temp-directory edefterler.zip as a multipart part named "file" to the URL from
	 * the "nettearsiv.location" property. Customer number, TC number and the hashed password go as
	 * URL-encoded query parameters. A missing responseCode header logs the HTTP status line; "0"
	 * logs the URL-decoded responseMessage in green, any other code logs it in red. If the zip
	 * does not exist, only a dialog is shown.
	 */
	public void dosyaGonder() {
		String zipFilePath = System.getProperty("java.io.tmpdir");
		File zipFile = new File(zipFilePath + File.separator + "edefterler.zip");
		if (zipFile.exists()) {

			CloseableHttpClient httpclient = HttpClients.createDefault();
			try {
				String params = "?mhn=" + URLEncoder.encode(tMusteriNo.getText(), "UTF-8") + "&tckNo=" + URLEncoder.encode(tKullaniciAdi.getText(), "UTF-8") + "&key=" + URLEncoder.encode(encrypt(new String(tSifre.getPassword())), "UTF-8");
				HttpPost httppost = new HttpPost(LucaEDefterUtil.property("nettearsiv.location") + params);
				FileBody edefterZip = new FileBody(new File(zipFilePath + File.separator + "edefterler.zip"));

				HttpEntity reqEntity = MultipartEntityBuilder.create().addPart("file", edefterZip).build();

				httppost.setEntity(reqEntity);
				CloseableHttpResponse response = httpclient.execute(httppost);
				try {
					if (!response.containsHeader("responseCode")) {
						logYaz("BAŞARISIZ: " + response.getStatusLine(), LucaEDefterUtil.getRed());
					} else if (BASARILI.equals(response.getHeaders("responseCode")[0].getValue())) {
						logYaz("BAŞARILI -> " + URLDecoder.decode(response.getHeaders("responseMessage")[0].getValue(), "UTF-8"), LucaEDefterUtil.getGreen());
					} else {
						logYaz("BAŞARISIZ: Hata mesajı -> " + URLDecoder.decode(response.getHeaders("responseMessage")[0].getValue(), "UTF-8"), LucaEDefterUtil.getRed());
					}
					// Reading the entity to its end before the response is closed releases the
					// connection it holds.
					EntityUtils.consume(response.getEntity());
				} finally {
					response.close();
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (ClientProtocolException e) {
				e.printStackTrace();
				logYaz("BAŞARISIZ: " + e.getMessage(), LucaEDefterUtil.getRed());
			} catch (IOException e) {
				e.printStackTrace();
				logYaz("BAŞARISIZ: " + e.getMessage(), LucaEDefterUtil.getRed());
			} finally {
				// The client is closed on every path, including after a failed request.
				try {
					httpclient.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		} else {
			JOptionPane.showMessageDialog(null, "Dosya bulunamadı. Lütfen tekrar deneyiniz.");
		}
	}

	/**
	 * Returns the three folder names just above the file, joined by "/". For a path ending in
	 * A/B/C/f.xml it returns "A/B/C". The path must split into at least four parts, otherwise the
	 * indexing throws.
	 */
	private static String getVergiNoDonemAy(String path) {
		String[] parts = path.split(Pattern.quote(File.separator));
		return parts[parts.length - 4] + "/" + parts[parts.length - 3] + "/" + parts[parts.length - 2];
	}

	/**
	 * Recursively appends every regular file below directoryName to files. A file is skipped when
	 * its own folder's name starts with "iptal", but subfolders of such a folder are still
	 * searched. When listFiles returns null, as for a missing path or a non-directory, the call
	 * adds nothing.
	 */
	public void listf(String directoryName, ArrayList<File> files) {
		File directory = new File(directoryName);

		// get all the files from a directory
		File[] fList = directory.listFiles();
		if (fList == null)
			return;
		for (File file : fList) {
			if (file.isFile()) {
				if (!directory.getName().startsWith("iptal"))
					files.add(file);
			} else if (file.isDirectory()) {
				listf(file.getAbsolutePath(), files);
			}
		}
	}

	/**
	 * Returns the Base64 text of the SHA-1 digest of the UTF-8 bytes, or null for null input.
	 * SHA-1 gives 20 bytes, which Base64 turns into 28 characters ending in one "=". A missing
	 * algorithm or encoding is rethrown as RuntimeException.
	 */
	private static String encrypt(String plaintext) {
		if (plaintext == null) {
			return null;
		}

		MessageDigest md = null;
		try {
			md = MessageDigest.getInstance("SHA");
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException(e);
		}
		try {
			md.update(plaintext.getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}

		byte[] raw = md.digest();

		return Base64.encodeBase64String(raw);
	}

	/**
	 * Sets the shared style's foreground to color, then appends mesaj plus a newline at the end of
	 * the document; the repaint and revalidate calls before and after refresh the pane.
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
	 * Creates the panel on the first call and returns that same object on every later call.
	 */
	public static NetteArsivPanel getInstance() {
		if (instance == null)
			instance = new NetteArsivPanel();
		return instance;
	}

	public Long getLogId() {
		return logId;
	}

	public void setLogId(final Long logId) {
		this.logId = logId;
	}

	public long getSirketDonemId() {
		return sirketDonemId;
	}

	public void setSirketDonemId(final long sirketDonemId) {
		this.sirketDonemId = sirketDonemId;
	}

	/**
	 * Clears the three credential fields, then fills them from the saved entry whose stored
	 * company id equals the selected company's id as a string. If several entries match, the last
	 * one wins; with no selection or no match, the fields stay empty.
	 */
	public void sirketHatirla() {
		tMusteriNo.setText("");
		tKullaniciAdi.setText("");
		tSifre.setText("");
		sirketComboItem = (SirketComboItem) cSirket.getSelectedItem();
		List<NetteArsivFirma> firmalar = NetteArsivBilgileri.getInstance().getFirmalar();
		if (sirketComboItem != null) {
			for (NetteArsivFirma netteArsivFirma : firmalar) {
				if (netteArsivFirma.getLucaSirketId().equals(sirketComboItem.getSirketId() + "")) {
					tMusteriNo.setText(netteArsivFirma.getNetteArsivMusteriNo());
					tKullaniciAdi.setText(netteArsivFirma.getNetteArsivKullanici());
					tSifre.setText(netteArsivFirma.getNetteArsivParola());
				}
			}
		}
	}
}
