/*
 * Client stub for three single-argument SOAP 1.1 operations, each described as wrapped
 * document/literal in the static _operations table. Each public method passes its operation's
 * index and argument to invoke. invoke builds a Call through createCall, which copies the
 * endpoint, port name and cached properties and registers the Attachment and Durum type mappings.
 * It then sends the argument as arg0 and returns the result for the caller to cast. The table
 * order must match the indexes that the public methods use.
 */
package tr.gov.solnotor.edefter.webservice;

import javax.xml.namespace.QName;

import org.apache.axis.description.OperationDesc;
import org.apache.axis.description.ParameterDesc;

public class EDefterWSServiceSoapBindingStub extends org.apache.axis.client.Stub implements EDefterWS {
    static final String NS = "http://webservice.edefter.solnotor.gov.tr/";
    static final QName ATTACHMENT = new QName(NS, "attachment");
    static final QName DURUM = new QName(NS, "durum");
    /**
     * sendDocumentFile passes index 0, getBatchStatus 1 and receiveDocumentFile 2, so reordering
     * these entries routes calls to the wrong operation and breaks the result casts.
     */
    static OperationDesc[] _operations = new OperationDesc[] {
        operation("sendDocumentFile", ATTACHMENT, Attachment.class, new QName("http://www.w3.org/2001/XMLSchema", "string"), String.class),
        operation("getBatchStatus", new QName("http://www.w3.org/2001/XMLSchema", "string"), String.class, DURUM, Durum.class),
        operation("receiveDocumentFile", new QName("http://www.w3.org/2001/XMLSchema", "string"), String.class, ATTACHMENT, Attachment.class) };

    /**
     * Builds one descriptor: a single unqualified, omittable IN parameter arg0 and a result
     * element named return. For example, getBatchStatus takes an xsd:string arg0 and reads a durum
     * element back as Durum.
     */
    private static OperationDesc operation(String name, QName argType, Class argClass, QName returnType, Class returnClass) {
        OperationDesc oper = new OperationDesc();
        oper.setName(name);
        ParameterDesc param = new ParameterDesc(new QName("", "arg0"), ParameterDesc.IN, argType, argClass, false, false);
        param.setOmittable(true);
        oper.addParameter(param);
        oper.setReturnType(returnType);
        oper.setReturnClass(returnClass);
        oper.setReturnQName(new QName("", "return"));
        oper.setStyle(org.apache.axis.constants.Style.WRAPPED);
        oper.setUse(org.apache.axis.constants.Use.LITERAL);
        return oper;
    }

    public EDefterWSServiceSoapBindingStub(java.net.URL endpointURL, javax.xml.rpc.Service service) throws org.apache.axis.AxisFault {
        // Falls back to a new Axis Service when null is passed; the cast on the next line needs an
        // Axis Service either way.
        super.service = service != null ? service : new org.apache.axis.client.Service();
        ((org.apache.axis.client.Service) super.service).setTypeMappingVersion("1.2");
        // Stored without checking; invoke refuses to run while it is null.
        super.cachedEndpoint = endpointURL;
    }

    // Attachment is written by EDefterSerializer as arg0{name, binaryData}; responses are read as beans
    protected org.apache.axis.client.Call createCall() throws java.rmi.RemoteException {
        try {
            org.apache.axis.client.Call _call = super._createCall();
            if (super.cachedEndpoint != null) {
                _call.setTargetEndpointAddress(super.cachedEndpoint);
            }
            if (super.cachedPortName != null) {
                _call.setPortName(super.cachedPortName);
            }
            // Every property cached on the stub is copied onto each new Call.
            java.util.Enumeration keys = super.cachedProperties.keys();
            while (keys.hasMoreElements()) {
                java.lang.String key = (java.lang.String) keys.nextElement();
                _call.setProperty(key, super.cachedProperties.get(key));
            }
            // No SOAP encoding style, matching the literal use set in the descriptors.
            _call.setEncodingStyle(null);
            // The mappings are registered on each new Call, so every invocation sees them.
            _call.registerTypeMapping(Attachment.class, ATTACHMENT, new tr.com.rentenix.soapSigner.EDefterSerializerFactory(),
                    new org.apache.axis.encoding.ser.BeanDeserializerFactory(Attachment.class, ATTACHMENT));
            _call.registerTypeMapping(Durum.class, DURUM, new org.apache.axis.encoding.ser.BeanSerializerFactory(Durum.class, DURUM),
                    new org.apache.axis.encoding.ser.BeanDeserializerFactory(Durum.class, DURUM));
            return _call;
        }
        catch (java.lang.Throwable _t) {
            // Any failure, checked or not, is wrapped in an AxisFault.
            throw new org.apache.axis.AxisFault("Failure trying to get the Call object", _t);
        }
    }

    private Object invoke(int index, Object arg0) throws java.rmi.RemoteException {
        // Checked before any Call is built, so a stub made with a null URL fails here with
        // NoEndPointException.
        if (super.cachedEndpoint == null) {
            throw new org.apache.axis.NoEndPointException();
        }
        org.apache.axis.client.Call _call = createCall();
        _call.setOperation(_operations[index]);
        // A SOAPAction header is sent with an empty URI.
        _call.setUseSOAPAction(true);
        _call.setSOAPActionURI("");
        _call.setSOAPVersion(org.apache.axis.soap.SOAPConstants.SOAP11_CONSTANTS);
        // The operation name is qualified with NS, so getBatchStatus goes out as the wrapper
        // element {NS}getBatchStatus.
        _call.setOperationName(new QName(NS, _operations[index].getName()));
        setRequestHeaders(_call);
        setAttachments(_call);
        java.lang.Object _resp = _call.invoke(new java.lang.Object[] {arg0});
        // A RemoteException returned as the result is thrown instead of being handed back as a
        // value.
        if (_resp instanceof java.rmi.RemoteException) {
            throw (java.rmi.RemoteException) _resp;
        }
        // Response attachments are taken only after a normal result.
        extractAttachments(_call);
        return _resp;
    }

    /**
     * Index 0; returns the service's string reply as is.
     */
    public java.lang.String sendDocumentFile(Attachment attachment) throws java.rmi.RemoteException, WSFault {
        return (java.lang.String) invoke(0, attachment);
    }

    public Durum getBatchStatus(java.lang.String paketID) throws java.rmi.RemoteException, WSFault {
        return (Durum) invoke(1, paketID);
    }

    /**
     * The cast holds only while entry 2 of the table declares Attachment as its return class.
     */
    public Attachment receiveDocumentFile(java.lang.String paketID) throws java.rmi.RemoteException, WSFault {
        return (Attachment) invoke(2, paketID);
    }
}
