// Stand-in for the third-party e-signature library, written from its callers in 002_edefter.
package tr.gov.tubitak.uekae.esya.api.smartcard.pkcs11;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.security.AuthProvider;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.Security;
import java.security.Signature;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.security.auth.callback.PasswordCallback;

import tr.gov.tubitak.uekae.esya.api.common.crypto.BaseSigner;

/** A PKCS#11 token through the JDK's SunPKCS11 (login, keys, signing); certificates are listed through JNA. */
public class P11SmartCard implements BaseSmartCard {
	private final CardType cardType;
	private long slot;
	private AuthProvider provider;
	private KeyStore keyStore;

	public P11SmartCard(CardType cardType) {
		this.cardType = cardType;
	}

	public void openSession(long slot) throws SmartCardException {
		String library = SmartCard.library(cardType);
		try {
			provider = (AuthProvider) Security.getProvider("SunPKCS11")
					.configure("--name=esya-" + slot + "\nlibrary=" + library + "\nslot=" + slot);
			this.slot = slot;
		} catch (RuntimeException e) {
			throw new SmartCardException("Kart oturumu açılamadı: " + e.getMessage(), e);
		}
	}

	public boolean isSessionActive() {
		return provider != null;
	}

	public void closeSession() {
		try {
			logout();
		} catch (SmartCardException e) {
			// the session goes anyway
		}
		provider = null;
	}

	public void login(String pin) throws SmartCardException, LoginException {
		char[] password = (pin == null ? "" : pin).toCharArray();
		try {
			session().login(null, callbacks -> ((PasswordCallback) callbacks[0]).setPassword(password));
			keyStore = KeyStore.getInstance("PKCS11", provider);
			keyStore.load(null, password);
		} catch (javax.security.auth.login.LoginException e) {
			String reason = e.getCause() != null ? e.getCause().getMessage() : e.getMessage();
			throw new LoginException("Karta giriş yapılamadı, PIN hatalı olabilir. (" + reason + ")", e);
		} catch (GeneralSecurityException | IOException e) {
			throw new SmartCardException("Kart anahtarları okunamadı: " + e.getMessage(), e);
		}
	}

	public void logout() throws SmartCardException {
		keyStore = null;
		if (provider != null) {
			try {
				provider.logout();
			} catch (javax.security.auth.login.LoginException e) {
				throw new SmartCardException("Karttan çıkış yapılamadı: " + e.getMessage(), e);
			}
		}
	}

	public List<byte[]> getSignatureCertificates() throws SmartCardException {
		session();
		List<byte[]> certs = new ArrayList<>();
		try {
			CertificateFactory cf = CertificateFactory.getInstance("X.509");
			for (byte[] der : Cryptoki.certificates(Cryptoki.load(SmartCard.library(cardType)), slot)) {
				boolean[] usage = ((X509Certificate) cf.generateCertificate(new ByteArrayInputStream(der))).getKeyUsage();
				if (usage == null || usage[0] || usage[1]) {
					certs.add(der);
				}
			}
		} catch (GeneralSecurityException e) {
			throw new SmartCardException("Karttaki sertifika çözümlenemedi: " + e.getMessage(), e);
		}
		return certs;
	}

	public BaseSigner getSigner(X509Certificate certificate, String algorithm) throws SmartCardException {
		if (keyStore == null) {
			throw new SmartCardException("Karta giriş yapılmadı.");
		}
		try {
			for (String alias : Collections.list(keyStore.aliases())) {
				if (keyStore.isKeyEntry(alias) && certificate.equals(keyStore.getCertificate(alias))) {
					PrivateKey key = (PrivateKey) keyStore.getKey(alias, null);
					AuthProvider p = provider;
					return data -> {
						try {
							Signature s = Signature.getInstance(algorithm, p);
							s.initSign(key);
							s.update(data);
							return s.sign();
						} catch (GeneralSecurityException e) {
							throw new SmartCardException("Kartla imzalanamadı: " + e.getMessage(), e);
						}
					};
				}
			}
		} catch (GeneralSecurityException e) {
			throw new SmartCardException("Kart anahtarları okunamadı: " + e.getMessage(), e);
		}
		throw new SmartCardException("Sertifikanın özel anahtarı kartta bulunamadı.");
	}

	private AuthProvider session() throws SmartCardException {
		if (provider == null) {
			throw new SmartCardException("Kart oturumu açık değil.");
		}
		return provider;
	}
}
