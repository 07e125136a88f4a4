package tr.com.rentenix.edefter.client;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for DefterDurumRequest complex type.
 *
 * <p>
 * The following schema fragment specifies the expected content contained
 * within this class.
 *
 * <pre>
 * &lt;complexType name="DefterDurumRequest">
 *   &lt;complexContent>
 *     &lt;extension base="{http://tempuri.org/}BaseServiceRequest">
 *       &lt;sequence>
 *         &lt;element name="donemId" type="{http://www.w3.org/2001/XMLSchema}long"/>
 *         &lt;element name="logId" type="{http://www.w3.org/2001/XMLSchema}long"/>
 *       &lt;/sequence>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DefterDurumRequest", propOrder = {
        "donemId",
        "logId"
})
public class DefterDurumRequest extends BaseServiceRequest {

    // Primitive, so donemId is always sent; if it was never set it goes out as 0.
    protected long donemId;
    // Boxed although the schema has no minOccurs on logId. A null logId is left out of the
    // request, so the service sees no element rather than 0.
    protected Long logId;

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

}
