/*
 * Document-literal JAX-WS contract with three operations: send an Attachment and get back a
 * string, or, given a paketID, read its Durum or fetch its Attachment; each may throw WSFault or
 * RemoteException.
 */
package tr.com.rentenix.soapSigner.jaxws.ws;

import java.rmi.Remote;
import java.rmi.RemoteException;

import javax.jws.WebService;
import javax.jws.soap.SOAPBinding;

import tr.gov.solnotor.edefter.webservice.Attachment;
import tr.gov.solnotor.edefter.webservice.Durum;
import tr.gov.solnotor.edefter.webservice.WSFault;

@WebService
@SOAPBinding(style = SOAPBinding.Style.DOCUMENT, use = SOAPBinding.Use.LITERAL)
public interface EDefterWS extends Remote {
	String sendDocumentFile(Attachment attachment) throws RemoteException, WSFault;
	Durum getBatchStatus(String paketID) throws RemoteException, WSFault;
	Attachment receiveDocumentFile(String paketID) throws RemoteException,	WSFault;
}
