// Stand-in for the third-party e-signature library, written from its callers in 002_edefter.
package tr.gov.tubitak.uekae.esya.api.smartcard.apdu;

import javax.smartcardio.CardTerminal;

import tr.gov.tubitak.uekae.esya.api.smartcard.pkcs11.CardType;
import tr.gov.tubitak.uekae.esya.api.smartcard.pkcs11.P11SmartCard;
import tr.gov.tubitak.uekae.esya.api.smartcard.pkcs11.SmartCardException;

/** Direct APDU access is not part of this stand-in: no terminal is supported, cards go through PKCS#11. */
public class APDUSmartCard extends P11SmartCard {
	public APDUSmartCard() {
		super(CardType.UNKNOWN);
	}

	public static boolean isSupported(String terminal) {
		return false;
	}

	public void openSession(CardTerminal terminal) throws SmartCardException {
		throw new SmartCardException("APDU ile kart erişimi desteklenmiyor: " + terminal.getName());
	}
}
