// Stand-in for the third-party e-signature library, written from its callers in 002_edefter.
package tr.gov.tubitak.uekae.esya.api.xmlsignature.model.xades;

import static tr.gov.tubitak.uekae.esya.api.xmlsignature.XMLSignature.DS;
import static tr.gov.tubitak.uekae.esya.api.xmlsignature.XMLSignature.XADES;

import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.cert.X509Certificate;
import java.util.Base64;
import java.util.UUID;

import javax.xml.XMLConstants;
import javax.xml.datatype.XMLGregorianCalendar;

import org.w3c.dom.Element;

import tr.gov.tubitak.uekae.esya.api.xmlsignature.Context;
import tr.gov.tubitak.uekae.esya.api.xmlsignature.DigestMethod;
import tr.gov.tubitak.uekae.esya.api.xmlsignature.XMLSignatureException;
import tr.gov.tubitak.uekae.esya.api.xmlsignature.util.XmlUtil;

/** xades:QualifyingProperties of a signature (element null when the signature has none). */
public class QualifyingProperties {
	private final Context context;
	private final Element element;

	public QualifyingProperties(Context context, Element element) {
		this.context = context;
		this.element = element;
	}

	/** QualifyingProperties, SignedProperties and SignedSignatureProperties in the signature's ds:Object. */
	public static QualifyingProperties create(Context context, Element object, String signatureId) {
		Element qp = XmlUtil.add(object, XADES, "xades:QualifyingProperties", null);
		qp.setAttributeNS(XMLConstants.XMLNS_ATTRIBUTE_NS_URI, "xmlns:xades", XADES);
		qp.setAttributeNS(null, "Target", "#" + signatureId);
		Element sp = XmlUtil.add(qp, XADES, "xades:SignedProperties", null);
		sp.setAttributeNS(null, "Id", "SignedProperties-" + UUID.randomUUID());
		sp.setIdAttributeNS(null, "Id", true);
		XmlUtil.add(sp, XADES, "xades:SignedSignatureProperties", null);
		return new QualifyingProperties(context, qp);
	}

	private Element child(String localName) {
		return element == null ? null : (Element) element.getElementsByTagNameNS(XADES, localName).item(0);
	}

	public String getSignedPropertiesId() {
		return child("SignedProperties").getAttribute("Id");
	}

	public SignedSignatureProperties getSignedSignatureProperties() {
		return new SignedSignatureProperties();
	}

	public class SignedSignatureProperties {
		public void setSigningTime(XMLGregorianCalendar time) {
			XmlUtil.add(child("SignedSignatureProperties"), XADES, "xades:SigningTime", time.toXMLFormat());
		}
	}

	public void addSigningCertificate(X509Certificate certificate) throws GeneralSecurityException {
		Element signing = XmlUtil.add(child("SignedSignatureProperties"), XADES, "xades:SigningCertificate", null);
		Element cert = XmlUtil.add(signing, XADES, "xades:Cert", null);
		Element digest = XmlUtil.add(cert, XADES, "xades:CertDigest", null);
		XmlUtil.add(digest, DS, "ds:DigestMethod", null).setAttributeNS(null, "Algorithm", DigestMethod.SHA_256.getUrl());
		XmlUtil.add(digest, DS, "ds:DigestValue", Base64.getEncoder()
				.encodeToString(MessageDigest.getInstance(DigestMethod.SHA_256.toString()).digest(certificate.getEncoded())));
		Element issuerSerial = XmlUtil.add(cert, XADES, "xades:IssuerSerial", null);
		XmlUtil.add(issuerSerial, DS, "ds:X509IssuerName", certificate.getIssuerX500Principal().getName());
		XmlUtil.add(issuerSerial, DS, "ds:X509SerialNumber", certificate.getSerialNumber().toString());
	}

	public void addDataObjectFormat(String referenceId, String mimeType) {
		Element properties = child("SignedDataObjectProperties");
		if (properties == null) {
			properties = XmlUtil.add(child("SignedProperties"), XADES, "xades:SignedDataObjectProperties", null);
		}
		Element format = XmlUtil.add(properties, XADES, "xades:DataObjectFormat", null);
		format.setAttributeNS(null, "ObjectReference", "#" + referenceId);
		XmlUtil.add(format, XADES, "xades:MimeType", mimeType);
	}

	/** True when SigningCertificate's digest is the certificate's. */
	public boolean checkSigningCertificate(X509Certificate certificate) throws GeneralSecurityException, XMLSignatureException {
		Element digest = child("CertDigest");
		if (digest == null) {
			return false;
		}
		String algorithm = ((Element) digest.getElementsByTagNameNS(DS, "DigestMethod").item(0)).getAttribute("Algorithm");
		byte[] value = Base64.getMimeDecoder().decode(digest.getElementsByTagNameNS(DS, "DigestValue").item(0).getTextContent());
		return MessageDigest.isEqual(value, MessageDigest.getInstance(DigestMethod.fromUrl(algorithm).toString())
				.digest(certificate.getEncoded()));
	}

	public UnsignedProperties createOrGetUnsignedProperties() {
		if (child("UnsignedProperties") == null) {
			XmlUtil.add(XmlUtil.add(element, XADES, "xades:UnsignedProperties", null), XADES,
					"xades:UnsignedSignatureProperties", null);
		}
		return new UnsignedProperties();
	}

	public class UnsignedProperties {
		public UnsignedSignatureProperties getUnsignedSignatureProperties() {
			return QualifyingProperties.this.getUnsignedSignatureProperties();
		}
	}

	/** Null when the signature has no unsigned properties. */
	public UnsignedSignatureProperties getUnsignedSignatureProperties() {
		Element usp = child("UnsignedSignatureProperties");
		return usp == null ? null : new UnsignedSignatureProperties(context, usp);
	}
}
