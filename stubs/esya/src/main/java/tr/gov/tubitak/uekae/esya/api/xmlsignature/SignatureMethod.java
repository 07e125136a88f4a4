// Stand-in for the third-party e-signature library, written from its callers in 002_edefter.
package tr.gov.tubitak.uekae.esya.api.xmlsignature;

public enum SignatureMethod {
	RSA_SHA1("http://www.w3.org/2000/09/xmldsig#rsa-sha1", DigestMethod.SHA_1),
	RSA_SHA256("http://www.w3.org/2001/04/xmldsig-more#rsa-sha256", DigestMethod.SHA_256),
	RSA_SHA384("http://www.w3.org/2001/04/xmldsig-more#rsa-sha384", DigestMethod.SHA_384),
	RSA_SHA512("http://www.w3.org/2001/04/xmldsig-more#rsa-sha512", DigestMethod.SHA_512);

	private final String url;
	private final DigestMethod digestAlg;

	SignatureMethod(String url, DigestMethod digestAlg) {
		this.url = url;
		this.digestAlg = digestAlg;
	}

	public String getUrl() {
		return url;
	}

	public DigestMethod getDigestAlg() {
		return digestAlg;
	}

	public static SignatureMethod fromUrl(String url) throws XMLSignatureException {
		for (SignatureMethod m : values()) {
			if (m.url.equals(url)) {
				return m;
			}
		}
		throw new XMLSignatureException("Desteklenmeyen imza algoritması: " + url);
	}
}
