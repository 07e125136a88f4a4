package tr.com.rentenix.edefter.client;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for OzetResponse complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="OzetResponse">
 *   &lt;complexContent>
 *     &lt;extension base="{http://webService.edefter.rentenix.com.tr/server}BaseServiceResponse">
 *       &lt;sequence>
 *         &lt;element name="ozet" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *       &lt;/sequence>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "OzetResponse", propOrder = {
        "ozet"
})
public class OzetResponse
        extends BaseServiceResponse {

    // If the reply has no ozet element, unmarshalling leaves this field null rather than failing.
    // required is enforced only when a schema is set on the unmarshaller.
    @XmlElement(required = true)
    protected String ozet;

    /**
     * Gets the value of the ozet property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getOzet() {
        return ozet;
    }

    /**
     * Sets the value of the ozet property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setOzet(String value) {
        this.ozet = value;
    }

}
