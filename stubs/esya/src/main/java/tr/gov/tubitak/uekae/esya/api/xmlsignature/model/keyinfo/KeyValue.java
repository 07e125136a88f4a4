// Stand-in for the third-party e-signature library, written from its callers in 002_edefter.
package tr.gov.tubitak.uekae.esya.api.xmlsignature.model.keyinfo;

import java.security.PublicKey;

import tr.gov.tubitak.uekae.esya.api.xmlsignature.Context;

/** ds:KeyValue (Santuario's, in the context's document). */
public class KeyValue extends org.apache.xml.security.keys.content.KeyValue {
	public KeyValue(Context context, PublicKey key) {
		super(context.getDocument(), key);
	}
}
