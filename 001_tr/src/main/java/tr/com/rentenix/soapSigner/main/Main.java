/*
 * Runs one of three operations of a SOAP web service from the command line and reports each result
 * on standard output as a SoapSignerMessage(...) line. main reads nine positional arguments,
 * stores the password in the shared SOAPSignerUtil instance, and builds an Axis client whose http
 * transport passes each request through MyRequestHandler and each response through
 * MyResponseHandler. It then dispatches on the operation name. Each operation method wraps its
 * checked failures in a RuntimeException, which main turns into a hata= line; on success main
 * prints ok=basarili after the operation's own lines.
 */
package tr.com.rentenix.soapSigner.main;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.rmi.RemoteException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.apache.axis.AxisFault;
import org.apache.axis.EngineConfiguration;
import org.apache.axis.Handler;
import org.apache.axis.SimpleChain;
import org.apache.axis.SimpleTargetedChain;
import org.apache.axis.client.AxisClient;
import org.apache.axis.client.Service;
import org.apache.axis.configuration.SimpleProvider;
import org.apache.axis.transport.http.HTTPSender;
import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

import tr.com.rentenix.soapSigner.SOAPSignerUtil;
import tr.gov.solnotor.edefter.webservice.Attachment;
import tr.gov.solnotor.edefter.webservice.Durum;
import tr.gov.solnotor.edefter.webservice.EDefterWS;
import tr.gov.solnotor.edefter.webservice.EDefterWSServiceSoapBindingStub;

public class Main {

	final static Logger logger = Logger.getLogger(Main.class);

	/**
	 * createOutput substitutes the message for the single "$" in this template.
	 */
	private static final String OUTPUT_MESSAGE_FORMAT = "SoapSignerMessage($)";

	/**
	 * The configuration deploys only an "http" transport: a targeted chain that runs
	 * MyRequestHandler before the HTTPSender pivot sends the request, and MyResponseHandler after
	 * the reply arrives.
	 */
	static EngineConfiguration createClientConfig() {
		logger.info("Client Konfigurasyonlari olusturuluyor.");

		SimpleProvider clientConfig = new SimpleProvider();
		Handler responseHandler = new MyResponseHandler();
		Handler requestHandler = new MyRequestHandler();

		SimpleChain reqHandler = new SimpleChain();
		SimpleChain respHandler = new SimpleChain();
		reqHandler.addHandler(requestHandler);
		respHandler.addHandler(responseHandler);

		Handler pivot = new HTTPSender();
		Handler transport = new SimpleTargetedChain(reqHandler, pivot, respHandler);
		clientConfig.deployTransport("http", transport);

		logger.info("Client Konfigurasyonlari olusturuldu.");

		return clientConfig;
	}

	/**
	 * All nine arguments are read before dispatch, so every operation needs all nine even when it
	 * uses only a few of them. A shorter array throws ArrayIndexOutOfBoundsException, which the
	 * catch below reports as a hata= line.
	 */
	public static void main(String[] args) {

		try {
			String operation = args[0]; // operation
			String paketId = args[1]; // paket id
			// If standard input is already at its end, readLine returns null, and that null
			// becomes the password.
			String parola = "-".equals(args[2]) ? new BufferedReader(new InputStreamReader(System.in)).readLine() : args[2]; // password, "-": the first line of standard input
			String beratPath = args[3]; // berat path
			String imzaliDosyaDizini = args[4];
			String yil = args[5];
			String ay = args[6];
			String vergiNo = args[7];
			String donemBitBas = args[8];

			logger.info("beratGonderme.jar - main [OK].");

			// Set before any service call, because the shared SOAPSignerUtil instance is the only
			// place this code hands the password on.
			SOAPSignerUtil.getInstance().pass = parola;

			logger.info("Sifre alindi");

			EDefterWS eDefterService = null;

			logger.info("E-Defter Servis Client oluşturuluyor.");

			// The -Dedefter.ws.url system property overrides the default endpoint.
			String endpoint = System.getProperty("edefter.ws.url", "https://uyg.edefter.gov.tr/edefter/services/EDefterWSPort");

			Service service = new Service();

			// The same configuration goes to both the Service and its AxisClient engine, so the
			// stub's calls run through the handler chains built above.
			EngineConfiguration clientConfig = createClientConfig();
			service.setEngineConfiguration(clientConfig);
			service.setEngine(new AxisClient(clientConfig));

			logger.info("Endpoint URL olusturuluyor.");
			URL url = new URL(endpoint);
			logger.info("Endpoint URL olusturuldu.");

			logger.info("EDefterWSServiceSoapBindingStub olusturuluyor.");
			eDefterService = new EDefterWSServiceSoapBindingStub(url, service);

			logger.info("E-Defter Servis Client olusturuldu.");

			// The match is case-sensitive. A name that matches none of the three branches runs
			// nothing, yet ok=basarili is still printed.
			if (operation.equals("batchStatus")) {
				beratDurumSorgula(eDefterService, paketId);
			} else if (operation.equals("sendDocumentFile")) {
				beratGonder(eDefterService, paketId, beratPath);
			} else if (operation.equals("receiveDocumentFile")) {
				beratIndir(eDefterService, paketId, imzaliDosyaDizini, yil, ay, vergiNo, donemBitBas);
			}

			createOutput("ok=basarili");

		} catch (Exception e) {
			e.printStackTrace();
			createOutput("hata=" + e.getMessage());
		}

	}

	/**
	 * Downloads the package into imzaliDosyaDizini/vergiNo/donemBitBas/ay/<attachment name>, then
	 * extracts it with unzip. For example, with /d, 123, X and 05 it writes into /d/123/X/05 if
	 * that folder exists, and otherwise into /d/123/<yil>/05. The fallback folder is not created,
	 * so if it is also missing, FileOutputStream fails with FileNotFoundException.
	 */
	private static void beratIndir(EDefterWS eDefterService, String paketId, String imzaliDosyaDizini, String yil,
			String ay, String vergiNo, String donemBitBas) {
		try {
			Attachment attachment = eDefterService.receiveDocumentFile(paketId);
			byte[] bytes = attachment.getBinaryData();

			String filePath = imzaliDosyaDizini + File.separator + vergiNo + File.separator + donemBitBas
					+ File.separator + ay + File.separator + attachment.getFileName();

			String klasorPath = imzaliDosyaDizini + File.separator + vergiNo + File.separator + donemBitBas
					+ File.separator + ay;

			File f = new File(klasorPath);
			if (!f.exists()) {
				klasorPath = imzaliDosyaDizini + File.separator + vergiNo + File.separator + yil + File.separator + ay;
				filePath = klasorPath + File.separator + attachment.getFileName();
			}

			// The canonical parent of the target file must equal the canonical folder. An
			// attachment name such as "../a.zip" resolves to /d/123/X instead of /d/123/X/05, so
			// the IOException is thrown before anything is written.
			File hedefDosya = new File(filePath).getCanonicalFile();
			File hedefKlasor = hedefDosya.getParentFile();
			if (hedefKlasor == null || !hedefKlasor.equals(new File(klasorPath).getCanonicalFile())) {
				throw new IOException("Gecersiz dosya adi: " + attachment.getFileName());
			}

			FileOutputStream output = new FileOutputStream(new File(filePath));
			IOUtils.write(bytes, output);
			output.close();

			// The .xml file returned here is not reported: file= names the downloaded attachment.
			unzip(new File(filePath));

			createOutput("file=" + attachment.getFileName());

		} catch (AxisFault e) {
			e.printStackTrace(System.err);
			throw new RuntimeException(e.getFaultString());
		} catch (RemoteException e) {
			e.printStackTrace(System.err);
			throw new RuntimeException(e.getMessage());
		} catch (FileNotFoundException e) {
			e.printStackTrace(System.err);
			throw new RuntimeException(e.getMessage());
		} catch (IOException e) {
			e.printStackTrace(System.err);
			throw new RuntimeException(e.getMessage());
		}

	}

	/**
	 * Reads the whole file into memory and always names the attachment paketId + ".zip", whatever
	 * the local file is called: for example, P1 gives "P1.zip".
	 */
	private static void beratGonder(EDefterWS eDefterService, String paketId, String beratPath) {
		try {

			Path path = Paths.get(beratPath);
			logger.info("Berat dosya yolu olusturuldu : " + path);

			Attachment attachment = new Attachment();

			byte[] data = Files.readAllBytes(path);

			logger.info("Berat dosyasi okundu : " + data.length);

			attachment.setBinaryData(data);
			attachment.setFileName(paketId + ".zip");

			logger.info("Berat Gonderme servisicalisiyor.");
			String res = eDefterService.sendDocumentFile(attachment);
			logger.info("Berat gonderme islemi basariyla tamamlandi : " + res);
			createOutput("msg=" + res);
		} catch (AxisFault e) {
			e.printStackTrace(System.err);
			logger.error(e);
			throw new RuntimeException(e.getFaultString());
		} catch (MalformedURLException e) {
			e.printStackTrace(System.err);
			logger.error(e);
			throw new RuntimeException(e.getMessage());
		} catch (IOException e) {
			e.printStackTrace(System.err);
			logger.error(e);
			throw new RuntimeException(e.getMessage());
		}

	}

	private static void beratDurumSorgula(EDefterWS eDefterService, String paketId) {
		try {
			logger.info("E-Defter Servisi - Durum Sorgula calisiyor.");
			Durum batchStatus = eDefterService.getBatchStatus(paketId);

			logger.info("E-Defter Servisi - Durum Sorgulama basariyla tamamlandi.");

			// The three fields are printed in this order, and a null field prints as "null".
			createOutput("durumAciklama=" + batchStatus.getDurumAciklama());
			createOutput("paketKimligi=" + batchStatus.getPaketKimligi());
			createOutput("durumKodu=" + batchStatus.getDurumKodu());

		} catch (AxisFault e) {
			e.printStackTrace(System.err);
			logger.error(e);
			throw new RuntimeException(e.getFaultString());
		} catch (RemoteException e) {
			e.printStackTrace(System.err);
			logger.error(e);
			throw new RuntimeException(e.getMessage());
		}
	}

	/**
	 * Wraps the message as SoapSignerMessage(<message>), copied literally.
	 */
	private static void createOutput(String message) {
		// String.replace treats both arguments literally, so "$" or "\" inside the message are not
		// read as group references, as they would be with replaceAll.
		System.out.println(OUTPUT_MESSAGE_FORMAT.replace("$", message));
	}

	/**
	 * Extracts only the first zip entry, ignoring its name, into a file beside the zip whose
	 * extension is replaced: /d/123/X/05/P1.zip becomes P1.xml. A path with no "." keeps its full
	 * text, with ".xml" appended. An empty zip writes nothing, but the returned File is still the
	 * .xml path.
	 */
	public static File unzip(File zip) {
		byte[] buffer = new byte[1024];
		try {
			ZipInputStream zis = new ZipInputStream(new FileInputStream(zip));
			String xmlFilePath = StringUtils.substringBeforeLast(zip.getPath(), ".") + ".xml";
			File xml = new File(xmlFilePath);
			ZipEntry ze = zis.getNextEntry();
			if (ze != null) {
				FileOutputStream fos = new FileOutputStream(xml);
				int len;
				// read returns -1 at the end of the current entry, which ends the copy.
				while ((len = zis.read(buffer)) > 0) {
					fos.write(buffer, 0, len);
				}
				fos.close();
			}
			zis.closeEntry();
			zis.close();
			return xml;
		} catch (IOException e) {
			e.printStackTrace(System.err);
			throw new RuntimeException("ZIP dosyasi hatali.");
		}
	}
}
