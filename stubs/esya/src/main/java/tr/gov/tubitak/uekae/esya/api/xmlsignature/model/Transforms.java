// Stand-in for the third-party e-signature library, written from its callers in 002_edefter.
package tr.gov.tubitak.uekae.esya.api.xmlsignature.model;

import org.apache.xml.security.transforms.TransformationException;

import tr.gov.tubitak.uekae.esya.api.xmlsignature.Context;
import tr.gov.tubitak.uekae.esya.api.xmlsignature.XMLSignatureException;

/** ds:Transforms of a reference (Santuario's, in the context's document). */
public class Transforms extends org.apache.xml.security.transforms.Transforms {
	public Transforms(Context context) {
		super(context.getDocument());
	}

	public void addTransform(Transform transform) throws XMLSignatureException {
		try {
			addTransform(transform.algorithm);
		} catch (TransformationException e) {
			throw new XMLSignatureException("Dönüşüm eklenemedi: " + e.getMessage(), e);
		}
	}
}
