/*
 * Holds application settings as one shared instance and stores them as XML through JAXB at a fixed
 * absolute Windows path. load reads the file into a separate object and copies its properties onto
 * the singleton with BeanUtils, so references from getInstance stay valid. save writes the
 * annotated fields back in indented form. Every value is kept as a string and nothing here parses
 * or checks it. Two fields, zamanDamgaYuklumu and token, have no XML mapping and exist only in
 * memory.
 */
package tr.com.rentenix.edefter.util;

import java.io.File;
import java.lang.reflect.InvocationTargetException;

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

@XmlRootElement(name = "settings")
@XmlType
@XmlAccessorType(XmlAccessType.NONE)
public class Settings {

    @XmlElement
    private String xmlApplication;
    @XmlElement
    private String htmlApplication;
    @XmlElement
    private String imzaliDosyaDizini;
    @XmlElement
    private String kartTipi;
    @XmlElement
    private String kartKutuphanesi;
    @XmlElement
    private String atr;
    @XmlElement
    private String musteriNumarasi;
    @XmlElement
    private String kullaniciAdi;
    /**
     * Kept as a raw string with no parsing here; the same holds for the other Ziple, ZamanDamgali
     * and dogrulamaYap options.
     */
    @XmlElement
    private String beratZamanDamgaliImzala;
    @XmlElement
    private String defterZamanDamgaliImzala;
    @XmlElement
    private String beratZiple;
    @XmlElement
    private String yevmiyeZiple;
    @XmlElement
    private String kebirZiple;
    @XmlElement
    private String dogrulamaYap;
    @XmlElement
    private String zamanDamgaSunucu;
    @XmlElement
    private String zamanDamgaKullaniciAdi;
    @XmlElement
    private String zamanDamgaParola;
    private String zamanDamgaYuklumu;
    private String token;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * Created eagerly when the class loads. The private constructor blocks other callers, but JAXB
     * can still build a separate instance reflectively inside load.
     */
    private static final Settings instance = new Settings();

    private Settings() {
    }

    public String getXmlApplication() {
        return xmlApplication;
    }

    public void setXmlApplication(String xmlApplication) {
        this.xmlApplication = xmlApplication;
    }

    public String getHtmlApplication() {
        return htmlApplication;
    }

    public void setHtmlApplication(String htmlApplication) {
        this.htmlApplication = htmlApplication;
    }

    public String getImzaliDosyaDizini() {
        return imzaliDosyaDizini;
    }

    public void setImzaliDosyaDizini(String imzaliDosyaDizini) {
        this.imzaliDosyaDizini = imzaliDosyaDizini;
    }

    public static Settings getInstance() {
        return instance;
    }

    public void load() {
        // Holds the unmarshalled copy, which is dropped once its properties have been copied onto
        // this instance.
        Object o = null;
        try {
            File file = new File("C:\\LucaEDefter\\luca.edefter.config");
            // If there is no file or no read permission, load returns and every field keeps its
            // current value, which is null on first start.
            if (file.exists() && file.canRead()) {
                JAXBContext context = JAXBContext.newInstance(Settings.class);
                Unmarshaller m = context.createUnmarshaller();
                o = m.unmarshal(file);
                // Copies each readable property of the loaded object through this class's setters,
                // so the mapped fields take the file's values.
                BeanUtilsBean.getInstance().copyProperties(this, o);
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
            JAXBContext context = JAXBContext.newInstance(Settings.class);
            Marshaller m = context.createMarshaller();
            m.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
            // Overwrites the whole file. The parent folder must already exist, because writing to
            // the File does not create directories.
            m.marshal(this, new File("C:\\LucaEDefter\\luca.edefter.config"));
        } catch (JAXBException e) {
            e.printStackTrace();
            // Rethrows the failure unchecked, with a message for the user, so the caller can
            // report that the settings were not saved.
            throw new LucaEDefterException("Ayarlar kaydedilemedi.", e);
        }
    }

    public String getKartTipi() {
        return kartTipi;
    }

    public void setKartTipi(String kartTipi) {
        this.kartTipi = kartTipi;
    }

    public String getKartKutuphanesi() {
        return kartKutuphanesi;
    }

    public void setKartKutuphanesi(String kartKutuphanesi) {
        this.kartKutuphanesi = kartKutuphanesi;
    }

    public String getAtr() {
        return atr;
    }

    public void setAtr(String atr) {
        this.atr = atr;
    }

    public String getMusteriNumarasi() {
        return musteriNumarasi;
    }

    public void setMusteriNumarasi(String musteriNumarasi) {
        this.musteriNumarasi = musteriNumarasi;
    }

    public String getKullaniciAdi() {
        return kullaniciAdi;
    }

    public void setKullaniciAdi(String kullaniciAdi) {
        this.kullaniciAdi = kullaniciAdi;
    }

    public String getBeratZamanDamgaliImzala() {
        return beratZamanDamgaliImzala;
    }

    public void setBeratZamanDamgaliImzala(String beratZamanDamgaliImzala) {
        this.beratZamanDamgaliImzala = beratZamanDamgaliImzala;
    }

    public String getDefterZamanDamgaliImzala() {
        return defterZamanDamgaliImzala;
    }

    public void setDefterZamanDamgaliImzala(String defterZamanDamgaliImzala) {
        this.defterZamanDamgaliImzala = defterZamanDamgaliImzala;
    }

    public String getBeratZiple() {
        return beratZiple;
    }

    public void setBeratZiple(String beratZiple) {
        this.beratZiple = beratZiple;
    }

    public String getYevmiyeZiple() {
        return yevmiyeZiple;
    }

    public void setYevmiyeZiple(String yevmiyeZiple) {
        this.yevmiyeZiple = yevmiyeZiple;
    }

    public String getKebirZiple() {
        return kebirZiple;
    }

    public void setKebirZiple(String kebirZiple) {
        this.kebirZiple = kebirZiple;
    }

    public String getDogrulamaYap() {
        return dogrulamaYap;
    }

    public void setDogrulamaYap(String dogrulamaYap) {
        this.dogrulamaYap = dogrulamaYap;
    }

    public String getZamanDamgaSunucu() {
        return zamanDamgaSunucu;
    }

    public void setZamanDamgaSunucu(String zamanDamgaSunucu) {
        this.zamanDamgaSunucu = zamanDamgaSunucu;
    }

    public String getZamanDamgaKullaniciAdi() {
        return zamanDamgaKullaniciAdi;
    }

    public void setZamanDamgaKullaniciAdi(String zamanDamgaKullaniciAdi) {
        this.zamanDamgaKullaniciAdi = zamanDamgaKullaniciAdi;
    }

    public String getZamanDamgaParola() {
        return zamanDamgaParola;
    }

    public void setZamanDamgaParola(String zamanDamgaParola) {
        this.zamanDamgaParola = zamanDamgaParola;
    }

    public String getZamanDamgaYuklumu() {
        return zamanDamgaYuklumu;
    }

    public void setZamanDamgaYuklumu(String zamanDamgaYuklumu) {
        this.zamanDamgaYuklumu = zamanDamgaYuklumu;
    }
}
