/**
 * Puts the JAXB elements of this package in the service namespace, always qualified.
 */
@XmlSchema(namespace = "http://webService.edefter.rentenix.com.tr/server", elementFormDefault = XmlNsForm.QUALIFIED)
package tr.com.rentenix.edefter.client;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
