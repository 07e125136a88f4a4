// Stand-in for the third-party e-signature library, written from its callers in 002_edefter.
package tr.gov.tubitak.uekae.esya.api.common;

public class ESYAException extends Exception {
	public ESYAException(String message) {
		super(message);
	}

	public ESYAException(String message, Throwable cause) {
		super(message, cause);
	}
}
