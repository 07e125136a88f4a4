package tr.com.rentenix.edefter.client;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>XML için durum sorgulamasının response'u.
 * 
 * <p>Java class for XMLDurumResponse complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="XMLDurumResponse">
 *   &lt;complexContent>
 *     &lt;extension base="{http://webService.edefter.rentenix.com.tr/server}BaseServiceResponse">
 *       &lt;sequence>
 *         &lt;element name="kod" type="{http://www.w3.org/2001/XMLSchema}long"/>
 *         &lt;element name="durum" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *       &lt;/sequence>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "XMLDurumResponse", propOrder = {
    "kod",
    "durum"
})
public class XMLDurumResponse
    extends BaseServiceResponse
{

    /**
     * <p> XML' in oluşturma işleminin durum kodu.
     * 
     */
    protected long kod;
    /**
     * <p> XML' in oluşturma işleminin durumu.
     * 
     */
    @XmlElement(required = true)
    protected String durum;

    /**
     * <p> XML' in oluşturma işleminin durum kodu.
     * 
     */
    public long getKod() {
        return kod;
    }

    /**
     * <p> XML' in oluşturma işleminin durum kodu.
     * 
     */
    public void setKod(long value) {
        this.kod = value;
    }

    /**
     * <p> XML' in oluşturma işleminin durumu.
     * 
     */
    public String getDurum() {
        return durum;
    }

    /**
     * <p> XML' in oluşturma işleminin durumu.
     * 
     */
    public void setDurum(String value) {
        this.durum = value;
    }

}
