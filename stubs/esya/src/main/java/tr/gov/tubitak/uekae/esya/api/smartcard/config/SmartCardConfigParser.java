// Stand-in for the third-party e-signature library, written from its callers in 002_edefter.
package tr.gov.tubitak.uekae.esya.api.smartcard.config;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import tr.gov.tubitak.uekae.esya.api.smartcard.pkcs11.SmartCardException;

/** Reads {@code <card-type name="..." lib="..."/>} elements (any root, any namespace). */
public class SmartCardConfigParser {
	public List<CardTypeConfig> readConfig(InputStream in) throws SmartCardException {
		try {
			DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
			f.setNamespaceAware(true);
			NodeList types = f.newDocumentBuilder().parse(in).getElementsByTagNameNS("*", "card-type");
			List<CardTypeConfig> configs = new ArrayList<>();
			for (int i = 0; i < types.getLength(); i++) {
				Element e = (Element) types.item(i);
				configs.add(new CardTypeConfig(e.getAttribute("name"), e.getAttribute("lib")));
			}
			return configs;
		} catch (Exception e) {
			throw new SmartCardException("Kart ayar dosyası okunamadı: " + e.getMessage(), e);
		}
	}
}
