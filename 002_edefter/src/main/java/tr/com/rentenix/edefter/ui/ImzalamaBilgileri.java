/*
 * Holds the card, certificate and PIN chosen for signing, and validate rejects the form until all
 * three are set.
 */
package tr.com.rentenix.edefter.ui;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tr.com.rentenix.edefter.util.LucaEDefterException;

/**
 * İmzalama bilgileri.
 */
public class ImzalamaBilgileri {
	private final static Logger logger = LoggerFactory
			.getLogger(ImzalamaBilgileri.class);
	private Cert cert;
	private String pin;
	private Card card;

	public Cert getCert() {
		return cert;
	}

	public void setCert(Cert cert) {
		this.cert = cert;
	}

	public String getPin() {
		return pin;
	}

	public void setPin(String pin) {
		this.pin = pin;
	}

	public Card getCard() {
		return card;
	}

	public void setCard(Card card) {
		this.card = card;
	}

	/**
	 * Form denetimi.
	 */
	public void validate() {
		// Checks card, then certificate, then PIN, throwing LucaEDefterException with a message
		// naming only the first one that is null.
		if (card == null) {
			throw new LucaEDefterException("Kart Tipi seçiniz.");
		}
		if (cert == null) {
			throw new LucaEDefterException("Sertifika seçiniz.");
		}
		if (pin == null) {
			throw new LucaEDefterException("PIN giriniz.");
		}
		logger.info("İmzalama bilgileri formu denetlendi.");
	}
}
