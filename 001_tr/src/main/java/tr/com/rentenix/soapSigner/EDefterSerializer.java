package tr.com.rentenix.soapSigner;

import java.io.IOException;

import javax.xml.namespace.QName;

import org.apache.axis.encoding.SerializationContext;
import org.apache.axis.encoding.Serializer;
import org.apache.axis.wsdl.fromJava.Types;
import org.w3c.dom.Element;
import org.xml.sax.Attributes;

import tr.gov.solnotor.edefter.webservice.Attachment;

public class EDefterSerializer implements Serializer {
	private static final long serialVersionUID = -5413466928501024613L;

	public String getMechanismType() {
		return "Axis SAX Mechanism";
	}

	// Writes the attachment as an arg0 element with its name and binary data.
	public void serialize(QName name, Attributes attributes, Object value,
			SerializationContext context) throws IOException {
		if (value != null) {
			Attachment data = (Attachment) value;
			context.startElement(new QName("arg0"), null);
			// TRUE sends a null file name as a nil element; FALSE omits the xsi:type.
			context.serialize(new QName("name"), null,
					data.getFileName(), null, Boolean.TRUE,
					Boolean.FALSE);
			if (data.getBinaryData() != null) {
				// Binary content is written inline as base64, so it stays in the signed SOAP part.
				context.serialize(new QName("binaryData"), null, data.getBinaryData(), null, Boolean.TRUE, Boolean.FALSE);
			} else {
				// With no binary data the element is still written, as nil.
				context.serialize(new QName("binaryData"), null, null,
						null, Boolean.TRUE, Boolean.FALSE);
			}

			context.endElement();
		}
	}

	public Element writeSchema(Class type, Types types) throws Exception {
		// No schema is generated for this type.
		return null;
	}

}
