// Stand-in for the third-party e-signature library, written from its callers in 002_edefter.
package tr.gov.tubitak.uekae.esya.api.xmlsignature.util;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.datatype.DatatypeFactory;
import javax.xml.datatype.XMLGregorianCalendar;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public final class XmlUtil {
	public static XMLGregorianCalendar createDate(Calendar calendar) {
		GregorianCalendar g = new GregorianCalendar(calendar.getTimeZone());
		g.setTimeInMillis(calendar.getTimeInMillis());
		try {
			return DatatypeFactory.newInstance().newXMLGregorianCalendar(g);
		} catch (DatatypeConfigurationException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Appends a new element (with the text, when not null) to parent. */
	public static Element add(Element parent, String namespace, String qualifiedName, String text) {
		Element e = parent.getOwnerDocument().createElementNS(namespace, qualifiedName);
		if (text != null) {
			e.setTextContent(text);
		}
		parent.appendChild(e);
		return e;
	}

	public static List<Element> children(Element parent, String namespace, String localName) {
		List<Element> list = new ArrayList<>();
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element && namespace.equals(n.getNamespaceURI()) && localName.equals(n.getLocalName())) {
				list.add((Element) n);
			}
		}
		return list;
	}
}
