/*
 * Axis deserializer factory that returns a new EDefterDeserializer whatever mechanism type is
 * asked for, and returns null for its supported mechanism types.
 */
package tr.com.rentenix.soapSigner;

import java.util.Iterator;

import javax.xml.rpc.encoding.Deserializer;

import org.apache.axis.encoding.DeserializerFactory;

public class EDefterDeserializerFactory implements DeserializerFactory {

	private static final long serialVersionUID = 8668869068200546290L;

	public Deserializer getDeserializerAs(String mechanismType) {

		return new EDefterDeserializer();

	}

	public Iterator getSupportedMechanismTypes() {
		return null;
	}

}
