// Stand-in for the third-party e-signature library, written from its callers in 002_edefter.
package tr.gov.tubitak.uekae.esya.api.xmlsignature.model.xades;

import static tr.gov.tubitak.uekae.esya.api.xmlsignature.XMLSignature.DS;
import static tr.gov.tubitak.uekae.esya.api.xmlsignature.XMLSignature.XADES;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

import tr.gov.tubitak.uekae.esya.api.xmlsignature.Context;
import tr.gov.tubitak.uekae.esya.api.xmlsignature.XMLSignature;
import tr.gov.tubitak.uekae.esya.api.xmlsignature.XMLSignatureException;
import tr.gov.tubitak.uekae.esya.api.xmlsignature.util.XmlUtil;

public class UnsignedSignatureProperties {
	private final Context context;
	private final Element element;

	public UnsignedSignatureProperties(Context context, Element element) {
		this.context = context;
		this.element = element;
	}

	public void addSignatureTimeStamp(SignatureTimeStamp timeStamp) {
		element.appendChild(timeStamp.getElement());
	}

	public List<Element> getSignatureTimeStamps() {
		return XmlUtil.children(element, XADES, "SignatureTimeStamp");
	}

	public List<XMLSignature> getAllCounterSignatures() throws XMLSignatureException {
		List<XMLSignature> signatures = new ArrayList<>();
		for (Element counter : XmlUtil.children(element, XADES, "CounterSignature")) {
			for (Element signature : XmlUtil.children(counter, DS, "Signature")) {
				signatures.add(new XMLSignature(signature, context));
			}
		}
		return signatures;
	}
}
