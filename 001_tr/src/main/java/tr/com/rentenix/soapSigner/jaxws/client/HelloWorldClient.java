/*
 * Loads the service WSDL from the URL in system property edefter.ws.url, falling back to a test
 * endpoint, and creates a JAX-WS Service for EDefterWSService from it.
 */
package tr.com.rentenix.soapSigner.jaxws.client;

import java.net.URL;

import javax.xml.namespace.QName;
import javax.xml.ws.Service;

public class HelloWorldClient {

  public static void main(String args[]) throws Exception {
    URL url = new URL(System.getProperty("edefter.ws.url", "https://uygtest.edefter.gov.tr/edefter/services/EDefterWSPort") + "?wsdl");
        
    //2nd argument is service name, 1st is a target namespace
    QName qname = new QName("http://webservice.edefter.solnotor.gov.tr/", "EDefterWSService");

    Service.create(url, qname);
  }

}
