// Stand-in for the third-party e-signature library, written from its callers in 002_edefter.
package tr.gov.tubitak.uekae.esya.api.smartcard.pkcs11;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import tr.gov.tubitak.uekae.esya.api.smartcard.config.CardTypeConfig;

/** A card family and its PKCS#11 library (a base name looked up on java.library.path, or a full path). */
public class CardType {
	private static final List<CardType> KNOWN = new ArrayList<>();

	public static final CardType UNKNOWN = known(null, "UNKNOWN");
	public static final CardType ACS = known("acospkcs11", "ACS");
	public static final CardType AEPKEYPER = known("bp201w32HSM", "AEPKEYPER");
	public static final CardType AKIS = known("akisp11", "AKIS");
	public static final CardType AKIS_KK = known("akisp11", "AKIS_KK");
	public static final CardType ALADDIN = known("eTPKCS11", "ALADDIN");
	public static final CardType ATIKHSM = known("cryptoki", "ATIKHSM");
	public static final CardType ATIKKG = known("atikkgp11", "ATIKKG");
	public static final CardType CARDOS = known("siecap11", "CARDOS");
	public static final CardType DATAKEY = known("dkck201", "DATAKEY");
	public static final CardType GEMPLUS = known("gclib", "GEMPLUS");
	public static final CardType KEYCORP = known("kcpkcs11", "KEYCORP");
	public static final CardType NCIPHER = known("cknfast", "NCIPHER");
	public static final CardType NETID = known("netidp11", "NETID");
	public static final CardType SAFENET = known("etpkcs11", "SAFENET");
	public static final CardType SAFESIGN = known("aetpkss1", "SAFESIGN");
	public static final CardType SEFIROT = known("sefirotp11", "SEFIROT");
	public static final CardType TKART = known("tkartp11", "TKART");
	public static final CardType UTIMACO = known("cs2_pkcs11", "UTIMACO");
	public static final CardType UTIMACO_R2 = known("cs_pkcs11_R2", "UTIMACO_R2");

	private String libName;
	private final String name;

	public CardType(String libName, String name) {
		this.libName = libName;
		this.name = name;
	}

	private static CardType known(String libName, String name) {
		CardType t = new CardType(libName, name);
		KNOWN.add(t);
		return t;
	}

	public String getName() {
		return name;
	}

	public String getLibName() {
		return libName;
	}

	@Override
	public String toString() {
		return name;
	}

	/** Sets the library of the named types; a name not known yet becomes a new known type. */
	public static synchronized void applyCardTypeConfig(List<CardTypeConfig> configs) {
		for (CardTypeConfig config : configs) {
			CardType type = KNOWN.stream().filter(t -> t.name.equalsIgnoreCase(config.name)).findFirst().orElse(null);
			if (type == null) {
				known(config.lib, config.name);
			} else {
				type.libName = config.lib;
			}
		}
	}

	static synchronized List<CardType> knownTypes() {
		return new ArrayList<>(KNOWN);
	}

	/** The library's absolute path when it is on disk, else null. */
	String libraryPath() {
		if (libName == null || libName.isEmpty()) {
			return null;
		}
		if (new File(libName).isAbsolute()) {
			return new File(libName).isFile() ? libName : null;
		}
		for (String dir : System.getProperty("java.library.path").split(File.pathSeparator)) {
			File f = new File(dir, System.mapLibraryName(libName));
			if (f.isFile()) {
				return f.getAbsolutePath();
			}
		}
		return null;
	}
}
