package tr.com.rentenix.edefter.client;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for DefterListesiByYilAyResponse complex type.
 *
 * <p>
 * The following schema fragment specifies the expected content contained
 * within this class.
 *
 * <pre>
 * &lt;complexType name="DefterListesiByYilAyResponse">
 *   &lt;complexContent>
 *     &lt;extension base="{http://tempuri.org/}BaseServiceResponse">
 *       &lt;sequence>
 *         &lt;element name="defterListesi" type="{http://tempuri.org/}DefterNo" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DefterListesiByYilAyResponse", propOrder = {
        "defterListesi"
})
public class DefterListesiByYilAyResponse extends BaseServiceResponse {

    // Stays null until unmarshalling adds an entry or the getter is first called; no setter
    // exists, so the list is only changed in place.
    protected List<DefterNo> defterListesi;

    /**
     * Gets the value of the defterListesi property.
     *
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the defterListesi property.
     *
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getDefterListesi().add(newItem);
     * </pre>
     *
     *
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link DefterNo }
     *
     *
     */
    public List<DefterNo> getDefterListesi() {
        // Lazily created, so an absent or empty defterListesi reads as an empty list and never as
        // null; callers can iterate without a null check.
        if (defterListesi == null) {
            defterListesi = new ArrayList<DefterNo>();
        }
        return this.defterListesi;
    }

}
