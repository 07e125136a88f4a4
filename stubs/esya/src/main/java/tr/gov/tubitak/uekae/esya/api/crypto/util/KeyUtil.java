// Stand-in for the third-party e-signature library, written from its callers in 002_edefter.
package tr.gov.tubitak.uekae.esya.api.crypto.util;

import java.security.PublicKey;

import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;
import org.bouncycastle.openssl.PEMException;
import org.bouncycastle.openssl.jcajce.JcaPEMKeyConverter;

import tr.gov.tubitak.uekae.esya.api.common.ESYAException;

public final class KeyUtil {
	public static PublicKey decodePublicKey(SubjectPublicKeyInfo info) throws ESYAException {
		try {
			return new JcaPEMKeyConverter().getPublicKey(info);
		} catch (PEMException e) {
			throw new ESYAException("Açık anahtar çözümlenemedi: " + e.getMessage(), e);
		}
	}
}
