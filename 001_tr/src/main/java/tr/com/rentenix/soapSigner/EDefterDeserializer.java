/*
 * Axis deserializer that reports a null mechanism type and adds nothing else.
 */
package tr.com.rentenix.soapSigner;

import org.apache.axis.encoding.DeserializerImpl;

public class EDefterDeserializer extends DeserializerImpl {

	private static final long serialVersionUID = 7850393731257198610L;

	public String getMechanismType() { 
		return null; 
	} 
}
