// Stand-in for the third-party e-signature library, written from its callers in 002_edefter.
package tr.gov.tubitak.uekae.esya.api.xmlsignature.config;

import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

import tr.gov.tubitak.uekae.esya.api.xmlsignature.DigestMethod;
import tr.gov.tubitak.uekae.esya.api.xmlsignature.XMLSignatureException;

/**
 * The signature configuration: the first host, userid and password elements (any nesting or
 * namespace) give the TSA; an optional digest-method element its digest URI (default SHA-256).
 */
public class Config {
	private final TimestampConfig timestampConfig;

	public Config(InputStream in) throws XMLSignatureException {
		try {
			DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
			f.setNamespaceAware(true);
			Document doc = f.newDocumentBuilder().parse(in);
			String digest = text(doc, "digest-method");
			timestampConfig = new TimestampConfig(digest == null ? DigestMethod.SHA_256 : DigestMethod.fromUrl(digest),
					new TimestampConfig.Settings(text(doc, "host"), text(doc, "userid"), text(doc, "password")));
		} catch (XMLSignatureException e) {
			throw e;
		} catch (Exception e) {
			throw new XMLSignatureException("İmza ayar dosyası okunamadı: " + e.getMessage(), e);
		}
	}

	private static String text(Document doc, String localName) {
		Node n = doc.getElementsByTagNameNS("*", localName).item(0);
		return n == null ? null : n.getTextContent().trim();
	}

	public TimestampConfig getTimestampConfig() {
		return timestampConfig;
	}
}
