// Stand-in for the third-party e-signature library, written from its callers in 002_edefter.
package tr.gov.tubitak.uekae.esya.api.smartcard.pkcs11;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.smartcardio.CardTerminal;
import javax.smartcardio.CardTerminals;
import javax.smartcardio.TerminalFactory;

import tr.gov.tubitak.uekae.esya.api.common.util.bag.Pair;

public class SmartOp {
	private record Token(long slot, CardType type, String label) {
	}

	/** Readers holding a card (javax.smartcardio); without PC/SC readers, the PKCS#11 tokens' labels. */
	public static String[] getCardTerminals() throws SmartCardException {
		try {
			List<CardTerminal> readers = TerminalFactory.getDefault().terminals().list(CardTerminals.State.CARD_PRESENT);
			if (!readers.isEmpty()) {
				return readers.stream().map(CardTerminal::getName).toArray(String[]::new);
			}
		} catch (Exception e) {
			// no PC/SC service here
		}
		return tokens().stream().map(Token::label).toArray(String[]::new);
	}

	/** The token whose label is the terminal's name, else the first token found. */
	public static Pair<Long, CardType> getSlotAndCardType(String terminal) throws SmartCardException {
		List<Token> tokens = tokens();
		if (tokens.isEmpty()) {
			throw new SmartCardException("Takılı akıllı kart bulunamadı.");
		}
		Token t = tokens.stream().filter(x -> x.label().equals(terminal)).findFirst().orElse(tokens.get(0));
		return new Pair<>(t.slot(), t.type());
	}

	public static List<Pair<Long, CardType>> findCardTypesAndSlots() {
		List<Pair<Long, CardType>> pairs = new ArrayList<>();
		for (Token t : tokens()) {
			pairs.add(new Pair<>(t.slot(), t.type()));
		}
		return pairs;
	}

	/** Tokens of every known type whose library is on disk, each library asked once. */
	private static List<Token> tokens() {
		List<Token> tokens = new ArrayList<>();
		Set<String> asked = new HashSet<>();
		for (CardType type : CardType.knownTypes()) {
			String path = type.libraryPath();
			if (path == null || !asked.add(path)) {
				continue;
			}
			try {
				Cryptoki.Lib lib = Cryptoki.load(path);
				for (long slot : Cryptoki.slots(lib)) {
					tokens.add(new Token(slot, type, Cryptoki.label(lib, slot)));
				}
			} catch (Exception | LinkageError e) {
				// a library that does not load or answer has no card for us
			}
		}
		return tokens;
	}
}
