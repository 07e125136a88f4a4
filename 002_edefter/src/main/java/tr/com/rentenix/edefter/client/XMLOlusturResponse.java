package tr.com.rentenix.edefter.client;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>XML oluşturma response'u
 * 
 * <p>Java class for XMLOlusturResponse complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="XMLOlusturResponse">
 *   &lt;complexContent>
 *     &lt;extension base="{http://webService.edefter.rentenix.com.tr/server}BaseServiceResponse">
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "XMLOlusturResponse")
public class XMLOlusturResponse
    extends BaseServiceResponse
{


}
