package tr.com.rentenix.edefter.client;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for DefterDurumResponse complex type.
 *
 * <p>
 * The following schema fragment specifies the expected content contained
 * within this class.
 *
 * <pre>
 * &lt;complexType name="DefterDurumResponse">
 *   &lt;complexContent>
 *     &lt;extension base="{http://tempuri.org/}BaseServiceResponse">
 *       &lt;sequence>
 *         &lt;element name="donemId" type="{http://www.w3.org/2001/XMLSchema}long" minOccurs="0"/>
 *         &lt;element name="logId" type="{http://www.w3.org/2001/XMLSchema}long" minOccurs="0"/>
 *         &lt;element name="basarili" type="{http://www.w3.org/2001/XMLSchema}int" minOccurs="0"/>
 *         &lt;element name="tarih" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DefterDurumResponse", propOrder = {
        "donemId",
        "logId",
        "basarili",
        "tarih"
})
public class DefterDurumResponse extends BaseServiceResponse {

    // Every field is boxed because each element is optional (minOccurs=0). A missing element
    // unmarshals as null, so check for null before unboxing.
    protected Long donemId;
    protected Long logId;
    // basarili is an int kept as Integer. Null means the element was not sent, which is distinct
    // from 0.
    protected Integer basarili;
    // tarih arrives as a plain string; no date parsing or format check happens here.
    protected String tarih;

    /**
     * Gets the value of the donemId property.
     * 
     * @return
     *     possible object is
     *     {@link Long }
     *     
     */
    public Long getDonemId() {
        return donemId;
    }

    /**
     * Sets the value of the donemId property.
     * 
     * @param value
     *     allowed object is
     *     {@link Long }
     *     
     */
    public void setDonemId(Long value) {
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
     * Gets the value of the basarili property.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getBasarili() {
        return basarili;
    }

    /**
     * Sets the value of the basarili property.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setBasarili(Integer value) {
        this.basarili = value;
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
