package tr.com.rentenix.edefter.client;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>XML için durum sorgulama requesti
 * 
 * <p>Java class for XMLDurumRequest complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="XMLDurumRequest">
 *   &lt;complexContent>
 *     &lt;extension base="{http://webService.edefter.rentenix.com.tr/server}BaseServiceRequest">
 *       &lt;sequence>
 *         &lt;element name="donemId" type="{http://www.w3.org/2001/XMLSchema}long"/>
 *         &lt;element name="sirketId" type="{http://www.w3.org/2001/XMLSchema}long"/>
 *         &lt;element name="defterNo" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="defterTipi" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "XMLDurumRequest", propOrder = {
    "donemId",
    "sirketId",
    "defterNo",
    "defterTipi"
})
public class XMLDurumRequest
    extends BaseServiceRequest
{

    /**
     * <p> İşlem yapılması istenen dönemin Id'si.
     * 
     */
    protected long donemId;
    /**
     * <p> İşlem yapılması istenen şirketin Id'si.
     * 
     */
    protected long sirketId;
    /**
     * <p>xml' in defter numarası.
     * 
     */
    protected String defterNo;
    /**
     * <p> Xml' e ait olan Defter tipi
     * 
     */
    protected String defterTipi;

    /**
     * <p> İşlem yapılması istenen dönemin Id'si.
     * 
     */
    public long getDonemId() {
        return donemId;
    }

    /**
     * <p> İşlem yapılması istenen dönemin Id'si.
     * 
     */
    public void setDonemId(long value) {
        this.donemId = value;
    }

    /**
     * <p> İşlem yapılması istenen şirketin Id'si.
     * 
     */
    public long getSirketId() {
        return sirketId;
    }

    /**
     * <p> İşlem yapılması istenen şirketin Id'si.
     * 
     */
    public void setSirketId(long value) {
        this.sirketId = value;
    }

    /**
     * <p>xml' in defter numarası.
     * 
     */
    public String getDefterNo() {
        return defterNo;
    }

    /**
     * <p>xml' in defter numarası.
     * 
     */
    public void setDefterNo(String value) {
        this.defterNo = value;
    }

    /**
     * <p> Xml' e ait olan Defter tipi
     * 
     */
    public String getDefterTipi() {
        return defterTipi;
    }

    /**
     * <p> Xml' e ait olan Defter tipi
     * 
     */
    public void setDefterTipi(String value) {
        this.defterTipi = value;
    }

}
