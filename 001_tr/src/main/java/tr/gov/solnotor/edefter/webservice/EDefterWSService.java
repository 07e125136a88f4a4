/*
 * Looks up the EDefterWS port, either at its default address or at a given URL.
 */
package tr.gov.solnotor.edefter.webservice;

public interface EDefterWSService extends javax.xml.rpc.Service {
    public String getEDefterWSPortAddress();
    
    public EDefterWS getEDefterWSPort() throws javax.xml.rpc.ServiceException;
    
    public EDefterWS getEDefterWSPort(java.net.URL portAddress) throws javax.xml.rpc.ServiceException;
}
