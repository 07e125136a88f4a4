package tr.com.rentenix.edefter.util;

import com.phloc.commons.io.resource.FileSystemResource;
import com.phloc.schematron.xslt.SchematronResourceSCH;

import java.awt.Color;
import java.awt.Desktop;
import java.awt.Image;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.MalformedURLException;
import java.net.Socket;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.Charset;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.smartcardio.CardTerminal;
import javax.smartcardio.TerminalFactory;
import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.JTextPane;
import javax.swing.UIManager;
import javax.xml.datatype.XMLGregorianCalendar;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.TransformerFactoryConfigurationError;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.RandomStringUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

import tr.com.rentenix.edefter.selenium.BeratGondermeSelenium;
import tr.com.rentenix.edefter.ui.AyarlarPanel;
import tr.com.rentenix.edefter.ui.Cert;
import tr.com.rentenix.edefter.ui.DefterListesiRowItem;
import tr.com.rentenix.edefter.ui.ImzalamaBilgileri;
import tr.com.rentenix.edefter.ui.ImzalamaGirisPanel;
import tr.com.rentenix.edefter.ui.LoginTimeout;
import tr.com.rentenix.edefter.ui.MainFrame;
import tr.gov.tubitak.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.tubitak.uekae.esya.api.common.ESYAException;
import tr.gov.tubitak.uekae.esya.api.common.crypto.Algorithms;
import tr.gov.tubitak.uekae.esya.api.common.crypto.BaseSigner;
import tr.gov.tubitak.uekae.esya.api.common.util.LicenseUtil;
import tr.gov.tubitak.uekae.esya.api.common.util.bag.Pair;
import tr.gov.tubitak.uekae.esya.api.crypto.util.KeyUtil;
import tr.gov.tubitak.uekae.esya.api.smartcard.apdu.APDUSmartCard;
import tr.gov.tubitak.uekae.esya.api.smartcard.config.CardTypeConfig;
import tr.gov.tubitak.uekae.esya.api.smartcard.config.SmartCardConfigParser;
import tr.gov.tubitak.uekae.esya.api.smartcard.pkcs11.BaseSmartCard;
import tr.gov.tubitak.uekae.esya.api.smartcard.pkcs11.CardType;
import tr.gov.tubitak.uekae.esya.api.smartcard.pkcs11.LoginException;
import tr.gov.tubitak.uekae.esya.api.smartcard.pkcs11.P11SmartCard;
import tr.gov.tubitak.uekae.esya.api.smartcard.pkcs11.SmartCard;
import tr.gov.tubitak.uekae.esya.api.smartcard.pkcs11.SmartCardException;
import tr.gov.tubitak.uekae.esya.api.smartcard.pkcs11.SmartOp;
import tr.gov.tubitak.uekae.esya.api.xmlsignature.C14nMethod;
import tr.gov.tubitak.uekae.esya.api.xmlsignature.Context;
import tr.gov.tubitak.uekae.esya.api.xmlsignature.DigestMethod;
import tr.gov.tubitak.uekae.esya.api.xmlsignature.SignatureMethod;
import tr.gov.tubitak.uekae.esya.api.xmlsignature.TransformType;
import tr.gov.tubitak.uekae.esya.api.xmlsignature.ValidationResult;
import tr.gov.tubitak.uekae.esya.api.xmlsignature.ValidationResultType;
import tr.gov.tubitak.uekae.esya.api.xmlsignature.XMLSignature;
import tr.gov.tubitak.uekae.esya.api.xmlsignature.XMLSignatureException;
import tr.gov.tubitak.uekae.esya.api.xmlsignature.config.Config;
import tr.gov.tubitak.uekae.esya.api.xmlsignature.config.TimestampConfig;
import tr.gov.tubitak.uekae.esya.api.xmlsignature.document.FileDocument;
import tr.gov.tubitak.uekae.esya.api.xmlsignature.model.Transform;
import tr.gov.tubitak.uekae.esya.api.xmlsignature.model.Transforms;
import tr.gov.tubitak.uekae.esya.api.xmlsignature.model.keyinfo.KeyValue;
import tr.gov.tubitak.uekae.esya.api.xmlsignature.model.xades.SignatureTimeStamp;
import tr.gov.tubitak.uekae.esya.api.xmlsignature.model.xades.UnsignedSignatureProperties;
import tr.gov.tubitak.uekae.esya.api.xmlsignature.resolver.OfflineResolver;
import tr.gov.tubitak.uekae.esya.api.xmlsignature.util.XmlUtil;

public class LucaEDefterUtil {

	public static HashMap<String, String> PROPERTIES;
	private static Logger logger = LoggerFactory.getLogger(LucaEDefterUtil.class.getName());
	private static String OS = System.getProperty("os.name").toLowerCase();

	protected static OfflineResolver POLICY_RESOLVER = new OfflineResolver();
	static {
		POLICY_RESOLVER.register("urn:oid:2.16.792.1.61.0.1.5070.3.1.1", property("esya.offline.policy.resolver"),
				"text/plain");
		POLICY_RESOLVER.register("urn:oid:2.16.792.1.61.0.1.5070.3.2.1", property("esya.offline.policy.resolver"),
				"text/plain");
		POLICY_RESOLVER.register("urn:oid:2.16.792.1.61.0.1.5070.3.3.1", property("esya.offline.policy.resolver"),
				"text/plain");
	}

	private static LoginTimeout loginTimeout = null;

	private static String subeNo = "";

	// Template of the fake signature inserted in test mode
	private static final String TEST_RANDOM_IMZA = "    <ds:Signature Id=\"Signature_Id_UUID1\">\n        <ds:SignedInfo Id=\"Signed_Info_UUID2\">\n            <ds:CanonicalizationMethod Algorithm=\"http://www.w3.org/TR/2001/REC-xml-c14n-20010315#WithComments\" />\n            <ds:SignatureMethod Algorithm=\"http://www.w3.org/2001/04/xmldsig-more#rsa-sha256\" />\n            <ds:Reference URI=\"\">\n                <ds:Transforms>\n                    <ds:Transform Algorithm=\"http://www.w3.org/2000/09/xmldsig#enveloped-signature\" />\n                </ds:Transforms>\n                <ds:DigestMethod Algorithm=\"http://www.w3.org/2001/04/xmlenc#sha256\" />\n                <ds:DigestValue>MEDIUM1</ds:DigestValue>\n            </ds:Reference>\n            <ds:Reference Id=\"Prop_Ref_Id_91089a05-80ad-48e8-ad39-6f3722065d67\" Type=\"http://uri.etsi.org/01903#SignedProperties\" URI=\"#Prop_Id_e21da3a8-cd87-4aa5-b337-aaaf76cdd13b\">\n                <ds:DigestMethod Algorithm=\"http://www.w3.org/2001/04/xmlenc#sha256\" />\n                <ds:DigestValue>RANDOM1</ds:DigestValue>\n            </ds:Reference>\n        </ds:SignedInfo>\n        <ds:SignatureValue Id=\"Signature_Value_UUID3\">\nRANDOM2</ds:SignatureValue>\n        <ds:KeyInfo>\n            <ds:KeyValue>\n                <ds:RSAKeyValue>\n                    <ds:Modulus>RANDOM3</ds:Modulus>\n                    <ds:Exponent>SHORT1</ds:Exponent>\n                </ds:RSAKeyValue>\n            </ds:KeyValue>\n            <ds:X509Data>\n                <ds:X509SubjectName>CN=Test Kurum Sekiz,2.5.4.5=#130a31323334353637383038</ds:X509SubjectName>\n                <ds:X509Certificate>\nRANDOM4</ds:X509Certificate>\n            </ds:X509Data>\n        </ds:KeyInfo>\n        <ds:Object>\n            <xades:QualifyingProperties Target=\"#Signature_Id_c8365f13-011b-48e6-8832-10dc8ce4e607\">\n                <xades:SignedProperties Id=\"Prop_Id_e21da3a8-cd87-4aa5-b337-aaaf76cdd13b\">\n                    <xades:SignedSignatureProperties>\n                        <xades:SigningTime>2017-04-07T15:01:06.273+03:00</xades:SigningTime>\n                        <xades:SigningCertificate>\n                            <xades:Cert>\n                                <xades:CertDigest>\n                                    <ds:DigestMethod Algorithm=\"http://www.w3.org/2001/04/xmlenc#sha256\" />\n                                    <ds:DigestValue>k+Em8GKG/ahjqDmwrDylKkac9bzuC/5RmitlEwNFNuM=</ds:DigestValue>\n                                </xades:CertDigest>\n                                <xades:IssuerSerial>\n                                    <ds:X509IssuerName>CN=Mali M\u00fch\u00fcr Elektronik Sertifika Hizmet Sa\u011flay\u0131c\u0131s\u0131 - S\u00fcr\u00fcm 1, C=TR</ds:X509IssuerName>\n                                    <ds:X509SerialNumber>68824715313177025</ds:X509SerialNumber>\n                                </xades:IssuerSerial>\n                            </xades:Cert>\n                        </xades:SigningCertificate>\n                        <xades:SignerRole>\n                            <xades:ClaimedRoles>\n                                <xades:ClaimedRole>Tedarik\u00e7i</xades:ClaimedRole>\n                            </xades:ClaimedRoles>\n                        </xades:SignerRole>\n                    </xades:SignedSignatureProperties>\n                </xades:SignedProperties>\n            </xades:QualifyingProperties>\n        </ds:Object>\n    </ds:Signature>";

	public static void readProperties() {
		PROPERTIES = new HashMap<String, String>();

		try {
			Properties properties = new Properties();

			String propFile = "/luca_edefter.properties";
			if (System.getProperty("properties") != null) {
				propFile = System.getProperty("properties");
			}
			InputStream inputStream = LucaEDefterUtil.class.getResourceAsStream(propFile);
			if (inputStream == null) {
				logger.info("Properties dosyas\u0131 bulunamad\u0131. Dosya : server.properties");
				return;
			}

			properties.load(inputStream);

			Enumeration<Object> keySet = properties.keys();
			while (keySet.hasMoreElements()) {
				Object keyObject = keySet.nextElement();
				PROPERTIES.put(keyObject.toString(), properties.getProperty(keyObject.toString()));
			}

			environmentProperties();

			for (Object key : properties.keySet()) {
				logger.info(key + "=" + PROPERTIES.get(key.toString()));
			}

		} catch (IOException e) {
			logger.info("Properties dosyas\u0131 y\u00fcklenemedi.", e);
			e.printStackTrace();
		}

	}

	private static void environmentProperties() {
		String filename = System.getProperty("prop.file");
		if (filename == null) {
			filename = "luca.edefter.config.properties";
		}
		if (filename != null) {
			InputStream inputStream = null;
			try {
				File file = new File(filename);
				Properties properties = new Properties();
				if (file.exists() && file.canRead()) {
					inputStream = new FileInputStream(file);
				} else {
					inputStream = LucaEDefterUtil.class.getResourceAsStream("/" + filename);
					if (inputStream == null) {
						logger.info("Properties dosyas\u0131 bulunamad\u0131. Dosya : " + filename);
						return;
					}
				}

				properties.load(inputStream);

				Enumeration<Object> keySet = properties.keys();
				while (keySet.hasMoreElements()) {
					Object keyObject = keySet.nextElement();
					PROPERTIES.put(keyObject.toString(), properties.getProperty(keyObject.toString()));
				}
			} catch (IOException e) {
				logger.info("Properties dosyas\u0131 y\u00fcklenemedi.", e);
				e.printStackTrace();

			} finally {
				if (inputStream != null && inputStream instanceof FileInputStream) {
					try {
						inputStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	public static String property(String key) {
		if (PROPERTIES == null) {
			readProperties();
		}
		return PROPERTIES.get(key);
	}

	public static void exit() {
		int confirm = JOptionPane.showOptionDialog(MainFrame.getInstance(),
				"Luca e-Defter uygulamas\u0131ndan \u00e7\u0131kmak istedi\u011finizden emin misiniz?", "\u00c7\u0131k\u0131\u015f", JOptionPane.YES_NO_OPTION,
				JOptionPane.QUESTION_MESSAGE, null, null, null);
		if (confirm == JOptionPane.YES_OPTION) {
			try {
				MainFrame.getInstance().setVisible(false);
				logger.info("tmp dosyalari temizleniyor.");
				File tmp = File.createTempFile("temp", "xxx");
				delete(tmp);

				File tmpDir = tmp.getParentFile();
				File[] files = tmpDir.listFiles(new FilenameFilter() {
					@Override
					public boolean accept(File dir, String name) {
						if (name.startsWith("edefter")) {
							return true;
						}
						return false;
					}
				});
				for (File file : files) {
					delete(file);
					logger.info(file.getAbsolutePath() + " dosyasi silindi.");
				}
				logger.info("tmp dosyalari temizleniyor. [OK]");

				BeratGondermeSelenium.getInstance().closeChrome();
				logger.info("G\u0130B e-defter portal cikis. [OK] ");
				BeratGondermeSelenium.getInstance().killTask();
				logger.info("Selenium driver kill. [OK] ");
			} catch (IOException e1) {
				e1.printStackTrace();
			}

			System.exit(0);
		}
	}

	public static void delete(File file) {
		if (file.isDirectory()) {
			File[] files = file.listFiles();
			for (File f : files) {
				delete(f);
			}
		}
		file.delete();
	}

	public static List<Cert> certs(CardType cardType) {
		List<Cert> list = null;
		String[] terminals = null;
		try {
			terminals = SmartOp.getCardTerminals();

			String terminal = null;
			if (terminals.length > 1) {
				throw new LucaEDefterException("Birden fazla ak\u0131ll\u0131 kart tak\u0131l\u0131. L\u00fctfen tek ak\u0131ll\u0131 kart ile \u00e7al\u0131\u015f\u0131n.");
			} else if (terminals.length > 0) {
				terminal = terminals[0];
			}
			SmartCardSettings.getInstance().setTerminal(terminal);

			boolean auto = cardType == null;

			long slot = -1;

			BaseSmartCard bsc = null;
			logout();
			closeSession();

			if (!auto) {
				SmartCard sc = new SmartCard(cardType);
				slot = sc.getSlotList()[0];

				logger.info("Slot: " + slot + " Card Type: " + cardType);

				bsc = new P11SmartCard(sc.getCardType());
				bsc.openSession(slot);
			}

			else {
				// Find type of smartcard, fall back to the settings when detection fails
				boolean apduSupport=false;
				try{
                    if(terminal!=null) {
                        apduSupport = APDUSmartCard.isSupported(terminal);
                    }
				}catch(NoClassDefFoundError ex) {
				    logger.info("APDU Smartcard cannot be created. Probably AkisCIF.jar is missing");
				    apduSupport=false;
				}
				if(apduSupport) {
                    logger.info("APDU Smartcard will be created");
                    APDUSmartCard asc = new APDUSmartCard();
					CardTerminal ct = TerminalFactory.getDefault().terminals().getTerminal(terminal);
					asc.openSession(ct);
					bsc = asc;
				} else {
				   try {
                            Pair<Long, CardType> slotAndCardType = SmartOp.getSlotAndCardType(terminal);
                            logger.info("PKCS11 Smartcard will be created");
                            bsc = new P11SmartCard(slotAndCardType.getObject2());
                            bsc.openSession(slotAndCardType.getObject1());
                   }catch (Exception e){
                        logger.info("Settings are used for card type");
                        String name = Settings.getInstance().getKartTipi();
                        String lib = Settings.getInstance().getKartKutuphanesi();
                        if (name == null) {
                            name = "Di\u011fer";
                        }
                        if(lib==null) {
                            throw new LucaEDefterException("Ak\u0131ll\u0131 kart i\u015flemlerinde hata. ("+e.getMessage()+")",e);
                        }
                        SmartCard sc = new SmartCard(new CardType(lib,name));
                        slot = sc.getSlotList()[0];

                        logger.info("Slot: " + slot + " Card Type: " + cardType);

                        bsc = new P11SmartCard(sc.getCardType());
                        bsc.openSession(slot);
				   }
				}
			}

			SmartCardSettings.getInstance().setBsc(bsc);

			String checkIsQualified = property("cert.checkIsQualified");
			String checkBeingNonQualified = property("cert.checkBeingNonQualified");

			list = listCerts(
					"true".equalsIgnoreCase(checkIsQualified == null ? "true" : checkIsQualified),
					"true".equalsIgnoreCase(
							checkBeingNonQualified == null ? "false" : checkBeingNonQualified));
		} catch (SmartCardException e) {
			e.printStackTrace();
			throw new LucaEDefterException("Ak\u0131ll\u0131 kart i\u015flemlerinde hata. (" + e.getMessage() + ")", e);
		} catch (Exception e) {
			e.printStackTrace();
			throw new LucaEDefterException("Ak\u0131ll\u0131 kart i\u015flemlerinde hata. (" + e.getMessage() + ")", e);
		}
		return list;
	}

	public static void saveSettings() throws ParserConfigurationException, SAXException, IOException {
		Settings.getInstance().setHtmlApplication(AyarlarPanel.getInstance().getHtmlApplication());
		Settings.getInstance().setXmlApplication(AyarlarPanel.getInstance().getXmlApplication());
		Settings.getInstance().setImzaliDosyaDizini(AyarlarPanel.getInstance().getImzaliDosyaDizini());

		Settings.getInstance().setKartTipi(AyarlarPanel.getInstance().getKartTipi());
		Settings.getInstance()
				.setKartKutuphanesi(AyarlarPanel.getInstance().getKartKutuphane());
		Settings.getInstance().setAtr(AyarlarPanel.getInstance().getAtr());

		Settings.getInstance()
				.setBeratZamanDamgaliImzala(AyarlarPanel.getInstance().getBeratlariZamanDamgaliImzala());
		Settings.getInstance()
				.setDefterZamanDamgaliImzala(AyarlarPanel.getInstance().getDefterleriZamanDamgaliImzala());
		Settings.getInstance().setBeratZiple(AyarlarPanel.getInstance().getBeratlariZiple());
		Settings.getInstance().setYevmiyeZiple(AyarlarPanel.getInstance().getYevmiyeleriZiple());
		Settings.getInstance().setKebirZiple(AyarlarPanel.getInstance().getKebirleriZiple());

		Settings.getInstance().setDogrulamaYap(AyarlarPanel.getInstance().getDogrulamaYap());

		Settings.getInstance().setZamanDamgaSunucu(AyarlarPanel.getInstance().getZamanDamgaSunucusu());
		Settings.getInstance().setZamanDamgaKullaniciAdi(AyarlarPanel.getInstance().getZamanDamgaKullaniciAdi());
		Settings.getInstance().setZamanDamgaParola(AyarlarPanel.getInstance().getZamanDamgaParola());

		Settings.getInstance().save();

		savesignatureconfig();
		Settings.getInstance().save();
	}

	private static void savesignatureconfig()
			throws ParserConfigurationException, SAXException, IOException {
		try {
			String filepath = property("esya.xmlsignature.config");

			DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
			DocumentBuilder docBuilder = docFactory.newDocumentBuilder();

			Document doc = docBuilder.parse(filepath);

			Element host = (Element) doc.getElementsByTagName("host").item(0);
			host.setTextContent(Settings.getInstance().getZamanDamgaSunucu());

			Element userid = (Element) doc.getElementsByTagName("userid").item(0);
			userid.setTextContent(Settings.getInstance().getZamanDamgaKullaniciAdi());

			Element password = (Element) doc.getElementsByTagName("password").item(0);
			password.setTextContent(Settings.getInstance().getZamanDamgaParola());

			Source source = new DOMSource(doc);

			Transformer transformer = TransformerFactory.newInstance().newTransformer();
			try (FileOutputStream ous = new FileOutputStream(filepath)) {
				transformer.transform(source, new StreamResult(ous));
			}

			File file = new File(filepath);
			String tmp = FileUtils.readFileToString(file, Charset.forName("UTF-8"));
			tmp = StringUtils.replace(tmp, " xmlns=\"\"", "");
			FileUtils.writeStringToFile(file, tmp, Charset.forName("UTF-8"));
		} catch (TransformerConfigurationException e) {
			e.printStackTrace();
		} catch (TransformerFactoryConfigurationError e) {
			e.printStackTrace();
		} catch (TransformerException e) {
			e.printStackTrace();
		}
	}

	public static boolean loginOlmusmu() {
		ImzalamaBilgileri bilgiler = ImzalamaGirisPanel.getInstance().getImzalamaBilgileri();
		if (bilgiler == null || bilgiler.getCert() == null) {
			return false;
		}
		if (SmartCardSettings.getInstance().getCert() == null) {
			return false;
		}
		return true;
	}

	public static boolean login() {
		ImzalamaBilgileri bilgiler = ImzalamaGirisPanel.getInstance().getImzalamaBilgileri();
		try {

			logout();
			if (bilgiler == null || bilgiler.getCert() == null) {
				return false;
			}
			SmartCardSettings.getInstance().setPin(bilgiler.getPin());

			SmartCardSettings.getInstance().setCert(bilgiler.getCert().getX509Cert());

			bilgiler.validate();
			BaseSmartCard bsc = SmartCardSettings.getInstance().getBsc();
			try {
				bsc.login(SmartCardSettings.getInstance().getPin());
			} catch (SmartCardException e) {
				e.printStackTrace();
				String message = "Ak\u0131ll\u0131 kart i\u015flemlerinde hata olu\u015ftu. \n"
						+ "Ak\u0131ll\u0131 kart\u0131n bilgisayar\u0131n\u0131za tak\u0131l\u0131 oldu\u011fundan emin olun.\n"
						+ "Girdi\u011finiz verilerin do\u011fru oldu\u011fundan ve ak\u0131ll\u0131 kart\u0131n sisteminize do\u011fru bir \u015fekilde y\u00fcklendi\u011fi kontrol edin.\n"
						+ "PIN de\u011ferinin do\u011fru oldu\u011funa emin olun.\n"
						+ "Ak\u0131ll\u0131 kart\u0131n\u0131z otomatik tan\u0131nam\u0131yor olabilir. L\u00fctfen kart tipi se\u00e7erek devam edin.\n"
						+ "(" + e.getMessage() + ")";
				throw new LucaEDefterException(message, e);
			} catch (LoginException e) {
				e.printStackTrace();
				String message = "Ak\u0131ll\u0131 kart i\u015flemlerinde hata olu\u015ftu. \n"
						+ "Ak\u0131ll\u0131 kart\u0131n bilgisayar\u0131n\u0131za tak\u0131l\u0131 oldu\u011fundan emin olun.\n"
						+ "Girdi\u011finiz verilerin do\u011fru oldu\u011fundan ve ak\u0131ll\u0131 kart\u0131n sisteminize do\u011fru bir \u015fekilde y\u00fcklendi\u011fi kontrol edin.\n"
						+ "PIN de\u011ferinin do\u011fru oldu\u011funa emin olun.\n"
						+ "Ak\u0131ll\u0131 kart\u0131n\u0131z otomatik tan\u0131nam\u0131yor olabilir. L\u00fctfen kart tipi se\u00e7erek devam edin.\n"
						+ "(" + e.getMessage() + ")";
				throw new LucaEDefterException(message, e);
			}

			try {
				BaseSigner signer = bsc.getSigner(bilgiler.getCert().getX509Cert(),
						Algorithms.SIGNATURE_RSA_SHA256);
				SmartCardSettings.getInstance().setSigner(signer);
			} catch (SmartCardException e) {
				e.printStackTrace();
				throw new LucaEDefterException("\u0130mzalama algortimas\u0131 belirlenirken hata.\n("
						+ e.getMessage() + ")", e);
			}
			logger.info("Smart Card giri\u015f i\u015flemleri ve signer i\u015flemleri tamamlandi.");

			MainFrame.getInstance().setDosyaIslemleriEnabled(true);

			Long sessionTimeout = null;
			try {
				sessionTimeout = Long.parseLong(property("session.timeout"));
			} catch (Exception e) {
				sessionTimeout = 3600000L;
			}

			loginTimeout(sessionTimeout);
			return true;
		} catch (LucaEDefterException e) {
			MainFrame.getInstance().setDosyaIslemleriEnabled(false);
			JOptionPane.showMessageDialog(MainFrame.getInstance(), e.getMessage(), "Hata",
					JOptionPane.ERROR_MESSAGE);
			return false;
		}
	}

	private static void loginTimeout(Long delay) {
		if (loginTimeout != null) {
			loginTimeout.cancel();
		}
		loginTimeout = new LoginTimeout();
		loginTimeout.schedule(delay);
	}

	public static List<Cert> listCerts(boolean checkIsQualified, boolean checkBeingNonQualified)
			throws SmartCardException {
		List<byte[]> aCerts = SmartCardSettings.getInstance().getBsc().getSignatureCertificates();

		List<Cert> certs = new ArrayList<Cert>();

		try {
			CertificateFactory cf = CertificateFactory.getInstance("X.509");
			X509Certificate x509;
			ECertificate cert;
			for (byte[] bs : aCerts) {
				x509 = (X509Certificate) cf.generateCertificate(new ByteArrayInputStream(bs));
				cert = new ECertificate(bs);

				if (checkIsQualified) {
					if (cert.isQualifiedCertificate()) {
						certs.add(new Cert(x509));
					} else if (cert.isMaliMuhurCertificate()) {
						certs.add(new Cert(x509));
					}
				} else if (checkBeingNonQualified) {
					if (!cert.isQualifiedCertificate()) {
						certs.add(new Cert(x509));
					}
				} else {
					certs.add(new Cert(x509));
				}
			}

		} catch (CertificateException e) {
			e.printStackTrace();
			throw new LucaEDefterException(e);
		} catch (ESYAException e) {
			e.printStackTrace();
			throw new LucaEDefterException(e);
		}
		return certs;
	}

	public static Map<String, String> parse(String dn) {
		Map<String, String> map = new HashMap<String, String>();
		String[] split = StringUtils.split(dn, ",");
		for (String x : split) {
			String[] t = StringUtils.split(x, "=");
			map.put(StringUtils.trim(t[0]), StringUtils.trim(t[1].trim()));
		}
		return map;
	}

	public static void closeSession() {
		try {
			BaseSmartCard bsc = SmartCardSettings.getInstance().getBsc();
			if (bsc != null && bsc.isSessionActive()) {
				bsc.closeSession();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void logout() {
		logout(false);
	}

	public static void logout(boolean close) {
		System.out.println("************** LOGOUT");

		try {
			MainFrame.getInstance().setDosyaIslemleriEnabled(false);

			BaseSmartCard bsc = SmartCardSettings.getInstance().getBsc();
			if (bsc != null) {
				try {
					bsc.logout();
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (close) {
					bsc.closeSession();
				}
			}

			SmartCardSettings.getInstance().setCert(null);

			if (loginTimeout != null) {
				loginTimeout.cancel();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		if (close) {
			try {
				BaseSmartCard bsc = SmartCardSettings.getInstance().getBsc();
				if (bsc != null) {
					bsc.closeSession();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	public static void showXml(File file) {
		String cmd = Settings.getInstance().getXmlApplication();
		if (cmd == null || "".equals(cmd)) {
			desktopShow(file);
		} else {
			boolean open = cmdShow(cmd, file);
			if (!open) {
				desktopShow(file);
			}
		}
	}

	private static boolean cmdShow(String cmd, File file) {
		Runtime runtime = Runtime.getRuntime();
		try {
			logger.info("Command: " + cmd + " "  + file.getAbsolutePath());
			if (cmd == null || "".equals(cmd)) {
				runtime.exec(new String[] { file.getAbsolutePath() });
			} else {
				runtime.exec(new String[] { cmd, file.getAbsolutePath() });
			}
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	private static void desktopShow(File file) {
		if (Desktop.isDesktopSupported()) {
			try {
				Desktop.getDesktop().browse(file.toURI());
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		}
	}

	public static String defterImzala(DefterListesiRowItem item, File source)
			throws InterruptedException, IOException {
		String key = null;
		try {
			File file = item.getFile();
			File imzali = null;
			item.setImzali(imzali);
			String dtip = null;
			if ("Kebir".equals(item.getDefterTipi())) {
				dtip = "K";
			} else if ("Yevmiye".equals(item.getDefterTipi())) {
				dtip = "Y";
			} else if ("Defter Raporu".equals(item.getDefterTipi())) {
				dtip = "DR";
			}

			String subeNo = subeNoAl(file, dtip);
			item.setSubeNo(subeNo);

			imzali = imzala(file, source, dtip.equals("DR") ? "defterraporu" : "defter", dtip,
					item.getParca(), item.getSubeNo(), item.getVergiNo(), item.getDonemBas(),
					item.getDonemBit());
			item.setDurum("\u0130mzaland\u0131.");
			item.setColor(getGreen());
			item.setImzali(imzali);

			if (imzali != null) {
				DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
				dbf.setNamespaceAware(true);
				DocumentBuilder db = null;
				try {
					db = dbf.newDocumentBuilder();
				} catch (ParserConfigurationException e) {
					e.printStackTrace();
				}

				Document defterDoc = null;
				try {
					defterDoc = db.parse(imzali);
				} catch (SAXException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				Element edefter = (Element) defterDoc
						.getElementsByTagName(
								"edefter:" + (dtip.equals("DR") ? "defterraporu" : "defter"))
						.item(0);

				key = edefter.getElementsByTagName("ds:SignatureValue").item(0).getTextContent();
			}
			if (imzali != null && imzali.exists()) {
				if (!"false".equals(System.getProperty("dogrulamaYap"))
						&& !"test".equals(System.getProperty("target.env"))) {
					validate(imzali, null);
				}
				schematron(imzali.getAbsolutePath(), item, imzali);
				if (imzali.exists()) {
					item.setDurum("\u0130mzaland\u0131 ve do\u011fruland\u0131.");
					item.setColor(getGreen());
					imzaliDosyalariKopyala(imzali);
				} else {
					key = null;
				}
			}
		} catch (SAXException e2) {
			e2.printStackTrace();
			key = null;
			item.setDurum("HATA: " + e2.getMessage());
			item.setColor(getRed());
			Thread.sleep(100);
			File tmp = File.createTempFile("edefter", ".xml");
			if (item.getImzali() != null) {
				item.getImzali().renameTo(tmp);
				item.setImzali(tmp);
			}
			key = null;
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
			key = null;
			item.setDurum("HATA: " + e.getMessage());
			item.setColor(getRed());
			Thread.sleep(100);
			File tmp = File.createTempFile("edefter", ".xml");
			if (item.getImzali() != null) {
				item.getImzali().renameTo(tmp);
				item.setImzali(tmp);
			}
			key = null;
		} catch (LucaEDefterException e) {
			item.setDurum(e.getMessage());
			item.setColor(getRed());
			Thread.sleep(100);
			File tmp = File.createTempFile("edefter", ".xml");
			if (item.getImzali() != null) {
				item.getImzali().renameTo(tmp);
				item.setImzali(tmp);
			}
			key = null;
		} catch (Exception e) {
			e.printStackTrace();
			item.setDurum("HATA: " + e.getMessage());
			item.setColor(getRed());
			Thread.sleep(100);
			File tmp = File.createTempFile("edefter", ".xml");
			if (item.getImzali() != null) {
				item.getImzali().renameTo(tmp);
				item.setImzali(tmp);
			}
			key = null;
		} catch (Throwable t) {
			key = null;
			t.printStackTrace();
			JOptionPane.showMessageDialog(null,
					"\u0130mzalanacak defter boyutu \u00e7ok b\u00fcy\u00fck. L\u00fctfen daha k\u00fc\u00e7\u00fck par\u00e7alara b\u00f6l\u00fcn\u00fcz.",
					"Luca EDefter", JOptionPane.ERROR_MESSAGE);
			System.exit(0);
		}

		return key;
	}

	public static Color getRed() {
		if (isDark(UIManager.getColor("Label.background"))) {
			return Color.RED.brighter();
		} else {
			return Color.RED.darker();
		}
	}

	public static Color getBlue() {
		if (isDark(UIManager.getColor("Label.background"))) {
			return Color.CYAN;
		} else {
			return Color.BLUE.darker();
		}
	}

	public static Color getGreen() {
		if (isDark(UIManager.getColor("Label.background"))) {
			return Color.GREEN.brighter();
		} else {
			return Color.GREEN.darker();
		}
	}

	public static Color getTextColor() {
		return UIManager.getColor("Label.foreground");
	}

	// Keeps a timestamped copy of the signed file in a hidden folder under the user's home
	private static void imzaliDosyalariKopyala(File imzali) {
		File folder = new File(System.getProperty("user.home") + File.separator + "LucaEdefter"
				+ File.separator);
		folder.mkdir();

		Path path = FileSystems.getDefault().getPath(folder.getAbsolutePath());
		try {
			Files.setAttribute(path, "dos:hidden", true);
		} catch (IOException e) {
			e.printStackTrace();
		}

		String timeStamp = new SimpleDateFormat("-yyyy-MM-dd-HH-mm-ss").format(new Date());

		File bfile = new File(
				folder.getAbsolutePath() + File.separator + imzali.getName() + timeStamp);

		try (InputStream inStream = new FileInputStream(imzali);
				OutputStream outStream = new FileOutputStream(bfile)) {
			byte[] buffer = new byte[BUFFER];
			int length;
			// copy the file content in bytes
			while ((length = inStream.read(buffer)) > 0) {
				outStream.write(buffer, 0, length);
			}

		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private static void schematron(String xmlFile, DefterListesiRowItem item, File imzali) {
		try {
			Thread.sleep(100);
		} catch (InterruptedException e2) {
			e2.printStackTrace();
		}

		String schPath = null;
		String ad = new File(xmlFile).getName();
		if (ad.contains("-Y-")) {
			schPath = "C:\\LucaEDefter" + File.separator + "sch" + File.separator
					+ "edefter_yevmiye.sch";
		} else if (ad.contains("-K-")) {
			schPath = "C:\\LucaEDefter" + File.separator + "sch" + File.separator
					+ "edefter_kebir.sch";
		} else if (ad.contains("-KB-") || ad.contains("-YB-")) {
			schPath = "C:\\LucaEDefter" + File.separator + "sch" + File.separator
					+ "edefter_berat.sch";
		} else if (ad.contains("-DR-")) {
			schPath = "C:\\LucaEDefter" + File.separator + "sch" + File.separator
					+ "edefter_rapor.sch";
		} else {
			JOptionPane.showMessageDialog(MainFrame.getInstance(),
					"Dosya ad\u0131 yanl\u0131\u015f formatta.\n" + xmlFile, "Dosya Ad\u0131 Hatas\u0131",
					JOptionPane.ERROR_MESSAGE);
			return;
		}
		if ("test".equals(System.getProperty("target.env"))
				|| "Linux".equalsIgnoreCase(System.getProperty("os.name"))) {
			schPath = StringUtils.replace(schPath, "C:\\", File.separator + "opt" + File.separator);
		}

		final SchematronResourceSCH sch = SchematronResourceSCH.fromFile(schPath);
		if (!sch.isValidSchematron()) {
			throw new LucaEDefterException("SCH hatal\u0131. (" + schPath + ")");
		}

		final FileSystemResource xml = new FileSystemResource(xmlFile);
		if (!xml.exists() || !xml.canRead()) {
			throw new LucaEDefterException("XML ula\u015f\u0131lamaz. (" + xmlFile + ")");
		}

		try {
			Document svrl = sch.applySchematronValidation(xml);

			TransformerFactory transFactory = TransformerFactory.newInstance();
			Transformer transformer = transFactory.newTransformer();
			StringWriter buffer = new StringWriter();
			transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
			transformer.transform(new DOMSource(svrl), new StreamResult(buffer));

			Node svrlTextNode = svrl.getElementsByTagName("svrl:text").item(0);

			int i = 1;
			String msg = "";
			while (svrlTextNode != null) {
				msg += i + ": " + svrlTextNode.getTextContent() + "\n";
				svrlTextNode = svrl.getElementsByTagName("svrl:text").item(i++);
			}
			if (i != 1) {
				imzali.delete();
				item.setDurum("\u0130mzalanan dosyada \u015fema hatas\u0131 var!");
				item.setColor(getRed());

				String msj = "\u0130mzalanan dosyada \u015fema hatas\u0131 var!\n" + msg;
				JOptionPane.showMessageDialog(null, msj, "Luca EDefter", JOptionPane.ERROR_MESSAGE);
			}

		} catch (Exception e) {
			e.printStackTrace();
			throw new LucaEDefterException("HATA: " + e.getMessage(), e);
		}
	}

	private static String subeNoAl(File source, String tip)
			throws SAXException, IOException, ParserConfigurationException {

		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		dbf.setNamespaceAware(true);
		DocumentBuilder db = dbf.newDocumentBuilder();
		Document defterDoc = db.parse(source);
		System.out.println(source.length());
		String subeNo = "";
		if (defterDoc.getElementsByTagName("gl-bus:organizationIdentifier").item(2) != null) {
			subeNo = defterDoc.getElementsByTagName("gl-bus:organizationIdentifier").item(2)
					.getTextContent();
		}
		return subeNo;
	}

	public static ValidationResult validate(File file, final JTextPane pane)
			throws XMLSignatureException {

		Context context = createContext();
		context.addExternalResolver(LucaEDefterUtil.POLICY_RESOLVER);

		FileDocument doc = new FileDocument(file);

		XMLSignature signature = XMLSignature.parse(doc, context);
		ValidationResult result = signature.verify();
		System.out.println(result.toString());
		if (pane != null) {
			pane.setText(result.toString());
		}

		if (result.getType() != ValidationResultType.VALID) {
			throw new LucaEDefterException("\u0130mza do\u011frulanamad\u0131.", result);
		}

		UnsignedSignatureProperties usp = signature.getQualifyingProperties()
				.getUnsignedSignatureProperties();
		if (usp != null) {
			List<XMLSignature> counterSignatures = usp.getAllCounterSignatures();
			for (XMLSignature counterSignature : counterSignatures) {

				ValidationResult counterResult = counterSignature.verify();
				if (pane != null) {
					pane.setText(pane.getText() + "\n" + counterResult.toString());
				}

				if (counterResult.getType() != ValidationResultType.VALID) {
					throw new LucaEDefterException(
							"\u0130mza do\u011frulanamad\u0131. (" + counterSignature.getId() + ")",
							counterResult);
				}

			}
		}

		Set<String> invalidDigestAlg = getSetProperty("invalid.digest.alg");
		if (invalidDigestAlg != null
				&& invalidDigestAlg.contains(signature.getSignatureMethod().getDigestAlg().toString())) {
			if (pane != null) {
				pane.setText(pane.getText() + "\n\nGe\u00e7ersiz imzalama algoritmas\u0131. ("
						+ signature.getSignatureMethod().getDigestAlg().toString() + ")");
			}
			throw new LucaEDefterException("\u0130mza do\u011frulanamad\u0131.");
		}

		Set<String> validDigestAlg = getSetProperty("valid.digest.alg");
		if (validDigestAlg != null
				&& !validDigestAlg.contains(signature.getSignatureMethod().getDigestAlg().toString())) {
			if (pane != null) {
				pane.setText(pane.getText()
						+ "\n\nGe\u00e7erli imzalama algoritmalar\u0131 aras\u0131nda "
						+ signature.getSignatureMethod().getDigestAlg().toString() + " bulunamad\u0131.");
			}
			throw new LucaEDefterException("\u0130mza do\u011frulanamad\u0131.");
		}

		return result;
	}

	public static File imzala(File file, File sourceFile, String tip, String defterTipi,
			String parca, String subeNo, String vergiKimlikNo, String donemBas, String donemBit)
			throws Exception {

		// the source file is returned when signing fails
		File signedFile = sourceFile;

		FileOutputStream ous = null;
		Source source;
		try {
			zamanDamgaLisansYukle();

			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			dbf.setNamespaceAware(true);
			DocumentBuilder db = dbf.newDocumentBuilder();
			Document defterDoc = db.parse(sourceFile);
			Element edefter = (Element) defterDoc.getElementsByTagName("edefter:" + tip).item(0);

			String vergiNo = edefter.getElementsByTagName("xbrli:identifier").item(0).getTextContent();
			String donem = edefter.getElementsByTagName("gl-cor:periodCoveredStart").item(0).getTextContent();
			String donemYil = donem.substring(0, 4);
			String donemAy = donem.substring(5, 7);

			String donemBasBit = donemBas.replaceAll("/", ".") + "-" + donemBit.replaceAll("/", ".");

			if (vergiNo == null) {
				vergiNo = vergiKimlikNo;
			}

			String baseDir = Settings.getInstance().getImzaliDosyaDizini() + File.separator;
			String targetFile = baseDir + vergiNo + File.separator + donemBasBit + File.separator + donemAy;
			if (targetFile == null || targetFile.trim().equals("")) {
				targetFile = sourceFile.getParent() + File.separator + "imzali";
				baseDir = targetFile;
			}
			File dir = new File(targetFile);
			if (!isInside(new File(baseDir), dir)) {
				throw new LucaEDefterException("Hedef dizin hatas\u0131. (" + dir.getAbsolutePath() + ")");
			}
			if (!dir.exists()) {
				dir.mkdirs();
			}
			if (!dir.isDirectory()) {
				throw new LucaEDefterException("Hedef dizin hatas\u0131. (" + dir.getAbsolutePath() + ")");
			}

			String fileName = "";
			File xsltFile = new File(targetFile + File.separator + "yevmiye.xslt");
			if (!xsltFile.exists()) {
				URL url = LucaEDefterUtil.class.getResource(property("yevmiye.xslt"));
				xsltFile.getParentFile().mkdirs();
				FileUtils.copyURLToFile(url, xsltFile);
			}

			xsltFile = new File(targetFile + File.separator + "kebir.xslt");
			if (!xsltFile.exists()) {
				URL url = LucaEDefterUtil.class.getResource(property("kebir.xslt"));
				xsltFile.getParentFile().mkdirs();
				FileUtils.copyURLToFile(url, xsltFile);
			}

			xsltFile = new File(targetFile + File.separator + "berat.xslt");
			if (!xsltFile.exists()) {
				URL url = LucaEDefterUtil.class.getResource(property("berat.xslt"));
				xsltFile.getParentFile().mkdirs();
				FileUtils.copyURLToFile(url, xsltFile);
			}

			xsltFile = new File(targetFile + File.separator + "defterraporu.xslt");
			if (!xsltFile.exists()) {
				URL url = LucaEDefterUtil.class.getResource(property("defterraporu.xslt"));
				xsltFile.getParentFile().mkdirs();
				FileUtils.copyURLToFile(url, xsltFile);
			}

			if (subeNo != null && subeNo.length() > 0) {
				fileName = vergiNo + "-" + donemYil + donemAy + "-" + defterTipi + "-" + parca + "-"
						+ subeNo + ".xml";
			} else {
				fileName = vergiNo + "-" + donemYil + donemAy + "-" + defterTipi + "-" + parca
						+ ".xml";
			}
			File imzaliFile = new File(targetFile + File.separator + fileName);
			if (!isInside(dir, imzaliFile)) {
				throw new LucaEDefterException("Hedef dizin hatas\u0131. (" + imzaliFile.getAbsolutePath() + ")");
			}

			if (imzaliFile.exists()) {
				throw new LucaEDefterException(
						"\u0130mzal\u0131 dosya hedef dizinde mevcut. (" + imzaliFile.getAbsolutePath() + ")");
			}

			if ("test".equals(System.getProperty("target.env"))) {
				return testImzala(sourceFile, imzaliFile, tip);
			}

			Context context = createContext();
			context.setDocument(defterDoc);

			XMLSignature signature = new XMLSignature(context, false);
			edefter.appendChild(signature.getElement());

			Transforms transforms = new Transforms(context);
			Transform transform = new Transform(context, TransformType.ENVELOPED.getUrl());
			transforms.addTransform(transform);

			signature.addDocument("", "text/xml", transforms, DigestMethod.SHA_256, false);
			signature.getSignedInfo().setSignatureMethod(SignatureMethod.RSA_SHA256);

			X509Certificate cert = SmartCardSettings.getInstance().getCert();

			signature.addKeyInfo(new ECertificate(cert.getEncoded()));
			PublicKey pk = KeyUtil
					.decodePublicKey(new ECertificate(cert.getEncoded()).getSubjectPublicKeyInfo());
			signature.getKeyInfo().add(new KeyValue(context, pk));

			signature.getQualifyingProperties().getSignedSignatureProperties()
					.setSigningTime(LucaEDefterUtil.getTime());
			signature.sign(SmartCardSettings.getInstance().getSigner());

			if ("E".equals(Settings.getInstance().getBeratZamanDamgaliImzala()) && defterTipi.length() == 2) {
				TimestampConfig tsConfig = context.getConfig().getTimestampConfig();
				SignatureTimeStamp st = new SignatureTimeStamp(context, signature,
						C14nMethod.INCLUSIVE_WITH_COMMENTS, tsConfig.getDigestMethod(), tsConfig.getSettings());
				signature.getQualifyingProperties().createOrGetUnsignedProperties()
						.getUnsignedSignatureProperties().addSignatureTimeStamp(st);
			}

			if ("E".equals(Settings.getInstance().getDefterZamanDamgaliImzala()) && defterTipi.length() == 1) {
				TimestampConfig tsConfig = context.getConfig().getTimestampConfig();
				SignatureTimeStamp st = new SignatureTimeStamp(context, signature,
						C14nMethod.INCLUSIVE_WITH_COMMENTS, tsConfig.getDigestMethod(), tsConfig.getSettings());
				signature.getQualifyingProperties().createOrGetUnsignedProperties()
						.getUnsignedSignatureProperties().addSignatureTimeStamp(st);
			}

			Element x509DataElement = (Element) defterDoc.getElementsByTagName("ds:X509Data").item(0);
			Element x509SubjectName = defterDoc.createElement("ds:X509SubjectName");
			x509SubjectName.appendChild(defterDoc.createTextNode(cert.getSubjectDN().toString()));
			x509DataElement.appendChild(x509SubjectName);

			source = new DOMSource(defterDoc);

			Transformer tf = TransformerFactory.newInstance().newTransformer();

			ous = new FileOutputStream(imzaliFile);
			tf.transform(source, new StreamResult(ous));
			ous.flush();
			ous.close();

			imzaliFile.setReadOnly();

			signedFile = imzaliFile;
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
			JOptionPane.showMessageDialog(null, "\u0130mzalamada beklenmedik hata.", "Luca EDefter", JOptionPane.ERROR_MESSAGE);
			System.exit(0);
		} catch (SAXException e) {
			e.printStackTrace();
			JOptionPane.showMessageDialog(null, "\u0130mzalamada beklenmedik hata.", "Luca EDefter", JOptionPane.ERROR_MESSAGE);
			System.exit(0);
		} catch (IOException e) {
			e.printStackTrace();
			JOptionPane.showMessageDialog(null, "\u0130mzalamada beklenmedik hata.", "Luca EDefter", JOptionPane.ERROR_MESSAGE);
			System.exit(0);
		} catch (XMLSignatureException e) {
			e.printStackTrace();
			JOptionPane.showMessageDialog(null, "\u0130mzalamada beklenmedik hata.", "Luca EDefter", JOptionPane.ERROR_MESSAGE);
			System.exit(0);
		} catch (CertificateEncodingException e) {
			e.printStackTrace();
			JOptionPane.showMessageDialog(null, "\u0130mzalamada beklenmedik hata.", "Luca EDefter", JOptionPane.ERROR_MESSAGE);
			System.exit(0);
		} catch (ESYAException e) {
			e.printStackTrace();
			JOptionPane.showMessageDialog(null, "\u0130mzalamada beklenmedik hata.", "Luca EDefter", JOptionPane.ERROR_MESSAGE);
			System.exit(0);
		} catch (TransformerConfigurationException e) {
			e.printStackTrace();
			JOptionPane.showMessageDialog(null, "\u0130mzalamada beklenmedik hata.", "Luca EDefter", JOptionPane.ERROR_MESSAGE);
			System.exit(0);
		} catch (TransformerFactoryConfigurationError e) {
			e.printStackTrace();
			JOptionPane.showMessageDialog(null, "\u0130mzalamada beklenmedik hata.", "Luca EDefter", JOptionPane.ERROR_MESSAGE);
			System.exit(0);
		} catch (TransformerException e) {
			e.printStackTrace();
			JOptionPane.showMessageDialog(null, "\u0130mzalamada beklenmedik hata.", "Luca EDefter", JOptionPane.ERROR_MESSAGE);
			System.exit(0);
		} catch (RuntimeException e) {
			throw e;
		} catch (Throwable t) {
			t.printStackTrace();
			JOptionPane.showMessageDialog(null,
					"\u0130mzalanacak defter boyutu \u00e7ok b\u00fcy\u00fck. L\u00fctfen daha k\u00fc\u00e7\u00fck par\u00e7alara b\u00f6l\u00fcn\u00fcz.",
					"Luca EDefter", JOptionPane.ERROR_MESSAGE);
			System.exit(0);
		} finally {
			if (ous != null) {
				try {
					ous.flush();
					ous.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return signedFile;
	}

	private static boolean isInside(File base, File child) throws IOException {
		String basePath = base.getCanonicalPath();
		if (!basePath.endsWith(File.separator)) {
			basePath += File.separator;
		}
		return child.getCanonicalPath().startsWith(basePath);
	}

	// Inserts a random fake signature instead of signing with the smart card
	private static File testImzala(File sourceFile, File imzaliFile, String tip) {
		String tmp = TEST_RANDOM_IMZA;
		tmp = StringUtils.replace(tmp, "UUID1", UUID.randomUUID().toString());
		tmp = StringUtils.replace(tmp, "UUID2", UUID.randomUUID().toString());
		tmp = StringUtils.replace(tmp, "UUID3", UUID.randomUUID().toString());
		tmp = StringUtils.replace(tmp, "RANDOM1", Base64.encodeBase64String((RandomStringUtils.randomAlphanumeric(256)).getBytes()));
		tmp = StringUtils.replace(tmp, "RANDOM2", Base64.encodeBase64String((RandomStringUtils.randomAlphanumeric(256)).getBytes()));
		tmp = StringUtils.replace(tmp, "RANDOM3", Base64.encodeBase64String((RandomStringUtils.randomAlphanumeric(256)).getBytes()));
		tmp = StringUtils.replace(tmp, "RANDOM4", Base64.encodeBase64String((RandomStringUtils.randomAlphanumeric(256)).getBytes()));
		tmp = StringUtils.replace(tmp, "MEDIUM1", Base64.encodeBase64String((RandomStringUtils.randomAlphanumeric(128)).getBytes()));
		tmp = StringUtils.replace(tmp, "SHORT1", RandomStringUtils.randomAlphanumeric(10));

		try {
			String content = FileUtils.readFileToString(sourceFile);
			content = StringUtils.replace(content, "</edefter:" + tip + ">", tmp + "\n</edefter:" + tip + ">");
			FileUtils.writeStringToFile(imzaliFile, content);
		} catch (IOException e) {
			e.printStackTrace();
		}

		imzaliFile.setReadOnly();
		return imzaliFile;
	}

	private static XMLGregorianCalendar getTime() {

		Calendar cal = new GregorianCalendar();
		cal.get(Calendar.SECOND);

		return XmlUtil.createDate(cal);
	}

	public static Context createContext() {
		Context context = null;
		try {
			File basedir = new File(property("esya.base.dir"));
			File config = new File(property("esya.xmlsignature.config"));
			System.out.println(config.length());
			basedir = new File(basedir.getAbsolutePath());
			System.out.println(basedir.exists());

			logger.info("Basedir: " + basedir.getAbsolutePath() + " : " + basedir.exists());
			logger.info("Config File: " + config.getAbsolutePath() + " : " + config.exists());

			if (basedir.exists()) {
				context = new Context(basedir);
			} else {
				context = new Context();
			}
			if (System.getProperty("xmlsignature.config") != null) {
				config = new File(System.getProperty("xmlsignature.config"));
			}
			System.out.println(config.getAbsolutePath());
			try (InputStream is = new FileInputStream(config)) {
				Config cnf = new Config(is);
				context.setConfig(cnf);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return context;
	}

	static final int BUFFER = 1024;

	public static List<File> unzip(File sourceZipFile) throws IOException {
		List<File> files = new ArrayList<File>();

		File temp = File.createTempFile("edefter", Long.toString(System.nanoTime()));
		if (!temp.delete()) {
			throw new IOException("Could not delete temp file: " + temp.getAbsolutePath());
		}
		if (!temp.mkdir()) {
			throw new IOException("Could not create temp directory: " + temp.getAbsolutePath());
		}

		File unzipDestinationDirectory = temp;

		BufferedOutputStream dest = null;

		// Open Stream
		ZipFile zipFile = new ZipFile(sourceZipFile, ZipFile.OPEN_READ);
		Enumeration<? extends ZipEntry> zipFileEntries = zipFile.entries();

		// Process each entry
		while (zipFileEntries.hasMoreElements()) {
			// grab a zip file entry
			ZipEntry entry = zipFileEntries.nextElement();
			String currentEntry = entry.getName();

			logger.info("Unzip extracting: " + entry);
			File destFile = new File(unzipDestinationDirectory, currentEntry);
			// reject entries that would be extracted outside the target directory
			if (!destFile.getCanonicalPath().startsWith(unzipDestinationDirectory.getCanonicalPath() + File.separator)) {
				zipFile.close();
				throw new IOException("Invalid zip entry: " + currentEntry);
			}
			File destinationParent = destFile.getParentFile();

			// create the parent directory structure if needed
			destinationParent.mkdirs();

			if (!entry.isDirectory()) {
				BufferedInputStream is = new BufferedInputStream(zipFile.getInputStream(entry));
				int currentByte;
				// establish buffer for writing file
				byte data[] = new byte[BUFFER];

				// write the current file to disk
				FileOutputStream fos = new FileOutputStream(destFile);
				dest = new BufferedOutputStream(fos, BUFFER);

				// read and write until last byte is encountered
				while ((currentByte = is.read(data, 0, BUFFER)) != -1) {
					dest.write(data, 0, currentByte);
				}
				dest.flush();
				dest.close();
				is.close();
				files.add(destFile);
			}
		}
		zipFile.close();
		logger.info("Unzip tamamlandi.");
		return files;
	}

	public static URL urlFromProperty(String property) {
		String property2 = property(property);
		if (property2 == null) {
			return null;
		}
		URL icon = MainFrame.class.getResource(property2);
		if (icon == null) {
			try {
				File file = new File(property(property));
				if (file.exists()) {
					icon = file.toURI().toURL();
				}
			} catch (MalformedURLException e1) {
				e1.printStackTrace();
			}
		}
		return icon;
	}

	public static ImageIcon menuIcon(String property) {
		URL url = urlFromProperty(property);
		if (url == null) {
			return null;
		}
		ImageIcon imageIcon = new ImageIcon(url);
		Image image = imageIcon.getImage().getScaledInstance(20, 20, Image.SCALE_SMOOTH);
		return new ImageIcon(image);
	}

	public static void loadSmartCardSettings() {
		URL url = LucaEDefterUtil.urlFromProperty("smart.card.config");
		if (url != null) {

			try {
				List<CardTypeConfig> configs = new SmartCardConfigParser().readConfig(url.openStream());
				CardType.applyCardTypeConfig(configs);
			} catch (SmartCardException e) {
				e.printStackTrace();
				logger.info(property("smart.card.config") + " okumasunda hata. " + e.getMessage());
			} catch (IOException e) {
				e.printStackTrace();
				logger.info(property("smart.card.config") + " okumasunda hata. " + e.getMessage());
			} catch (Exception e) {
				e.printStackTrace();
				logger.info(property("smart.card.config") + " okumasunda hata. " + e.getMessage());
			}

		}
	}

	public static Set<String> getSetProperty(String property) {
		String s = property(property);
		if (s == null) {
			return null;
		}
		String[] d = StringUtils.split(s, " ");
		HashSet<String> result = new HashSet<>(d.length);
		for (String string : d) {
			result.add(string);
		}
		return result;
	}

	// View certificate information
	private static final SimpleDateFormat SDF = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss");

	public static ECertificate getCertificateFromXml(File file) {
		try {
			Context context = createContext();
			context.addExternalResolver(LucaEDefterUtil.POLICY_RESOLVER);
			FileDocument doc = new FileDocument(file);
			XMLSignature signature = XMLSignature.parse(doc, context);
			return signature.getSigningCertificate();
		} catch (XMLSignatureException e) {
			e.printStackTrace();
			throw new LucaEDefterException("Sertifika bilgilerini al\u0131rken hata olu\u015ftu.\n" + e.getMessage());
		}
	}

	public static Map<String, String> xmlSignatureInfo(File file) {
		HashMap<String, String> map = new HashMap<String, String>();
		ECertificate cert = getCertificateFromXml(file);

		map.put("010.Versiyon", cert.getVersion() + "");
		map.put("020.Sertifika Sahibi", cert.getSubject().getCommonNameAttribute());
		map.put("030.Sertifika Otoritesi", cert.getIssuer().getCommonNameAttribute());
		map.put("040.Seri No", cert.getSerialNumber() + "");
		map.put("050.Ge\u00e7erlilik Tarihi", SDF.format(cert.getNotBefore().getTime()) + " - " + SDF.format(cert.getNotAfter().getTime()));
		map.put("060.Otorite Eri\u015fim Belirteci", byte2string(cert.getExtensions().getAuthorityKeyIdentifier().getKeyIdentifier()));
		map.put("070.\u00d6zel Anahtar Belirteci", byte2string(cert.getExtensions().getSubjectKeyIdentifier().getValue()));
		map.put("080.Anahtar Kullan\u0131m\u0131", cert.getExtensions().getKeyUsage().toString());

		if (cert.getExtensions().getAuthorityInfoAccessSyntax() != null) {
			for (int i = 0; i < cert.getExtensions().getAuthorityInfoAccessSyntax().getAccessDescriptionCount(); i++) {
				map.put("09" + i + ".Otorite Eri\u015fimi (" + (i + 1) + ")", cert.getExtensions().getAuthorityInfoAccessSyntax()
						.getAccessDescription(i).getAccessLocation().getUniformResourceIdentifier());
			}
		}

		if (cert.getExtensions().getSubjectAltName() != null) {
			for (int i = 0; i < cert.getExtensions().getSubjectAltName().getElementCount(); i++) {
				map.put("10" + i + ".Sertifika Sahibi Alternatif \u0130sim (" + (i + 1) + ")",
						cert.getExtensions().getSubjectAltName().getElement(i).getRfc822Name());
			}
		}

		map.put("110.\u0130mza De\u011feri", byte2string(cert.getSignatureValue()));

		return map;
	}

	private static String byte2string(byte[] bytes) {
		StringBuilder sb = new StringBuilder();
		for (byte b : bytes) {
			sb.append(String.format("%02X ", b));
		}
		return sb.toString();
	}

	// Shows the ledger wrapped as a standalone XML document
	public static void xmlOlustur(ArrayList<DefterListesiRowItem> list, int row) throws IOException {
		File tmp = File.createTempFile("edefter", ".xml");
		File xmlFile = new File(tmp.getParent() + File.separator + "edefterxml" + File.separator + tmp.getName());
		xmlFile.getParentFile().mkdirs();
		String xmlTextBas = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" +
				"<edefter:defter xmlns:edefter=\"http://www.edefter.gov.tr\" xmlns:xades=\"http://uri.etsi.org/01903/v1.3.2#\" xmlns:ds=\"http://www.w3.org/2000/09/xmldsig#\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xsi:schemaLocation=\"http://www.edefter.gov.tr ../xsd/edefter.xsd\">";
		String xmlTextBit = "</edefter:defter>";

		File file = list.get(row).getFile();
		FileUtils.copyFile(file, xmlFile);
		dosyaDuzenle(xmlFile, xmlTextBas, xmlTextBit);
		showXml(xmlFile);
	}

	public static void htmlOlustur(ArrayList<DefterListesiRowItem> list, int row, String defterTipi) throws IOException {
		if (list.get(row).getImzali() == null) {
			File tmp = File.createTempFile("edefter", ".xml");
			File htmlFile = new File(tmp.getParent() + File.separator + "edefterhtml" + File.separator + tmp.getName());
			htmlFile.getParentFile().mkdirs();

			String htmlTextBas = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
					+ "<?xml-stylesheet type=\"text/xsl\" href=\"" + defterTipi + ".xslt\"?>\n"
					+ "<edefter:defter xmlns:edefter=\"http://www.edefter.gov.tr\" xmlns:xades=\"http://uri.etsi.org/01903/v1.3.2#\" xmlns:ds=\"http://www.w3.org/2000/09/xmldsig#\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xsi:schemaLocation=\"http://www.edefter.gov.tr ../xsd/edefter.xsd\">\n";
			String htmlTextBit = "</edefter:defter>";
			if ("defterraporu".equals(defterTipi)) {
				htmlTextBas = StringUtils.replace(htmlTextBas, "edefter:defter", "edefter:defterraporu");
				htmlTextBit = StringUtils.replace(htmlTextBit, "edefter:defter", "edefter:defterraporu");
			}

			File file = list.get(row).getImzali();
			if (file == null || !file.exists() || !file.canRead()) {
				file = list.get(row).getFile();

				try {
					FileUtils.copyFile(file, htmlFile);
				} catch (IOException e1) {
					e1.printStackTrace();
				}

				dosyaDuzenle(htmlFile, htmlTextBas, htmlTextBit);
				if ("yevmiye".equals(defterTipi)) {
					copyXsltFileToTmp("yevmiye.xslt", "edefterhtml");
				}
				if ("kebir".equals(defterTipi)) {
					copyXsltFileToTmp("kebir.xslt", "edefterhtml");
				}
				if ("defterraporu".equals(defterTipi)) {
					copyXsltFileToTmp("defterraporu.xslt", "edefterhtml");
				}
			}
			showXml(htmlFile);
		}

		else {
			showXml(list.get(row).getImzali());
		}

	}

	public static void htmlOlustur(String filePath, String defterTipi) throws IOException {
		File tmp = File.createTempFile("edefter", ".xml");
		File htmlFile = new File(tmp.getParent() + File.separator + "edefterhtml" + File.separator + tmp.getName());
		htmlFile.getParentFile().mkdirs();

		String htmlTextBas = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
				+ "<?xml-stylesheet type=\"text/xsl\" href=\"" + ("K".equals(defterTipi) ? "kebir" : "yevmiye") + ".xslt\"?>\n"
				+ "<edefter:defter xmlns:edefter=\"http://www.edefter.gov.tr\" xmlns:xades=\"http://uri.etsi.org/01903/v1.3.2#\" xmlns:ds=\"http://www.w3.org/2000/09/xmldsig#\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xsi:schemaLocation=\"http://www.edefter.gov.tr ../xsd/edefter.xsd\">\n";
		String htmlTextBit = "</edefter:defter>";

		File file = new File(filePath);

		try {
			FileUtils.copyFile(file, htmlFile);
		} catch (IOException e1) {
			e1.printStackTrace();
		}

		dosyaDuzenle(htmlFile, htmlTextBas, htmlTextBit);
		if ("Y".equals(defterTipi)) {
			copyXsltFileToTmp("yevmiye.xslt", "edefterhtml");
		}
		if ("K".equals(defterTipi)) {
			copyXsltFileToTmp("kebir.xslt", "edefterhtml");
		}
		showXml(htmlFile);
	}

	public static void beratHtmlOlustur(ArrayList<DefterListesiRowItem> list, int row)
			throws IOException, ParserConfigurationException, SAXException, TransformerException {
		if (list.get(row).getImzaliBerat() == null) {
			File tmp = File.createTempFile("edefter", ".xml");
			File htmlFile = new File(
					tmp.getParent() + File.separator + "edefterberathtml" + File.separator + tmp.getName());
			htmlFile.getParentFile().mkdirs();
			String htmlTextBas = "<?xml version=\"1.0\" encoding=\"UTF-8\"?> \n"
					+ "<?xml-stylesheet type=\"text/xsl\" href=\"berat.xslt\"?> \n"
					+ "<edefter:berat xmlns:edefter=\"http://www.edefter.gov.tr\" xmlns:xades=\"http://uri.etsi.org/01903/v1.3.2#\" xmlns:ds=\"http://www.w3.org/2000/09/xmldsig#\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xsi:schemaLocation=\"http://www.edefter.gov.tr ../xsd/edefter.xsd\"> \n";
			String htmlTextBit = "</edefter:berat>";

			File file = list.get(row).getBerat();

			try {
				FileUtils.copyFile(file, htmlFile);
			} catch (IOException e1) {
				e1.printStackTrace();
			}

			dosyaDuzenle(htmlFile, htmlTextBas, htmlTextBit);
			copyXsltFileToTmp("berat.xslt", "edefterberathtml");

			showXml(htmlFile);
		}

		else {
			showXml(list.get(row).getImzaliBerat());
		}

	}

	protected static void copyXsltFileToTmp(String resource, String path) throws IOException {
		URL url = LucaEDefterUtil.class.getResource("/xslt/" + resource);
		System.out.println("XSLT: " + url);

		File tmp = File.createTempFile("edefter", ".xml");
		File xsltFile = new File(tmp.getParent() + File.separator + path + File.separator + resource);
		xsltFile.getParentFile().mkdirs();
		FileUtils.copyURLToFile(url, xsltFile);
	}

	// Prepends the header and appends the footer to the file content
	public static void dosyaDuzenle(File file, String fileTextBas, String fileTextBit) throws IOException {
		RandomAccessFile raf = new RandomAccessFile(file, "rw");
		byte[] text = new byte[(int) raf.length()];
		raf.readFully(text);
		raf.seek(0);
		raf.write(fileTextBas.getBytes());
		raf.write(text);
		raf.seek(raf.length());
		raf.write(fileTextBit.getBytes());
		raf.close();
	}

	// Builds a viewable copy of the ledger to be signed, wrapped with its xslt stylesheet header
	public static File imzalanacakHtmlOlustur(DefterListesiRowItem item) throws IOException {
		File tmp = File.createTempFile("edefter", ".xml");
		File htmlFile = new File(tmp.getParent() + File.separator + "edefterhtml" + File.separator + tmp.getName());
		htmlFile.getParentFile().mkdirs();
		String defterTipi = null;
		if ("Kebir".equals(item.getDefterTipi())) {
			defterTipi = "kebir";
		} else if ("Yevmiye".equals(item.getDefterTipi())) {
			defterTipi = "yevmiye";
		} else if ("Defter Raporu".equals(item.getDefterTipi())) {
			defterTipi = "defterraporu";
		}

		String htmlTextBas = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
				+ "<?xml-stylesheet type=\"text/xsl\" href=\"" + defterTipi + ".xslt\"?>\n"
				+ "<edefter:defter xmlns:edefter=\"http://www.edefter.gov.tr\" xmlns:xades=\"http://uri.etsi.org/01903/v1.3.2#\" xmlns:ds=\"http://www.w3.org/2000/09/xmldsig#\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xsi:schemaLocation=\"http://www.edefter.gov.tr ../xsd/edefter.xsd\">\n";
		String htmlTextBit = "</edefter:defter>";
		if ("defterraporu".equals(defterTipi)) {
			htmlTextBas = StringUtils.replace(htmlTextBas, "edefter:defter", "edefter:defterraporu");
			htmlTextBit = StringUtils.replace(htmlTextBit, "edefter:defter", "edefter:defterraporu");
		}
		File file = item.getFile();

		FileUtils.copyFile(file, htmlFile);

		dosyaDuzenle(htmlFile, htmlTextBas, htmlTextBit);
		return htmlFile;
	}

	public static File imzalanacakBeratOlustur(DefterListesiRowItem item, String key)
			throws IOException, ParserConfigurationException, SAXException, TransformerException {
		File tmp = File.createTempFile("edefter", ".xml");
		File htmlFile = new File(tmp.getParent() + File.separator + "edefterberathtml" + File.separator + tmp.getName());
		htmlFile.getParentFile().mkdirs();
		String htmlTextBas = "<?xml version=\"1.0\" encoding=\"UTF-8\"?> \n"
				+ "<?xml-stylesheet type=\"text/xsl\" href=\"berat.xslt\"?> \n"
				+ "<edefter:berat xmlns:edefter=\"http://www.edefter.gov.tr\" xmlns:xades=\"http://uri.etsi.org/01903/v1.3.2#\" xmlns:ds=\"http://www.w3.org/2000/09/xmldsig#\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xsi:schemaLocation=\"http://www.edefter.gov.tr ../xsd/edefter.xsd\"> \n";
		String htmlTextBit = "<ds:SignatureValue>" + key + "</ds:SignatureValue></edefter:berat>";

		File file = item.getBerat();

		if(item.getImzali()!=null) {
			File defter=item.getImzali();
			double length=defter.length();
			String content=FileUtils.readFileToString(file);
			BigDecimal d=new BigDecimal(length/1024.0/1024.0);
			d=d.setScale(2,BigDecimal.ROUND_HALF_UP);
			String context="";
			if(item.getDefterTipi().equals("Yevmiye")) {context="journal";}
			else if(item.getDefterTipi().equals("Kebir")) {context="ledger";}
			DecimalFormat df = new DecimalFormat();
			df.setDecimalFormatSymbols(DecimalFormatSymbols.getInstance(Locale.ENGLISH));
			df.setMaximumFractionDigits(2);
			df.setMinimumFractionDigits(1);
			df.setGroupingUsed(false);
			content=content.replaceFirst("<gl-bus:measurableQuantity unitRef=\"countable\" contextRef=\""+context+"_context\">[0-9.]+</gl-bus:measurableQuantity>","<gl-bus:measurableQuantity unitRef=\"countable\" contextRef=\""+context+"_context\">"+df.format(d)+"</gl-bus:measurableQuantity>");
			FileUtils.writeStringToFile(htmlFile,content);
		}

		dosyaDuzenle(htmlFile, htmlTextBas, htmlTextBit);
		copyXsltFileToTmp("berat.xslt", "edefterberathtml");
		return htmlFile;
	}

	public static void beratImzala(DefterListesiRowItem item, File source, String key)
			throws IOException, ParserConfigurationException, SAXException, TransformerFactoryConfigurationError, TransformerException {
		File file = item.getFile();
		String dtip = null;
		if ("Kebir".equals(item.getDefterTipi())) {
			dtip = "KB";
		} else if ("Yevmiye".equals(item.getDefterTipi())) {
			dtip = "YB";
		}

		File imzali = null;
		item.setImzaliBerat(imzali);

		try {
			imzali = imzala(file, source, "berat", dtip, item.getParca(), item.getSubeNo(),
					item.getVergiNo(), item.getDonemBas(), item.getDonemBit());
			item.setImzaliBerat(imzali);
		} catch (LucaEDefterException e) {
			item.setDurum(e.getMessage());
		} catch (Exception e) {
			e.printStackTrace();
			JOptionPane.showMessageDialog(null, "\u0130mzalamada beklenmedik hata.", "Luca EDefter", JOptionPane.ERROR_MESSAGE);
			System.exit(0);
		} catch (Throwable t) {
			t.printStackTrace();
			JOptionPane.showMessageDialog(null,
					"\u0130mzalanacak defter boyutu \u00e7ok b\u00fcy\u00fck. L\u00fctfen daha k\u00fc\u00e7\u00fck par\u00e7alara b\u00f6l\u00fcn\u00fcz.",
					"Luca EDefter", JOptionPane.ERROR_MESSAGE);
			System.exit(0);
		}

		if (imzali != null && imzali.exists()) {
			try {
				imzaliDosyalariKopyala(imzali);
				if (!"false".equals(System.getProperty("dogrulamaYap"))
						&& !"test".equals(System.getProperty("target.env"))) {
					validate(imzali, null);
				}
			} catch (LucaEDefterException e) {
				try {
					Thread.sleep(100);
					File tmp = File.createTempFile("edefterberat", ".xml");
					tmp.delete();
					item.getImzaliBerat().renameTo(tmp);
					item.setImzaliBerat(tmp);
				} catch (IOException e1) {
					e1.printStackTrace();
					JOptionPane.showMessageDialog(null, "\u0130mzalamada beklenmedik hata.", "Luca EDefter",
							JOptionPane.ERROR_MESSAGE);
					System.exit(0);
				} catch (InterruptedException e1) {
					e1.printStackTrace();
					JOptionPane.showMessageDialog(null, "\u0130mzalamada beklenmedik hata.", "Luca EDefter",
							JOptionPane.ERROR_MESSAGE);
					System.exit(0);
				}
			} catch (Exception e) {
				e.printStackTrace();
				try {
					Thread.sleep(100);
					File tmp = File.createTempFile("edefterberat", ".xml");
					tmp.delete();
					item.getImzaliBerat().renameTo(tmp);
					item.setImzaliBerat(tmp);
				} catch (IOException e1) {
					e1.printStackTrace();
					JOptionPane.showMessageDialog(null, "\u0130mzalamada beklenmedik hata.", "Luca EDefter",
							JOptionPane.ERROR_MESSAGE);
					System.exit(0);
				} catch (InterruptedException e1) {
					e1.printStackTrace();
					JOptionPane.showMessageDialog(null, "\u0130mzalamada beklenmedik hata.", "Luca EDefter",
							JOptionPane.ERROR_MESSAGE);
					System.exit(0);
				}
			}
		}
	}

	public static void defterBeratZipOlustur(String dirPath, String donemYil, String donemAy)
			throws IOException {
		String zipFilePath = dirPath;
		String fileName = null;
		File folder = new File(zipFilePath);
		File[] listOfFiles = folder.listFiles(new FilenameFilter() {
			@Override
			public boolean accept(File dir, String name) {
				return name.toLowerCase(Locale.ENGLISH).endsWith(".xml");
			}
		});

		int berat = 0;
		int kebir = 0;
		int yevmiye = 0;
		for (int i = 0; i < listOfFiles.length; i++) {
			if (listOfFiles[i].isFile()) {
				fileName = listOfFiles[i].getName();
				if (fileName.contains("-KB-") || fileName.contains("-YB-")) {
					berat++;
				} else {
					if (fileName.contains("-K-")) {
						kebir++;
					} else if (fileName.contains("-Y-")) {
						yevmiye++;
					}
				}
			}
		}

		byte[] buffer = new byte[BUFFER];

		if (berat > 0 && Settings.getInstance().getBeratZiple().equals("E")) {
			// create the ZIP file
			FileOutputStream fosBerat = new FileOutputStream(
					zipFilePath + File.separator + "Beratlar.zip");
			ZipOutputStream zosBerat = new ZipOutputStream(fosBerat);

			for (int i = 0; i < listOfFiles.length; i++) {
				if (listOfFiles[i].isFile()) {
					fileName = listOfFiles[i].getName();
					if (fileName.contains("-KB-") || fileName.contains("-YB-")
							|| fileName.contains("-DR-")) {
						zipFile(zipFilePath, fileName);
						ZipEntry ze = new ZipEntry(fileName);
						zosBerat.putNextEntry(ze);
						FileInputStream in = new FileInputStream(zipFilePath + File.separator + fileName);
						int len;
						while ((len = in.read(buffer)) > 0) {
							zosBerat.write(buffer, 0, len);
						}
						in.close();
					}
				}
			}
			zosBerat.closeEntry();
			zosBerat.close();
		}

		if (yevmiye > 0 && Settings.getInstance().getYevmiyeZiple().equals("E")) {
			FileOutputStream fosYevmiye = new FileOutputStream(
					zipFilePath + File.separator + "Yevmiyeler.zip");
			ZipOutputStream zosYevmiye = new ZipOutputStream(fosYevmiye);
			for (int i = 0; i < listOfFiles.length; i++) {
				if (listOfFiles[i].isFile()) {
					fileName = listOfFiles[i].getName();
					if (fileName.contains("-Y-")) {
						zipFile(zipFilePath, fileName);
						ZipEntry ze = new ZipEntry(fileName);
						zosYevmiye.putNextEntry(ze);
						FileInputStream in = new FileInputStream(zipFilePath + File.separator + fileName);
						int len;
						while ((len = in.read(buffer)) > 0) {
							zosYevmiye.write(buffer, 0, len);
						}
						in.close();
					}
				}
			}
			zosYevmiye.closeEntry();
			zosYevmiye.close();
		}

		if (kebir > 0 && Settings.getInstance().getKebirZiple().equals("E")) {
			FileOutputStream fosKebir = new FileOutputStream(
					zipFilePath + File.separator + "Kebirler.zip");
			ZipOutputStream zosKebir = new ZipOutputStream(fosKebir);
			for (int i = 0; i < listOfFiles.length; i++) {
				if (listOfFiles[i].isFile()) {
					fileName = listOfFiles[i].getName();
					if (fileName.contains("-K-")) {
						zipFile(zipFilePath, fileName);
						ZipEntry ze = new ZipEntry(fileName);
						zosKebir.putNextEntry(ze);
						FileInputStream in = new FileInputStream(zipFilePath + File.separator + fileName);
						int len;
						while ((len = in.read(buffer)) > 0) {
							zosKebir.write(buffer, 0, len);
						}
						in.close();
					}
				}
			}
			zosKebir.closeEntry();
			zosKebir.close();
		}
	}

	public static void zipFile(String zipFilePath, String fileName) throws IOException {
		byte[] buffer = new byte[BUFFER];
		FileOutputStream fosFileZip = new FileOutputStream(
				zipFilePath + File.separator + fileName.substring(0, fileName.length() - 4) + ".zip");
		ZipOutputStream zosFileZip = new ZipOutputStream(fosFileZip);
		ZipEntry zeFileZip = new ZipEntry(fileName);
		zosFileZip.putNextEntry(zeFileZip);
		FileInputStream inFileZip = new FileInputStream(zipFilePath + File.separator + fileName);

		int lenFileZip;
		while ((lenFileZip = inFileZip.read(buffer)) > 0) {
			zosFileZip.write(buffer, 0, lenFileZip);
		}

		inFileZip.close();
		zosFileZip.closeEntry();
		zosFileZip.close();

	}

	public static void edefterPortal() {
		String link = property("edefter.portal");
		try {
			// a browser command for platforms whose Desktop has no BROWSE (Linux without GNOME's gvfs)
			if (System.getProperty("edefter.tarayici") != null) {
				Runtime.getRuntime().exec(new String[] { System.getProperty("edefter.tarayici"), link });
				return;
			}
			Desktop.getDesktop().browse(new URL(link).toURI());
		} catch (MalformedURLException e1) {
			e1.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
		} catch (URISyntaxException e) {
			e.printStackTrace();
		}
	}

	public static Image logo(String property) {
		URL url = urlFromProperty(property);
		if (url == null) {
			return null;
		}
		ImageIcon imageIcon = new ImageIcon(url);
		return imageIcon.getImage().getScaledInstance(800, 500, Image.SCALE_SMOOTH);
	}

	public static String decrypt(final String encrypted, final String skey, final String ivx)
			throws RuntimeException {

		// AES-128 ile sifrelenmistir
		final SecretKeySpec keySpec = new SecretKeySpec(skey.getBytes(), "AES");
		final IvParameterSpec ivSpec = new IvParameterSpec(ivx.getBytes());
		final Cipher cipher = getCypher(keySpec, ivSpec, Cipher.DECRYPT_MODE);

		final byte[] raw = Base64.decodeBase64(encrypted);
		final byte[] stringBytes;
		try {
			stringBytes = cipher.doFinal(raw);
		} catch (IllegalBlockSizeException e) {
			throw new RuntimeException("Encrypted message was corrupted", e);
		} catch (BadPaddingException e) {
			throw new RuntimeException("Encrypted message was corrupted", e);
		}
		try {
			final String clear = new String(stringBytes, "UTF8");
			return clear;
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}

	}

	public static Cipher getCypher(SecretKeySpec keySpec, IvParameterSpec ivSpec, int mode) {
		Cipher cipher;
		try {
			cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException("invalid algorithm", e);
		} catch (NoSuchPaddingException e) {
			throw new RuntimeException("invalid padding", e);
		}
		try {
			cipher.init(mode, keySpec, ivSpec);
			return cipher;
		} catch (InvalidKeyException e) {
			throw new RuntimeException("invalid key", e);
		} catch (InvalidAlgorithmParameterException e) {
			throw new RuntimeException("invalid algorithm parameter.", e);
		}
	}

	public static void zamanDamgaLisansYukle() {
		if (!"E".equals(Settings.getInstance().getZamanDamgaYuklumu())) {
			String parola = null;

			parola = decrypt(crypt, "PLACEHOLDER_KEY_", "PLACEHOLDER_IV__");

			InputStream is = null;
			boolean lisans = true;

			try {
				is = LucaEDefterUtil.urlFromProperty("lisans").openStream();
				lisans = LicenseUtil.setLicenseXml(is, parola);

				lisans = true;

				if (!lisans) {
					JOptionPane.showMessageDialog(null, "ESYA k\u00fct\u00fcphanesi lisans\u0131 ge\u00e7ersiz.",
							"ESYA lisans hatas\u0131", JOptionPane.ERROR_MESSAGE);
				}

			} catch (ESYAException e) {
				e.printStackTrace();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			Settings.getInstance().setZamanDamgaYuklumu("E");
		}
	}

	public static String getSubeNo() {
		return subeNo;
	}

	public static void setSubeNo(String subeNo) {
		LucaEDefterUtil.subeNo = subeNo;
	}

	public static final String JAVA_PATH = "C:\\LucaEDefter\\jre1.8.0_331\\bin\\java";

	public static synchronized Properties runJar(String[] command, String pin) {

		Process p=null;
		ProcessBuilder pb = new ProcessBuilder(command);
		try {
			pb.redirectErrorStream(true);
			// The PIN goes to the jar on its standard input, so no other process reads it in the
			// command line. A null PIN throws here, before the jar starts.
			byte[] pinSatiri = pin.concat("\n").getBytes();

			p = pb.start();
			p.getOutputStream().write(pinSatiri);
			p.getOutputStream().close();

			InputStream is = p.getInputStream();
			StringBuffer buffer = new StringBuffer();

			BufferedReader input = new BufferedReader(new InputStreamReader(is));

			String line;

			while ((line = input.readLine()) != null) {
				System.out.println(line);
				if (line.startsWith("SoapSignerMessage")) {
					buffer.append(extractSoapSignerMessage(line) + "\n");
				}
			}

			int waitFor = p.waitFor();
			System.out.println(waitFor);

			Properties properties = new Properties();
			properties.load(new StringReader(buffer.toString()));

			p.destroy();
			input.close();
			is.close();

			return properties;
		} catch (IOException e) {
			e.printStackTrace();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

		return null;
	}

	private static String extractSoapSignerMessage(String message) {
		return message.replaceAll(".*\\(|\\).*", "");
	}

	public static void videoYardimSayfasiAc() {
		String adres = PROPERTIES.get(VIDEO_YARDIM_URL_KEY);
		Desktop desktop = Desktop.isDesktopSupported() ? Desktop.getDesktop() : null;
		if (desktop != null && desktop.isSupported(Desktop.Action.BROWSE)) {
			try {
				URI uri = new URI(adres);
				desktop.browse(uri);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public static String crypt = null;
	public static String VIDEO_YARDIM_URL_KEY = "video_yardim.url";

	public static String lastDay(String tarih) {
		int ay = Integer.parseInt(tarih.substring(3, 5));
		int yil = Integer.parseInt(tarih.substring(6));
		String gun = "";

		if (ay == 1 || ay == 3 || ay == 5 || ay == 7 || ay == 8 || ay == 10 || ay == 12) {
			gun = "31";
		} else if (ay == 4 || ay == 6 || ay == 9 || ay == 11) {
			gun = "30";
		} else {
			if ((yil % 4) == 0) {
				gun = "29";
			} else {
				gun = "28";
			}
		}
		return gun + tarih.substring(2);
	}

	public static int getBrightness(Color c) {
		return (int) Math
				.sqrt(c.getRed() * c.getRed() * .241 + c.getGreen() * c.getGreen() * .691 + c.getBlue() * c.getBlue() * .068);
	}

	public static boolean isDark(Color c) {
		return getBrightness(c) < 130;
	}

	public static boolean isWindows() {
		return (OS.indexOf("win") >= 0);
	}

	public static boolean isUnix() {

		return (OS.indexOf("nix") >= 0 || OS.indexOf("nux") >= 0 || OS.indexOf("aix") > 0);
	}

	public static boolean drBasladiMi(String yil, String ay) {
		String drBasYilAy = property("dr.baslangic.yilay");
		if (drBasYilAy != null && Integer.parseInt(yil + ay) >= Integer.parseInt(drBasYilAy.replace("/", "")))
			return true;
		else
			return false;
	}

	public static boolean portInUse(int port) {
		try (Socket ignored = new Socket("localhost", port)) {
			return true;
		} catch (IOException ignored) {
			return false;
		}
	}

}
