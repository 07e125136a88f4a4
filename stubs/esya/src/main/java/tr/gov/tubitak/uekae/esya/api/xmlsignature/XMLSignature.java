// Stand-in for the third-party e-signature library, written from its callers in 002_edefter.
package tr.gov.tubitak.uekae.esya.api.xmlsignature;

import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.Signature;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.UUID;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.xml.security.Init;
import org.apache.xml.security.algorithms.JCEMapper;
import org.apache.xml.security.exceptions.XMLSecurityException;
import org.apache.xml.security.keys.KeyInfo;
import org.apache.xml.security.signature.ObjectContainer;
import org.apache.xml.security.signature.Reference;
import org.apache.xml.security.utils.Constants;
import org.apache.xml.security.utils.ElementProxy;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import tr.gov.tubitak.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.tubitak.uekae.esya.api.common.ESYAException;
import tr.gov.tubitak.uekae.esya.api.common.crypto.BaseSigner;
import tr.gov.tubitak.uekae.esya.api.xmlsignature.document.FileDocument;
import tr.gov.tubitak.uekae.esya.api.xmlsignature.model.Transforms;
import tr.gov.tubitak.uekae.esya.api.xmlsignature.model.xades.QualifyingProperties;
import tr.gov.tubitak.uekae.esya.api.xmlsignature.model.xades.SignatureTimeStamp;
import tr.gov.tubitak.uekae.esya.api.xmlsignature.model.xades.UnsignedSignatureProperties;
import tr.gov.tubitak.uekae.esya.api.xmlsignature.resolver.OfflineResolver;

/**
 * A XAdES-BES signature (Apache Santuario): SignedInfo in C14N with comments, references to the
 * given documents and to xades:SignedProperties (SigningTime, SigningCertificate, DataObjectFormat);
 * KeyInfo is not signed.
 */
public class XMLSignature {
	public static final String DS = Constants.SignatureSpecNS;
	public static final String XADES = "http://uri.etsi.org/01903/v1.3.2#";
	private static final String SIGNED_PROPERTIES = "http://uri.etsi.org/01903#SignedProperties";

	static {
		Init.init();
		try {
			ElementProxy.setDefaultPrefix(DS, "ds");
		} catch (XMLSecurityException e) {
			throw new ExceptionInInitializerError(e);
		}
	}

	private final org.apache.xml.security.signature.XMLSignature signature;
	private final QualifyingProperties qualifyingProperties;
	private ECertificate certificate;

	/** A new signature in the context's document; the caller places {@link #getElement()}. */
	public XMLSignature(Context context, boolean signKeyInfo) throws XMLSignatureException {
		if (signKeyInfo) {
			throw new XMLSignatureException("KeyInfo imzalanması desteklenmiyor.");
		}
		try {
			Document doc = context.getDocument();
			signature = new org.apache.xml.security.signature.XMLSignature(doc, context.getBaseURI(),
					SignatureMethod.RSA_SHA256.getUrl(), C14nMethod.INCLUSIVE_WITH_COMMENTS.getUrl());
			String id = "Signature-" + UUID.randomUUID();
			signature.setId(id);
			ObjectContainer object = new ObjectContainer(doc);
			signature.appendObject(object);
			qualifyingProperties = QualifyingProperties.create(context, object.getElement(), id);
		} catch (XMLSecurityException e) {
			throw new XMLSignatureException("İmza oluşturulamadı: " + e.getMessage(), e);
		}
	}

	/** An existing ds:Signature element. */
	public XMLSignature(Element element, Context context) throws XMLSignatureException {
		try {
			signature = new org.apache.xml.security.signature.XMLSignature(element, context.getBaseURI());
		} catch (XMLSecurityException e) {
			throw new XMLSignatureException("İmza okunamadı: " + e.getMessage(), e);
		}
		for (OfflineResolver resolver : context.getResolvers()) {
			signature.addResourceResolver(resolver);
		}
		qualifyingProperties = new QualifyingProperties(context,
				(Element) element.getElementsByTagNameNS(XADES, "QualifyingProperties").item(0));
	}

	/** The first signature of the file. */
	public static XMLSignature parse(FileDocument document, Context context) throws XMLSignatureException {
		try (InputStream in = document.getStream()) {
			DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
			f.setNamespaceAware(true);
			Document doc = f.newDocumentBuilder().parse(in);
			NodeList all = doc.getElementsByTagName("*");
			for (int i = 0; i < all.getLength(); i++) {
				Element e = (Element) all.item(i);
				if (e.hasAttributeNS(null, "Id")) {
					e.setIdAttributeNS(null, "Id", true);
				}
			}
			Element element = (Element) doc.getElementsByTagNameNS(DS, "Signature").item(0);
			if (element == null) {
				throw new XMLSignatureException("Belgede imza bulunamadı.");
			}
			context.setDocument(doc);
			return new XMLSignature(element, context);
		} catch (IOException | SAXException | ParserConfigurationException e) {
			throw new XMLSignatureException("Belge okunamadı: " + e.getMessage(), e);
		}
	}

	public Element getElement() {
		return signature.getElement();
	}

	public String getId() {
		return signature.getId();
	}

	/** A reference to the document at uri, with its MIME type in a DataObjectFormat. */
	public void addDocument(String uri, String mimeType, Transforms transforms, DigestMethod digestMethod,
			boolean base64) throws XMLSignatureException {
		if (base64) {
			throw new XMLSignatureException("Base64 belge desteklenmiyor.");
		}
		String referenceId = "Reference-" + UUID.randomUUID();
		try {
			signature.addDocument(uri, transforms, digestMethod.getUrl(), referenceId, null);
		} catch (XMLSecurityException e) {
			throw new XMLSignatureException("Referans eklenemedi: " + e.getMessage(), e);
		}
		qualifyingProperties.addDataObjectFormat(referenceId, mimeType);
	}

	public SignedInfo getSignedInfo() {
		return new SignedInfo();
	}

	public class SignedInfo {
		public void setSignatureMethod(SignatureMethod method) {
			signature.getSignedInfo().getSignatureMethodElement().setAttributeNS(null, "Algorithm", method.getUrl());
		}
	}

	public SignatureMethod getSignatureMethod() throws XMLSignatureException {
		return SignatureMethod.fromUrl(signature.getSignedInfo().getSignatureMethodURI());
	}

	/** The signer's certificate in KeyInfo (X509Data); it is the one SigningCertificate names. */
	public void addKeyInfo(ECertificate certificate) throws XMLSignatureException {
		try {
			signature.addKeyInfo(certificate.asX509Certificate());
		} catch (XMLSecurityException e) {
			throw new XMLSignatureException("KeyInfo eklenemedi: " + e.getMessage(), e);
		}
		this.certificate = certificate;
	}

	public KeyInfo getKeyInfo() {
		return signature.getKeyInfo();
	}

	public QualifyingProperties getQualifyingProperties() {
		return qualifyingProperties;
	}

	public Element getSignatureValueElement() {
		return (Element) signature.getElement().getElementsByTagNameNS(DS, "SignatureValue").item(0);
	}

	public void sign(BaseSigner signer) throws XMLSignatureException {
		if (certificate == null) {
			throw new XMLSignatureException("İmzacı sertifikası eklenmedi.");
		}
		try {
			qualifyingProperties.addSigningCertificate(certificate.asX509Certificate());
			signature.addDocument("#" + qualifyingProperties.getSignedPropertiesId(), null,
					DigestMethod.SHA_256.getUrl(), null, SIGNED_PROPERTIES);
			org.apache.xml.security.signature.SignedInfo si = signature.getSignedInfo();
			si.generateDigestValues();
			byte[] value = signer.sign(si.getCanonicalizedOctetStream());
			getSignatureValueElement().setTextContent(Base64.getEncoder().encodeToString(value));
		} catch (XMLSecurityException | GeneralSecurityException | ESYAException e) {
			throw new XMLSignatureException("İmzalanamadı: " + e.getMessage(), e);
		}
	}

	public ECertificate getSigningCertificate() throws XMLSignatureException {
		try {
			return new ECertificate(signerCertificate().getEncoded());
		} catch (GeneralSecurityException | ESYAException e) {
			throw new XMLSignatureException("İmzacı sertifikası okunamadı: " + e.getMessage(), e);
		}
	}

	private X509Certificate signerCertificate() throws XMLSignatureException {
		try {
			X509Certificate cert = signature.getKeyInfo() == null ? null : signature.getKeyInfo().getX509Certificate();
			if (cert == null) {
				throw new XMLSignatureException("İmzada imzacı sertifikası (KeyInfo) yok.");
			}
			return cert;
		} catch (XMLSecurityException e) {
			throw new XMLSignatureException("İmzacı sertifikası okunamadı: " + e.getMessage(), e);
		}
	}

	/** Checks the signature value, every reference, SigningCertificate and the timestamps. */
	public ValidationResult verify() {
		StringBuilder text = new StringBuilder();
		boolean valid;
		try {
			X509Certificate cert = signerCertificate();
			org.apache.xml.security.signature.SignedInfo si = signature.getSignedInfo();
			Signature s = Signature.getInstance(JCEMapper.translateURItoJCEID(si.getSignatureMethodURI()));
			s.initVerify(cert.getPublicKey());
			s.update(si.getCanonicalizedOctetStream());
			valid = check(text, "İmza değeri", s.verify(signature.getSignatureValue()));
			for (int i = 0; i < si.getLength(); i++) {
				Reference r = si.item(i);
				valid &= check(text, "Referans \"" + r.getURI() + "\"", r.verify());
			}
			valid &= check(text, "İmzacı sertifikası özeti (SigningCertificate)",
					qualifyingProperties.checkSigningCertificate(cert));
			UnsignedSignatureProperties usp = qualifyingProperties.getUnsignedSignatureProperties();
			if (usp != null) {
				for (Element timeStamp : usp.getSignatureTimeStamps()) {
					check(text, "Zaman damgası (" + SignatureTimeStamp.verify(timeStamp, getSignatureValueElement()) + ")", true);
				}
			}
			SimpleDateFormat date = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss");
			text.append("İmzacı: ").append(cert.getSubjectX500Principal()).append("\nSertifika geçerliliği: ")
					.append(date.format(cert.getNotBefore())).append(" - ").append(date.format(cert.getNotAfter()));
		} catch (Exception e) {
			valid = false;
			text.append("Doğrulama hatası: ").append(e.getMessage());
		}
		return new ValidationResult(valid ? ValidationResultType.VALID : ValidationResultType.INVALID,
				"İmza " + getId() + ": " + (valid ? "GEÇERLİ" : "GEÇERSİZ") + "\n" + text);
	}

	private static boolean check(StringBuilder text, String what, boolean ok) {
		text.append(what).append(ok ? ": doğrulandı" : ": DOĞRULANAMADI").append('\n');
		return ok;
	}
}
