/*
 * Keeps one shared list of NetteArsivFirma entries and stores it as XML through JAXB in a fixed
 * file resolved against the working directory. load reads the file into a fresh object and copies
 * its properties onto the singleton, so references obtained from getInstance stay valid. save
 * writes the current list back. addFirma updates an entry with the same lucaSirketId rather than
 * adding a second one, and save must be called afterwards for the change to reach the file.
 */
package tr.com.rentenix.edefter.util;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

import org.apache.commons.beanutils.BeanUtilsBean;

@XmlRootElement(name = "netteArsiv")
@XmlType
@XmlAccessorType(XmlAccessType.NONE)
public class NetteArsivBilgileri {
    @XmlElement
    private List<NetteArsivFirma> firmalar = new ArrayList<>();
    private static final NetteArsivBilgileri instance = new NetteArsivBilgileri();

    private NetteArsivBilgileri() {
    }

    public static NetteArsivBilgileri getInstance() {
        return instance;
    }

    public void load() {
        try {
            File file = new File("luca.edefter.netteArsiv.config");
            // If the file is missing or unreadable, nothing is loaded and the current list stays
            // as it is.
            if (file.exists() && file.canRead()) {
                JAXBContext context = JAXBContext.newInstance(NetteArsivBilgileri.class);
                Unmarshaller m = context.createUnmarshaller();
                Object loaded = m.unmarshal(file);
                // Copies firmalar through its getter and setter, so the loaded list replaces the
                // current one instead of being merged into it.
                BeanUtilsBean.getInstance().copyProperties(this, loaded);
            }
        } catch (JAXBException e) {
            e.printStackTrace();
            new RuntimeException(e);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            new RuntimeException(e);
        } catch (InvocationTargetException e) {
            e.printStackTrace();
            new RuntimeException(e);
        }
    }

    public void save() {
        try {
            JAXBContext context = JAXBContext.newInstance(NetteArsivBilgileri.class);
            Marshaller m = context.createMarshaller();
            m.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
            // Overwrites the whole file with the current list, in indented form because of the
            // property set just above.
            m.marshal(this, new File("luca.edefter.netteArsiv.config"));
        } catch (JAXBException e) {
            e.printStackTrace();
            // Wraps the JAXB failure in the package's unchecked exception, with a message for the
            // user.
            throw new LucaEDefterException("Nette Arşiv bilgileri kaydedilemedi.", e);
        }
    }

    /**
     * Compares lucaSirketId using equals on each stored entry. On a match it copies the other
     * three values onto that entry and returns false, leaving the list size unchanged. Otherwise
     * it appends e and returns true. For example, with an entry for id 5, adding another firma
     * with id 5 and a new parola changes only that stored entry.
     */
    public boolean addFirma(NetteArsivFirma e) {
        for (NetteArsivFirma firma : firmalar) {
            if (firma.getLucaSirketId().equals(e.getLucaSirketId())) {
                firma.setNetteArsivMusteriNo(e.getNetteArsivMusteriNo());
                firma.setNetteArsivKullanici(e.getNetteArsivKullanici());
                firma.setNetteArsivParola(e.getNetteArsivParola());
                return false;
            }
        }
        return firmalar.add(e);
    }

    public List<NetteArsivFirma> getFirmalar() {
        return firmalar;
    }

    public void setFirmalar(List<NetteArsivFirma> firmalar) {
        this.firmalar = firmalar;
    }


}
