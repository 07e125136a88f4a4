package tr.com.rentenix.soapSigner.jaxws.endpoint;

import javax.xml.ws.Endpoint;

import tr.com.rentenix.soapSigner.jaxws.ws.EDefterWSImpl;

public class HelloWorldPublisher {

  public HelloWorldPublisher() {
  }

  public static void main(String[] args) {

    // publish an endpoint for EDefterWSImpl on the given URL (system property edefter.publish.url)
    Endpoint.publish(System.getProperty("edefter.publish.url", "https://uygtest.edefter.gov.tr/edefter/services/EDefterWSPort?wsdl"), new EDefterWSImpl());
  }
}
