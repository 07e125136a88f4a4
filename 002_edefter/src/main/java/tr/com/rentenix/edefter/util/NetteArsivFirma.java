/*
 * One XML-mapped record that pairs a lucaSirketId with three NetteArsiv values: musteriNo,
 * kullanici and parola. NetteArsivBilgileri keeps a list of these and uses lucaSirketId as the key
 * when adding.
 */
package tr.com.rentenix.edefter.util;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement(name = "firma")
@XmlType
@XmlAccessorType(XmlAccessType.NONE)
public class NetteArsivFirma {

    @XmlElement
    private String lucaSirketId;
    @XmlElement
    private String netteArsivMusteriNo;
    @XmlElement
    private String netteArsivKullanici;
    @XmlElement
    private String netteArsivParola;

    public String getLucaSirketId() {
        return lucaSirketId;
    }

    public void setLucaSirketId(String lucaSirketId) {
        this.lucaSirketId = lucaSirketId;
    }

    public String getNetteArsivMusteriNo() {
        return netteArsivMusteriNo;
    }

    public void setNetteArsivMusteriNo(String netteArsivMusteriNo) {
        this.netteArsivMusteriNo = netteArsivMusteriNo;
    }

    public String getNetteArsivKullanici() {
        return netteArsivKullanici;
    }

    public void setNetteArsivKullanici(String netteArsivKullanici) {
        this.netteArsivKullanici = netteArsivKullanici;
    }

    public String getNetteArsivParola() {
        return netteArsivParola;
    }

    public void setNetteArsivParola(String netteArsivParola) {
        this.netteArsivParola = netteArsivParola;
    }
}
