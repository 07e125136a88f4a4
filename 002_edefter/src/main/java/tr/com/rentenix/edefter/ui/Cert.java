/*
 * Turns an X509Certificate into display strings: subject and issuer names, an identity number and
 * the validity dates. The constructor does all the work, parsing each distinguished name through
 * LucaEDefterUtil.parse and reading attributes by key. The setters then allow any of these values
 * to be overwritten.
 */
package tr.com.rentenix.edefter.ui;

import java.security.Principal;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tr.com.rentenix.edefter.util.LucaEDefterUtil;

public class Cert {
    
    private static final Logger logger = LoggerFactory.getLogger(Cert.class);
    
    /**
     * Shared by every instance. Both validity dates print with a two-digit day and month and a
     * four-digit year.
     */
    private static final SimpleDateFormat SDF = new SimpleDateFormat("dd.MM.yyyy");
    
    private String sertifikaSahibi;
    private String sertifikayiVeren;
    /**
     * The constructor never sets this field, so it stays null until setTextKimlikNo is called.
     */
    private String textKimlikNo;
    private String kimlikNo;
    private String sertifikaBasTarih;
    private String sertifikaBitTarih;
    private String cn;
    private X509Certificate x509Cert;
    
    public Cert(X509Certificate x509) {
        this.x509Cert = x509;   
        
        Principal principal = x509.getSubjectDN();
        Map<String, String> map = LucaEDefterUtil.parse(principal.getName());
        // The O entry is preferred. When the subject has no O entry, the owner falls back to CN,
        // so owner and cn can hold the same string.
        this.sertifikaSahibi = map.get("O");
        if(this.sertifikaSahibi == null){
            this.sertifikaSahibi = map.get("CN");                
        }
        this.cn = map.get("CN");                
        // Comes from the subject's SERIALNUMBER attribute, and is null when the parsed map has no
        // such key.
        this.kimlikNo = map.get("SERIALNUMBER");
        this.sertifikaBitTarih = SDF.format(x509.getNotAfter());
        this.sertifikaBasTarih = SDF.format(x509.getNotBefore());
        
        logger.info("Sertifikayı Alan: " + map);
        
        // The same map variable is reused for the issuer, which follows the same O-then-CN rule.
        principal = x509.getIssuerDN();
        map = LucaEDefterUtil.parse(principal.getName());
        this.sertifikayiVeren = map.get("O");
        if(sertifikayiVeren == null){
            this.sertifikayiVeren = map.get("CN");                
        }
        
        logger.info("Sertifikayı Veren: " + map);
                        
    }
    
    public String getSertifikaSahibi() {
        return sertifikaSahibi;
    }
    public void setSertifikaSahibi(String sertifikaSahibi) {
        this.sertifikaSahibi = sertifikaSahibi;
    }
    public String getSertifikayiVeren() {
        return sertifikayiVeren;
    }
    public void setSertifikayiVeren(String sertifikayiVeren) {
        this.sertifikayiVeren = sertifikayiVeren;
    }
    public String getTextKimlikNo() {
        return textKimlikNo;
    }
    public void setTextKimlikNo(String textKimlikNo) {
        this.textKimlikNo = textKimlikNo;
    }
    public String getKimlikNo() {
        return kimlikNo;
    }
    public void setKimlikNo(String kimlikNo) {
        this.kimlikNo = kimlikNo;
    }
    public String getSertifikaBasTarih() {
        return sertifikaBasTarih;
    }
    public void setSertifikaBasTarih(String sertifikaBasTarih) {
        this.sertifikaBasTarih = sertifikaBasTarih;
    }
    public String getSertifikaBitTarih() {
        return sertifikaBitTarih;
    }
    public void setSertifikaBitTarih(String sertifikaBitTarih) {
        this.sertifikaBitTarih = sertifikaBitTarih;
    }

    /**
     * Returns the subject CN, not the owner, so it is null for a subject whose parsed map lacks
     * CN.
     */
    @Override
    public String toString() {
        return cn;
    }

    public X509Certificate getX509Cert() {
        return x509Cert;
    }

    public void setX509Cert(X509Certificate x509Cert) {
        this.x509Cert = x509Cert;
    }
}
