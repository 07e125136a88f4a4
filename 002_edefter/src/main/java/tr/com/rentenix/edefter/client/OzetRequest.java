package tr.com.rentenix.edefter.client;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for OzetRequest complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="OzetRequest">
 *   &lt;complexContent>
 *     &lt;extension base="{http://webService.edefter.rentenix.com.tr/server}BaseServiceRequest">
 *       &lt;sequence>
 *         &lt;element name="donemId" type="{http://www.w3.org/2001/XMLSchema}long"/>
 *         &lt;element name="partNo" type="{http://www.w3.org/2001/XMLSchema}long"/>
 *         &lt;element name="tip" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *       &lt;/sequence>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "OzetRequest", propOrder = {
        "donemId",
        "partNo",
        "tip"
})
public class OzetRequest
        extends BaseServiceRequest {

    // Field access binds these fields directly, and propOrder fixes their order after the
    // inherited BaseServiceRequest content. Reordering propOrder changes the XML sequence the
    // schema expects.
    protected long donemId;
    // Like donemId, partNo is a primitive long, so it is always marshalled and an unset value goes
    // out as 0.
    protected long partNo;
    // required=true does not stop a null tip. JAXB omits the element unless a schema is set on the
    // marshaller for validation.
    @XmlElement(required = true)
    protected String tip;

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
     * Gets the value of the partNo property.
     * 
     */
    public long getPartNo() {
        return partNo;
    }

    /**
     * Sets the value of the partNo property.
     * 
     */
    public void setPartNo(long value) {
        this.partNo = value;
    }

    /**
     * Gets the value of the tip property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getTip() {
        return tip;
    }

    /**
     * Sets the value of the tip property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setTip(String value) {
        this.tip = value;
    }

}
