package tr.com.rentenix.edefter.client;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>özet yükleme için güncelleme requesti
 * 
 * <p>Java class for UpdateOzetRequest complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="UpdateOzetRequest">
 *   &lt;complexContent>
 *     &lt;extension base="{http://webService.edefter.rentenix.com.tr/server}BaseServiceRequest">
 *       &lt;sequence>
 *         &lt;element name="donemId" type="{http://www.w3.org/2001/XMLSchema}long"/>
 *         &lt;element name="partNo" type="{http://www.w3.org/2001/XMLSchema}long"/>
 *         &lt;element name="tip" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="ozet" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *       &lt;/sequence>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "UpdateOzetRequest", propOrder = {
    "donemId",
    "partNo",
    "tip",
    "ozet"
})
public class UpdateOzetRequest
    extends BaseServiceRequest
{

    /**
     * <p> İşlem yapılması istenen dönemin Id'si.
     * 
     */
    protected long donemId;
    /**
     * <p> Üzerinde işlem yapılması istenen parçanın numarası (1,2,3...N)
     * 
     */
    protected long partNo;
    /**
     * <p> Üzerinde işlem yapılması istenen parçaya ait tip (<b>DEFTER</b> veya <b>XML</b>)
     * 
     */
    @XmlElement(required = true)
    protected String tip;
    /**
     * <p> Parçaya ait özet
     * 
     */
    @XmlElement(required = true)
    protected String ozet;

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
     * <p> Üzerinde işlem yapılması istenen parçanın numarası (1,2,3...N)
     * 
     */
    public long getPartNo() {
        return partNo;
    }

    /**
     * <p> Üzerinde işlem yapılması istenen parçanın numarası (1,2,3...N)
     * 
     */
    public void setPartNo(long value) {
        this.partNo = value;
    }

    /**
     * <p> Üzerinde işlem yapılması istenen parçaya ait tip (<b>DEFTER</b> veya <b>XML</b>)
     * 
     */
    public String getTip() {
        return tip;
    }

    /**
     * <p> Üzerinde işlem yapılması istenen parçaya ait tip (<b>DEFTER</b> veya <b>XML</b>)
     * 
     */
    public void setTip(String value) {
        this.tip = value;
    }

    /**
     * <p> Parçaya ait özet
     * 
     */
    public String getOzet() {
        return ozet;
    }

    /**
     * <p> Parçaya ait özet
     * 
     */
    public void setOzet(String value) {
        this.ozet = value;
    }

}
