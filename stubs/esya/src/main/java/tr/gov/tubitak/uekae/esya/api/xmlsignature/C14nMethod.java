// Stand-in for the third-party e-signature library, written from its callers in 002_edefter.
package tr.gov.tubitak.uekae.esya.api.xmlsignature;

public enum C14nMethod {
	INCLUSIVE_WITH_COMMENTS("http://www.w3.org/TR/2001/REC-xml-c14n-20010315#WithComments");

	private final String url;

	C14nMethod(String url) {
		this.url = url;
	}

	public String getUrl() {
		return url;
	}
}
