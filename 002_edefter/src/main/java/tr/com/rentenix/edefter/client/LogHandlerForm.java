/*
 * Holds one logged service call as a mutable bean: the customer number and user name, the request
 * and response text with their timestamps, the service and method names, and any error or
 * special-status message. Each field is set and read through plain accessors. The only derived
 * value is the joined service-and-method name.
 */
package tr.com.rentenix.edefter.client;

import java.util.Date;

public class LogHandlerForm {

    private Long id;
    private Long musteriNo;
    private String kullaniciAdi;
    private String istek;
    private String yanit;
    private Date istekZamani;
    private Date yanitZamani;
    private String servisIsmi;
    private String metotIsmi;
    private String hata;
    private String ozelDurumMesaji;


    /**
     * Joins the service name and the method name, treating a null part as empty. For example,
     * servisIsmi "Luca" with a null metotIsmi yields "Luca", and two nulls yield "" rather than
     * null.
     */
    public String getServisIsmiVeMetotIsmi() {

        StringBuilder sbuild = new StringBuilder();
        String sName = this.servisIsmi != null ? this.servisIsmi : "";
        String mName = this.metotIsmi != null ? this.metotIsmi : "";
        sbuild.append(sName);
        // The method name is appended directly after the service name with no separator, so "Svc"
        // and "login" give "Svclogin". The two parts cannot be split apart again.
        sbuild.append(mName);
        return sbuild.toString();
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getMusteriNo() {
        return musteriNo;
    }

    public void setMusteriNo(Long musteriNo) {
        this.musteriNo = musteriNo;
    }

    public String getKullaniciAdi() {
        return kullaniciAdi;
    }

    public void setKullaniciAdi(String kullaniciAdi) {
        this.kullaniciAdi = kullaniciAdi;
    }

    public String getIstek() {
        return istek;
    }

    public void setIstek(String istek) {
        this.istek = istek;
    }

    public String getYanit() {
        return yanit;
    }

    public void setYanit(String yanit) {
        this.yanit = yanit;
    }

    public Date getIstekZamani() {
        return istekZamani;
    }

    public void setIstekZamani(Date istekZamani) {
        this.istekZamani = istekZamani;
    }

    public Date getYanitZamani() {
        return yanitZamani;
    }

    public void setYanitZamani(Date yanitZamani) {
        this.yanitZamani = yanitZamani;
    }

    public String getServisIsmi() {
        return servisIsmi;
    }

    public void setServisIsmi(String servisIsmi) {
        this.servisIsmi = servisIsmi;
    }

    public String getMetotIsmi() {
        return metotIsmi;
    }

    public void setMetotIsmi(String metotIsmi) {
        this.metotIsmi = metotIsmi;
    }

    public String getHata() {
        return hata;
    }

    public void setHata(String hata) {
        this.hata = hata;
    }

    public String getOzelDurumMesaji() {
        return ozelDurumMesaji;
    }

    public void setOzelDurumMesaji(String ozelDurumMesaji) {
        this.ozelDurumMesaji = ozelDurumMesaji;
    }

}
