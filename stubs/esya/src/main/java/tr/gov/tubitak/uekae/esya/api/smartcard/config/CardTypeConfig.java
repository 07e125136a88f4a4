// Stand-in for the third-party e-signature library, written from its callers in 002_edefter.
package tr.gov.tubitak.uekae.esya.api.smartcard.config;

/** One card-type entry of smartcard-config.xml. */
public class CardTypeConfig {
	public final String name;
	public final String lib;

	public CardTypeConfig(String name, String lib) {
		this.name = name;
		this.lib = lib;
	}
}
