/*
 * Shows the login screen: customer number, user name, password and a month/year choice, sent to
 * the web service through WebServiceClient. The panel is one eagerly built singleton reached
 * through getInstance. The Giriş button and Enter in the password field both run checkEmptyFields
 * and then giris. On a successful login, giris saves the credentials and token to Settings, passes
 * the chosen month and year to MainFrame, and refills the company lists and date fields of the
 * other singleton panels. It then enables the main menu actions and switches to
 * ImzalamaGirisPanel.
 */
package tr.com.rentenix.edefter.ui;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.Calendar;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import net.miginfocom.swing.MigLayout;

import org.apache.commons.io.FileUtils;

import tr.com.rentenix.edefter.client.LoginResponse;
import tr.com.rentenix.edefter.client.util.WebServiceClient;
import tr.com.rentenix.edefter.util.LucaEDefterException;
import tr.com.rentenix.edefter.util.LucaEDefterUtil;
import tr.com.rentenix.edefter.util.NetteArsivBilgileri;
import tr.com.rentenix.edefter.util.Settings;

public class LucaEDefterPanel extends JPanel {
	private static final long serialVersionUID = 1L;
	private JTextField tMusteriNumarasi;
	private JTextField tKullaniciAdi;
	private JPasswordField tParola;
	/**
	 * Status line for login progress and errors; both handlers and giris write to it.
	 */
	JLabel lblDurum;
	JComboBox<String> cAylar;
	JComboBox<String> cYillar;
	/**
	 * Holds the token from the last successful login; it is null until giris reaches its success
	 * branch.
	 */
	private String token;
	/**
	 * Built during class initialization, so the constructor's Settings reads and component setup
	 * run on first access to the class.
	 */
	public static final LucaEDefterPanel  instance = new LucaEDefterPanel();
	
	public static LucaEDefterPanel getInstance() {
		return instance;
	}

	/**
	 * Create the panel.
	 */
	private LucaEDefterPanel() {
		// The outer columns grow and the three middle columns have fixed widths, so the form stays
		// centred as the panel is resized; row 0 is reserved for the logo area.
		setLayout(new MigLayout("", "[grow][120px:120px:120px][100px:100px:100px][100px:100px:100px][grow]", "[130px:130px:130px][23px][23px][23px][23px][26.00][23px][grow]"));
		
		JPanel panel = new JPanel();
		add(panel, "cell 0 0 5 1,grow");
		panel.setLayout(new MigLayout("", "[grow][100px:100px:100px,grow][125px:125px:125px][100px:100px:100px][grow]", "[70px:70px:70px][32px:32px:32px,grow][]"));
		
		
		JPanel lucaLogoPanel = new JBackgroundPanel("luca_logo");
		lucaLogoPanel.setSize(250, 92);
		panel.add(lucaLogoPanel, "cell 2 0,grow");
		
		lucaLogoPanel.setSize(250, 92);
		
		JPanel panel_1 = new JPanel();
		panel.add(panel_1, "cell 1 1 3 1,grow");
		panel_1.setLayout(new MigLayout("", "[346px:346px:346px,fill]", "[22px:22px:22px,fill]"));
		
		JBackgroundPanel lucaLogoTextPanel = new JBackgroundPanel("luca_logo_text");
		panel_1.add(lucaLogoTextPanel, "cell 0 0");
		lucaLogoTextPanel.setSize(325, 32);		
		
		JLabel label = new JLabel("Müşteri Numarası ");
		label.setFont(new Font("Dialog", Font.BOLD, 12));
		add(label, "cell 1 1,alignx left,growy");
		
		tMusteriNumarasi = new JTextField();
		tMusteriNumarasi.setFont(new Font("Dialog", Font.PLAIN, 12));
		tMusteriNumarasi.setText(null);
		tMusteriNumarasi.setColumns(10);
		add(tMusteriNumarasi, "cell 2 1 2 1,grow");
		// Prefills the customer number from Settings; the user name below is prefilled the same
		// way.
		tMusteriNumarasi.setText(Settings.getInstance().getMusteriNumarasi());
		
		JLabel label_1 = new JLabel("Kullanıcı Adı");
		label_1.setFont(new Font("Dialog", Font.BOLD, 12));
		label_1.setHorizontalAlignment(SwingConstants.LEFT);
		add(label_1, "cell 1 2,alignx left,growy");
		
		tKullaniciAdi = new JTextField();
		tKullaniciAdi.setFont(new Font("Dialog", Font.PLAIN, 12));
		tKullaniciAdi.setText(null);
		tKullaniciAdi.setColumns(10);
		add(tKullaniciAdi, "cell 2 2 2 1,grow");
		tKullaniciAdi.setText(Settings.getInstance().getKullaniciAdi());
		
		JLabel label_2 = new JLabel("Parola");
		label_2.setFont(new Font("Dialog", Font.BOLD, 12));
		add(label_2, "cell 1 3,alignx left,growy");
		Settings.getInstance().load();
		tParola = new JPasswordField();
		tParola.setToolTipText("??????");
		tParola.setFont(new Font("Dialog", Font.PLAIN, 12));
		// Enter in the password field repeats the button's action, so the user can log in without
		// clicking; other keys are ignored.
		tParola.addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent e) {
				if (e.getKeyCode() == KeyEvent.VK_ENTER) {
					lblDurum.setText("Giriş Yapılıyor...");
					// checkEmptyFields returns an empty string when all three fields are filled,
					// so any non-zero length means at least one is blank.
					if (checkEmptyFields().length() != 0) {
						lblDurum.setText("Giriş Başarısız. Lütfen gerekli alanları girip tekrar deneyiniz.");
						JOptionPane.showMessageDialog(null,"Lütfen aşağıda belirtilen alanları boş bırakmayınız.\n" + checkEmptyFields(), "Luca EDefter", JOptionPane.ERROR_MESSAGE);
					} else {
						try {
							giris();
						} catch (LucaEDefterException ex) {
							lblDurum.setText(ex.getMessage());
							ex.printStackTrace();
							JOptionPane.showMessageDialog(null, ex.getMessage(), "Luca EDefter", JOptionPane.ERROR_MESSAGE);
						}
					}
				}
			}
		});
		
		add(tParola, "cell 2 3 2 1,grow");
		
		JLabel label_3 = new JLabel("Ay/Yıl");
		label_3.setFont(new Font("Dialog", Font.BOLD, 12));
		add(label_3, "cell 1 4,alignx left");
		
		String[] aylar = {"Ocak","Şubat","Mart","Nisan","Mayıs","Haziran","Temmuz","Ağustos","Eylül","Ekim","Kasım","Aralık",};
		// The year list runs from the current year down to 2014, newest first, so the current year
		// is selected by default.
		int yilBas = 2014;
		int yilBit = Calendar.getInstance().get(Calendar.YEAR);
		int length = yilBit - yilBas;
		String[] yillar = new String[length + 1];
		Integer year = yilBit;

		for (int i = 0; i <= length; i++) {
			// The value counts down from the current year. With a current year of 2016, length is
			// 2 and the loop yields 2016, 2015, 2014.
			year = length + yilBas - i;
			yillar[i] = year.toString();
		}
		
		cAylar = new JComboBox<String>(aylar);
		cAylar.setFont(new Font("Dialog", Font.PLAIN, 12));
		add(cAylar, "cell 2 4,growx");
		
		cYillar = new JComboBox<String>(yillar);
		cYillar.setFont(new Font("Dialog", Font.PLAIN, 12));
		add(cYillar, "cell 3 4,growx");
		
		lblDurum = new JLabel("");
		add(lblDurum, "cell 1 5 3 1,grow");
		
		JButton btnGiris = new JButton("Giriş");
		btnGiris.setFont(new Font("Dialog", Font.BOLD, 12));
		// mousePressed fires before actionPerformed, so "Giriş Yapılıyor..." appears while the
		// login call runs; giris or the empty-field check then overwrites it.
		btnGiris.addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				lblDurum.setText("Giriş Yapılıyor...");
			}
		});
		// Same validation and error handling as the Enter-key listener in the password field.
		btnGiris.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				if (checkEmptyFields().length() != 0) {
					lblDurum.setText("Giriş Başarısız. Lütfen gerekli alanları girip tekrar deneyiniz.");
					JOptionPane.showMessageDialog(null,"Lütfen aşağıda belirtilen alanları boş bırakmayınız.\n" + checkEmptyFields(), "Luca EDefter", JOptionPane.ERROR_MESSAGE);
				} else {
					try {
						giris();
					} catch (LucaEDefterException ex) {
						lblDurum.setText(ex.getMessage());
						ex.printStackTrace();
						JOptionPane.showMessageDialog(null, ex.getMessage(), "Luca EDefter", JOptionPane.ERROR_MESSAGE);
					}
				}

			}
		});
		add(btnGiris, "cell 3 6,grow");
	}

	protected void giris() {
		
		// The month is sent as its 1-based number, e.g. "Ocak" at index 0 becomes "1".
		// checkEmptyFields only ensures the customer number is non-empty; one that is not all
		// digits is reported through LucaEDefterException, as the callers show it.
		long musteriNumarasi;
		try {
			// Long.parseLong rejects empty text, signs-only text and values beyond the long range,
			// and each of these becomes the message below.
			musteriNumarasi = Long.parseLong(tMusteriNumarasi.getText());
		} catch (NumberFormatException e) {
			// The exception leaves giris without a throws clause, so LucaEDefterException must be
			// unchecked; both event handlers catch it.
			throw new LucaEDefterException("Müşteri numarası yalnızca rakamlardan oluşmalıdır.", e);
		}
		LoginResponse loginResponse = WebServiceClient.getInstance().login(musteriNumarasi,
				tKullaniciAdi.getText(), new String(tParola.getPassword()),
				(cAylar.getSelectedIndex() + 1) + "", cYillar.getSelectedItem().toString(), LucaEDefterUtil.property("version"));
		
		
		// Checks run in this order: no response, a non-zero response code, a version the server
		// refuses, then a token. A zero code with an accepted version but no token falls through
		// to the generic "Giriş Başarısız." branch.
		if (loginResponse == null)	{
			JOptionPane.showMessageDialog(null, "Giriş yapılamadı sunucu hatalı cevap döndü.", "Luca EDefter", JOptionPane.ERROR_MESSAGE);				
			lblDurum.setText("Giriş yapılamadı sunucu hatalı cevap döndü.");
		}else if (loginResponse.getResponseCode() != 0) {
			lblDurum.setText(loginResponse.getResponseMessage());
			JOptionPane.showMessageDialog(null, loginResponse.getResponseMessage(), "Luca EDefter", JOptionPane.WARNING_MESSAGE);
			
		} else if (!loginResponse.isVersiyonDevamEt()) {
			lblDurum.setText(loginResponse.getResponseMessage());
			JOptionPane.showMessageDialog(null, loginResponse.getResponseMessage(), "Luca EDefter", JOptionPane.WARNING_MESSAGE);
			
		} else if (loginResponse.getToken() != null){
			Settings s = Settings.getInstance();
			s.setKullaniciAdi(tKullaniciAdi.getText());
			s.setMusteriNumarasi(tMusteriNumarasi.getText());
			// The timestamp-signing choices are read from AyarlarPanel and saved with the token,
			// so saved settings reflect that panel's state at login time.
			s.setBeratZamanDamgaliImzala(AyarlarPanel.getInstance().getBeratlariZamanDamgaliImzala());
			s.setDefterZamanDamgaliImzala(AyarlarPanel.getInstance().getDefterleriZamanDamgaliImzala());
			s.setToken(loginResponse.getToken());
			s.save();	
			try {
				// The response code is always 0 in this branch, so a non-empty server message
				// appears here as an informational dialog before the other panels are updated.
				if (loginResponse.getResponseCode() == 0
						&& loginResponse.getResponseMessage() != null
						&& loginResponse.getResponseMessage().length() > 0) {
					JOptionPane
							.showMessageDialog(null, loginResponse.getResponseMessage(), "Luca EDefter",
									JOptionPane.INFORMATION_MESSAGE);
				}

				setToken(loginResponse.getToken());
				lblDurum.setText("Giriş Yapıldı.");
				LucaEDefterUtil.zamanDamgaLisansYukle();
				LucaEDefterUtil.loadSmartCardSettings();
				Settings.getInstance().setToken(loginResponse.getToken());
				MainFrame.getInstance().setAyAdi(cAylar.getSelectedItem().toString());
				// setAy and setYil must run before gunSayilariniAyarla, because getGunBit reads
				// the month and year back from MainFrame.
				MainFrame.getInstance().setAy(cAylar.getSelectedIndex() + 1);
				MainFrame.getInstance().setYil(Integer.parseInt(cYillar.getSelectedItem().toString()));

				// Each company panel is emptied before its list is replaced, so companies from a
				// previous login do not remain after logging in again.
				SirketSecimiPanel.getInstance().cSirket.removeAllItems();
				SirketSecimiPanel.getInstance().setSirketListesi(loginResponse.getSirketListesi());
				SirketSecimiPanel.getInstance().tTarihYilBas.setText(cYillar.getSelectedItem().toString());
				SirketSecimiPanel.getInstance().tTarihYilBit.setText(cYillar.getSelectedItem().toString());
				SirketSecimiPanel.getInstance().tTarihAyBit.setText(cAylar.getSelectedItem().toString());
				SirketSecimiPanel.getInstance().tTarihAyBas.setText(cAylar.getSelectedItem().toString());
				SirketSecimiPanel.getInstance().setLogId(null);
				SirketSecimiPanel.getInstance().temizle(1);

				NetteArsivPanel.getInstance().cSirket.removeAllItems();
				NetteArsivPanel.getInstance().setSirketListesi(loginResponse.getSirketListesi());
				// NetteArsivBilgileri is loaded before sirketHatirla, which restores the
				// previously chosen company in NetteArsivPanel.
				NetteArsivBilgileri.getInstance().load();
				NetteArsivPanel.getInstance().sirketHatirla();
				NetteArsivPanel.getInstance().cAylarBas.setSelectedItem(cAylar.getSelectedItem().toString());
				NetteArsivPanel.getInstance().cAylarBit.setSelectedItem(cAylar.getSelectedItem().toString());

				// The day combos are cleared first, because gunSayilariniAyarla only appends
				// items. Selecting the last item afterwards sets the end day to the month's last
				// day.
				SirketSecimiPanel.getInstance().tTarihGunBas.removeAllItems();
				SirketSecimiPanel.getInstance().tTarihGunBit.removeAllItems();
				gunSayilariniAyarla();
				SirketSecimiPanel.getInstance().tTarihGunBit.setSelectedIndex(SirketSecimiPanel.getInstance().tTarihGunBit.getItemCount() - 1);
				DefterSilmePanel.getInstance().cSirket.removeAllItems();
				DefterSilmePanel.getInstance().setSirketListesi(loginResponse.getSirketListesi());
				DefterSilmePanel.getInstance().tLog.setText("");
				BeratGondermePanel.getInstance().cSirket.removeAllItems();
				BeratGondermePanel.getInstance().setSirketListesi(loginResponse.getSirketListesi());
				BeratGondermePanel.getInstance().tLog.setText("");
				DefterDurumPanel.getInstance().cSirket.removeAllItems();
				DefterDurumPanel.getInstance().setSirketListesi(loginResponse.getSirketListesi());
				DefterDurumPanel.getInstance().tLog.setText("");
				DefterIndirmePanel.getInstance().cSirket.removeAllItems();
				DefterIndirmePanel.getInstance().setSirketListesi(loginResponse.getSirketListesi());
				DefterIndirmePanel.getInstance().tLog.setText("");
				DefterGoruntulemePanel.getInstance().cSirket.removeAllItems();
				DefterGoruntulemePanel.getInstance().setSirketListesi(loginResponse.getSirketListesi());
				DefterGoruntulemePanel.getInstance().tYil.setText(MainFrame.getInstance().getYil() + "");
				DefterGoruntulemePanel.getInstance().clear();
				DefterKontrolPanel.getInstance().cSirket.removeAllItems();
				DefterKontrolPanel.getInstance().setSirketListesi(loginResponse.getSirketListesi());
				DefterKontrolPanel.getInstance().tAy.setText(MainFrame.getInstance().getAyAdi());
				DefterKontrolPanel.getInstance().tYil.setText(MainFrame.getInstance().getYil() + "");
				DefterKontrolPanel.getInstance().tLog.setText("");

				MainFrame.getInstance().setImzaIslemleriEnabled(true);
				MainFrame.getInstance().setSirketListesiEnabled(true);
				MainFrame.getInstance().setDefterSilmeEnabled(true);
				MainFrame.getInstance().setBeratGondermeEnabled(true);
				MainFrame.getInstance().setDefterKontrolEnabled(true);
				MainFrame.getInstance().setDefterGoruntulemeEnabled(true);
				// Every action here is enabled except the ledger list, which is disabled after
				// login.
				MainFrame.getInstance().setDefterListesiEnabled(false);
				MainFrame.getInstance().setDefterTakipEnabled(true);
				MainFrame.getInstance().setLucaGirisEnabled(true);
				MainFrame.getInstance().setBeratGondermeEnabled(true);
				MainFrame.getInstance().setDefterIndirmeEnabled(true);
				MainFrame.getInstance().setNetteArsivEnabled(true);
				ImzalamaGirisPanel.getInstance().nerden = "";
				MainFrame.getInstance().setActivePanel(ImzalamaGirisPanel.getInstance());
				// Copies the bundled SertifikaDeposu.svt resource into a .sertifikadeposu folder
				// under the user's home directory; mkdirs creates the folder on first use.
				URL url = LucaEDefterUtil.class.getResource("/SertifikaDeposu.svt");
				File sertifikaDeposu = new File(System.getProperty("user.home") + File.separator + ".sertifikadeposu" + File.separator + "SertifikaDeposu.svt");
				sertifikaDeposu.getParentFile().mkdirs();
				FileUtils.copyURLToFile(url, sertifikaDeposu);
			} catch (LucaEDefterException e) {
				e.printStackTrace();
				JOptionPane.showMessageDialog(null, e.getMessage(), "Luca EDefter", JOptionPane.ERROR_MESSAGE);
			} catch (IOException e) {
				// A failed copy replaces the "Giriş Yapıldı." status with "--" and is shown, but the
				// login itself stays in effect.
				lblDurum.setText("--");
				e.printStackTrace();
				JOptionPane.showMessageDialog(null, e.getMessage(), "Luca EDefter", JOptionPane.ERROR_MESSAGE);
			}
		}else {
			lblDurum.setText("Giriş Başarısız.");
			JOptionPane.showMessageDialog(null, "Giriş Başarısız.\nBilgilerinizi kontrol ederek tekrar deneyin. ", "Luca EDefter", JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * Appends one item per day, from "1" to the month's last day, to both the start and end day
	 * combos of SirketSecimiPanel. For February 2016 that is 29 items in each.
	 */
	private void gunSayilariniAyarla() {
		int gunBit = getGunBit();
		int gunBas = 1;
		int length = gunBit - gunBas;
		String[] gunler = new String[length + 1];
		Integer day = gunBit;

		for (int i = 0; i <= length; i++) {
			day = gunBas + i;
			gunler[i] = day.toString();
			SirketSecimiPanel.getInstance().tTarihGunBas.addItem(day.toString());
			SirketSecimiPanel.getInstance().tTarihGunBit.addItem(day.toString());
		}
	}

	
	/**
	 * Returns the number of days in the month stored in MainFrame, defaulting to 31 when the month
	 * is not 1 to 12. February uses yil % 4: 2016 gives 29 and 2015 gives 28.
	 */
	private int getGunBit() {
		int ay = MainFrame.getInstance().getAy();
		int yil = MainFrame.getInstance().getYil();
		int gunBit = 31;
		if (ay == 1 || ay == 3 || ay == 5 || ay == 7 || ay == 8 || ay == 10
				|| ay == 12) {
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
	 * Builds a newline-separated list of the labels of blank fields, for example "Müşteri No
	 * \nParola \n" when the customer number and password are empty. An empty result means the form
	 * can be submitted. Fields are tested only for zero length, so text made only of spaces
	 * passes.
	 */
	public String checkEmptyFields() {
		String emptyFields = "";
		if (tMusteriNumarasi.getText().length() == 0) {
			emptyFields += "Müşteri No \n";
		}
		if (tKullaniciAdi.getText().length() == 0) {
			emptyFields += "Kullanıcı Adı \n";
		}
		if (tParola.getPassword().length == 0) {
			emptyFields += "Parola \n";
		}
		return emptyFields;
	}

	public String getToken() {
		return token;
	}

	/**
	 * Called by giris with the token from a successful login.
	 */
	public void setToken(String token) {
		this.token = token;
	}
}
