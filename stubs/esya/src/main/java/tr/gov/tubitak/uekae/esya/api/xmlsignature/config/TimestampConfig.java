// Stand-in for the third-party e-signature library, written from its callers in 002_edefter.
package tr.gov.tubitak.uekae.esya.api.xmlsignature.config;

import tr.gov.tubitak.uekae.esya.api.xmlsignature.DigestMethod;

public class TimestampConfig {
	private final DigestMethod digestMethod;
	private final Settings settings;

	public TimestampConfig(DigestMethod digestMethod, Settings settings) {
		this.digestMethod = digestMethod;
		this.settings = settings;
	}

	public DigestMethod getDigestMethod() {
		return digestMethod;
	}

	public Settings getSettings() {
		return settings;
	}

	/** The TSA's URL and account. */
	public static class Settings {
		public final String host;
		public final String userId;
		public final String password;

		public Settings(String host, String userId, String password) {
			this.host = host;
			this.userId = userId;
			this.password = password;
		}
	}
}
