package tr.com.rentenix.edefter.client;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for DefterListesiByYilAyRequest complex type.
 *
 * <p>
 * The following schema fragment specifies the expected content contained
 * within this class.
 *
 * <pre>
 * &lt;complexType name="DefterListesiByYilAyRequest">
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
@XmlType(name = "DefterListesiByYilAyRequest", propOrder = {
        "donemId",
        "yil",
        "ay"
})
public class DefterListesiByYilAyRequest extends BaseServiceRequest {

    // Primitive, so it is always serialized; 0 if never set.
    protected long donemId;
    // Unlike DefterListesiRequest, yil and ay carry no required flag here. The generated schema
    // treats them as optional, and a null value is simply omitted from the request.
    protected String yil;
    // Kept as a string; no range or format is enforced for the month.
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
