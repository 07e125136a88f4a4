/*
 * Axis handler on the client request chain that replaces each outgoing message with a signed copy.
 * invoke takes the request's SOAP part as text, rebuilds an Axis Message from it through
 * SOAPSignerUtil, signs that envelope with AgemSOAPSigner, canonicalizes the signed DOM and sets
 * it as the context's message. The remaining Handler methods do nothing or return null or false.
 */
package tr.com.rentenix.soapSigner.main;

import java.io.ByteArrayInputStream;
import java.io.StringWriter;
import java.util.Hashtable;
import java.util.List;

import javax.xml.namespace.QName;
import javax.xml.soap.MessageFactory;
import javax.xml.soap.SOAPMessage;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.axis.AxisFault;
import org.apache.axis.Handler;
import org.apache.axis.Message;
import org.apache.axis.MessageContext;
import org.apache.axis.message.SOAPEnvelope;
import org.apache.axis.soap.MessageFactoryImpl;
import org.apache.xml.security.c14n.Canonicalizer;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

import tr.com.rentenix.soapSigner.AgemSOAPSigner;
import tr.com.rentenix.soapSigner.SOAPSignerUtil;

public class MyRequestHandler implements Handler {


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
	 * Any exception is printed and swallowed. setMessage is then never reached, so the request
	 * goes out with whatever message the context already held.
	 */
	public void invoke(MessageContext messageContext) throws AxisFault {
		try {
			String requestXML = messageContext.getRequestMessage().getSOAPPartAsString();
			AgemSOAPSigner signer = new AgemSOAPSigner();

			Message unsignedMessage = SOAPSignerUtil.getInstance().getAxisMessage(requestXML, messageContext);
			SOAPEnvelope unsignedEnvelope = unsignedMessage.getSOAPEnvelope();

			Document signedMsg = signer.signSOAPEnvelope(unsignedEnvelope);

			SOAPMessage msg = toSOAPMessage(signedMsg);
			messageContext.setMessage(msg);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Serializes the whole DOM with inclusive canonical XML, keeping comments, and parses those
	 * bytes back with the Axis message factory, passing no MIME headers.
	 */
	public static SOAPMessage toSOAPMessage(Document doc) throws Exception {
		Canonicalizer c14n = Canonicalizer.getInstance(Canonicalizer.ALGO_ID_C14N_WITH_COMMENTS);
		byte[] canonicalMessage = c14n.canonicalizeSubtree(doc);

		ByteArrayInputStream in = new ByteArrayInputStream(canonicalMessage);
		MessageFactory factory = new MessageFactoryImpl();
		return factory.createMessage(null, in);
	}

	/**
	 * Prints the context's current message when Axis reports a fault on this chain.
	 */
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
	 * A default Transformer with no output properties writes the DOM out as XML text.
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
