package tr.com.rentenix.edefter.client;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * FIELD access makes JAXB read the fields directly, not the getters. propOrder fixes the element
 * order on the wire, so the list must keep naming the fields exactly.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "LoginRequest", propOrder = {
    "musteriId",
    "kullaniciAdi",
    "parola",
    "yil",
    "ay",
    "versiyon"
})
public class LoginRequest {

    // A primitive can never be null, so a request whose value was never set goes out with 0.
    protected long musteriId;
    // required=true shapes only the generated schema. By default JAXB does not validate, and a
    // null field is simply left out of the message.
    @XmlElement(required = true)
    protected String kullaniciAdi;
    @XmlElement(required = true)
    protected String parola;
    @XmlElement(required = true)
    protected String yil;
    @XmlElement(required = true)
    protected String ay;
    @XmlElement(required = true)
    protected String versiyon;

    /**
     * Gets the value of the musteriId property.
     * 
     */
    public long getMusteriId() {
        return musteriId;
    }

    /**
     * Sets the value of the musteriId property.
     * 
     */
    public void setMusteriId(long value) {
        this.musteriId = value;
    }

    /**
     * Gets the value of the kullaniciAdi property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getKullaniciAdi() {
        return kullaniciAdi;
    }

    /**
     * Sets the value of the kullaniciAdi property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setKullaniciAdi(String value) {
        this.kullaniciAdi = value;
    }

    /**
     * Gets the value of the parola property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getParola() {
        return parola;
    }

    /**
     * Sets the value of the parola property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setParola(String value) {
        this.parola = value;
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
     * Gets the value of the versiyon property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getVersiyon() {
        return versiyon;
    }

    /**
     * Sets the value of the versiyon property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setVersiyon(String value) {
        this.versiyon = value;
    }

}
