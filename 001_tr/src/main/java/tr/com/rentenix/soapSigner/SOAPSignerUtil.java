/*
 * Process-wide holder for the PKCS#11 token state the signer needs: the PIN, the loaded keystore
 * and its first certificate. getKeystore registers a SunPKCS11 provider and logs in with pass, so
 * pass must be set first. getCert reads the certificate under the first alias and caches it.
 * getAxisMessage wraps an envelope string in an Axis Message bound to a given context.
 */
package tr.com.rentenix.soapSigner;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.security.Security;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Enumeration;
import java.util.Scanner;

import org.apache.axis.Message;
import org.apache.axis.MessageContext;

public class SOAPSignerUtil {
	private static SOAPSignerUtil instance = null;
	/**
	 * Token PIN; getKeystore hands it to KeyStore.load, which logs in to the token.
	 */
	public String pass = null;

	public static SOAPSignerUtil getInstance() {
		if (instance == null) {
			instance = new SOAPSignerUtil();
		}

		return instance;
	}

	private SOAPSignerUtil() {

	}

	private X509Certificate cert = null;
	private KeyStore keystore = null;

	public X509Certificate getCert() {
		if (cert != null)
			return cert;
		try {
			KeyStore cc = getKeystore();

			Enumeration<String> aliases = cc.aliases();
			if (!aliases.hasMoreElements())
				return null;

			// Only the first alias is used; AgemSOAPSigner signs with the key under that same
			// alias.
			cert = (X509Certificate) cc.getCertificate(aliases.nextElement());

			return cert;

		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * Configures SunPKCS11 from pkcs.properties on the classpath, or from the file named by the
	 * system property pkcs.properties. The keystore is cached only
	 * after a successful load; on failure the unloaded or null keystore is returned.
	 */
	public KeyStore getKeystore() {
		if (keystore != null)
			return keystore;

		InputStream stream = getClass().getClassLoader().getResourceAsStream(
				"pkcs.properties");
		String ayarDosyasi = System.getProperty("pkcs.properties");
		// A config path in the system property wins; otherwise the whole classpath file is read
		// (the \A delimiter) and passed inline, which configure accepts when the text starts with
		// --.
		Provider pkcs11Provider = Security.getProvider("SunPKCS11").configure(ayarDosyasi != null ? ayarDosyasi
				: "--" + new Scanner(stream, "UTF-8").useDelimiter("\\A").next());
		Security.addProvider(pkcs11Provider);

		KeyStore cc = null;
		try {
			cc = KeyStore.getInstance("PKCS11", pkcs11Provider);

			cc.load(null, pass.toCharArray());
			this.keystore = cc;
		} catch (KeyStoreException e) {
			e.printStackTrace();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (CertificateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return cc;

	}

	public Message getAxisMessage(String unsignedEnvelope, MessageContext msgContext) {
		byte[] bytes = unsignedEnvelope.getBytes();
		Message axisMessage = new Message(new String(bytes));
		axisMessage.setMessageContext(msgContext);

		return axisMessage;
	}

}
