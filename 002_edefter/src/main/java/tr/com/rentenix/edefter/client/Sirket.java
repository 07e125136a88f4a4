package tr.com.rentenix.edefter.client;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for Sirket complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="Sirket">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="sirketId" type="{http://www.w3.org/2001/XMLSchema}long"/>
 *         &lt;element name="donemId" type="{http://www.w3.org/2001/XMLSchema}long"/>
 *         &lt;element name="kisaAd" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="donemBas" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="vergiNo" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="tckNo" type="{http://www.w3.org/2001/XMLSchema}long" minOccurs="0"/>
 *         &lt;element name="hukukiMahiyet" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="subeNo" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="donemBit" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="defterSilebilirMi" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Sirket", propOrder = {
        "sirketId",
        "donemId",
        "kisaAd",
        "donemBas",
        "vergiNo",
        "tckNo",
        "hukukiMahiyet",
        "subeNo",
        "donemBit",
        "defterSilebilirMi"
})
public class Sirket {

    // sirketId and donemId are primitive longs, so both are always written. An absent element on
    // unmarshal leaves 0, which cannot be told apart from a real 0.
    protected long sirketId;
    protected long donemId;
    // The four required strings kisaAd, donemBas, donemBit and defterSilebilirMi are omitted, not
    // rejected, when null, unless a schema validates the marshaller.
    @XmlElement(required = true)
    protected String kisaAd;
    // donemBas and donemBit are plain strings. Neither their date format nor their order relative
    // to each other is checked here.
    @XmlElement(required = true)
    protected String donemBas;
    // The optional elements have minOccurs 0, so a null field here means the element is absent
    // from the XML.
    protected String vergiNo;
    // tckNo is a boxed Long so that null can stand for the absent optional element. Unboxing a
    // null from getTckNo into a long throws NullPointerException.
    protected Long tckNo;
    protected String hukukiMahiyet;
    protected String subeNo;
    @XmlElement(required = true)
    protected String donemBit;
    // defterSilebilirMi is a string, not a boolean. Its text is not parsed here, so callers must
    // compare the string values themselves.
    @XmlElement(required = true)
    protected String defterSilebilirMi;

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
     * Gets the value of the kisaAd property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getKisaAd() {
        return kisaAd;
    }

    /**
     * Sets the value of the kisaAd property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setKisaAd(String value) {
        this.kisaAd = value;
    }

    /**
     * Gets the value of the donemBas property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDonemBas() {
        return donemBas;
    }

    /**
     * Sets the value of the donemBas property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDonemBas(String value) {
        this.donemBas = value;
    }

    /**
     * Gets the value of the vergiNo property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getVergiNo() {
        return vergiNo;
    }

    /**
     * Sets the value of the vergiNo property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setVergiNo(String value) {
        this.vergiNo = value;
    }

    /**
     * Gets the value of the tckNo property.
     * 
     * @return
     *     possible object is
     *     {@link Long }
     *     
     */
    public Long getTckNo() {
        return tckNo;
    }

    /**
     * Sets the value of the tckNo property.
     * 
     * @param value
     *     allowed object is
     *     {@link Long }
     *     
     */
    public void setTckNo(Long value) {
        this.tckNo = value;
    }

    /**
     * Gets the value of the hukukiMahiyet property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getHukukiMahiyet() {
        return hukukiMahiyet;
    }

    /**
     * Sets the value of the hukukiMahiyet property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setHukukiMahiyet(String value) {
        this.hukukiMahiyet = value;
    }

    /**
     * Gets the value of the subeNo property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getSubeNo() {
        return subeNo;
    }

    /**
     * Sets the value of the subeNo property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setSubeNo(String value) {
        this.subeNo = value;
    }

    /**
     * Gets the value of the donemBit property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDonemBit() {
        return donemBit;
    }

    /**
     * Sets the value of the donemBit property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDonemBit(String value) {
        this.donemBit = value;
    }

    /**
     * Gets the value of the defterSilebilirMi property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDefterSilebilirMi() {
        return defterSilebilirMi;
    }

    /**
     * Sets the value of the defterSilebilirMi property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDefterSilebilirMi(String value) {
        this.defterSilebilirMi = value;
    }

}
