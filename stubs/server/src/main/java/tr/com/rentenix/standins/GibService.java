// Stand-in for the state e-ledger SOAP service (GİB EDefterWSService, port EDefterWSPort, document/literal) at
// http://127.0.0.1:18080/edefter/services/EDefterWSPort, WSDL at ?wsdl. Every request must carry a WS-Security
// signature over the Body that WSS4J verifies with the certificate it carries, trusted when it is the token's
// (stubs/work/cert.pem) or chains to the test CA (stubs/work/ca.pem); otherwise a fault. Packages are kept in memory:
// a package is pending (-2) at its first status query, processed (0) afterwards; receiveDocumentFile answers
// GIB-<uploaded name>, a zip of the uploaded zip's first entry, sent as an MTOM attachment.
package tr.com.rentenix.standins;

import static java.nio.charset.StandardCharsets.UTF_8;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.security.KeyStore;
import java.security.cert.CertificateFactory;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.ws.security.WSConstants;
import org.apache.ws.security.WSDataRef;
import org.apache.ws.security.WSSecurityEngine;
import org.apache.ws.security.WSSecurityEngineResult;
import org.apache.ws.security.components.crypto.Merlin;
import org.apache.ws.security.util.WSSecurityUtil;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class GibService {
	static final String NS = "http://webservice.edefter.solnotor.gov.tr/";
	static final String ADRES = "http://127.0.0.1:18080/edefter/services/EDefterWSPort";
	static final Map<String, String> adlar = new ConcurrentHashMap<>();
	static final Map<String, byte[]> paketler = new ConcurrentHashMap<>();
	static final Map<String, Integer> sorgular = new ConcurrentHashMap<>();
	static final Merlin crypto = new Merlin();

	static void start() throws Exception {
		KeyStore guvenilen = KeyStore.getInstance("PKCS12");
		guvenilen.load(null, null);
		CertificateFactory cf = CertificateFactory.getInstance("X.509");
		for (String ad : new String[] { "ca", "cert" })
			try (FileInputStream in = new FileInputStream("stubs/work/" + ad + ".pem")) {
				guvenilen.setCertificateEntry(ad, cf.generateCertificate(in));
			}
		crypto.setKeyStore(guvenilen);
		crypto.setTrustStore(guvenilen);
		HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", 18080), 0);
		s.createContext("/edefter/services/EDefterWSPort", GibService::isle);
		s.start();
	}

	static void isle(HttpExchange ex) throws IOException {
		if (ex.getRequestMethod().equals("GET")) {
			yaz(ex, 200, "text/xml; charset=utf-8", WSDL.replace("ADRES", ADRES).getBytes(UTF_8));
			return;
		}
		String govde;
		byte[] ek = null;
		int kod = 200;
		try {
			Element islem = imzaliGovde(ex.getRequestBody());
			String ad = islem.getLocalName(), arg0 = metin(islem, "arg0");
			Element arg = cocuk(islem, "arg0");
			if (ad.equals("sendDocumentFile")) {
				String dosya = metin(arg, "name");
				if (dosya == null || dosya.isEmpty())
					throw new Exception("Paket adi bos.");
				String id = dosya.endsWith(".zip") ? dosya.substring(0, dosya.length() - 4) : dosya;
				paketler.put(id, Base64.getMimeDecoder().decode(String.valueOf(metin(arg, "binaryData"))));
				adlar.put(id, dosya);
				sorgular.remove(id);
				govde = "<return>" + xml(dosya + " isimli paket alindi. Paket kimligi: " + id) + "</return>";
			} else if (ad.equals("getBatchStatus")) {
				// The status comes only from how many times the package was queried, and the
				// package bytes are never inspected, so this stub never reports a rejected
				// package, unlike the real service, which reports the result of its own checks on
				// the package.
				int sorgu = sorgular.merge(bul(arg0), 1, Integer::sum);
				govde = "<return><durumAciklama>" + (sorgu == 1 ? "Paket isleniyor." : "Paket islendi.") + "</durumAciklama><durumKodu>"
						+ (sorgu == 1 ? -2 : 0) + "</durumKodu><paketKimligi>" + xml(arg0) + "</paketKimligi></return>";
			} else if (ad.equals("receiveDocumentFile")) {
				// The answer carries the uploaded zip's first entry exactly as it was sent, with
				// no GİB signature added, unlike the real service, whose GIB- berat comes back
				// signed by GİB.
				ek = gibZip(paketler.get(bul(arg0)));
				govde = "<return><name>" + xml("GIB-" + adlar.get(arg0)) + "</name><binaryData><xop:Include"
						+ " xmlns:xop=\"http://www.w3.org/2004/08/xop/include\" href=\"cid:ek\"/></binaryData></return>";
			} else
				throw new Exception("Bilinmeyen islem: " + ad);
			govde = "<ns2:" + ad + "Response xmlns:ns2=\"" + NS + "\">" + govde + "</ns2:" + ad + "Response>";
		} catch (Exception e) {
			String mesaj = xml(e.getMessage() != null ? e.getMessage() : e.toString());
			kod = 500;
			govde = "<S:Fault><faultcode>S:Server</faultcode><faultstring>" + mesaj + "</faultstring><detail><ns2:WSFault xmlns:ns2=\""
					+ NS + "\"><message>" + mesaj + "</message></ns2:WSFault></detail></S:Fault>";
		}
		byte[] zarf = ("<S:Envelope xmlns:S=\"http://schemas.xmlsoap.org/soap/envelope/\"><S:Body>" + govde + "</S:Body></S:Envelope>")
				.getBytes(UTF_8);
		if (ek == null) {
			yaz(ex, kod, "text/xml; charset=utf-8", zarf);
			return;
		}
		ByteArrayOutputStream mtom = new ByteArrayOutputStream();
		mtom.write(("--sinir\r\nContent-Id: <kok>\r\nContent-Type: application/xop+xml; charset=utf-8; type=\"text/xml\"\r\n"
				+ "Content-Transfer-Encoding: binary\r\n\r\n").getBytes(UTF_8));
		mtom.write(zarf);
		mtom.write(("\r\n--sinir\r\nContent-Id: <ek>\r\nContent-Type: application/octet-stream\r\n"
				+ "Content-Transfer-Encoding: binary\r\n\r\n").getBytes(UTF_8));
		mtom.write(ek);
		mtom.write("\r\n--sinir--\r\n".getBytes(UTF_8));
		yaz(ex, kod, "multipart/related; type=\"application/xop+xml\"; boundary=\"sinir\"; start=\"<kok>\"; start-info=\"text/xml\"",
				mtom.toByteArray());
	}

	// Verifies the WS-Security header and returns the Body's operation element, when the signature covers the Body.
	@SuppressWarnings("unchecked")
	static Element imzaliGovde(java.io.InputStream in) throws Exception {
		DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
		f.setNamespaceAware(true);
		Document doc = f.newDocumentBuilder().parse(in);
		List<WSSecurityEngineResult> sonuclar = new WSSecurityEngine().processSecurityHeader(doc, null, null, crypto);
		Element body = WSSecurityUtil.findBodyElement(doc);
		if (sonuclar != null)
			for (WSSecurityEngineResult r : sonuclar)
				if ((Integer) r.get(WSSecurityEngineResult.TAG_ACTION) == WSConstants.SIGN)
					for (WSDataRef ref : (List<WSDataRef>) r.get(WSSecurityEngineResult.TAG_DATA_REF_URIS))
						if (ref.getProtectedElement() == body)
							return cocuk(body, null);
		throw new Exception("Mesajin govdesi WS-Security ile imzali degil.");
	}

	static String bul(String id) throws Exception {
		if (id == null || !paketler.containsKey(id))
			throw new Exception("Paket bulunamadi: " + id);
		return id;
	}

	// The uploaded zip's first entry, as the only entry of the answer zip (none when the upload had none).
	static byte[] gibZip(byte[] yuklenen) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		try (ZipInputStream zin = new ZipInputStream(new ByteArrayInputStream(yuklenen)); ZipOutputStream zout = new ZipOutputStream(b)) {
			ZipEntry e = zin.getNextEntry();
			if (e != null) {
				zout.putNextEntry(new ZipEntry(e.getName()));
				zin.transferTo(zout);
				zout.closeEntry();
			}
		}
		return b.toByteArray();
	}

	static Element cocuk(Element e, String ad) {
		for (Node n = e == null ? null : e.getFirstChild(); n != null; n = n.getNextSibling())
			if (n instanceof Element && (ad == null || ad.equals(n.getLocalName())))
				return (Element) n;
		return null;
	}

	static String metin(Element e, String ad) {
		Element c = cocuk(e, ad);
		return c == null ? null : c.getTextContent();
	}

	static String xml(String s) {
		return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	static void yaz(HttpExchange ex, int kod, String tip, byte[] veri) throws IOException {
		ex.getResponseHeaders().set("Content-Type", tip);
		ex.sendResponseHeaders(kod, veri.length);
		try (OutputStream o = ex.getResponseBody()) {
			o.write(veri);
		}
	}

	static final String WSDL = """
			<?xml version="1.0" encoding="UTF-8"?>
			<definitions xmlns="http://schemas.xmlsoap.org/wsdl/" xmlns:soap="http://schemas.xmlsoap.org/wsdl/soap/"
			 xmlns:xs="http://www.w3.org/2001/XMLSchema" xmlns:tns="http://webservice.edefter.solnotor.gov.tr/"
			 targetNamespace="http://webservice.edefter.solnotor.gov.tr/" name="EDefterWSService">
			 <types><xs:schema targetNamespace="http://webservice.edefter.solnotor.gov.tr/">
			  <xs:element name="sendDocumentFile"><xs:complexType><xs:sequence><xs:element name="arg0" type="tns:attachment" minOccurs="0"/></xs:sequence></xs:complexType></xs:element>
			  <xs:element name="sendDocumentFileResponse"><xs:complexType><xs:sequence><xs:element name="return" type="xs:string" minOccurs="0"/></xs:sequence></xs:complexType></xs:element>
			  <xs:element name="getBatchStatus"><xs:complexType><xs:sequence><xs:element name="arg0" type="xs:string" minOccurs="0"/></xs:sequence></xs:complexType></xs:element>
			  <xs:element name="getBatchStatusResponse"><xs:complexType><xs:sequence><xs:element name="return" type="tns:durum" minOccurs="0"/></xs:sequence></xs:complexType></xs:element>
			  <xs:element name="receiveDocumentFile"><xs:complexType><xs:sequence><xs:element name="arg0" type="xs:string" minOccurs="0"/></xs:sequence></xs:complexType></xs:element>
			  <xs:element name="receiveDocumentFileResponse"><xs:complexType><xs:sequence><xs:element name="return" type="tns:attachment" minOccurs="0"/></xs:sequence></xs:complexType></xs:element>
			  <xs:element name="WSFault"><xs:complexType><xs:sequence><xs:element name="message" type="xs:string" minOccurs="0"/></xs:sequence></xs:complexType></xs:element>
			  <xs:complexType name="attachment"><xs:sequence><xs:element name="name" type="xs:string" minOccurs="0"/><xs:element name="binaryData" type="xs:base64Binary" minOccurs="0"/></xs:sequence></xs:complexType>
			  <xs:complexType name="durum"><xs:sequence><xs:element name="durumAciklama" type="xs:string" minOccurs="0"/><xs:element name="durumKodu" type="xs:int"/><xs:element name="paketKimligi" type="xs:string" minOccurs="0"/></xs:sequence></xs:complexType>
			 </xs:schema></types>
			 <message name="sendDocumentFile"><part name="parameters" element="tns:sendDocumentFile"/></message>
			 <message name="sendDocumentFileResponse"><part name="parameters" element="tns:sendDocumentFileResponse"/></message>
			 <message name="getBatchStatus"><part name="parameters" element="tns:getBatchStatus"/></message>
			 <message name="getBatchStatusResponse"><part name="parameters" element="tns:getBatchStatusResponse"/></message>
			 <message name="receiveDocumentFile"><part name="parameters" element="tns:receiveDocumentFile"/></message>
			 <message name="receiveDocumentFileResponse"><part name="parameters" element="tns:receiveDocumentFileResponse"/></message>
			 <message name="WSFault"><part name="fault" element="tns:WSFault"/></message>
			 <portType name="EDefterWS">
			  <operation name="sendDocumentFile"><input message="tns:sendDocumentFile"/><output message="tns:sendDocumentFileResponse"/><fault name="WSFault" message="tns:WSFault"/></operation>
			  <operation name="getBatchStatus"><input message="tns:getBatchStatus"/><output message="tns:getBatchStatusResponse"/><fault name="WSFault" message="tns:WSFault"/></operation>
			  <operation name="receiveDocumentFile"><input message="tns:receiveDocumentFile"/><output message="tns:receiveDocumentFileResponse"/><fault name="WSFault" message="tns:WSFault"/></operation>
			 </portType>
			 <binding name="EDefterWSServiceSoapBinding" type="tns:EDefterWS">
			  <soap:binding style="document" transport="http://schemas.xmlsoap.org/soap/http"/>
			  <operation name="sendDocumentFile"><soap:operation soapAction=""/><input><soap:body use="literal"/></input><output><soap:body use="literal"/></output><fault name="WSFault"><soap:fault name="WSFault" use="literal"/></fault></operation>
			  <operation name="getBatchStatus"><soap:operation soapAction=""/><input><soap:body use="literal"/></input><output><soap:body use="literal"/></output><fault name="WSFault"><soap:fault name="WSFault" use="literal"/></fault></operation>
			  <operation name="receiveDocumentFile"><soap:operation soapAction=""/><input><soap:body use="literal"/></input><output><soap:body use="literal"/></output><fault name="WSFault"><soap:fault name="WSFault" use="literal"/></fault></operation>
			 </binding>
			 <service name="EDefterWSService"><port name="EDefterWSPort" binding="tns:EDefterWSServiceSoapBinding"><soap:address location="ADRES"/></port></service>
			</definitions>
			""";
}
