// Stand-in for the third-party e-signature library, written from its callers in 002_edefter.
package tr.gov.tubitak.uekae.esya.api.common.crypto;

public final class Algorithms {
	/** JCA name, used as is with the card's provider. */
	public static final String SIGNATURE_RSA_SHA256 = "SHA256withRSA";
}
