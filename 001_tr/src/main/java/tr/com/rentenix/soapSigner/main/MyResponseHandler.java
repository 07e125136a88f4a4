/*
 * Axis handler on the client response chain that turns an attachment-carrying response into one
 * with its data inline. When the response has attachments, invoke base64-encodes the attachment
 * bytes into the text of the first binaryData element, rebuilds the document as a new SOAP
 * message, removes any attachments and sets that message on the context. Responses without
 * attachments pass through unchanged. The other Handler methods do nothing or return null or
 * false.
 */
package tr.com.rentenix.soapSigner.main;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.StringWriter;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import javax.xml.namespace.QName;
import javax.xml.soap.AttachmentPart;
import javax.xml.soap.MessageFactory;
import javax.xml.soap.SOAPMessage;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.axis.AxisFault;
import org.apache.axis.Handler;
import org.apache.axis.MessageContext;
import org.apache.axis.message.SOAPEnvelope;
import org.apache.axis.soap.MessageFactoryImpl;
import org.apache.commons.codec.binary.Base64;
import org.apache.commons.io.IOUtils;
import org.apache.xml.security.c14n.Canonicalizer;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class MyResponseHandler implements Handler {

	private static final long serialVersionUID = -1391736356330604532L;

	public boolean canHandleBlock(QName arg0) {
		return false;
	}

	public void cleanup() {

	}

	public void generateWSDL(MessageContext arg0) throws AxisFault {

	}

	public Element getDeploymentData(Document arg0) {
		return null;
	}

	public String getName() {
		return null;
	}

	public Object getOption(String arg0) {
		return null;
	}

	public Hashtable getOptions() {
		return null;
	}

	public List getUnderstoodHeaders() {
		return null;
	}

	public void init() {

	}

	/**
	 * Exceptions are printed and swallowed, so on any failure the context keeps the original
	 * response.
	 */
	public void invoke(MessageContext messageContext) throws AxisFault {
		try {

			messageContext.getResponseMessage().getSOAPPartAsString();

			if (messageContext.getResponseMessage().countAttachments() > 0) {
				SOAPEnvelope envelope = messageContext.getResponseMessage().getSOAPEnvelope();
				Document document = envelope.getAsDocument();
				NodeList binaryDataNodes = document.getElementsByTagNameNS("", "binaryData");
				// Only the first binaryData element is filled. If none exists, node is null,
				// setTextContent throws, and the catch below leaves the response as it was.
				Node node = binaryDataNodes.item(0);

				// Inline attachment contents as base64 text of the binaryData element
				Iterator iterator = messageContext.getCurrentMessage().getAttachments();
				while (iterator.hasNext()) {
					AttachmentPart ap = (AttachmentPart) iterator.next();
					InputStream is = (InputStream) ap.getContent();
					// Each attachment overwrites the text rather than appending to it, so with two
					// parts A and B the element ends up holding only the base64 of B.
					node.setTextContent(Base64.encodeBase64String(IOUtils.toByteArray(is)));
				}

				SOAPMessage msg = toSOAPMessage(document);
				// The rebuilt message comes only from the canonical document bytes; clearing
				// attachments makes sure the reply the stub reads carries the data only inside
				// binaryData.
				msg.removeAllAttachments();
				messageContext.setMessage(msg);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The same canonicalize-then-reparse step as in MyRequestHandler: inclusive C14N with
	 * comments, parsed by the Axis message factory with no MIME headers.
	 */
	public static SOAPMessage toSOAPMessage(Document doc) throws Exception {
		Canonicalizer c14n = Canonicalizer.getInstance(Canonicalizer.ALGO_ID_C14N_WITH_COMMENTS);
		byte[] canonicalMessage = c14n.canonicalizeSubtree(doc);

		ByteArrayInputStream in = new ByteArrayInputStream(canonicalMessage);
		MessageFactory factory = new MessageFactoryImpl();
		return factory.createMessage(null, in);
	}

	public void onFault(MessageContext arg0) {
		System.out.println(arg0.getMessage());
	}

	public void setName(String arg0) {

	}

	public void setOption(String arg0, Object arg1) {

	}

	public void setOptions(Hashtable arg0) {

	}

	/**
	 * Copies the DOM to a string through a default identity Transformer with no output properties
	 * set.
	 */
	public static String getStringFromDocument(Document doc) throws TransformerException {
		DOMSource domSource = new DOMSource(doc);
		StringWriter writer = new StringWriter();
		StreamResult result = new StreamResult(writer);
		TransformerFactory tf = TransformerFactory.newInstance();
		Transformer transformer = tf.newTransformer();
		transformer.transform(domSource, result);
		return writer.toString();
	}

}
