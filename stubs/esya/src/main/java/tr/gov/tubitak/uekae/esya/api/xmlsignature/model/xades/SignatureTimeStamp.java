// Stand-in for the third-party e-signature library, written from its callers in 002_edefter.
package tr.gov.tubitak.uekae.esya.api.xmlsignature.model.xades;

import static tr.gov.tubitak.uekae.esya.api.xmlsignature.XMLSignature.DS;
import static tr.gov.tubitak.uekae.esya.api.xmlsignature.XMLSignature.XADES;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Collection;
import java.util.Objects;
import java.util.UUID;

import org.apache.xml.security.c14n.Canonicalizer;
import org.apache.xml.security.exceptions.XMLSecurityException;
import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.cms.jcajce.JcaSimpleSignerInfoVerifierBuilder;
import org.bouncycastle.operator.DefaultDigestAlgorithmIdentifierFinder;
import org.bouncycastle.tsp.TSPException;
import org.bouncycastle.tsp.TimeStampRequest;
import org.bouncycastle.tsp.TimeStampRequestGenerator;
import org.bouncycastle.tsp.TimeStampResponse;
import org.bouncycastle.tsp.TimeStampToken;
import org.bouncycastle.tsp.TimeStampTokenInfo;
import org.w3c.dom.Element;

import tr.gov.tubitak.uekae.esya.api.xmlsignature.C14nMethod;
import tr.gov.tubitak.uekae.esya.api.xmlsignature.Context;
import tr.gov.tubitak.uekae.esya.api.xmlsignature.DigestMethod;
import tr.gov.tubitak.uekae.esya.api.xmlsignature.XMLSignature;
import tr.gov.tubitak.uekae.esya.api.xmlsignature.config.TimestampConfig;
import tr.gov.tubitak.uekae.esya.api.xmlsignature.util.XmlUtil;

/** xades:SignatureTimeStamp: an RFC 3161 timestamp over the canonicalised ds:SignatureValue. */
public class SignatureTimeStamp {
	private final Element element;

	/**
	 * Asks the TSA (HTTP POST application/timestamp-query, Basic auth with the user and password of
	 * the settings); any failure throws IllegalStateException with the reason.
	 */
	public SignatureTimeStamp(Context context, XMLSignature signature, C14nMethod c14n, DigestMethod digestMethod,
			TimestampConfig.Settings settings) {
		try {
			byte[] digest = MessageDigest.getInstance(digestMethod.toString()).digest(
					Canonicalizer.getInstance(c14n.getUrl()).canonicalizeSubtree(signature.getSignatureValueElement()));
			TimeStampRequestGenerator generator = new TimeStampRequestGenerator();
			generator.setCertReq(true);
			TimeStampRequest request = generator.generate(
					new DefaultDigestAlgorithmIdentifierFinder().find(digestMethod.toString()), digest,
					new BigInteger(64, new SecureRandom()));
			TimeStampResponse response = new TimeStampResponse(post(settings, request.getEncoded()));
			response.validate(request);
			TimeStampToken token = response.getTimeStampToken();
			if (token == null) {
				throw new IllegalStateException("Zaman damgası alınamadı: sunucu yanıtı " + response.getStatus() + " "
						+ Objects.toString(response.getStatusString(), ""));
			}
			element = signature.getElement().getOwnerDocument().createElementNS(XADES, "xades:SignatureTimeStamp");
			element.setAttributeNS(null, "Id", "SignatureTimeStamp-" + UUID.randomUUID());
			XmlUtil.add(element, DS, "ds:CanonicalizationMethod", null).setAttributeNS(null, "Algorithm", c14n.getUrl());
			XmlUtil.add(element, XADES, "xades:EncapsulatedTimeStamp", Base64.getEncoder().encodeToString(token.getEncoded()));
		} catch (IOException e) {
			throw new IllegalStateException("Zaman damgası sunucusuna ulaşılamadı (" + settings.host + "): " + e.getMessage(), e);
		} catch (GeneralSecurityException | XMLSecurityException | TSPException e) {
			throw new IllegalStateException("Zaman damgası alınamadı: " + e.getMessage(), e);
		}
	}

	private static byte[] post(TimestampConfig.Settings settings, byte[] query) throws IOException {
		HttpURLConnection c = (HttpURLConnection) new URL(settings.host).openConnection();
		c.setRequestMethod("POST");
		c.setDoOutput(true);
		c.setConnectTimeout(15000);
		c.setReadTimeout(60000);
		c.setRequestProperty("Content-Type", "application/timestamp-query");
		if (settings.userId != null && !settings.userId.isEmpty()) {
			String user = settings.userId + ":" + Objects.toString(settings.password, "");
			c.setRequestProperty("Authorization",
					"Basic " + Base64.getEncoder().encodeToString(user.getBytes(StandardCharsets.UTF_8)));
		}
		try (OutputStream out = c.getOutputStream()) {
			out.write(query);
		}
		if (c.getResponseCode() != HttpURLConnection.HTTP_OK) {
			throw new IllegalStateException("Zaman damgası sunucusu isteği reddetti: HTTP " + c.getResponseCode() + " "
					+ c.getResponseMessage());
		}
		try (InputStream in = c.getInputStream()) {
			return in.readAllBytes();
		}
	}

	public Element getElement() {
		return element;
	}

	/** Checks a SignatureTimeStamp element against the signature value; returns its time and TSA, throws when it fails. */
	public static String verify(Element timeStamp, Element signatureValue) throws Exception {
		Element c14n = XmlUtil.children(timeStamp, DS, "CanonicalizationMethod").get(0);
		Element encapsulated = XmlUtil.children(timeStamp, XADES, "EncapsulatedTimeStamp").get(0);
		TimeStampToken token = new TimeStampToken(
				new CMSSignedData(Base64.getMimeDecoder().decode(encapsulated.getTextContent())));
		TimeStampTokenInfo info = token.getTimeStampInfo();
		byte[] digest = MessageDigest.getInstance(info.getMessageImprintAlgOID().getId())
				.digest(Canonicalizer.getInstance(c14n.getAttribute("Algorithm")).canonicalizeSubtree(signatureValue));
		if (!MessageDigest.isEqual(digest, info.getMessageImprintDigest())) {
			throw new TSPException("zaman damgası bu imza değerine ait değil");
		}
		@SuppressWarnings("unchecked")
		Collection<X509CertificateHolder> tsa = token.getCertificates().getMatches(token.getSID());
		if (tsa.isEmpty()) {
			throw new TSPException("zaman damgasında TSA sertifikası yok");
		}
		X509CertificateHolder cert = tsa.iterator().next();
		token.validate(new JcaSimpleSignerInfoVerifierBuilder().build(cert));
		return new SimpleDateFormat("dd.MM.yyyy HH:mm:ss").format(info.getGenTime()) + ", TSA: " + cert.getSubject();
	}
}
