/*
 * A JAX-WS Service subclass that builds a typed LucaEDefterSOAP client proxy from a WSDL location
 * and a service QName, both supplied by the caller.
 */
package tr.com.rentenix.edefter.client;

import java.net.URL;

import javax.xml.namespace.QName;
import javax.xml.ws.Service;
import javax.xml.ws.WebEndpoint;
import javax.xml.ws.WebServiceClient;

@WebServiceClient(name = "LucaEDefterServer2", targetNamespace = "http://webService.edefter.rentenix.com.tr/server")
public class LucaEDefterServer2
    extends Service
{


    public LucaEDefterServer2(URL wsdlLocation, QName serviceName) {
        super(wsdlLocation, serviceName);
    }

    /**
     * 
     * @return
     *     returns LucaEDefterSOAP
     */
    @WebEndpoint(name = "LucaEDefterSOAP")
    public LucaEDefterSOAP getLucaEDefterSOAP() {
        // The port QName must name a port in the WSDL given to the constructor; otherwise getPort
        // fails.
        return super.getPort(new QName("http://webService.edefter.rentenix.com.tr/server", "LucaEDefterSOAP"), LucaEDefterSOAP.class);
    }

}
