package tr.com.rentenix.edefter.client;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for DonemRequest complex type.
 *
 * <p>
 * The following schema fragment specifies the expected content contained
 * within this class.
 *
 * <pre>
 * &lt;complexType name="DonemRequest">
 *   &lt;complexContent>
 *     &lt;extension base="{http://tempuri.org/}BaseServiceRequest">
 *       &lt;sequence>
 *         &lt;element name="sirketId" type="{http://www.w3.org/2001/XMLSchema}long"/>
 *         &lt;element name="tarih" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *       &lt;/sequence>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DonemRequest", propOrder = {
        "sirketId",
        "tarih"
})
public class DonemRequest extends BaseServiceRequest {

    // Primitive, so sirketId is always sent and defaults to 0 if never set.
    protected long sirketId;
    // A required string sent exactly as given. A null omits the element, and no date format is
    // checked here.
    @XmlElement(required = true)
    protected String tarih;

    /**
     * Gets the value of the sirketId property.
     *
     */
    public long getSirketId() {
        return sirketId;
    }

    /**
     * Sets the value of the sirketId property.
     *
     */
    public void setSirketId(long value) {
        this.sirketId = value;
    }

    /**
     * Gets the value of the tarih property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getTarih() {
        return tarih;
    }

    /**
     * Sets the value of the tarih property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setTarih(String value) {
        this.tarih = value;
    }

}
