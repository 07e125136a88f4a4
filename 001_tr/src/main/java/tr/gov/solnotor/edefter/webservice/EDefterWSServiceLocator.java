/*
 * Creates client stubs for the EDefterWSPort port. The no-argument getter parses the stored
 * address into a URL and delegates to the URL overload, which builds an
 * EDefterWSServiceSoapBindingStub with this locator as its Service and names its port.
 */
package tr.gov.solnotor.edefter.webservice;

public class EDefterWSServiceLocator extends org.apache.axis.client.Service implements EDefterWSService {

    // Address of EDefterWSPort; the system property edefter.ws.url overrides it
    private java.lang.String EDefterWSPort_address = System.getProperty("edefter.ws.url", "https://uyg.edefter.gov.tr/edefter/services/EDefterWSPort");

    public java.lang.String getEDefterWSPortAddress() {
        return EDefterWSPort_address;
    }

    /**
     * A malformed address surfaces as a ServiceException.
     */
    public EDefterWS getEDefterWSPort() throws javax.xml.rpc.ServiceException {
        java.net.URL endpoint;
        try {
            endpoint = new java.net.URL(EDefterWSPort_address);
        }
        catch (java.net.MalformedURLException e) {
            throw new javax.xml.rpc.ServiceException(e);
        }
        return getEDefterWSPort(endpoint);
    }

    /**
     * An AxisFault from the stub constructor yields null rather than an exception, so callers must
     * check the result.
     */
    public EDefterWS getEDefterWSPort(java.net.URL portAddress) throws javax.xml.rpc.ServiceException {
        try {
            EDefterWSServiceSoapBindingStub _stub = new EDefterWSServiceSoapBindingStub(portAddress, this);
            _stub.setPortName("EDefterWSPort");
            return _stub;
        }
        catch (org.apache.axis.AxisFault e) {
            return null;
        }
    }
}
