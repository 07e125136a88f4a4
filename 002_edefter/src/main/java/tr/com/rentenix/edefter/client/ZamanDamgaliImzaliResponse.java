package tr.com.rentenix.edefter.client;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Dönemin zaman damgalı imzalı olup olmadığı sorgusunun response'u
 * 
 * <p>Java class for ZamanDamgaliImzaliResponse complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="ZamanDamgaliImzaliResponse">
 *   &lt;complexContent>
 *     &lt;extension base="{http://webService.edefter.rentenix.com.tr/server}BaseServiceResponse">
 *       &lt;sequence>
 *         &lt;element name="imzalansin" type="{http://www.w3.org/2001/XMLSchema}boolean"/>
 *       &lt;/sequence>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ZamanDamgaliImzaliResponse", propOrder = {
    "imzalansin"
})
public class ZamanDamgaliImzaliResponse
    extends BaseServiceResponse
{

    /**
     * <p> Eğer oturum imzalı ise TRUE değilse FALSE değeri dönecektir.
     * 
     */
    protected boolean imzalansin;

    /**
     * <p> Eğer oturum imzalı ise TRUE değilse FALSE değeri dönecektir.
     * 
     */
    public boolean isImzalansin() {
        return imzalansin;
    }

    /**
     * <p> Eğer oturum imzalı ise TRUE değilse FALSE değeri dönecektir.
     * 
     */
    public void setImzalansin(boolean value) {
        this.imzalansin = value;
    }

}
