// Stand-in for the third-party e-signature library, written from its callers in 002_edefter.
package tr.gov.tubitak.uekae.esya.api.common.util;

import java.io.InputStream;

import tr.gov.tubitak.uekae.esya.api.common.ESYAException;

public final class LicenseUtil {
	/** There is no licence to load here: always refuses. */
	public static boolean setLicenseXml(InputStream licence, String password) throws ESYAException {
		return false;
	}
}
