// Stand-in for the third-party e-signature library, written from its callers in 002_edefter.
package tr.gov.tubitak.uekae.esya.api.xmlsignature;

import tr.gov.tubitak.uekae.esya.api.common.ESYAException;

public class XMLSignatureException extends ESYAException {
	public XMLSignatureException(String message) {
		super(message);
	}

	public XMLSignatureException(String message, Throwable cause) {
		super(message, cause);
	}
}
