/*
 * Drives the smart-card sign-in screen as a single shared panel: the user picks a card type,
 * presses Tamam to read its certificates in a SwingWorker, sees the chosen certificate's details,
 * types a PIN and presses Giriş to log in through LucaEDefterUtil. The certificate and PIN widgets
 * start hidden and become visible only through fillCertInfo. kartSecmeDurumunaGec hides them again
 * and ends the session. A ClearField held in clearPin is restarted on each PIN key release and
 * cancelled when the certificate changes, the panel resets or login succeeds. The public field
 * nerden picks the panel shown after login.
 */
package tr.com.rentenix.edefter.ui;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

import net.miginfocom.swing.MigLayout;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tr.com.rentenix.edefter.util.LucaEDefterUtil;

public class ImzalamaGirisPanel extends JPanel {
	private final static Logger logger = LoggerFactory
			.getLogger(ImzalamaGirisPanel.class);

	/**
	 * Created once when the class is initialized. The constructor is private, so every caller
	 * shares this panel through getInstance.
	 */
	private static final ImzalamaGirisPanel instance = new ImzalamaGirisPanel();
	private JLabel lblSertifikalar;
	private JComboBox<Cert> comboSertifika;
	private JComboBox<Card> comboKartTipi;
	private JLabel lblSertifikaBilgileri;
	private JLabel lblSertifikaSahibi;
	private JLabel lblSertifikayiVeren;
	private JTextField textSertifikaSahibi;
	private JTextField textSertifikayiVeren;
	private JTextField textKimlikNo;
	private JTextField textGecerlilikSuresi;

	private JPasswordField pfPin;
	private JLabel lblKimlikNo;
	private JLabel lblGecerlilikSuresi;
	private JLabel lblPin;

	private JButton btnGiris;

	private JLabel lblKartTipi;

	/**
	 * Widgets kept invisible until a certificate is shown. The list is filled once during
	 * construction and toggled as a group by hideComponentsBeforeKartTipi and
	 * showComponentsAfterKartTipi.
	 */
	private Collection<JComponent> hiddenComponentsBeforeKartTipi = new ArrayList<>();

	private JButton btnYenile;
	protected JFileChooser xmlFileChooser;
	/**
	 * Pending PIN-clearing task. It is null until the first non-empty key release and is replaced
	 * by clearPin. fillCertInfo and kartSecmeDurumunaGec cancel it; successful login cancels it
	 * and sets it to null.
	 */
	private ClearField clearPin;
	private static final long serialVersionUID = -3267989829598192165L;

	private JLabel lblNot;

	private JPanel btnPanel;

	private JButton btnTamam;

	private JPanel panel;

	private JBackgroundPanel backgroundPanel;

	private JPanel panel_1;

	private ImzalamaGirisPanel() {
		createComponents();
	}

	private void createComponents() {
		// Five columns, with growing outer margins around fixed 120/337/120 px columns, keep the
		// form centred. The rows are a 130 px logo row, eight 23 px rows (card type through PIN,
		// cells 1–8), a growing spacer and the button row at cell 10.
		setLayout(new MigLayout("", "[grow][120px:120px:120px][337px:337px:337px][120px:120px:120px][grow]", "[130px:130px:130px][23px][23px][23px][23px][23px][23px][23px][23px][grow][23px]"));
		
		panel = new JPanel();
		add(panel, "cell 1 0 3 1,grow");
		panel.setLayout(new MigLayout("", "[grow][100px:100px:100px][125px:125px:125px][][grow]", "[70px:70px:70px][grow]"));
		
		backgroundPanel = new JBackgroundPanel("luca_logo");
		panel.add(backgroundPanel, "cell 2 0,grow");
		
		panel_1 = new JPanel();
		panel.add(panel_1, "cell 1 1 3 1,grow");
		panel_1.setLayout(new MigLayout("", "[346px:346px:346px]", "[22px:22px:22px]"));
		
		JPanel lucaLogoTextPanel = new JBackgroundPanel("luca_logo_text");
		panel_1.add(lucaLogoTextPanel, "cell 0 0,grow");
		
		lblKartTipi = new JLabel("Kart Tipi");
		add(lblKartTipi, "cell 1 1,alignx leading,growy");

		@SuppressWarnings("unchecked")
		DefaultComboBoxModel<Card> model = new DefaultComboBoxModel<Card>(Card.CARDS);
		comboKartTipi = new JComboBox<Card>(model);
		add(comboKartTipi, "cell 2 1,grow");

		btnTamam = new JButton("Tamam");
		add(btnTamam, "cell 3 1,grow");

		lblSertifikalar = new JLabel("Sertifikalar");
		add(lblSertifikalar, "cell 1 2,alignx leading,growy");

		comboSertifika = new JComboBox<Cert>();
		add(comboSertifika, "cell 2 2 2 1,grow");

		lblSertifikaBilgileri = new JLabel("Sertifika Bilgileri");
		lblSertifikaBilgileri.setFont(new Font("", Font.BOLD, 13));
		add(lblSertifikaBilgileri,
				"cell 1 3 3 1,alignx center,aligny bottom");

		lblSertifikaSahibi = new JLabel("Sertifika Sahibi");
		add(lblSertifikaSahibi, "cell 1 4,alignx leading,growy");

		textSertifikaSahibi = new JTextField();
		// The four detail fields are disabled and read-only; only fillCertInfo writes them.
		textSertifikaSahibi.setEnabled(false);
		textSertifikaSahibi.setEditable(false);
		add(textSertifikaSahibi, "cell 2 4 2 1,grow");
		textSertifikaSahibi.setColumns(10);

		lblSertifikayiVeren = new JLabel("Sertifikayı Veren");
		add(lblSertifikayiVeren, "cell 1 5,alignx leading,growy");

		textSertifikayiVeren = new JTextField();
		textSertifikayiVeren.setEnabled(false);
		textSertifikayiVeren.setEditable(false);
		textSertifikayiVeren.setColumns(10);
		add(textSertifikayiVeren, "cell 2 5 2 1,grow");

		lblKimlikNo = new JLabel("Kimlik Numarası");
		add(lblKimlikNo, "cell 1 6,alignx leading,growy");

		textKimlikNo = new JTextField();
		textKimlikNo.setEnabled(false);
		textKimlikNo.setEditable(false);
		textKimlikNo.setColumns(10);
		add(textKimlikNo, "cell 2 6 2 1,grow");

		lblGecerlilikSuresi = new JLabel("Geçerlilik Süresi");
		add(lblGecerlilikSuresi, "cell 1 7,alignx leading,growy");

		textGecerlilikSuresi = new JTextField();
		textGecerlilikSuresi.setEnabled(false);
		textGecerlilikSuresi.setEditable(false);
		textGecerlilikSuresi.setColumns(10);
		add(textGecerlilikSuresi, "cell 2 7 2 1,grow");

		lblPin = new JLabel("PIN");
		add(lblPin, "cell 1 8,alignx leading,growy");

		pfPin = new JPasswordField();
		add(pfPin, "cell 2 8 2 1,grow");

		btnPanel = new JPanel();
		add(btnPanel, "cell 1 10 3 1,grow");
		btnPanel.setLayout(new MigLayout("ins 0", "[80px][grow][80px:80px:80px][80px:80px:80px]", "[23px]"));

		lblNot = new JLabel("");
		btnPanel.add(lblNot, "cell 0 0 2 1");

		btnYenile = new JButton("Yenile");
		btnPanel.add(btnYenile, "cell 2 0,grow");

		btnGiris = new JButton("Giriş");
		// Giriş stays disabled until showComponentsAfterKartTipi runs for a non-null certificate.
		btnGiris.setEnabled(false);
		btnPanel.add(btnGiris, "cell 3 0,grow");

		logger.info("ImzalamaGirisPanel bileşenleri hazırlandı");

		// The hide list must be filled before kartSecmeDurumunaGec runs; otherwise nothing would
		// be hidden in the initial state. Building the panel therefore also closes any session and
		// logs out.
		hiddenComponentsBeforeKartTipi();

		kartSecmeDurumunaGec();
		prepareActions();
	}

	@SuppressWarnings("serial")
	private void prepareActions() {
		// Each certificate selection empties the PIN, cancels its timer and refills the read-only
		// fields.
		comboSertifika.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				Cert cert = (Cert) comboSertifika.getSelectedItem();
				fillCertInfo(cert);
			}
		});

		// Each key release in a non-empty PIN field restarts the clearing countdown. The delay is
		// read once from property "pin.timeout" in milliseconds and falls back to 60000 if reading
		// or parsing fails. Either value is then cached in this listener.
		pfPin.addKeyListener(new KeyListener() {
			Long delay = null;

			@Override
			public void keyTyped(KeyEvent e) {
			}

			@Override
			public void keyReleased(KeyEvent e) {
				// An empty field leaves any running countdown untouched instead of starting a new
				// one.
				if (pfPin.getPassword() == null
						|| pfPin.getPassword().length == 0) {
					return;
				}
				try {
					if (delay == null) {
						delay = Long.parseLong(LucaEDefterUtil
								.property("pin.timeout"));
					}
				} catch (Exception ex) {
					delay = 60000L;
				}

				clearPin(delay);
			}

			@Override
			public void keyPressed(KeyEvent e) {
			}
		});
		btnGiris.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Nothing happens on a failed login. On success the PIN timer is dropped so it
				// cannot fire after the panel is left. "defterListesi" routes to
				// DefterListesiPanel; "beratGonderme" resets this panel first, then shows
				// BeratGondermePanel; any other value, including "", shows SirketSecimiPanel.
				if (LucaEDefterUtil.login()) {
					if (clearPin != null) {
						clearPin.cancel();
						clearPin = null;
					}

					if ("defterListesi".equals(nerden)) {
						MainFrame.getInstance().setActivePanel(DefterListesiPanel.getInstance());
					} else if ("beratGonderme".equals(nerden)) {
						kartSecmeDurumunaGec();
						MainFrame.getInstance().setActivePanel(BeratGondermePanel.getInstance());
					} else {
						MainFrame.getInstance().setActivePanel(SirketSecimiPanel.getInstance());
		            }
					
					MainFrame.getInstance().setDefterListesiEnabled(true);
				}
			}
		});

		btnTamam.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				// Reading the card runs off the event thread. doInBackground always returns null,
				// so the JFrame result type carries nothing.
				SwingWorker<JFrame, String> worker = new SwingWorker<JFrame , String>() {
					
					@Override
					protected JFrame doInBackground() throws Exception {
						// The widgets, models and dialogs are changed on the event thread; the
						// worker waits for each change.
						SwingUtilities.invokeAndWait(new Runnable() {
							@Override
							public void run() {
								// The buttons, the card combo and the main frame stay disabled
								// while reading, so a second read cannot start. done() re-enables
								// them whatever the outcome.
								btnTamam.setEnabled(false);
								btnYenile.setEnabled(false);
								comboKartTipi.setEnabled(false);
								MainFrame.getInstance().setEnabled(false);
								kartSecmeDurumunaGec(); // previous card
							}
						});
						
						// process shows this message in the note label on the event thread.
						publish("Akıllı kart sertifikalar okunuyor. Lütfen bekleyiniz.");
						
						Thread.sleep(1000L);
						Card card = (Card) comboKartTipi.getSelectedItem();
						// With no card type selected, the panel only returns to the card-selection
						// state.
						if (card == null) {
							SwingUtilities.invokeAndWait(new Runnable() {
								@Override
								public void run() {
									kartSecmeDurumunaGec();
								}
							});
						} else {
							try {
								final List<Cert> certs = LucaEDefterUtil.certs(card
										.getCartType());
								SwingUtilities.invokeAndWait(new Runnable() {
									@Override
									public void run() {
										// An empty certificate list gets an empty model, and
										// fillCertInfo(null) clears the detail fields before the
										// info dialog appears.
										if (certs.size() == 0) {
											comboSertifika.setModel(new DefaultComboBoxModel<Cert>(new Cert[]{}));
											fillCertInfo(null);
											kartSecmeDurumunaGec();
											JOptionPane
													.showMessageDialog(
															MainFrame.getInstance(),
															"Akıllı Kart içinde sertifika bulunamadı.",
															"Bilgi Mesajı",
															JOptionPane.INFORMATION_MESSAGE);
										} else {
											comboSertifika
													.setModel(new DefaultComboBoxModel<Cert>(
															certs.toArray(new Cert[certs
																	.size()])));
											// The new model selects its first element, so showing
											// certs.get(0) keeps the fields in line with the
											// combo.
											fillCertInfo(certs.get(0));
											
										}
									}
								});
							} catch (final Exception ex) {
								// Exceptions from reading reset the panel and show the exception
								// message in a dialog.
								ex.printStackTrace();
								SwingUtilities.invokeAndWait(new Runnable() {
									@Override
									public void run() {
										kartSecmeDurumunaGec();
										JOptionPane.showMessageDialog(
												MainFrame.getInstance(),
												ex.getMessage(), "Bilgi Mesajı",
												JOptionPane.INFORMATION_MESSAGE);
									}
								});
							} catch (final Throwable ext){
								// Other throwables only show their toString in a dialog; the reset
								// done at the start of the read still applies.
								ext.printStackTrace();
								SwingUtilities.invokeAndWait(new Runnable() {
									@Override
									public void run() {
										JOptionPane.showMessageDialog(
												MainFrame.getInstance(),
												ext.toString(), "Bilgi Mesajı",
												JOptionPane.INFORMATION_MESSAGE);
									}
								});
							} 
						}
						return null;
					}

					@Override
					protected void process(List<String> chunks) {
						// Only the first chunk of each batch is shown. doInBackground publishes a
						// single message.
						note(chunks.get(0));
					}

					@Override
					protected void done() {
						// done runs on the event thread after doInBackground returns or throws,
						// and restores the disabled controls.
						btnTamam.setEnabled(true);
						btnYenile.setEnabled(true);
						comboKartTipi.setEnabled(true);
						MainFrame.getInstance().setEnabled(true);
						MainFrame.getInstance().setVisible(true);
					}
				};
				worker.execute();
			}
		});

		btnYenile.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				kartSecmeDurumunaGec();
			}
		});

	}

	protected void clearPin(final long delay) {
		if (clearPin != null) {
			clearPin.cancel();
		}
		// Any earlier task is cancelled first, so at most one countdown is pending. The message
		// states whole seconds: 60000 ms gives "60 saniye", and 90500 ms gives 90.
		clearPin = new ClearField(
				pfPin,
				null,
				"PIN değeri "
						+ (delay / 1000L)
						+ " saniye içinde giriş yapılmadığı için temizlenmiştir.");
		clearPin.schedule(delay);
		logger.info("PIN değerini temizlemek için zamanlayici kuruldu. "+ delay);

	}

	protected void fillCertInfo(Cert cert) {
		// The PIN is emptied and its timer cancelled on every call, so a PIN typed for one
		// certificate never remains when another is shown or the details are cleared.
		pfPin.setText("");
		if (clearPin != null) {
			clearPin.cancel();
		}
		if (cert != null) {
			showComponentsAfterKartTipi();
			textSertifikaSahibi.setText(cert.getSertifikaSahibi());
			textSertifikayiVeren.setText(cert.getSertifikayiVeren());
			textKimlikNo.setText(cert.getKimlikNo());
			textGecerlilikSuresi
					.setText(cert.getSertifikaBasTarih()
							+ " - "
							+ cert.getSertifikaBitTarih());

			// The end date from getSertifikaBitTarih is parsed as dd.MM.yyyy, which yields
			// midnight at the start of that day.
			SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy"); 
			Date  imzaBitisTarihi = null;
			Date bugun = new Date();
			try {
				imzaBitisTarihi = sdf.parse(cert.getSertifikaBitTarih());
			} catch (ParseException e) {
				e.printStackTrace();
			}
			// Days left equal (end − now) / 86 400 000, truncated toward zero. If the end is
			// midnight yesterday and it is now noon, −36 h gives −1. If the end is today's
			// midnight, −12 h gives 0.
			int kalangun = (int)( (imzaBitisTarihi.getTime() - bugun.getTime()) / (1000 * 60 * 60 * 24) );
			
			// Negative days show the expired error. 1 to 179 days show the count in a reminder. 0
			// days, or 180 and more, show no dialog.
			if(kalangun<0){
				JOptionPane.showMessageDialog(MainFrame.getInstance(),
						"Sayın Üyemiz \nMali Mührünüzün/Elektronik İmzanızın son kullanma tarihi geçmiştir.\nLütfen en kısa sürede yeni mali mühür/e imza için TUBİTAK KAMUSM web sayfası üzerinden / E imza hizmet sağlayıcınız ile irtibata geçip, Mali Mührünüzü/E İmzanızı yenileyiniz.\nAksi takdirde mali mührünüz/e imzanın ile e defter uygulaması üzerinden yükümlülüklerinizi yerine getiremezsiniz.",
						"Bilgi Mesajı",
						JOptionPane.ERROR_MESSAGE);
			} 
			
			if(kalangun>0 && kalangun<180) {
				JOptionPane.showMessageDialog(MainFrame.getInstance(),
						"Sayın Üyemiz \nMali Mührünüzün/Elektronik İmzanızın son kullanma tarihine "+kalangun+" gün kalmıştır.\n" +
						"Lütfen en kısa sürede yeni mali mühür/e imza için TUBİTAK KAMUSM web sayfası üzerinden / E imza " +
						"hizmet sağlayıcınız ile irtibata geçip, Mali Mührünüzü/E İmzanızı yenileyiniz.\nAksi takdirde mali " +
						"mührünüz/e imzanın ile e defter uygulaması üzerinden yükümlülüklerinizi yerine getiremezsiniz.",
						"Bilgi Mesajı",
						JOptionPane.INFORMATION_MESSAGE);
			}
			note("Lütfen sertifika seçip, PIN alanını giriniz.");

			logger.info("Sertifika seçme ve PIN girisi durumuna geçildi.");
		} else {

			// A null certificate resets the panel and clears all four detail fields.
			kartSecmeDurumunaGec();
			textSertifikaSahibi.setText(null);
			textSertifikayiVeren.setText(null);
			textKimlikNo.setText(null);
			textGecerlilikSuresi.setText(null);

		}
	}

	/**
	 * Public so that LoginTimeout can call it too. It is also used at construction, by Yenile, by
	 * the Tamam worker and before routing to BeratGondermePanel. It cancels clearPin but leaves
	 * the reference set.
	 */
	public void kartSecmeDurumunaGec() {
		hideComponentsBeforeKartTipi();
		note("Lütfen kart tipi seçiniz.");
		if (clearPin != null) {
			clearPin.cancel();
		}
		LucaEDefterUtil.closeSession();
		LucaEDefterUtil.logout();
		logger.info("Kart secme durumuna gecildi.");
	}

	/**
	 * Writes the status line in the bottom button row.
	 */
	private void note(String s) {
		lblNot.setText(s);
		lblNot.repaint();
	}

	private void hideComponentsBeforeKartTipi() {
		for (JComponent comp : hiddenComponentsBeforeKartTipi) {
			comp.setVisible(false);
		}
		btnGiris.setEnabled(false);
	}

	private void showComponentsAfterKartTipi() {
		for (JComponent comp : hiddenComponentsBeforeKartTipi) {
			comp.setVisible(true);
		}
		btnGiris.setEnabled(true);
	}

	/**
	 * Shares its name with the list it fills. Only createComponents calls it; a second call would
	 * add every widget again.
	 */
	private void hiddenComponentsBeforeKartTipi() {
		hiddenComponentsBeforeKartTipi.add(lblSertifikalar);
		hiddenComponentsBeforeKartTipi.add(comboSertifika);
		
		hiddenComponentsBeforeKartTipi.add(lblSertifikaBilgileri);
		hiddenComponentsBeforeKartTipi.add(lblSertifikaSahibi);
		hiddenComponentsBeforeKartTipi.add(lblSertifikayiVeren);
		hiddenComponentsBeforeKartTipi.add(textSertifikaSahibi);
		hiddenComponentsBeforeKartTipi.add(textSertifikayiVeren);
		hiddenComponentsBeforeKartTipi.add(textKimlikNo);
		hiddenComponentsBeforeKartTipi.add(textGecerlilikSuresi);

		hiddenComponentsBeforeKartTipi.add(pfPin);
		hiddenComponentsBeforeKartTipi.add(lblKimlikNo);
		hiddenComponentsBeforeKartTipi.add(lblGecerlilikSuresi);
		hiddenComponentsBeforeKartTipi.add(lblPin);
		
		logger.info("Gizlenecek bileşenler hazırlandı");
	}
	/**
	 * Routing key read by Giriş after a successful login. LoginTimeout sets it back to "".
	 */
	public String nerden = "";
	
	public static ImzalamaGirisPanel getInstance() {
		return instance;
	}

	/**
	 * Snapshots card, certificate and PIN, then empties the PIN field. A second call without
	 * retyping therefore returns an empty PIN string.
	 */
	public ImzalamaBilgileri getImzalamaBilgileri() {
		ImzalamaBilgileri imzalamaBilgileri = new ImzalamaBilgileri();
		imzalamaBilgileri.setCard((Card) comboKartTipi.getSelectedItem());
		imzalamaBilgileri.setCert((Cert) comboSertifika.getSelectedItem());
		imzalamaBilgileri.setPin(new String(pfPin.getPassword()));
		pfPin.setText(null);
		return imzalamaBilgileri;
	}

	public Cert getCert() {
		return (Cert) comboSertifika.getSelectedItem();
	}

}
