package tr.com.rentenix.edefter.client;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for DefterListesiRequest complex type.
 *
 * <p>
 * The following schema fragment specifies the expected content contained
 * within this class.
 *
 * <pre>
 * &lt;complexType name="DefterListesiRequest">
 *   &lt;complexContent>
 *     &lt;extension base="{http://tempuri.org/}BaseServiceRequest">
 *       &lt;sequence>
 *         &lt;element name="donemId" type="{http://www.w3.org/2001/XMLSchema}long"/>
 *         &lt;element name="logId" type="{http://www.w3.org/2001/XMLSchema}long"/>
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
@XmlType(name = "DefterListesiRequest", propOrder = {
        "donemId",
        "logId",
        "yil",
        "ay"
})
public class DefterListesiRequest extends BaseServiceRequest {

    // Primitive, so it is always sent, as 0 if unset.
    protected long donemId;
    // Boxed, so a null logId is omitted from the request even though the schema lists it without
    // minOccurs.
    protected Long logId;
    // required=true mirrors the schema but does not stop a null from being set, so callers must
    // fill yil and ay before sending.
    @XmlElement(required = true)
    protected String yil;
    // Same rule as yil: mandatory in the schema, and nothing here supplies a default.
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
     * Gets the value of the logId property.
     *
     * @return
     *     possible object is
     *     {@link Long }
     *
     */
    public Long getLogId() {
        return logId;
    }

    /**
     * Sets the value of the logId property.
     *
     * @param value
     *     allowed object is
     *     {@link Long }
     *
     */
    public void setLogId(Long value) {
        this.logId = value;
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
