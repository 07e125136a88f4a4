// Stand-in for the third-party e-signature library, written from its callers in 002_edefter.
package tr.gov.tubitak.uekae.esya.api.smartcard.pkcs11;

public class SmartCard {
	private final CardType cardType;

	public SmartCard(CardType cardType) {
		this.cardType = cardType;
	}

	public CardType getCardType() {
		return cardType;
	}

	/** Slots of the type's library that hold a token. */
	public long[] getSlotList() throws SmartCardException {
		long[] slots = Cryptoki.slots(Cryptoki.load(library(cardType)));
		if (slots.length == 0) {
			throw new SmartCardException(cardType + " tipinde takılı kart bulunamadı.");
		}
		return slots;
	}

	static String library(CardType type) throws SmartCardException {
		String path = type.libraryPath();
		if (path == null) {
			throw new SmartCardException(type + " kart kütüphanesi bulunamadı. (" + type.getLibName() + ")");
		}
		return path;
	}
}
