package tr.com.rentenix.edefter.client;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for SonPartBilgiResponse complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="SonPartBilgiResponse">
 *   &lt;complexContent>
 *     &lt;extension base="{http://webService.edefter.rentenix.com.tr/server}BaseServiceResponse">
 *       &lt;sequence>
 *         &lt;element name="defterNoObj" type="{http://webService.edefter.rentenix.com.tr/server}DefterNo"/>
 *         &lt;element name="numaralandirilmamisIlkGunFisSayisi" type="{http://www.w3.org/2001/XMLSchema}int"/>
 *         &lt;element name="fisSayisi" type="{http://www.w3.org/2001/XMLSchema}int"/>
 *         &lt;element name="mesaj" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *       &lt;/sequence>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SonPartBilgiResponse", propOrder = {
        "defterNoObj",
        "numaralandirilmamisIlkGunFisSayisi",
        "fisSayisi",
        "mesaj"
})
public class SonPartBilgiResponse
        extends BaseServiceResponse {

    // defterNoObj is nested content of type DefterNo, so it needs no JAXBElement wrapper. If the
    // reply omits it, the field stays null, so callers must check it before dereferencing.
    @XmlElement(required = true)
    protected DefterNo defterNoObj;
    // Both counts are 32-bit ints, as xs:int maps to int. A missing element leaves 0, which looks
    // the same as a real zero count.
    protected int numaralandirilmamisIlkGunFisSayisi;
    protected int fisSayisi;
    // mesaj is null when the reply leaves it out, even though it is marked required.
    @XmlElement(required = true)
    protected String mesaj;

    /**
     * Gets the value of the defterNoObj property.
     * 
     * @return
     *     possible object is
     *     {@link DefterNo }
     *     
     */
    public DefterNo getDefterNoObj() {
        return defterNoObj;
    }

    /**
     * Sets the value of the defterNoObj property.
     * 
     * @param value
     *     allowed object is
     *     {@link DefterNo }
     *     
     */
    public void setDefterNoObj(DefterNo value) {
        this.defterNoObj = value;
    }

    /**
     * Gets the value of the numaralandirilmamisIlkGunFisSayisi property.
     * 
     */
    public int getNumaralandirilmamisIlkGunFisSayisi() {
        return numaralandirilmamisIlkGunFisSayisi;
    }

    /**
     * Sets the value of the numaralandirilmamisIlkGunFisSayisi property.
     * 
     */
    public void setNumaralandirilmamisIlkGunFisSayisi(int value) {
        this.numaralandirilmamisIlkGunFisSayisi = value;
    }

    /**
     * Gets the value of the fisSayisi property.
     * 
     */
    public int getFisSayisi() {
        return fisSayisi;
    }

    /**
     * Sets the value of the fisSayisi property.
     * 
     */
    public void setFisSayisi(int value) {
        this.fisSayisi = value;
    }

    /**
     * Gets the value of the mesaj property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getMesaj() {
        return mesaj;
    }

    /**
     * Sets the value of the mesaj property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setMesaj(String value) {
        this.mesaj = value;
    }

}
