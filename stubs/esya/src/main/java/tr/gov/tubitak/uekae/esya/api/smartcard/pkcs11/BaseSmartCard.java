// Stand-in for the third-party e-signature library, written from its callers in 002_edefter.
package tr.gov.tubitak.uekae.esya.api.smartcard.pkcs11;

import java.security.cert.X509Certificate;
import java.util.List;

import tr.gov.tubitak.uekae.esya.api.common.crypto.BaseSigner;

public interface BaseSmartCard {
	void openSession(long slot) throws SmartCardException;

	boolean isSessionActive();

	void closeSession();

	void login(String pin) throws SmartCardException, LoginException;

	void logout() throws SmartCardException;

	/** DER certificates for signing (key usage digitalSignature or nonRepudiation), readable before login. */
	List<byte[]> getSignatureCertificates() throws SmartCardException;

	BaseSigner getSigner(X509Certificate certificate, String algorithm) throws SmartCardException;
}
