package tr.com.rentenix.edefter.client;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for DefterSilRequest complex type.
 *
 * <p>
 * The following schema fragment specifies the expected content contained
 * within this class.
 *
 * <pre>
 * &lt;complexType name="DefterSilRequest">
 *   &lt;complexContent>
 *     &lt;extension base="{http://tempuri.org/}BaseServiceRequest">
 *       &lt;sequence>
 *         &lt;element name="donemId" type="{http://www.w3.org/2001/XMLSchema}long"/>
 *         &lt;element name="yil" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="ay" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *       &lt;/sequence>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DefterSilRequest", propOrder = {
        "donemId",
        "yil",
        "ay"
})
public class DefterSilRequest extends BaseServiceRequest {

    // Primitive, so donemId is always sent, as 0 if never set. Because access is by field, the
    // field names are the XML element names, and renaming one changes what the service receives.
    protected long donemId;
    // yil and ay are required strings, sent exactly as set. A null leaves the element out of the
    // request, since they are not nillable.
    @XmlElement(required = true)
    protected String yil;
    // Kept as a string, so the month is sent in whatever form the caller supplies; no range is
    // checked.
    @XmlElement(required = true)
    protected String ay;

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
     * Gets the value of the yil property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getYil() {
        return yil;
    }

    /**
     * Sets the value of the yil property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setYil(String value) {
        this.yil = value;
    }

    /**
     * Gets the value of the ay property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getAy() {
        return ay;
    }

    /**
     * Sets the value of the ay property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setAy(String value) {
        this.ay = value;
    }

}
