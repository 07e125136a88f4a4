package tr.com.rentenix.edefter.client;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * JAXB writes the BaseServiceResponse properties before the fields listed here. propOrder sets
 * only the order of this class's own fields.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "LoginResponse", propOrder = {
    "token",
    "versiyon",
    "versiyonTarih",
    "versiyonLink",
    "versiyonDevamEt",
    "sirketListesi"
})
public class LoginResponse
    extends BaseServiceResponse
{

    // Only token is marked required. Any of the versiyon fields may come back null.
    @XmlElement(required = true)
    protected String token;
    protected String versiyon;
    protected String versiyonTarih;
    protected String versiyonLink;
    // Kept as Boolean so that an absent element stays null. isVersiyonDevamEt() can therefore
    // return null, and testing it directly as a condition would throw a NullPointerException when
    // it unboxes.
    protected Boolean versiyonDevamEt;
    protected List<Sirket> sirketListesi;

    /**
     * Gets the value of the token property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getToken() {
        return token;
    }

    /**
     * Sets the value of the token property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setToken(String value) {
        this.token = value;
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

    /**
     * Gets the value of the versiyonTarih property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getVersiyonTarih() {
        return versiyonTarih;
    }

    /**
     * Sets the value of the versiyonTarih property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setVersiyonTarih(String value) {
        this.versiyonTarih = value;
    }

    /**
     * Gets the value of the versiyonLink property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getVersiyonLink() {
        return versiyonLink;
    }

    /**
     * Sets the value of the versiyonLink property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setVersiyonLink(String value) {
        this.versiyonLink = value;
    }

    /**
     * Gets the value of the versiyonDevamEt property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isVersiyonDevamEt() {
        return versiyonDevamEt;
    }

    /**
     * Sets the value of the versiyonDevamEt property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setVersiyonDevamEt(Boolean value) {
        this.versiyonDevamEt = value;
    }

    /**
     * Gets the value of the sirketListesi property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the sirketListesi property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getSirketListesi().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link Sirket }
     * 
     * 
     */
    public List<Sirket> getSirketListesi() {
        // Lazily created, so this never returns null, even when the response had no elements.
        // Callers add to the returned live list because there is no setter.
        if (sirketListesi == null) {
            sirketListesi = new ArrayList<Sirket>();
        }
        return this.sirketListesi;
    }

}
