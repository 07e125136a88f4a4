// Stand-in for the third-party e-signature library, written from its callers in 002_edefter.
package tr.gov.tubitak.uekae.esya.api.common.crypto;

import tr.gov.tubitak.uekae.esya.api.common.ESYAException;

public interface BaseSigner {
	byte[] sign(byte[] data) throws ESYAException;
}
