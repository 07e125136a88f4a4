/*
 * Drives the e-Defter web application in a browser through SeleniumUtil to log in with a smart
 * card, upload package files, poll the package list until the berats can be downloaded, and fetch
 * the period's combined berat zip. The public entry points beratGonder, beratIndir and edefterAc
 * all run the same login chain in the same order. First they make sure a local helper listens on
 * port 8543, downloading and launching a JNLP when it does not. Then they open the login page,
 * fill the card form, confirm the certificate, sign, and wait for either the menu or an error.
 * Every step acts on the one browser session held by SeleniumUtil's singleton. Failures surface as
 * LucaEDefterException carrying a Turkish message.
 */
package tr.com.rentenix.edefter.selenium;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.logging.Logger;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.HttpEntity;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.openqa.selenium.By;
import org.openqa.selenium.WebDriver;
import org.openqa.selenium.WebElement;
import org.openqa.selenium.support.ui.ExpectedConditions;
import org.openqa.selenium.support.ui.WebDriverWait;

import tr.com.rentenix.edefter.util.LucaEDefterException;
import tr.com.rentenix.edefter.util.LucaEDefterUtil;
import tr.gov.tubitak.uekae.esya.api.smartcard.pkcs11.CardType;

public class BeratGondermeSelenium {

	/**
	 * Folder holding the bundled JRE's javaws and the downloaded JNLP; executeJNLP and
	 * downloadEFaturaWebSocketJNLP append names directly to it, so it must keep its trailing
	 * backslash.
	 */
	private static final String PATH = "C:\\LucaEDefter\\";
	private static final Logger logger = Logger.getLogger(BeratGondermeSelenium.class.getName());

	private static BeratGondermeSelenium instance;
	
	/**
	 * Maps CardType names to the option values chosen in the card processor dropdown; AKIS and
	 * AKIS_KK both give "akis", and any unlisted type gives null from cartTuru(CardType).
	 */
	private Map<String, String> cartTuru;
	
	/**
	 * Logs every system property at info level before building the card type map.
	 */
	private BeratGondermeSelenium() {
		Properties props = System.getProperties();
		Set<Map.Entry<Object, Object>> set = props.entrySet();
		logger.info("All enviorement variables ...");
		for (Map.Entry<Object, Object> entry : set) {
			logger.info(entry.getKey() + ": " + entry.getValue());
		}
		cartTuru = new HashMap<String, String>();
		cartTuru.put(CardType.AKIS.toString(), "akis");
		cartTuru.put(CardType.AKIS_KK.toString(), "akis");
		cartTuru.put(CardType.ALADDIN.toString(), "aladdin");
	}

	public static BeratGondermeSelenium getInstance() {
		// Creates the instance on first use; the second null check inside the lock keeps two
		// threads that both passed the first check from each building one.
		if (instance == null) {
			synchronized (BeratGondermeSelenium.class) {
				if (instance == null) {
					instance = new BeratGondermeSelenium();
				}
			}
		}
		return instance;
	}

	/**
	 * Berat paketlerini, ardından e-Defter Raporu paketlerini yükler.
	 */
	public DefterDurum beratGonder(List<File> files, String cartTuru, String parola, String donem) {
		// The login steps must run in this order because each waits for the panel the previous
		// click leads to; the finally block closes the browser whether the upload returns or
		// throws.
		try {
			eFaturaWebSocket();
			startChrome();
			girisFormuDoldur(cartTuru, parola);
			sertifikaOnayla();
			girisImzala();
			girisErrorCheck();
			return paketYukle(files, donem);
		} catch (Exception e) {
			throw e;
		} finally {
			closeChrome();
		}
	}

	/**
	 * Dönemin paketlerini kontrol eder ve toplu beratı indirir.
	 */
	public DefterDurum beratIndir(String cartTuru, String parola, String donem) {
		try {
			eFaturaWebSocket();
			startChrome();
			girisFormuDoldur(cartTuru, parola);
			sertifikaOnayla();
			girisImzala();
			girisErrorCheck();
			DefterDurum durum = paketListesi(donem);
			// Throws unless every Defter Beratı row is downloadable and an e-Defter Raporu row
			// exists, so the zip is only fetched for a complete period.
			paketDurumKontrol(durum.getPaketler());
			File zip = donemTopluBeratIndir(donem);
			durum.setZip(zip);
			return durum;
		} catch (Exception e) {
			throw e;
		} finally {
			closeChrome();
		}
	}

	private File donemTopluBeratIndir(String donem) {
		// Dönem seçilip uygulama çalıştırılır.
		SeleniumUtil.getInstance().valueByJS("#date_widget", donem);
		// The download folder is emptied before the run button is clicked, and the id returned by
		// waitForDownload then selects the file that was downloaded.
		SeleniumUtil.getInstance().clearTmpPath();
		SeleniumUtil.getInstance().click("#upload_button");
		String uuid = SeleniumUtil.getInstance().waitForDownload();
		return SeleniumUtil.getInstance().file(uuid);
	}

	/**
	 * Stricter form of paketlerIndirilebilirMi: it throws instead of returning false, and a blank
	 * status also fails here because contains("İndir") is false for it.
	 */
	private void paketDurumKontrol(List<DefterPaket> list) {
		// Defter Beratı indiriliebilir durumdamı
		// E-Defter raporu var mı 
		boolean edefterRaporuVar = false;
		for (DefterPaket paket : list) {
			if (paket.getBelgeTur().contains("Defter Beratı")) {
				if (!paket.getBelgeDurum().contains("İndir")) {
					throw new LucaEDefterException(paket.getPaketId() + " ID li paket henüz hazır değil.");
				}
				continue;
			}
			// E-Defter Raporu
			if (paket.getBelgeTur().contains("e-Defter Raporu")) {
				edefterRaporuVar = true;
				continue;
			}
		}
		if (!edefterRaporuVar) {
			throw new LucaEDefterException("İlgili dönemin e-Defter Raporu bulunamadı.");
		}
	}

	/**
	 * Waits until the navigation menu shows or the session error is seen, then opens Paket
	 * Listesi, filters the table by the period wrapped in dashes (period X gives "-X-") and
	 * gathers the rows of every page.
	 */
	private DefterDurum paketListesi(String donem) {
		
		List<DefterPaket> list = new ArrayList<DefterPaket>();

		try {
			
			String error = jsErrorCheck();
			// This wait has no attempt limit; it re-checks every half second until the menu text
			// is non-null or jsErrorCheck reports an error.
			while (error == null) {
				
				String menu = SeleniumUtil.getInstance().text("#navigation");
				if (menu != null) {
					SeleniumUtil.getInstance().click("a.edeftermenu", "Paket Listesi"); // li->ul->li->a
					SeleniumUtil.getInstance().value("#tablepaketlist_filter input", "-" + donem + "-");
					WebElement sonraki = null;
					do {
						list.addAll(paketListeSayfa());
						sonraki = SeleniumUtil.getInstance().get("#tablepaketlist_next");
						if (sonraki != null) {
							// The next button stays in the page on the last page but carries
							// ui-state-disabled, which is what ends the paging loop.
							if (sonraki.getAttribute("class").contains("ui-state-disabled")) {
								sonraki = null;
							}
						}
						if (sonraki != null) {
							sonraki.click();
						}
					} while (sonraki != null);

					DefterDurum durum = new DefterDurum();
					durum.setPaketler(list);
					return durum;
				}
				
				error = jsErrorCheck();
				if (error == null) {
					SeleniumUtil.getInstance().sleep(.5);
				}
				
			}
			throw new LucaEDefterException(error);
		} catch (LucaEDefterException e) {
			e.printStackTrace();
			throw e;
		} catch (Exception e) {
			e.printStackTrace();
			throw new LucaEDefterException("Giriş yapılamadı. Lütfen açık oturumunuz olup olmadığını kontrol ediniz.");
		}
	}
	
	/**
	 * Reads only the rows of the page now shown; cells 1 to 5 fill the package fields in order, so
	 * a row with fewer than six cells throws.
	 */
	private List<DefterPaket> paketListeSayfa() {
		List<DefterPaket> list = new ArrayList<DefterPaket>();
		List<WebElement> trs = SeleniumUtil.getInstance().list("#tablepaketlist tbody tr");
		// An empty table throws here, so the callers' lists can only be empty when every row was
		// skipped below.
		if (trs == null || trs.isEmpty()) {
			throw new LucaEDefterException("İlgili döneme ait kayıt bulunamadı.");
		} else {
			for (WebElement tr1 : trs) {
				DefterPaket paket = new DefterPaket();
				List<WebElement> tds = tr1.findElements(By.cssSelector("td"));
				
				List<WebElement> imgs = tds.get(0).findElements(By.cssSelector("img"));
				if (!imgs.isEmpty()) {
					WebElement img = imgs.get(0); 
					String src = img.getAttribute("src");
					// A row whose first cell shows the failure image is a package still expected
					// to be created and is left out.
					if (StringUtils.contains(src, "style/Green/images/details_open_failure.png")) {
						// Oluşturulması beklenen paketlere ekleme.
						continue;
					}
				}				
				paket.setPaketId(tds.get(1).getText());
				paket.setIslemNumarasi(tds.get(2).getText());
				paket.setBelgeTur(tds.get(3).getText());
				paket.setYuklenmeZamani(tds.get(4).getText());
				paket.setBelgeDurum(tds.get(5).getText());
				
				if (paket.getBelgeDurum() != null && paket.getBelgeDurum().contains("Hatalı")) {
					// Hatalı paketbleri listeye eklemiyoruz.
					continue;
				}
				
				list.add(paket);
			}
			return list;
		}		
	}

	/**
	 * Berat packages are uploaded first, and the e-Defter Raporu files only once beratYukle
	 * reports its packages as ready.
	 */
	private DefterDurum paketYukle(List<File> files, String donem) {
		try {
			DefterDurum durum = beratYukle(files, donem);
			if (durum.isIndir()) {
				durum = defterRaporuYukle(files, donem);
			}
			return durum;
		} catch (LucaEDefterException e) {
			e.printStackTrace();
			throw e;
		} catch (Exception e) {
			e.printStackTrace();
			throw new LucaEDefterException("Giriş yapılamadı. Lütfen açık oturumunuz olup olmadığını kontrol ediniz.");
		}
	}
	
	private DefterDurum defterRaporuYukle(List<File> files, String donem) {

		List<String> filenames = new ArrayList<String>();
		for (File file : files) {
			// Only names containing "-DR-" go here, and beratYukle takes the others, so each file
			// is uploaded in exactly one of the two steps.
			if (file.getName().contains("-DR-")) {
				filenames.add(file.getAbsolutePath());
			}
		}

		SeleniumUtil.getInstance().click("a.edeftermenu", "Paket Yükle");// li->ul->li->a

		// All absolute paths are joined with " \n " into the single file input so the files go up
		// in one upload.
		SeleniumUtil.getInstance().value("#file", StringUtils.join(filenames, " \n "));
		SeleniumUtil.getInstance().click("#upload");
		
		SeleniumUtil.getInstance().click(".ui-button", "Tamam");

		// Any text in the error message box after confirming means the upload was rejected.
		String message = SeleniumUtil.getInstance().text("#message.mError");
		if (message != null) {
			throw new LucaEDefterException("Paket yükleme hatası: " + message);
		}

		int n = 0;
		DefterDurum durum = null;
		boolean indir = false;

		// Polls every 3 seconds: it gives up at the 6th read if the list is still empty, or at the
		// 21st read in any case, leaving indir false. It ends early once every Defter Beratı is
		// downloadable and a report row exists.
		do {
			SeleniumUtil.getInstance().sleep(3);
			durum = paketListesi(donem);
			n++;
			if ((n > 5 && durum.getPaketler().isEmpty()) || n > 20) {
				break;
			}
			indir = paketlerIndirilebilirMi(durum.getPaketler(), true);
		} while (!indir);
		
		if (durum != null) {
			durum.setIndir(indir);
		}
		// The period zip is downloaded only when the polling ended in the ready state.
		if (indir) {
			// Dönem seçilip uygulama çalıştırılır.
			File zip = donemTopluBeratIndir(donem);
			durum.setZip(zip);
		}
		return durum;
	}

	/**
	 * Same upload and polling as defterRaporuYukle, but the readiness check ignores whether an
	 * e-Defter Raporu row exists.
	 */
	private DefterDurum beratYukle(List<File> files, String donem) {
		DefterDurum durum = null;

		List<String> filenames = new ArrayList<String>();
		for (File file : files) {
			if (!file.getName().contains("-DR-")) {
				filenames.add(file.getAbsolutePath());
			}
		}

		SeleniumUtil.getInstance().click("a.edeftermenu", "Paket Yükle");// li->ul->li->a
		SeleniumUtil.getInstance().value("#file", StringUtils.join(filenames, " \n "));
		SeleniumUtil.getInstance().click("#upload");
		
		SeleniumUtil.getInstance().click(".ui-button", "Tamam");

		String message = SeleniumUtil.getInstance().text("#message.mError");
		if (message != null) {
			throw new LucaEDefterException("Paket yükleme hatası: " + message);
		}

		boolean indir = false;
		int n = 0;
		do {
			SeleniumUtil.getInstance().sleep(3);
			durum = paketListesi(donem);
			n++;
			if ((n > 5 && durum.getPaketler().isEmpty()) || n > 20) {
				break;
			}
			indir = paketlerIndirilebilirMi(durum.getPaketler(), false);
		} while (!indir);
		
		if (durum != null) {
			durum.setIndir(true);
		}
		
		return durum;
	}

	/**
	 * Waits with no time limit until the menu appears; each round also checks for the
	 * application's error dialog, which throws.
	 */
	private void girisErrorCheck() {
		// Menü görünene ya da hata alınana kadar bekle
		String error = jsErrorCheck();
		while (error == null) {

			String menu = SeleniumUtil.getInstance().text("#navigation");
			if (menu != null) {
				break;
			}
			
			error = jsErrorCheck();
			if (error == null) {
				SeleniumUtil.getInstance().sleep(.5);
			}
			
			checkGirisHata();
			
		}
		if (error != null) {
			throw new LucaEDefterException(error);
		}		
	}
	
	/**
	 * Returns false at the first Defter Beratı whose non-blank status lacks "İndir"; a blank
	 * status counts as ready. With defterRaporuCheck set, an e-Defter Raporu row is also required.
	 * An empty list gives true when the flag is false.
	 */
	private boolean paketlerIndirilebilirMi(List<DefterPaket> list, boolean defterRaporuCheck) {
		boolean edefterRaporuVar = false;
		for (DefterPaket paket : list) {
			if (paket.getBelgeTur().contains("Defter Beratı")) {
				if (StringUtils.isNotBlank(paket.getBelgeDurum())) {
					if (!paket.getBelgeDurum().contains("İndir")) {
						return false;
					}
				}
				continue;
			}
			// E-Defter Raporu
			if (paket.getBelgeTur().contains("e-Defter Raporu")) {
				edefterRaporuVar = true;
				continue;
			}
		}
		if (defterRaporuCheck && !edefterRaporuVar) {
			return false;
		}
		return true;
	}

	/**
	 * Only this one script error text is mapped to the open-session message; any other page error
	 * gives null and is ignored.
	 */
	private String jsErrorCheck() {
		String error = SeleniumUtil.getInstance().error();
		if (error != null) {
			if (error.contains("missing ) after argument list")) {
				return "Giriş yapılamadı. Lütfen açık oturumunuz olup olmadığını kontrol ediniz.";
			}
		}
		return null;
	}
	
	private void girisImzala() {
		// Waits up to a minute for the signing panel to be shown before pressing the sign button.
		SeleniumUtil.getInstance().wait("#div-imza-metni.display", Duration.ofMinutes(1));
		
		SeleniumUtil.getInstance().click("#btn-imzala");
		
		checkGirisHata();
	}
	
	private void sertifikaOnayla() {
		// Waits up to a minute for the certificate panel, then confirms the selected certificate.
		SeleniumUtil.getInstance().wait("#div-sertifikalar-ekrani.display", Duration.ofMinutes(1));
		
		SeleniumUtil.getInstance().click("#btn-sert-secildi");
		
		checkGirisHata();
	}

	/**
	 * With no card type or a blank password, the user is asked by an alert to finish the form by
	 * hand, and the code waits up to 10 minutes for the card access panel. A non-blank password is
	 * typed in either way.
	 */
	private void girisFormuDoldur(String cartTuru, String parola) {
		SeleniumUtil.getInstance().wait("#div-sifre-ekrani.display", Duration.ofMinutes(1));
		if (StringUtils.isNotBlank(parola)) {
			SeleniumUtil.getInstance().value("#txtKartSifre", parola);
		}
		if (cartTuru == null) {
			SeleniumUtil.getInstance().alert("Lütfen kart tipi seçip, 'Tamam' düğmesine tıklayınız.");
			SeleniumUtil.getInstance().wait("#div-karta-erisiliyor.display", Duration.ofMinutes(10));
		} else if (StringUtils.isBlank(parola)) {
			SeleniumUtil.getInstance().alert("Lütfen parola değerini girip, 'Tamam' düğmesine tıklayınız.");
			SeleniumUtil.getInstance().wait("#div-karta-erisiliyor.display", Duration.ofMinutes(10));
		} else {
			SeleniumUtil.getInstance().select("#cmbKartIslemcileri", cartTuru);
			SeleniumUtil.getInstance().click("#btn-sifre-gir");
			checkGirisHata();
		}
	}

	private void checkGirisHata() {
		// Eğer uygulama içinde hata var ise onu da check etsin.
		String hata = SeleniumUtil.getInstance().text("[aria-labelledby='ui-dialog-title-hata-mesaji-div'][style*='display: block;'] #hata-mesaji-div");
		if (hata != null) {
			throw new LucaEDefterException("EDefter uygulaması hata mesajı: " + hata);
		}		
	}
	
	private void startChrome() {
		
		// Any session left open is logged out first so the new browser starts at the login page;
		// the login URL comes from the edefter.giris property, with a default when it is blank.
		closeSession();

		SeleniumUtil.getInstance().chrome(true);
		logger.info("Chrome open");
		String girisUrl = StringUtils.defaultIfBlank(LucaEDefterUtil.property("edefter.giris"), "https://uyg.edefter.gov.tr/edefter/wsctgirisSSL.jsp");
		SeleniumUtil.getInstance().driver().get(girisUrl);
		logger.info("URL: " + girisUrl);
		logger.info("Yarım saniye uyu.");
		
		SeleniumUtil.getInstance().wait("#div-basla.display", Duration.ofMinutes(1));
		
		if (!SeleniumUtil.getInstance().click("#btn-basla")) {
			throw new LucaEDefterException("Başla düğmesi bulunamadı.");
		}

		logger.info("Başlaya bas.");
		checkGirisHata();

	}

	private void eFaturaWebSocket() {
		// When nothing listens on local port 8543, the JNLP is downloaded and launched, then the
		// port is checked once a second, giving up after 100 failed checks.
		if (!LucaEDefterUtil.portInUse(8543)) {
			// JNLP çalıştırılması gerekiyor. E-Defter uygulaması için gerekli.
			logger.info("Port kullanılmıyor. JNLP çalıştırılmalı.");
			downloadEFaturaWebSocketJNLP();
			logger.info("JNLP download [OK]");
			executeJNLP();
			logger.info("JNLP execute [OK]");
			int n = 0;
			while (!LucaEDefterUtil.portInUse(8543)) {
				SeleniumUtil.getInstance().sleep(1);
				if (++n > 100) {
					throw new LucaEDefterException("JNLP çalıştırılamadı.");
				}
				logger.warning("JNLP çalıştırılmasına karşın 8543 portuna erişilemedi.");
			}
		} else {
			logger.info("Port kullanılıyor. Devam et.");
		}
	}

	private void executeJNLP() {
		try {
			String javaws = PATH + "jre1.8.0_331\\bin\\javaws";
			// The command is split on spaces, so PATH must not contain spaces.
			String cmd = javaws + " -silent " + PATH + "EFaturaWebSocket.jnlp";
		    // runCommand returns as soon as its thread starts, so this catch only covers what
		    // happens before that; the process runs on its own thread.
		    runCommand(StringUtils.split(cmd, " "));
		} catch (Exception e) {
			throw new LucaEDefterException("EFaturaWebSocket.jnlp çalıştırılamadı. (https://ebelge.solnotor.gov.tr/EFaturaWebSocket/EFaturaWebSocket.jnlp adresinden indiriebilirsiniz.)");
		}
	}


	
	/**
	 * Runs the command on a new thread and returns at once; the thread waits for the process,
	 * reads and drops its standard output, and any exception it throws ends only that thread.
	 */
	public void runCommand(String[] cmd)
	{
	    Thread thread = new Thread()
	    {
	        @Override
	        public void run()
	        {
	        	try {
	                Process pr = Runtime.getRuntime().exec(cmd);
	                pr.waitFor();
	                BufferedReader buf = new BufferedReader(new InputStreamReader(pr.getInputStream()));
	                String line = ""; 		
	                // Komut çıktısı okunup atılır.
                	while ((line=buf.readLine())!=null){
                	}
                	buf.close();
                	pr.getErrorStream().close();
                	pr.getOutputStream().close();
				} catch (IOException | InterruptedException e) {
					logger.severe(e.getMessage());
					throw new LucaEDefterException("Command line error. (" + StringUtils.join(cmd, " ") + ")");
				}
	        }
	    };
	    thread.start();	                        	
	}
	


	/**
	 * Saves the JNLP into PATH; a response without an entity writes no file and raises no error.
	 * The client and response are closed by try-with-resources.
	 */
	private void downloadEFaturaWebSocketJNLP() {
		String file = PATH + "EFaturaWebSocket.jnlp";
		try (CloseableHttpClient httpclient = HttpClients.createDefault();
				CloseableHttpResponse response = httpclient.execute(new HttpGet("https://ebelge.solnotor.gov.tr/EFaturaWebSocket/EFaturaWebSocket.jnlp"))) {
			HttpEntity entity = response.getEntity();
			if (entity != null) {
			    // using FileOutputStream to save
			    try (FileOutputStream outstream = new FileOutputStream(file)) {
			        entity.writeTo(outstream);
			    }
			}
		} catch (IOException e) {
			logger.severe(e.getMessage());
			throw new LucaEDefterException("JNLP dosyası indirilemedi.");
		}
	}

	/**
	 * Null or unmapped card types give null, which girisFormuDoldur treats as a request for the
	 * user to choose the card by hand.
	 */
	public String cartTuru(CardType cardType) {
		if (cardType == null) {
			return null;
		}
		return cartTuru.get(cardType.toString());
	}

	/**
	 * On success the browser is left open for the user and null is returned; on failure the
	 * browser is closed before rethrowing.
	 */
	public DefterDurum edefterAc(String cartTuru, String parola) {
	
		try {
			eFaturaWebSocket();
			startChrome();
			girisFormuDoldur(cartTuru, parola);
			sertifikaOnayla();
			girisImzala();
			girisErrorCheck();
			
			SeleniumUtil.getInstance().alert("Chrome kullanımı size bırakılmıştır.\nUygulamayı kullanabilirsiniz.\n\nGüvenli çıkış yapmayı unutmayınız.");
		} catch (Exception e) {
			closeChrome();
			throw e;
		}
		return null;
	}
	
	public void closeChrome() {
		try {
			closeSession();
		} finally { 
			// Runs even when logging out throws, so the browser is still closed.
			SeleniumUtil.getInstance().close();
		}
	}

	public void killTask() {
		// Force-ends every chromedriver.exe process through taskkill on a background thread.
		runCommand(StringUtils.split("TASKKILL /F /IM chromedriver.exe", " "));  
	}
	
	public void closeSession() {
		
		// Açık oturum varsa güvenli çıkış yapılır.
		if (!SeleniumUtil.getInstance().checkWindowExists()) {
        	SeleniumUtil.getInstance().close();
		}
        
		
		// A link containing "Güvenli" is the logout link; after clicking it, this waits up to 5
		// minutes for the navigation menu to disappear.
		WebElement cikis = SeleniumUtil.getInstance().get("a", "Güvenli");
		if (cikis != null) {
			
			cikis.click();
			
			WebDriver driver = SeleniumUtil.getInstance().driver();
			WebDriverWait wait = new WebDriverWait(driver, Duration.ofMinutes(5));
			
			SeleniumUtil.getInstance().sleep(0.2);
			wait.until(ExpectedConditions.numberOfElementsToBeLessThan(By.cssSelector("#navigation"), 1));
		}
		
	}
}
