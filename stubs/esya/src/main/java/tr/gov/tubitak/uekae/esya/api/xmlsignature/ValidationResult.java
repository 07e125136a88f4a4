// Stand-in for the third-party e-signature library, written from its callers in 002_edefter.
package tr.gov.tubitak.uekae.esya.api.xmlsignature;

/** The outcome of a signature check; toString gives the checks made, one a line. */
public class ValidationResult {
	private final ValidationResultType type;
	private final String text;

	public ValidationResult(ValidationResultType type, String text) {
		this.type = type;
		this.text = text;
	}

	public ValidationResultType getType() {
		return type;
	}

	@Override
	public String toString() {
		return text;
	}
}
