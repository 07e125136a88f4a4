/*
 * Signs an Axis SOAP envelope with WS-Security: its DOM gets a Security header holding a Timestamp
 * and an XML signature over the Body and that Timestamp. The constructor builds the Crypto from
 * crypto.properties and an Axis message context that getMsgContext exposes. Each signing call
 * takes the PKCS#11 keystore, certificate and PIN from the SOAPSignerUtil singleton, so the PIN
 * must be set before the first call.
 */
package tr.com.rentenix.soapSigner;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.apache.axis.MessageContext;
import org.apache.axis.client.AxisClient;
import org.apache.axis.configuration.NullProvider;
import org.apache.axis.message.SOAPEnvelope;
import org.apache.ws.security.WSConstants;
import org.apache.ws.security.WSEncryptionPart;
import org.apache.ws.security.WSSConfig;
import org.apache.ws.security.WSSecurityException;
import org.apache.ws.security.components.crypto.Crypto;
import org.apache.ws.security.components.crypto.CryptoFactory;
import org.apache.ws.security.message.WSSecHeader;
import org.apache.ws.security.message.WSSecSignature;
import org.apache.ws.security.message.WSSecTimestamp;
import org.w3c.dom.Document;

public class AgemSOAPSigner {

	private Crypto crypto = null;
	private AxisClient engine = null;

	public MessageContext getMsgContext() {
		return msgContext;
	}

	private MessageContext msgContext = null;

	/**
	 * Failure to read crypto.properties or build the Crypto is printed and rethrown unchecked.
	 */
	public AgemSOAPSigner() {
		try {
			InputStream stream = getClass().getClassLoader().getResourceAsStream("crypto.properties");
			Properties properties = new Properties();
			properties.load(stream);
			stream.close();
			crypto = CryptoFactory.getInstance(properties, getClass()
					.getClassLoader());
			engine = new AxisClient(new NullProvider());
			msgContext = new MessageContext(engine);
		} catch (WSSecurityException e) {
			e.printStackTrace();
			throw new RuntimeException(
					"Error in creating Agem SOAP Signer Instance..");
		} catch (IOException e) {
			e.printStackTrace();
			throw new RuntimeException(
					"Error in creating Agem SOAP Signer Instance..");
		}

	}

	public Document signSOAPEnvelope(SOAPEnvelope unsignedEnvelope)
			throws Exception {
		WSSConfig config = new WSSConfig();
		config.setWsiBSPCompliant(false);
		WSSecSignature signer = new WSSecSignature(config);
		// Only the signing certificate, not its chain, goes into the token.
		signer.setUseSingleCertificate(true);

		// The certificate is embedded as a BinarySecurityToken and KeyInfo points at it directly.
		signer
				.setKeyIdentifierType(WSConstants.BST_DIRECT_REFERENCE);
		Document doc = unsignedEnvelope.getAsDocument();
		unsignedEnvelope.setEncodingStyle("UTF-8");
		WSSecHeader wsheader = new WSSecHeader();
		wsheader.insertSecurityHeader(doc);
		WSSecTimestamp timestamp = new WSSecTimestamp();
		// Time to live is in seconds: 36000 s puts Expires 10 hours after Created.
		timestamp.setTimeToLive(36000);
		// The timestamp must be built first, because its Id is read below to name it as a signed
		// part.
		doc = timestamp.build(doc, wsheader);
		List<WSEncryptionPart> parts = new ArrayList<WSEncryptionPart>();
		WSEncryptionPart bodyPart = new WSEncryptionPart("Body",
				"http://schemas.xmlsoap.org/soap/envelope/", "");
		WSEncryptionPart timestampPart = new WSEncryptionPart(
				timestamp.getId());
		parts.add(bodyPart);
		parts.add(timestampPart);
		signer.setParts(parts);

		// Merlin signs with the token's keystore: its first alias, opened with the PIN.
		java.security.KeyStore keystore = SOAPSignerUtil.getInstance().getKeystore();
		((org.apache.ws.security.components.crypto.Merlin) crypto).setKeyStore(keystore);
		// The certificate from getCert also comes from the first alias, so it matches this key.
		signer.setUserInfo(keystore.aliases().nextElement(), SOAPSignerUtil.getInstance().pass);
		signer.setX509Certificate(SOAPSignerUtil.getInstance().getCert());
		// Digests use SHA-1 while the signature value uses RSA with SHA-256.
		signer
				.setDigestAlgo("http://www.w3.org/2000/09/xmldsig#sha1");
		signer
				.setSignatureAlgorithm("http://www.w3.org/2001/04/xmldsig-more#rsa-sha256");

		doc = signer.build(doc, crypto, wsheader);

		return doc;
	}

}
