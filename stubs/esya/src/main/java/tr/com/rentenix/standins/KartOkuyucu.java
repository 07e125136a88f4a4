// Stand-in for a PC/SC card reader (javax.smartcardio): one reader holding a card that answers with a fixed
// test ATR; the card has no channels. Registered by stubs/kart-okuyucu.security (-Djava.security.properties=...) and
// chosen with -Djavax.smartcardio.TerminalFactory.DefaultType=KartOkuyucu.
package tr.com.rentenix.standins;

import java.security.Provider;
import java.util.List;

import javax.smartcardio.ATR;
import javax.smartcardio.Card;
import javax.smartcardio.CardChannel;
import javax.smartcardio.CardException;
import javax.smartcardio.CardTerminal;
import javax.smartcardio.CardTerminals;
import javax.smartcardio.TerminalFactorySpi;

public class KartOkuyucu extends Provider {
	private static final long serialVersionUID = 1L;
	private static final ATR ATR = new ATR(new byte[] { 0x3B, 0x02, 0x14, 0x50 });

	public KartOkuyucu() {
		super("KartOkuyucu", "1.0", "Stand-in card reader");
		put("TerminalFactory.KartOkuyucu", Spi.class.getName());
	}

	public static class Spi extends TerminalFactorySpi {
		private static final CardTerminal OKUYUCU = new Okuyucu();

		public Spi(Object params) {
		}

		protected CardTerminals engineTerminals() {
			return new CardTerminals() {
				public List<CardTerminal> list(State state) {
					return state == State.CARD_ABSENT ? List.of() : List.of(OKUYUCU);
				}

				// Returns false at once, ignoring the timeout. A javax.smartcardio terminal list
				// waits up to the timeout for a card change.
				public boolean waitForChange(long timeout) {
					return false;
				}
			};
		}
	}

	static class Okuyucu extends CardTerminal {
		public String getName() {
			return "Test Okuyucu 0";
		}

		public Card connect(String protocol) {
			return new Card() {
				public ATR getATR() {
					return ATR;
				}

				public String getProtocol() {
					return "T=1";
				}

				public CardChannel getBasicChannel() {
					throw new IllegalStateException("Kartın kanalı yok.");
				}

				public CardChannel openLogicalChannel() throws CardException {
					throw new CardException("Kartın kanalı yok.");
				}

				public void beginExclusive() {
				}

				public void endExclusive() {
				}

				public byte[] transmitControlCommand(int controlCode, byte[] command) throws CardException {
					throw new CardException("Kartın kanalı yok.");
				}

				public void disconnect(boolean reset) {
				}
			};
		}

		public boolean isCardPresent() {
			return true;
		}

		public boolean waitForCardPresent(long timeout) {
			return true;
		}

		/**
		 * Returns false at once. The platform's terminals wait up to the timeout for the card to
		 * be removed.
		 */
		public boolean waitForCardAbsent(long timeout) {
			return false;
		}
	}
}
