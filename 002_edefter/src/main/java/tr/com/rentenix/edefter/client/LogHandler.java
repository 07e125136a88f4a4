/*
 * Records each SOAP exchange made on a thread in a per-thread LogHandlerForm and writes that form
 * to the logger. On an outbound message the handler clears the previous reply and fault, captures
 * the request text and time, then stores the service and operation names. An inbound message or a
 * fault stores the reply or fault text and time and logs the form, and close stamps the reply time
 * and logs it once more. Three maps keyed by the form's combined service-and-method value can skip
 * capturing request, reply or fault text. Each callback catches Exception and handleMessage and
 * handleFault return true, so a recording failure does not stop the handler chain.
 */
package tr.com.rentenix.edefter.client;

import java.io.ByteArrayOutputStream;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import javax.xml.namespace.QName;
import javax.xml.soap.SOAPBody;
import javax.xml.soap.SOAPElement;
import javax.xml.soap.SOAPMessage;
import javax.xml.ws.handler.MessageContext;
import javax.xml.ws.handler.soap.SOAPHandler;
import javax.xml.ws.handler.soap.SOAPMessageContext;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LogHandler implements SOAPHandler<SOAPMessageContext> {

    private static final Logger logger = LoggerFactory.getLogger(LogHandler.class);

    /**
     * One form per thread, created on first use and then reused; each request clears the reply and
     * the fault of an earlier call on the same thread.
     */
    protected static ThreadLocal<LogHandlerForm> threadLocal = new ThreadLocal<>();

    /**
     * When the form's combined service-and-method value is a key here, the request text is not
     * captured; the two maps below do the same for reply and fault text.
     */
    private static final HashMap<String, String> noLogRequestMessageMethodMap = new HashMap<>();
    private static final HashMap<String, String> noLogResponseMessageMethodMap = new HashMap<>();
    private static final HashMap<String, String> noLogFaultMessageMethodMap = new HashMap<>();



    @Override
    public boolean handleMessage(SOAPMessageContext soapMessageContext) {

        try {

            if (threadLocal.get() == null) {

                threadLocal.set(new LogHandlerForm());

            }

            // An outbound message is this client's request; anything inbound is taken as the
            // reply.
            if (isRequest(soapMessageContext)) {

                setRequest(soapMessageContext);
                setServiceAndMethodName(soapMessageContext);

            } else {

                setResponse(soapMessageContext);
                doPersist();
            }

        } catch (Exception e) {
            // Only the message text is logged; the exchange goes on and the form keeps whatever
            // was set before the failure.
            logger.error(e.getMessage());

        }

        return true;
    }

    @Override
    public void close(MessageContext context) {
        try {
            LogHandlerForm logHandlerForm = threadLocal.get();
            if (logHandlerForm != null){
                // close runs when the exchange ends, even if no reply came, so the form is logged
                // again here; after a normal reply the same exchange therefore appears twice in
                // the log.
                logHandlerForm.setYanitZamani(new Date(System.currentTimeMillis()));
                doPersist();
            }
        }
        catch (Exception e) {
            logger.error(e.getMessage());
        }

    }

    @Override
    public Set<QName> getHeaders() {
        // Declares no header blocks for this handler to process.
        return null;
    }

    @Override
    public boolean handleFault(SOAPMessageContext soapMessageContext) {

        try {
            setFault(soapMessageContext);
            doPersist();

        } catch (Exception e) {
            logger.error(e.getMessage());
        }

        return true;
    }

    private boolean isRequest(SOAPMessageContext context) {

        // Unboxing throws if the property is missing; handleMessage catches that, so nothing is
        // recorded for that message.
        return (Boolean) context.get(MessageContext.MESSAGE_OUTBOUND_PROPERTY);
    }

    private void doPersist() {

        LogHandlerForm logHandlerForm = threadLocal.get();

        // This only writes to the logger; nothing is stored. The times show the date and the clock
        // time.
        logger.info("***Request-Response Bilgileri***\n" +
                "Istek: \n" + logHandlerForm.getIstek() + "Istek Zamani: " + logHandlerForm.getIstekZamani()   +
                "\nYanit: \n" + logHandlerForm.getYanit() + "Yanit Zamani" + logHandlerForm.getYanitZamani() + "\n" +
                "Servis: " + logHandlerForm.getServisIsmi() + "\n" +
                "Metot: " + logHandlerForm.getMetotIsmi() + "\n" +
                "Ozel Durum Mesaji: " + logHandlerForm.getOzelDurumMesaji() + "\n" +
                "Hata: " + logHandlerForm.getHata()
                + "\n********************************");

    }

    private void setServiceAndMethodName (SOAPMessageContext soapMessageContext) {

        QName serviceNameQName = (QName) soapMessageContext.get(MessageContext.WSDL_SERVICE);

        // Falls back to an empty name when the context carries no WSDL service.
        String serviceName = serviceNameQName != null ? serviceNameQName.getLocalPart() : "";

        String methodName = getMethodName(soapMessageContext);

        LogHandlerForm logHandlerForm = threadLocal.get();

        logHandlerForm.setServisIsmi(serviceName);
        logHandlerForm.setMetotIsmi(methodName);

        threadLocal.set(logHandlerForm);
    }

    private String getSOAPPartAsStringFormSOAPMessageContext(SOAPMessageContext context) {

        String messageString = "";

        try {

            SOAPMessage soapMessage = context.getMessage();
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            soapMessage.writeTo(byteArrayOutputStream);

            // Serialises the whole envelope and decodes it with the platform default charset; any
            // failure leaves the empty string.
            messageString = new String(byteArrayOutputStream.toByteArray());

        } catch (Exception e) {
            logger.error(e.getMessage());
        }

        return messageString;
    }

    protected String getMethodName(SOAPMessageContext soapMessageContext) {

        String operationName = null;

        try{

            final SOAPBody body = soapMessageContext.getMessage().getSOAPPart().getEnvelope().getBody();

            Iterator bodyIterator = body.getChildElements();

            // The first element child of the body names the operation
            while(bodyIterator.hasNext()){
                Object nextElement = bodyIterator.next();
                // The instanceof check skips text nodes such as whitespace between tags; the
                // result stays null when the body has no element child or the lookup throws.
                if (nextElement instanceof SOAPElement) {
                    SOAPElement soapElement = (SOAPElement) nextElement;
                    operationName = soapElement.getElementName().getLocalName();
                    break;
                }

            }

        }catch(Exception e){
            e.printStackTrace();
        }

        return operationName;

    }

    private void setRequest(SOAPMessageContext soapMessageContext) {

        LogHandlerForm logHandlerForm = threadLocal.get();

        // A placeholder status that reply or fault handling clears; if neither arrives, close logs
        // the form with it still set. Clearing reply and fault keeps an earlier call's data on the
        // reused form out of this record.
        logHandlerForm.setOzelDurumMesaji("Cevap Dönmedi");
        logHandlerForm.setYanit(null);
        logHandlerForm.setHata(null);

        // When the key is present, the form keeps the request text of an earlier call.
        if (!noLogRequestMessageMethodMap.containsKey(logHandlerForm.getServisIsmiVeMetotIsmi())) {
            String request = getSOAPPartAsStringFormSOAPMessageContext(soapMessageContext);
            logHandlerForm.setIstek(request);
        }

        logHandlerForm.setIstekZamani(new Date(System.currentTimeMillis()));
        threadLocal.set(logHandlerForm);
    }

    private void setResponse(SOAPMessageContext soapMessageContext) {

        LogHandlerForm logHandlerForm = threadLocal.get();
        // A reply arrived, so the no-reply placeholder is cleared.
        logHandlerForm.setOzelDurumMesaji(null);

        if (!noLogResponseMessageMethodMap.containsKey(logHandlerForm.getServisIsmiVeMetotIsmi())) {
            String response = getSOAPPartAsStringFormSOAPMessageContext(soapMessageContext);

            logHandlerForm.setYanit(response);
        }

        logHandlerForm.setYanitZamani(new Date(System.currentTimeMillis()));
        threadLocal.set(logHandlerForm);
    }

    private void setFault(SOAPMessageContext soapMessageContext) {

        LogHandlerForm logHandlerForm = threadLocal.get();
        // A fault also counts as an answer: the placeholder is cleared and the fault time is
        // stored as the reply time.
        logHandlerForm.setOzelDurumMesaji(null);

        if (!noLogFaultMessageMethodMap.containsKey(logHandlerForm.getServisIsmiVeMetotIsmi())) {
            String fault = getSOAPPartAsStringFormSOAPMessageContext(soapMessageContext);
            logHandlerForm.setHata(fault);
        }

        logHandlerForm.setYanitZamani(new Date(System.currentTimeMillis()));
        threadLocal.set(logHandlerForm);
    }

    /**
     * Form içeriği threadlocalden dönüyor
     */
    public static Long getWsCallId() {

        // Null when no message has yet passed through the handler on this thread, since only
        // handleMessage creates the form.
        LogHandlerForm logHandlerForm = threadLocal.get();

        if (logHandlerForm != null) {
            return logHandlerForm.getId();
        }

        return null;
    }
}
