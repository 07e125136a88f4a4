// Stand-in for the third-party e-signature library, written from its callers in 002_edefter.
package tr.gov.tubitak.uekae.esya.api.asn.x509;

import java.io.ByteArrayInputStream;
import java.math.BigInteger;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.x500.RDN;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x500.style.BCStyle;
import org.bouncycastle.asn1.x500.style.IETFUtils;
import org.bouncycastle.asn1.x509.AccessDescription;
import org.bouncycastle.asn1.x509.AuthorityInformationAccess;
import org.bouncycastle.asn1.x509.AuthorityKeyIdentifier;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.Extensions;
import org.bouncycastle.asn1.x509.GeneralNames;
import org.bouncycastle.asn1.x509.SubjectKeyIdentifier;
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;
import org.bouncycastle.asn1.x509.qualified.QCStatement;
import org.bouncycastle.cert.X509CertificateHolder;

import tr.gov.tubitak.uekae.esya.api.common.ESYAException;

/** An X.509 certificate: the JDK's parse, with BouncyCastle for the extensions. */
public class ECertificate {
	/** QcCompliance (ETSI EN 319 412-5) and the Turkish qualified-certificate statement. */
	private static final List<String> QUALIFIED = List.of("0.4.0.1862.1.1", "2.16.792.1.61.0.1.5070.1.1");
	private static final String[] KEY_USAGES = { "digitalSignature", "nonRepudiation", "keyEncipherment",
			"dataEncipherment", "keyAgreement", "keyCertSign", "cRLSign", "encipherOnly", "decipherOnly" };

	private final byte[] encoded;
	private final X509Certificate x509;
	private final X509CertificateHolder holder;

	public ECertificate(byte[] encoded) throws ESYAException {
		try {
			this.encoded = encoded.clone();
			x509 = (X509Certificate) CertificateFactory.getInstance("X.509")
					.generateCertificate(new ByteArrayInputStream(encoded));
			holder = new X509CertificateHolder(encoded);
		} catch (Exception e) {
			throw new ESYAException("Sertifika çözümlenemedi: " + e.getMessage(), e);
		}
	}

	public X509Certificate asX509Certificate() {
		return x509;
	}

	/** True when a QC statement says the certificate is qualified. */
	public boolean isQualifiedCertificate() {
		Extension ext = holder.getExtension(Extension.qCStatements);
		if (ext != null) {
			for (ASN1Encodable o : ASN1Sequence.getInstance(ext.getParsedValue())) {
				if (QUALIFIED.contains(QCStatement.getInstance(o).getStatementId().getId())) {
					return true;
				}
			}
		}
		return false;
	}

	/** A financial seal ("mali mühür") certificate: issued by a Mali Mühür certificate service. */
	public boolean isMaliMuhurCertificate() {
		String issuer = Normalizer.normalize(holder.getIssuer().toString(), Normalizer.Form.NFD)
				.replaceAll("\\p{M}", "").toLowerCase(Locale.ROOT);
		return issuer.contains("mali muhur");
	}

	public SubjectPublicKeyInfo getSubjectPublicKeyInfo() {
		return holder.getSubjectPublicKeyInfo();
	}

	public int getVersion() {
		return x509.getVersion();
	}

	public Name getSubject() {
		return new Name(holder.getSubject());
	}

	public Name getIssuer() {
		return new Name(holder.getIssuer());
	}

	public BigInteger getSerialNumber() {
		return x509.getSerialNumber();
	}

	public Calendar getNotBefore() {
		return calendar(x509.getNotBefore());
	}

	public Calendar getNotAfter() {
		return calendar(x509.getNotAfter());
	}

	private static Calendar calendar(Date date) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		return c;
	}

	public EExtensions getExtensions() {
		return new EExtensions();
	}

	public byte[] getSignatureValue() {
		return x509.getSignature();
	}

	public byte[] getEncoded() {
		return encoded.clone();
	}

	public static class Name {
		private final X500Name name;

		Name(X500Name name) {
			this.name = name;
		}

		public String getCommonNameAttribute() {
			RDN[] cn = name.getRDNs(BCStyle.CN);
			return cn.length == 0 ? null : IETFUtils.valueToString(cn[0].getFirst().getValue());
		}
	}

	/** Each getter returns null when the certificate lacks the extension. */
	public class EExtensions {
		public AuthorityKeyIdentifier getAuthorityKeyIdentifier() {
			return AuthorityKeyIdentifier.fromExtensions(holder.getExtensions());
		}

		public KeyIdentifier getSubjectKeyIdentifier() {
			SubjectKeyIdentifier ski = SubjectKeyIdentifier.fromExtensions(holder.getExtensions());
			return ski == null ? null : new KeyIdentifier(ski.getKeyIdentifier());
		}

		/** The usages' names, comma separated. */
		public String getKeyUsage() {
			boolean[] bits = x509.getKeyUsage();
			if (bits == null) {
				return null;
			}
			List<String> names = new ArrayList<>();
			for (int i = 0; i < bits.length && i < KEY_USAGES.length; i++) {
				if (bits[i]) {
					names.add(KEY_USAGES[i]);
				}
			}
			return String.join(", ", names);
		}

		public AuthorityInfoAccess getAuthorityInfoAccessSyntax() {
			AuthorityInformationAccess aia = AuthorityInformationAccess.fromExtensions(holder.getExtensions());
			return aia == null ? null : new AuthorityInfoAccess(aia.getAccessDescriptions());
		}

		public AltNames getSubjectAltName() {
			GeneralNames names = GeneralNames.fromExtensions(holder.getExtensions(), Extension.subjectAlternativeName);
			return names == null ? null : new AltNames(names.getNames());
		}
	}

	public static class KeyIdentifier {
		private final byte[] value;

		KeyIdentifier(byte[] value) {
			this.value = value;
		}

		public byte[] getValue() {
			return value;
		}
	}

	public static class AuthorityInfoAccess {
		private final AccessDescription[] descriptions;

		AuthorityInfoAccess(AccessDescription[] descriptions) {
			this.descriptions = descriptions;
		}

		public int getAccessDescriptionCount() {
			return descriptions.length;
		}

		public Access getAccessDescription(int i) {
			return new Access(descriptions[i]);
		}
	}

	public static class Access {
		private final AccessDescription description;

		Access(AccessDescription description) {
			this.description = description;
		}

		public GeneralName getAccessLocation() {
			return new GeneralName(description.getAccessLocation());
		}
	}

	public static class AltNames {
		private final org.bouncycastle.asn1.x509.GeneralName[] names;

		AltNames(org.bouncycastle.asn1.x509.GeneralName[] names) {
			this.names = names;
		}

		public int getElementCount() {
			return names.length;
		}

		public GeneralName getElement(int i) {
			return new GeneralName(names[i]);
		}
	}

	/** A name's text when it is of the asked kind, else null. */
	public static class GeneralName {
		private final org.bouncycastle.asn1.x509.GeneralName name;

		GeneralName(org.bouncycastle.asn1.x509.GeneralName name) {
			this.name = name;
		}

		private String value(int tag) {
			return name.getTagNo() == tag ? name.getName().toString() : null;
		}

		public String getRfc822Name() {
			return value(org.bouncycastle.asn1.x509.GeneralName.rfc822Name);
		}

		public String getUniformResourceIdentifier() {
			return value(org.bouncycastle.asn1.x509.GeneralName.uniformResourceIdentifier);
		}
	}
}
