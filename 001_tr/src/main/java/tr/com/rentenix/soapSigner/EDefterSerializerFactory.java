/*
 * Axis serializer factory that hands out EDefterSerializer instances regardless of the mechanism
 * type argument; its supported-types iterator is null.
 */
package tr.com.rentenix.soapSigner;

import java.util.Iterator;

import javax.xml.rpc.encoding.Serializer;

import org.apache.axis.encoding.SerializerFactory;

public class EDefterSerializerFactory implements SerializerFactory {
	private static final long serialVersionUID = -6994107933103473490L;

	public Serializer getSerializerAs(String mechanismType) {
		// A new serializer is created for each request
		return new EDefterSerializer();
	}

	public Iterator getSupportedMechanismTypes() {
		return null;
	}

}
