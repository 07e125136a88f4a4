// Stand-in for the third-party e-signature library, written from its callers in 002_edefter.
package tr.gov.tubitak.uekae.esya.api.xmlsignature.model;

import tr.gov.tubitak.uekae.esya.api.xmlsignature.Context;

public class Transform {
	final String algorithm;

	public Transform(Context context, String algorithm) {
		this.algorithm = algorithm;
	}
}
