package tr.com.rentenix.edefter.client;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for DefterOlusturRequest complex type.
 *
 * <p>
 * The following schema fragment specifies the expected content contained
 * within this class.
 *
 * <pre>
 * &lt;complexType name="DefterOlusturRequest">
 *   &lt;complexContent>
 *     &lt;extension base="{http://tempuri.org/}BaseServiceRequest">
 *       &lt;sequence>
 *         &lt;element name="donemId" type="{http://www.w3.org/2001/XMLSchema}long"/>
 *         &lt;element name="yil" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="ay" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="basTarih" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="bitTarih" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="parttakiFisSayisi" type="{http://www.w3.org/2001/XMLSchema}int"/>
 *       &lt;/sequence>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DefterOlusturRequest", propOrder = {
        "donemId",
        "yil",
        "ay",
        "basTarih",
        "bitTarih",
        "parttakiFisSayisi"
})
public class DefterOlusturRequest extends BaseServiceRequest {

    // Primitive, so donemId is always sent, as 0 if never set. Field access means JAXB reads the
    // fields directly, so the getters and setters play no part in marshalling.
    protected long donemId;
    // yil, ay, basTarih and bitTarih are all mandatory strings in the schema. Nothing here
    // defaults or validates them, so callers must set each one.
    @XmlElement(required = true)
    protected String yil;
    // ay is a string, so leading zeros and any other formatting are sent exactly as given.
    @XmlElement(required = true)
    protected String ay;
    // The date range is passed as text. Neither its format nor whether basTarih precedes bitTarih
    // is checked here.
    @XmlElement(required = true)
    protected String basTarih;
    @XmlElement(required = true)
    protected String bitTarih;
    // Primitive int, so an unset value is sent as 0; no lower or upper bound is enforced here.
    protected int parttakiFisSayisi;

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

    /**
     * Gets the value of the parttakiFisSayisi property.
     *
     */
    public int getParttakiFisSayisi() {
        return parttakiFisSayisi;
    }

    /**
     * Sets the value of the parttakiFisSayisi property.
     *
     */
    public void setParttakiFisSayisi(int value) {
        this.parttakiFisSayisi = value;
    }

}
