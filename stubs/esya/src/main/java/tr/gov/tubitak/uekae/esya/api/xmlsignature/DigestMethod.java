// Stand-in for the third-party e-signature library, written from its callers in 002_edefter.
package tr.gov.tubitak.uekae.esya.api.xmlsignature;

/** toString gives the JCA name (SHA-256 ...). */
public enum DigestMethod {
	SHA_1("http://www.w3.org/2000/09/xmldsig#sha1", "SHA-1"),
	SHA_256("http://www.w3.org/2001/04/xmlenc#sha256", "SHA-256"),
	SHA_384("http://www.w3.org/2001/04/xmldsig-more#sha384", "SHA-384"),
	SHA_512("http://www.w3.org/2001/04/xmlenc#sha512", "SHA-512");

	private final String url;
	private final String algorithm;

	DigestMethod(String url, String algorithm) {
		this.url = url;
		this.algorithm = algorithm;
	}

	public String getUrl() {
		return url;
	}

	@Override
	public String toString() {
		return algorithm;
	}

	public static DigestMethod fromUrl(String url) throws XMLSignatureException {
		for (DigestMethod m : values()) {
			if (m.url.equals(url)) {
				return m;
			}
		}
		throw new XMLSignatureException("Desteklenmeyen özet algoritması: " + url);
	}
}
