/*
 * Exposes the EDefterWS contract through JAX-WS and forwards each call to a JAX-RPC stub from
 * EDefterWSServiceLocator. The stub is created in the constructor, and created again before each
 * call or getEDefterWS while it is still null. _endpoint mirrors the stub's endpoint address
 * property.
 */
package tr.com.rentenix.soapSigner.jaxws.ws;

import javax.jws.WebService;

import tr.gov.solnotor.edefter.webservice.Attachment;
import tr.gov.solnotor.edefter.webservice.Durum;
import tr.gov.solnotor.edefter.webservice.EDefterWSServiceLocator;
import tr.gov.solnotor.edefter.webservice.WSFault;

@WebService(endpointInterface = "tr.com.rentenix.soapSigner.jaxws.ws.EDefterWS")
public class EDefterWSImpl implements tr.gov.solnotor.edefter.webservice.EDefterWS {
	private java.lang.String _endpoint = null;
	private tr.gov.solnotor.edefter.webservice.EDefterWS eDefterWS = null;

	public EDefterWSImpl() {
		_initEDefterWSProxy();
	}

	public EDefterWSImpl(String endpoint) {
		_endpoint = endpoint;
		_initEDefterWSProxy();
	}

	/**
	 * A ServiceException is swallowed and leaves eDefterWS null, which the null checks in each
	 * operation use to retry the lookup.
	 */
	private void _initEDefterWSProxy() {
		try {
			eDefterWS = (new EDefterWSServiceLocator())
					.getEDefterWSPort();
			if (eDefterWS != null) {
				// With an explicit endpoint the stub is pointed at it; otherwise _endpoint takes
				// the stub's default address, so getEndpoint reports where calls go.
				if (_endpoint != null)
					((javax.xml.rpc.Stub) eDefterWS)._setProperty(
							"javax.xml.rpc.service.endpoint.address", _endpoint);
				else
					_endpoint = (java.lang.String) ((javax.xml.rpc.Stub) eDefterWS)
							._getProperty("javax.xml.rpc.service.endpoint.address");
			}

		} catch (javax.xml.rpc.ServiceException serviceException) {
		}
	}

	public java.lang.String getEndpoint() {
		return _endpoint;
	}

	/**
	 * A live stub is repointed at once; without one, only the field is stored and the next
	 * _initEDefterWSProxy applies it.
	 */
	public void setEndpoint(java.lang.String endpoint) {
		_endpoint = endpoint;
		if (eDefterWS != null)
			((javax.xml.rpc.Stub) eDefterWS)._setProperty(
					"javax.xml.rpc.service.endpoint.address", _endpoint);

	}

	public tr.gov.solnotor.edefter.webservice.EDefterWS getEDefterWS() {
		if (eDefterWS == null)
			_initEDefterWSProxy();
		return eDefterWS;
	}

	public java.lang.String sendDocumentFile(Attachment attachment)
			throws java.rmi.RemoteException, WSFault {
		if (eDefterWS == null)
			_initEDefterWSProxy();
		return eDefterWS.sendDocumentFile(attachment);
	}

	public Durum getBatchStatus(java.lang.String paketID)
			throws java.rmi.RemoteException, WSFault {
		if (eDefterWS == null)
			_initEDefterWSProxy();
		return eDefterWS.getBatchStatus(paketID);
	}

	public Attachment receiveDocumentFile(java.lang.String paketID)
			throws java.rmi.RemoteException, WSFault {
		if (eDefterWS == null)
			_initEDefterWSProxy();
		return eDefterWS.receiveDocumentFile(paketID);
	}

}
