package tr.com.rentenix.edefter.client;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for SonPartBilgiRequest complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="SonPartBilgiRequest">
 *   &lt;complexContent>
 *     &lt;extension base="{http://webService.edefter.rentenix.com.tr/server}BaseServiceRequest">
 *       &lt;sequence>
 *         &lt;element name="donemId" type="{http://www.w3.org/2001/XMLSchema}long"/>
 *         &lt;element name="basTarih" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="bitTarih" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *       &lt;/sequence>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SonPartBilgiRequest", propOrder = {
        "donemId",
        "basTarih",
        "bitTarih"
})
public class SonPartBilgiRequest
        extends BaseServiceRequest {

    // donemId is always marshalled, and leaving it unset sends 0. Inherited BaseServiceRequest
    // elements come before these three in the XML.
    protected long donemId;
    // basTarih and bitTarih are free-form strings. Neither their format nor bitTarih falling after
    // basTarih is checked here, so a malformed range reaches the service unchanged. A null value
    // is omitted on marshal despite required=true.
    @XmlElement(required = true)
    protected String basTarih;
    @XmlElement(required = true)
    protected String bitTarih;

    /**
     * Gets the value of the donemId property.
     * 
     */
    public long getDonemId() {
        return donemId;
    }

    /**
     * Sets the value of the donemId property.
     * 
     */
    public void setDonemId(long value) {
        this.donemId = value;
    }

    /**
     * Gets the value of the basTarih property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getBasTarih() {
        return basTarih;
    }

    /**
     * Sets the value of the basTarih property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setBasTarih(String value) {
        this.basTarih = value;
    }

    /**
     * Gets the value of the bitTarih property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getBitTarih() {
        return bitTarih;
    }

    /**
     * Sets the value of the bitTarih property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setBitTarih(String value) {
        this.bitTarih = value;
    }

}
