/*
 * Builds and runs the application's main window. main sets the look and feel, loads properties and
 * settings, then creates and shows the frame on the Swing event thread. The constructor builds two
 * menus, and most of their items swap a panel into the center of the window through
 * setActivePanel, which hides the panel shown before. Most e-Defter items start disabled and are
 * switched on or off later through the set...Enabled methods. Menu actions reach the frame through
 * the static instance field or getInstance, and createConfigFolder separately writes a launcher
 * and copies bundled configuration files beside the jar.
 */
package tr.com.rentenix.edefter.ui;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URI;
import java.net.URL;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.UIManager.LookAndFeelInfo;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tr.com.rentenix.edefter.util.LucaEDefterUtil;
import tr.com.rentenix.edefter.util.Settings;

public class MainFrame extends JFrame {

	private static final Logger logger = LoggerFactory.getLogger(MainFrame.class);
	
	/**
	 * The one frame the UI works with; main assigns it on the event thread, or getInstance creates
	 * it. Menu listeners and setActivePanel read it, so it must be set before either runs.
	 */
	private static MainFrame instance;

	private JMenuBar menuBar;

	private JMenuItem mntmSirketSecimi;
	private JMenuItem mntmDefterListesi;
	private JMenuItem mntmDefterGoruntuleme;
	private JMenuItem mntmDefterKontrol;
	private JMenuItem mntmDefterTakip;
	private JMenuItem mntmDefterIndirme;
	private JMenuItem mntmDefterSilme;
	private JMenuItem mntmBeratGonderme;
	private JMenuItem mntmImzaIslemleri;
	private JMenuItem mnLucaGiris;
	private JMenuItem mnNetteArsiv;
	private int ay;
	private String ayAdi;
	private int yil;
	private static final long serialVersionUID = -4658221084046187205L;

	/**
	 * Private, so the frame is built only by main or getInstance. It builds the menus only and
	 * does not size, show or fill the window; main does that afterwards.
	 */
	private MainFrame() {
		
		// Called again here although main already calls it, so a frame made through getInstance
		// without main also runs it before the lookups below.
		LucaEDefterUtil.readProperties();
		
		// Prints every JVM system property to standard output as a tab-indented "key: value" line
		// between two dashed rules; this has no effect on the window.
		Properties prop = System.getProperties();
		Set<?> entrySet = prop.entrySet();
		Iterator<?> it = entrySet.iterator();
		
		StringBuffer buf = new StringBuffer();
		buf.append("\n------------------------------------\n");
		
		while(it.hasNext()) {
			Map.Entry entry = (Map.Entry) it.next();
			buf.append("\t").append(entry.getKey()).append(": ").append(entry.getValue()).append("\n");
		}

		buf.append("\n------------------------------------\n");
				
		System.out.println(buf.toString());
		
		setTitle("Luca e-Defter");

		URL icon = LucaEDefterUtil.urlFromProperty("window.icon");
		
		// The icon is optional: when urlFromProperty gives no URL for window.icon, the frame keeps
		// the default icon.
		if (icon != null) {
			setIconImage(new ImageIcon(icon).getImage());
		}
		
		menuBar = new JMenuBar();
		setJMenuBar(menuBar);

		JMenu mnEDefter = new JMenu("e-Defter İşlemleri");
		mnEDefter.setMnemonic('F');
		menuBar.add(mnEDefter);
								
		// One of the items that start enabled; it opens the same LucaEDefterPanel that main shows
		// first.
		mnLucaGiris = new JMenuItem("Luca Giriş", LucaEDefterUtil.menuIcon("smartcard.icon"));
		mnLucaGiris.setMnemonic(KeyEvent.VK_G);
		mnLucaGiris.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				instance.setActivePanel(LucaEDefterPanel.getInstance());
			}
		});
		
		mnEDefter.add(mnLucaGiris);

		mntmImzaIslemleri = new JMenuItem("Akıllı Kart Giriş", LucaEDefterUtil.menuIcon("smartcard.icon"));
		// Starts disabled, like the e-Defter items after it up to Nette Arşiv, until its matching
		// setter turns it on.
		mntmImzaIslemleri.setEnabled(false);
		
		mntmImzaIslemleri.setMnemonic(KeyEvent.VK_A);
		mntmImzaIslemleri.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Clears the panel's nerden field before showing it, so a value left there by
				// another caller does not carry over when the panel is opened from this menu.
				ImzalamaGirisPanel.getInstance().nerden = "";
				instance.setActivePanel(ImzalamaGirisPanel.getInstance());
			}
		});

		
		mnEDefter.add(mntmImzaIslemleri);

		mntmSirketSecimi = new JMenuItem("Şirket Seçimi", LucaEDefterUtil.menuIcon("list.icon"));		
		mntmSirketSecimi.setEnabled(false);
		mntmSirketSecimi.setMnemonic('L');
		mntmSirketSecimi.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				instance.setActivePanel(SirketSecimiPanel.getInstance());
			}
		});
		mnEDefter.add(mntmSirketSecimi);
		
		mntmDefterTakip = new JMenuItem("Defter Takip", LucaEDefterUtil.menuIcon("list.icon"));
		mntmDefterTakip.setEnabled(false);
		mntmDefterTakip.setMnemonic('T');
		mntmDefterTakip.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				instance.setActivePanel(DefterDurumPanel.getInstance());
			}
		});
		mnEDefter.add(mntmDefterTakip);
		
		mntmDefterIndirme = new JMenuItem("Defter İndirme", LucaEDefterUtil.menuIcon("list.icon"));
		mntmDefterIndirme.setEnabled(false);
		mntmDefterIndirme.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				instance.setActivePanel(DefterIndirmePanel.getInstance());
			}
		});
		mnEDefter.add(mntmDefterIndirme);
		
		mntmDefterListesi = new JMenuItem("Defter Listesi", LucaEDefterUtil.menuIcon("list.icon"));
		mntmDefterListesi.setEnabled(false);
		mntmDefterListesi.setMnemonic('D');
		mntmDefterListesi.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				instance.setActivePanel(DefterListesiPanel.getInstance());
			}
		});
		mnEDefter.add(mntmDefterListesi);

		mntmDefterGoruntuleme = new JMenuItem("Defter Görüntüleme", LucaEDefterUtil.menuIcon("list.icon"));
		mntmDefterGoruntuleme.setMnemonic('G');
		mntmDefterGoruntuleme.setEnabled(false);
		mntmDefterGoruntuleme.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				instance.setActivePanel(DefterGoruntulemePanel.getInstance());
			}
		});
		mnEDefter.add(mntmDefterGoruntuleme);
		
		mntmDefterKontrol = new JMenuItem("Defter Kontrol", LucaEDefterUtil.menuIcon("list.icon"));
		mntmDefterKontrol.setMnemonic('O');
		mntmDefterKontrol.setEnabled(false);
		mntmDefterKontrol.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				instance.setActivePanel(DefterKontrolPanel.getInstance());
			}
		});
		mnEDefter.add(mntmDefterKontrol);
		
	

		 mntmDefterSilme = new JMenuItem("Defter Silme",LucaEDefterUtil.menuIcon("list.icon"));
		mntmDefterSilme.setEnabled(false);
		mntmDefterSilme.setMnemonic('S');
		mntmDefterSilme.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Switches to DefterSilmePanel through getInstance, then revalidates and repaints
				// DefterDurumPanel.
				getInstance().setActivePanel(DefterSilmePanel.getInstance());
				DefterDurumPanel.getInstance().revalidate();
				DefterDurumPanel.getInstance().repaint();
			}
		});
		mnEDefter.add(mntmDefterSilme);
		
		 mntmBeratGonderme = new JMenuItem("Berat Gönderme", LucaEDefterUtil.menuIcon("list.icon"));
		mntmBeratGonderme.setEnabled(false);
		mntmBeratGonderme.setMnemonic('B');
		mntmBeratGonderme.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				getInstance().setActivePanel(BeratGondermePanel.getInstance());
			}
		});
		mnEDefter.add(mntmBeratGonderme);
		
		mnNetteArsiv = new JMenuItem("Nette Arşiv",LucaEDefterUtil.menuIcon("list.icon"));
		mnNetteArsiv.setEnabled(false);
		mnNetteArsiv.setMnemonic('L');
		mnNetteArsiv.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				instance.setActivePanel(NetteArsivPanel.getInstance());
			}
		});
		mnEDefter.add(mnNetteArsiv);
		// The items from here down to Çıkış stay enabled, because this class has no setter for
		// them; İmza Doğrulama and XML Kontrolü open panels.
		mntmImzaDogrulama = new JMenuItem("İmza Doğrulama",LucaEDefterUtil.menuIcon("validation.icon"));
		mntmImzaDogrulama.setMnemonic('D');
		mntmImzaDogrulama.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				instance.setActivePanel(ImzaDogrulamaPanel.getInstance());
			}
		});
		mnEDefter.add(mntmImzaDogrulama);
		mntmEdefterportal = new JMenuItem("e-Defter Portal",LucaEDefterUtil.menuIcon("portal.icon"));
		mntmEdefterportal.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Calls LucaEDefterUtil.edefterPortal and leaves the active panel unchanged.
				LucaEDefterUtil.edefterPortal();
			}
		});
		mntmXmlDenetimi = new JMenuItem("E-Defter XML Kontrolü",LucaEDefterUtil.menuIcon("xml_denetimi.icon"));
		mntmXmlDenetimi.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				instance.setActivePanel(XmlDenetimiPanel.getInstance());
			}
		});
		// XML Kontrolü is added before the portal item, so in the menu the items appear in a
		// different order than they are built here.
		mnEDefter.add(mntmXmlDenetimi);
		 mnEDefter.add(mntmEdefterportal);
		 
		mnEDefter.addSeparator();
						
		// Çıkış calls LucaEDefterUtil.exit, the same call the window's close box makes through the
		// listener set in main.
		JMenuItem mntmCikis = new JMenuItem("Çıkış", LucaEDefterUtil.menuIcon("close.icon"));
		mntmCikis.setMnemonic(KeyEvent.VK_K);
		mntmCikis.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				LucaEDefterUtil.exit();
			}
		});
		mnEDefter.add(mntmCikis);

		// The second menu holds the usage settings panel and the About dialog.
		JMenu mnAyarlar = new JMenu("Ayarlar");
		mnAyarlar.setMnemonic('A');
		menuBar.add(mnAyarlar);

		JMenuItem mntmKullanimAyarlari = new JMenuItem("Kullanım Ayarları", LucaEDefterUtil.menuIcon("settings.icon"));
		mntmKullanimAyarlari.setMnemonic('K');
		mntmKullanimAyarlari.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				instance.setActivePanel(AyarlarPanel.getInstance());
			}
		});
		mnAyarlar.add(mntmKullanimAyarlari);

		mnAyarlar.addSeparator();
		
		JMenuItem mntmHakkinda = new JMenuItem("Hakkında", LucaEDefterUtil.menuIcon("about.icon"));
		mntmHakkinda.setMnemonic('H');
		mntmHakkinda.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// The About text joins the version and yayinlanma.tarihi properties with the
				// hakkinda property. Its two-character \n sequences become real line breaks, so a
				// value "a\nb" shows as two lines.
				JOptionPane.showMessageDialog(instance,
						"LUCA E-DEFTER UYGULAMASI\n\n" +
						"Versiyon: " + LucaEDefterUtil.property("version") + "\n" +
						"Yayınlanma Tarihi: " + LucaEDefterUtil.property("yayinlanma.tarihi") + "\n\n" +
						StringUtils.replace(LucaEDefterUtil.property("hakkinda"), "\\n", "\n"), "Luca eDefter", JOptionPane.INFORMATION_MESSAGE);
			}
		});
		mnAyarlar.add(mntmHakkinda);
	}

	/**
	 * Entry point. On the calling thread it picks a look and feel, reads properties, sets
	 * LucaEDefterUtil.crypt and loads Settings. It then creates, shows and wires the frame on the
	 * event dispatch thread.
	 */
	public static void main(String[] args) {
		
		// Windows look and feel first, then GTK, then Nimbus as fallbacks
		try {
			UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
	    } catch (Exception e) {
			try {
				UIManager.setLookAndFeel("com.sun.java.swing.plaf.gtk.GTKLookAndFeel");
			} catch (Exception ex) {
				try {
				    // Reached only when both the Windows and the GTK look and feel fail. It prints
				    // each installed look-and-feel name and picks Nimbus when found. A missing
				    // Nimbus or any exception here leaves Swing's default look and feel.
				    for (LookAndFeelInfo info : UIManager.getInstalledLookAndFeels()) {
				    	System.out.println(info.getName());
				        if ("Nimbus".equals(info.getName())) {
				            UIManager.setLookAndFeel(info.getClassName());
				            break;
				        }
				    }
				} catch (Exception ex2) {
				}
			}
	    }
		
		LucaEDefterUtil.readProperties();
		LucaEDefterUtil.crypt = "<CRYPT_KEY_PLACEHOLDER>";

		// Finishes on the main thread before invokeLater queues the frame's creation, so settings
		// are loaded before the frame is built.
		Settings.getInstance().load();
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				// Assigns the shared instance directly instead of through getInstance. Listeners
				// made in the constructor read it only when clicked, and by then it is set.
				instance = new MainFrame();
				JPanel panel = LucaEDefterPanel.getInstance();
							
				// A fixed 800 by 600 window, 65 pixels from the left and 5 from the top of the
				// screen.
				instance.setBounds(65, 5, 800, 600);
				instance.setVisible(true);
				
				// Runs after instance is assigned, which setActivePanel needs because it reads the
				// static field.
				instance.setActivePanel(panel);
				
				// Closing the window does nothing by itself. The windowClosing handler below sends
				// it to LucaEDefterUtil.exit, so the close box and Çıkış end the program the same
				// way.
				instance.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
				
				instance.addWindowListener(new WindowListener() {
					public void windowOpened(WindowEvent e) {
					}
					public void windowIconified(WindowEvent e) {
					}
					public void windowDeiconified(WindowEvent e) {
					}
					public void windowDeactivated(WindowEvent e) {
					}
					public void windowClosing(WindowEvent e) {
						LucaEDefterUtil.exit();
					}
					
					public void windowClosed(WindowEvent e) {
					}
					public void windowActivated(WindowEvent e) {
					}
				});
			}
		});
	}

	/**
	 * The panel now shown, or null before the first setActivePanel call; the next switch hides it.
	 */
	JPanel _panel = null;
	private JMenuItem mntmImzaDogrulama;
	private JMenuItem mntmEdefterportal;
	private JMenuItem mntmXmlDenetimi;
	
	
	
	
	/**
	 * Writes a batch launcher and copies bundled configuration files into the folder that holds
	 * the code source, overwriting files already there. An IOException from writing or copying
	 * goes to the caller, and files written before it stay on disk.
	 */
	public static void createConfigFolder() throws IOException {
		
		// The folder holding the jar, or the classes folder itself; the code source URL is decoded
		// through URI, so a path with spaces works.
		File jarFolder = new File(URI.create(LucaEDefterUtil.class.getProtectionDomain().getCodeSource().getLocation().toString()));
		// Run from a jar, the code source is the jar file itself, so its parent folder is used.
		// Run from a classes directory, that directory is used as it is.
		if (jarFolder.isFile()) {
			jarFolder = jarFolder.getParentFile();
		}
		
		File batFile = new File(jarFolder + File.separator +"lucaedefter.bat");
		
		// FileWriter replaces any existing lucaedefter.bat.
		FileWriter fw = new FileWriter(batFile);
		
		// The batch file starts javaw from a Java/bin folder beside the jar. For a jar folder
		// C:\app, the command reads: start "" C:\app\Java\bin\javaw -jar LucaEDefter.jar
		fw.write("@echo off\n start \"\" "+jarFolder+File.separator +"Java"+File.separator+"bin"+File.separator +"javaw -jar LucaEDefter.jar");
		fw.close();

		
		
		
		logger.info("jarFolder: " + jarFolder);
		
		URL smartcardConfigUrl = LucaEDefterUtil.class.getResource("/config/smartcard-config.xml");
		
		File smartcardConfig = new File(jarFolder + File.separator + "config" + File.separator + "smartcard-config.xml");
		// Creates the config folder and its parents if they are missing, so the later mkdirs calls
		// for the same folder find it already there.
		smartcardConfig.getParentFile().mkdirs();
		
		
		// This stream only feeds the printout below; getStringFromInputStream closes it, and
		// copyURLToFile opens the URL again. If the resource is absent, the URL is null and this
		// call throws NullPointerException.
		InputStream stream = smartcardConfigUrl.openStream();
		
		System.out.println(getStringFromInputStream(stream));
		
		FileUtils.copyURLToFile(smartcardConfigUrl, smartcardConfig);
		 
		URL esyaSignatureConfigUrl = LucaEDefterUtil.class.getResource("/config/esya-signature-config.xml");
		logger.info("esyaSignatureConfigUrl: " + esyaSignatureConfigUrl);
		File esyaSignatureConfigXml = new File(jarFolder + File.separator + "config" + File.separator + "esya-signature-config.xml");
		esyaSignatureConfigXml.getParentFile().mkdirs();
		FileUtils.copyURLToFile(esyaSignatureConfigUrl, esyaSignatureConfigXml);
		
		URL xmlSignatureConfigUrl = LucaEDefterUtil.class.getResource("/config/xmlsignature-config.xml");
		logger.info("xmlSignatureConfigUrl: " + xmlSignatureConfigUrl);
		File xmlSignatureConfigXml = new File(jarFolder + File.separator + "config" + File.separator + "xmlsignature-config.xml");
		xmlSignatureConfigXml.getParentFile().mkdirs();
		FileUtils.copyURLToFile(xmlSignatureConfigUrl, xmlSignatureConfigXml);

		URL certvalPolicyUrl = LucaEDefterUtil.class.getResource("/config/certval-policy.xml");
		logger.info("certvalPolicyUrl: " + certvalPolicyUrl);
		File certvalPolicyXml = new File(jarFolder + File.separator + "config" + File.separator + "certval-policy.xml");
		certvalPolicyXml.getParentFile().mkdirs();
		FileUtils.copyURLToFile(certvalPolicyUrl, certvalPolicyXml);

		URL certvalPolicyMalimuhurUrl = LucaEDefterUtil.class.getResource("/config/certval-policy-malimuhur.xml");
		logger.info("certvalPolicyMalimuhurUrl: " + certvalPolicyMalimuhurUrl);
		File certvalPolicyMalimuhurXml = new File(jarFolder + File.separator + "config" + File.separator + "certval-policy-malimuhur.xml");
		certvalPolicyMalimuhurXml.getParentFile().mkdirs();
		FileUtils.copyURLToFile(certvalPolicyMalimuhurUrl, certvalPolicyMalimuhurXml);
		
		// The guide PDF goes one level deeper, into config/profiller, which the mkdirs call below
		// creates.
		URL rehberUrl = LucaEDefterUtil.class.getResource("/config/profiller/Elektronik_Imza_Kullanim_Profilleri_Rehberi.pdf");
		logger.info("rehberUrl: " + rehberUrl);
		File rehber = new File(jarFolder + File.separator + "config" + File.separator + "profiller" + File.separator + "Elektronik_Imza_Kullanim_Profilleri_Rehberi.pdf");
		rehber.getParentFile().mkdirs();
		FileUtils.copyURLToFile(rehberUrl, rehber);
		
	}

	/**
	 * Reads the stream line by line in the platform's default charset and joins the lines with no
	 * separator, so "a\nb" becomes "ab". On an IOException it prints the stack trace and returns
	 * the text read so far. The finally block closes the reader, which also closes the given
	 * stream.
	 */
	private static String getStringFromInputStream(InputStream is) {

		BufferedReader br = null;
		StringBuilder sb = new StringBuilder();

		String line;
		try {

			br = new BufferedReader(new InputStreamReader(is));
			while ((line = br.readLine()) != null) {
				sb.append(line);
			}

		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (br != null) {
				try {
					br.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return sb.toString();

	}
	
	/**
	 * Hides the previous panel and adds the new one at BorderLayout.CENTER. Earlier panels stay in
	 * the content pane, only hidden, so hiding them is what keeps just one on screen. Re-adding
	 * the same panel works because Container.add first removes it from its current parent. The
	 * method uses the static instance rather than this, and a null panel throws
	 * NullPointerException.
	 */
	public void setActivePanel(JPanel panel) {
		if (_panel != null) {
			_panel.setVisible(false);
		}
		panel.setVisible(true);
		instance.getContentPane().add(panel, BorderLayout.CENTER);
		_panel = panel;
		logger.info("Active panel değişti."+panel);
	}
	/**
	 * Creates the frame on first use if main has not yet assigned one; otherwise it returns the
	 * existing frame.
	 */
	public static MainFrame getInstance() {
		if (instance==null) {
			instance = new MainFrame();
		}
		return instance;
	}
	public JMenuBar getMenu() {
		return menuBar;
	}
	public void setDosyaIslemleriEnabled(boolean b) {
		// intentionally does nothing
	}
	/**
	 * Each of these setters enables or disables exactly one menu item. They are the only way to
	 * turn on the items the constructor disables; setSirketListesiEnabled controls the Şirket
	 * Seçimi item.
	 */
	public void setImzaIslemleriEnabled(boolean b) {
		mntmImzaIslemleri.setEnabled(b);
	}
	
	public void setSirketListesiEnabled(boolean b) {
		mntmSirketSecimi.setEnabled(b);
	}
	public void setDefterSilmeEnabled(boolean b) {
		mntmDefterSilme.setEnabled(b);
	}
	public void setBeratGondermeEnabled(boolean b) {
		mntmBeratGonderme.setEnabled(b);
	}
	public void setDefterKontrolEnabled(boolean b) {
		mntmDefterKontrol.setEnabled(b);
	}
	public void setDefterGoruntulemeEnabled(boolean b) {
		mntmDefterGoruntuleme.setEnabled(b);
	}
	public void setDefterListesiEnabled(boolean b) {
		mntmDefterListesi.setEnabled(b);
	}
	public void setDefterTakipEnabled(boolean b) {
		mntmDefterTakip.setEnabled(b);
	}
	/**
	 * Luca Giriş starts enabled, so this setter is what can switch it off.
	 */
	public void setLucaGirisEnabled(boolean b) {
		mnLucaGiris.setEnabled(b);
	}
	public void setNetteArsivEnabled(boolean b) {
		mnNetteArsiv.setEnabled(b);
	}
	
	public void setDefterIndirmeEnabled(boolean b) {
		mntmDefterIndirme.setEnabled(b);
	}
	public String getAyAdi() {
		return ayAdi;
	}
	public void setAyAdi(String ayAdi) {
		this.ayAdi = ayAdi;
	}
	public int getAy() {
		return ay;
	}
	public void setAy(int ay) {
		this.ay = ay;
	}
	public int getYil() {
		return yil;
	}
	public void setYil(int yil) {
		this.yil = yil;
	}
	
}
