package tr.com.rentenix.edefter.client;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Dönemin zaman damgalı imzalı olup olmadığını kontrol etmek için request
 * 
 * 
 * <p>Java class for ZamanDamgaliImzaliRequest complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="ZamanDamgaliImzaliRequest">
 *   &lt;complexContent>
 *     &lt;extension base="{http://webService.edefter.rentenix.com.tr/server}BaseServiceRequest">
 *       &lt;sequence>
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
@XmlType(name = "ZamanDamgaliImzaliRequest", propOrder = {
    "yil",
    "ay"
})
public class ZamanDamgaliImzaliRequest
    extends BaseServiceRequest
{

    /**
     * <p> Kontrolün yapılmak istendiği dönemin yılı.
     * 
     */
    @XmlElement(required = true)
    protected String yil;
    /**
     * <p> Kontrolün yapılmak istendiği dönemin ayı.
     * 
     */
    @XmlElement(required = true)
    protected String ay;

    /**
     * <p> Kontrolün yapılmak istendiği dönemin yılı.
     * 
     */
    public String getYil() {
        return yil;
    }

    /**
     * <p> Kontrolün yapılmak istendiği dönemin yılı.
     * 
     */
    public void setYil(String value) {
        this.yil = value;
    }

    /**
     * <p> Kontrolün yapılmak istendiği dönemin ayı.
     * 
     */
    public String getAy() {
        return ay;
    }

    /**
     * <p> Kontrolün yapılmak istendiği dönemin ayı.
     * 
     */
    public void setAy(String value) {
        this.ay = value;
    }

}
