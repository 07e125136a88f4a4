/*
 * Wraps an EDefterWS stub obtained from EDefterWSServiceLocator and forwards package sending,
 * status queries and result retrieval to it. The endpoint field and the stub's endpoint-address
 * property stay in step: an endpoint given to the constructor overrides the stub's default, and
 * without one the stub's default address is read back into the field. Each forwarding method first
 * rebuilds the stub if it is still null.
 */
package tr.gov.solnotor.edefter.webservice;

public class EDefterWSProxy implements EDefterWS {
    private String _endpoint = null;
    private EDefterWS eDefterWS = null;
    
    public EDefterWSProxy() {
        _initEDefterWSProxy();
    }
    
    public EDefterWSProxy(String endpoint) {
        _endpoint = endpoint;
        _initEDefterWSProxy();
    }
    
    /**
     * If the locator throws ServiceException, eDefterWS stays null, so the next call tries
     * initialization again.
     */
    private void _initEDefterWSProxy() {
        try {
            eDefterWS = (new EDefterWSServiceLocator()).getEDefterWSPort();
            if (eDefterWS != null) {
                if (_endpoint != null)
                    ((javax.xml.rpc.Stub)eDefterWS)._setProperty("javax.xml.rpc.service.endpoint.address", _endpoint);
                else
                    _endpoint = (String)((javax.xml.rpc.Stub)eDefterWS)._getProperty("javax.xml.rpc.service.endpoint.address");
            }
            
        }
        catch (javax.xml.rpc.ServiceException serviceException) {}
    }
    
    public String getEndpoint() {
        return _endpoint;
    }
    
    /**
     * A new address is applied to the current stub at once; if no stub exists yet, the next
     * initialization applies it.
     */
    public void setEndpoint(String endpoint) {
        _endpoint = endpoint;
        if (eDefterWS != null)
            ((javax.xml.rpc.Stub)eDefterWS)._setProperty("javax.xml.rpc.service.endpoint.address", _endpoint);
        
    }
    
    public EDefterWS getEDefterWS() {
        if (eDefterWS == null)
            _initEDefterWSProxy();
        return eDefterWS;
    }
    
    public java.lang.String sendDocumentFile(Attachment attachment) throws java.rmi.RemoteException, WSFault{
        if (eDefterWS == null)
            _initEDefterWSProxy();
        return eDefterWS.sendDocumentFile(attachment);
    }
    
    public Durum getBatchStatus(java.lang.String paketID) throws java.rmi.RemoteException, WSFault{
        if (eDefterWS == null)
            _initEDefterWSProxy();
        return eDefterWS.getBatchStatus(paketID);
    }
    
    public Attachment receiveDocumentFile(java.lang.String PaketID) throws java.rmi.RemoteException, WSFault{
        if (eDefterWS == null)
            _initEDefterWSProxy();
        return eDefterWS.receiveDocumentFile(PaketID);
    }
    
    
}
