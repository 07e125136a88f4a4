/*
 * Runs Main end to end and checks the lines it prints. Before any test, standIns runs a shell
 * script that starts helper services. main swaps System.out to capture Main's output, satirlar
 * keeps only the payloads of the SoapSignerMessage(...) lines, and islem supplies the nine
 * positional arguments. Most tests first call gonder, which sends a fresh zip so that later status
 * or download calls have a package id to ask about. Two tests start Main in a child JVM to control
 * the PIN and standard input, and pass the endpoint and PKCS system properties on.
 */
package tr.com.rentenix.soapSigner.main;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.xml.namespace.QName;
import javax.xml.ws.Service;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import tr.com.rentenix.soapSigner.SOAPSignerUtil;
import tr.com.rentenix.soapSigner.jaxws.client.HelloWorldClient;
import tr.com.rentenix.soapSigner.jaxws.endpoint.HelloWorldPublisher;
import tr.com.rentenix.soapSigner.jaxws.ws.EDefterWS;
import tr.gov.solnotor.edefter.webservice.Attachment;
import tr.gov.solnotor.edefter.webservice.EDefterWSProxy;

// Main as a user runs it (its SoapSignerMessage lines), against the GİB stand-in and the SoftHSM2 token.
class MainTest {
	/**
	 * The only entry name used in uploads; t3 expects its downloaded xml to contain this name
	 * wrapped in berat tags.
	 */
	static final String BERAT = "1234567890-202601-KB-000001.xml";

	/**
	 * Static, so one folder is shared by all tests; each zip gets a unique temp name inside it.
	 */
	@TempDir
	static Path dizin;

	@BeforeAll
	static void standIns() throws Exception {
		// Any non-zero exit fails the whole class; the relative path needs the module folder as
		// the working directory.
		assertEquals(0, new ProcessBuilder("bash", "../stubs/start.sh").inheritIO().start().waitFor());
	}

	static List<String> satirlar(String cikti) {
		// substring(18, length - 1) drops the 18-character prefix "SoapSignerMessage(" and the
		// closing parenthesis, so "SoapSignerMessage(ok=basarili)" becomes "ok=basarili".
		return cikti.lines().filter(l -> l.startsWith("SoapSignerMessage(")).map(l -> l.substring(18, l.length() - 1))
				.collect(Collectors.toList());
	}

	static List<String> main(String... args) {
		PrintStream out = System.out;
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		// Autoflush, so nothing is left buffered when the bytes are read after Main returns.
		System.setOut(new PrintStream(b, true));
		try {
			Main.main(args);
		} finally {
			// Restored in finally, so a throwing Main does not leave later tests printing into the
			// buffer.
			System.setOut(out);
		}
		return satirlar(b.toString());
	}

	static List<String> islem(String islem, String paketId, Object dosya, Path imzali) {
		// Order: operation, package id, PIN, input file, output folder, then year 2026, month 01
		// and two fixed values that the folder checks in klasor and bosZipYilKlasorune mirror.
		return main(islem, paketId, "123456", dosya.toString(), imzali.toString(), "2026", "01", "1234567890", "202601-202612");
	}

	static Path zip(String... girdiler) throws Exception {
		Path z = Files.createTempFile(dizin, "berat", ".zip");
		try (ZipOutputStream out = new ZipOutputStream(Files.newOutputStream(z))) {
			for (String g : girdiler) {
				out.putNextEntry(new ZipEntry(g));
				// Each body is the entry name wrapped in berat tags, so a download can be checked
				// by content; passing no names gives an empty zip.
				out.write(("<berat>" + g + "</berat>").getBytes("UTF-8"));
			}
		}
		return z;
	}

	static String gonder(String id, String... girdiler) throws Exception {
		// Element 1 is the status line; as t1 shows, element 0 is the service's receipt message.
		assertEquals("ok=basarili", islem("sendDocumentFile", id, zip(girdiler), dizin).get(1));
		return id;
	}

	static Path klasor(String ad) throws Exception {
		// Creates dir/1234567890/202601-202612/01 under the given name, the place where t3 expects
		// the downloaded xml.
		return Files.createDirectories(dizin.resolve(ad).resolve("1234567890/202601-202612/01"));
	}

	@Test
	void t1BeratGonder() throws Exception {
		// nanoTime keeps package ids distinct across tests that share the same running services.
		String id = "P" + System.nanoTime();
		assertEquals(List.of("msg=" + id + ".zip isimli paket alindi. Paket kimligi: " + id, "ok=basarili"),
				islem("sendDocumentFile", id, zip(BERAT), dizin));
	}

	@Test
	void t2DurumSorgula() throws Exception {
		String id = gonder("P" + System.nanoTime(), BERAT);
		assertEquals(List.of("durumAciklama=Paket isleniyor.", "paketKimligi=" + id, "durumKodu=-2", "ok=basarili"),
				islem("batchStatus", id, "", dizin));
	}

	@Test
	void t3BeratIndir() throws Exception {
		String id = gonder("P" + System.nanoTime(), BERAT);
		Path k = klasor("t3");
		assertEquals(List.of("file=GIB-" + id + ".zip", "ok=basarili"), islem("receiveDocumentFile", id, "", dizin.resolve("t3")));
		// The zip's single entry was stored under the GIB-prefixed package name with its content
		// unchanged.
		assertEquals("<berat>" + BERAT + "</berat>", Files.readString(k.resolve("GIB-" + id + ".xml")));
	}

	@Test
	void bosZipYilKlasorune() throws Exception {
		// No entry names, so the uploaded zip is empty.
		String id = gonder("P" + System.nanoTime());
		// This folder uses the year 2026 in place of 202601-202612; the zip is saved there and no
		// xml comes out of it.
		Path k = Files.createDirectories(dizin.resolve("bos/1234567890/2026/01"));
		assertEquals(List.of("file=GIB-" + id + ".zip", "ok=basarili"), islem("receiveDocumentFile", id, "", dizin.resolve("bos")));
		assertTrue(Files.exists(k.resolve("GIB-" + id + ".zip")));
		assertFalse(Files.exists(k.resolve("GIB-" + id + ".xml")));
	}

	@Test
	void dokuzdanAzArguman() {
		// With one argument, Main fails reading args[1] and prints the index message as a single
		// hata line.
		assertEquals(List.of("hata=Index 1 out of bounds for length 1"), main("batchStatus"));
	}

	@Test
	void yanlisPin() throws Exception {
		// Runs Main in its own JVM with the same classpath and the two system properties, passing
		// 000000 as the PIN and discarding stderr.
		Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("java.class.path"),
				"-Dedefter.ws.url=" + System.getProperty("edefter.ws.url"), "-Dpkcs.properties=" + System.getProperty("pkcs.properties"),
				Main.class.getName(), "batchStatus", "P1", "000000", "", dizin.toString(), "2026", "01", "1234567890", "202601-202612")
				.redirectError(ProcessBuilder.Redirect.DISCARD).start();
		// With this PIN the only output is the service's complaint that the body is not signed
		// with WS-Security.
		assertEquals(List.of("hata=Mesajin govdesi WS-Security ile imzali degil."), satirlar(new String(p.getInputStream().readAllBytes())));
	}

	/** "-" for the PIN: the first line of standard input, as 002 hands it, out of the command line. */
	@Test
	void pinStandartGirdiden() throws Exception {
		String id = gonder("P" + System.nanoTime(), BERAT);
		Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("java.class.path"),
				"-Dedefter.ws.url=" + System.getProperty("edefter.ws.url"), "-Dpkcs.properties=" + System.getProperty("pkcs.properties"),
				Main.class.getName(), "batchStatus", id, "-", "", dizin.toString(), "2026", "01", "1234567890", "202601-202612")
				.redirectError(ProcessBuilder.Redirect.DISCARD).start();
		// The PIN line is written and stdin closed before stdout is read, so the child's read of
		// the first input line can complete.
		p.getOutputStream().write("123456\n".getBytes());
		p.getOutputStream().close();
		assertEquals(List.of("durumAciklama=Paket isleniyor.", "paketKimligi=" + id, "durumKodu=-2", "ok=basarili"),
				satirlar(new String(p.getInputStream().readAllBytes())));
	}

	@Test
	void servisHatasi() {
		// An id the service does not know yields one hata line carrying the service's message.
		assertEquals(List.of("hata=Paket bulunamadi: YOK"), islem("batchStatus", "YOK", "", dizin));
	}

	@Test
	void dosyaYok() {
		// A missing input file yields a hata line holding just its path.
		assertEquals(List.of("hata=" + dizin.resolve("yok.zip")), islem("sendDocumentFile", "P1", dizin.resolve("yok.zip"), dizin));
	}

	@Test
	void sunucuDosyaAdindaUstKlasor() throws Exception {
		// The id begins with ../, so the file name returned by the server would point above the
		// target folder; Main must refuse it.
		String id = gonder("../P" + System.nanoTime(), BERAT);
		Path k = klasor("ust");
		assertEquals(List.of("hata=Gecersiz dosya adi: GIB-" + id + ".zip"), islem("receiveDocumentFile", id, "", dizin.resolve("ust")));
		// id.substring(3) drops the leading ../, and no such zip may appear beside the month
		// folder.
		assertFalse(Files.exists(k.resolveSibling(id.substring(3) + ".zip")));
	}

	@Test
	void t5PublisherServisiAktarir() throws Exception {
		String id = gonder("P" + System.nanoTime(), BERAT);
		int port;
		// Port 0 picks a free port; the socket is closed again so the publisher can bind it.
		try (ServerSocket s = new ServerSocket(0)) {
			port = s.getLocalPort();
		}
		String adres = "http://127.0.0.1:" + port + "/edefter/services/EDefterWSPort";
		// Set before HelloWorldPublisher.main runs; the WSDL lookup below expects the service at
		// this address.
		System.setProperty("edefter.publish.url", adres);
		HelloWorldPublisher.main(new String[0]);
		EDefterWS ws = Service.create(new URL(adres + "?wsdl"), new QName("http://ws.jaxws.soapSigner.rentenix.com.tr/", "EDefterWSImplService"))
				.getPort(EDefterWS.class);
		// Asking the published service for the status returns the id that gonder sent.
		assertEquals(id, ws.getBatchStatus(id).getPaketKimligi());
	}

	@Test
	void t6ClientWsdl() throws Exception {
		// Passes as long as the client runs without throwing.
		HelloWorldClient.main(new String[0]);
	}

	@Test
	void t7ProxyServisiCagirir() throws Exception {
		// The proxy runs without Main, so the PIN is set directly on the signer singleton.
		SOAPSignerUtil.getInstance().pass = "123456";
		EDefterWSProxy proxy = new EDefterWSProxy(System.getProperty("edefter.ws.url"));
		Attachment a = new Attachment();
		String id = "P" + System.nanoTime();
		a.setFileName(id + ".zip");
		a.setBinaryData(Files.readAllBytes(zip(BERAT)));
		// The reply to the upload mentions the new package id.
		assertTrue(proxy.sendDocumentFile(a).contains(id));
		// The download is named GIB-<id>.zip, as in the Main-based tests.
		assertEquals("GIB-" + id + ".zip", proxy.receiveDocumentFile(id).getFileName());
	}
}
