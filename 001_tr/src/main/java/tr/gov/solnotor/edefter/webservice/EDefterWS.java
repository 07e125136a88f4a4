package tr.gov.solnotor.edefter.webservice;

/**
 * Remote interface for sending a ledger package, polling its status and fetching its result; every
 * call can throw RemoteException or WSFault.
 */
public interface EDefterWS extends java.rmi.Remote {
    
    /**
     * Defter paketini gonderir.
     * 
     * @param attachment : Gonderilecek paket
     */
    public String sendDocumentFile(Attachment attachment) throws java.rmi.RemoteException, tr.gov.solnotor.edefter.webservice.WSFault;
    
    /**
     * Paket durumunu PaketID ile sorgular.
     * 
     * @param paketID : Gonderilen paketin ID degeri.
     */
    public Durum getBatchStatus(String paketID) throws java.rmi.RemoteException, tr.gov.solnotor.edefter.webservice.WSFault;
    
    /**
     * Paketin sonucunu alir.
     * 
     * @param paketID : Paket ID degeri
     */
    public Attachment receiveDocumentFile(String paketID) throws java.rmi.RemoteException, tr.gov.solnotor.edefter.webservice.WSFault;
}
