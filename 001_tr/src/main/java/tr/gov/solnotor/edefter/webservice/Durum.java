/*
 * Bean for the getBatchStatus result, filled by the stub's Axis bean deserializer: a durumAciklama
 * text, an int durumKodu and the paketKimligi it concerns.
 */
package tr.gov.solnotor.edefter.webservice;

public class Durum implements java.io.Serializable {
    private java.lang.String durumAciklama;

    /**
     * Primitive, so it reads 0 until set and can never be null.
     */
    private int durumKodu;

    private java.lang.String paketKimligi;

    public Durum() {
    }

    public java.lang.String getDurumAciklama() {
        return durumAciklama;
    }

    public void setDurumAciklama(java.lang.String durumAciklama) {
        this.durumAciklama = durumAciklama;
    }

    public int getDurumKodu() {
        return durumKodu;
    }

    public void setDurumKodu(int durumKodu) {
        this.durumKodu = durumKodu;
    }

    public java.lang.String getPaketKimligi() {
        return paketKimligi;
    }

    public void setPaketKimligi(java.lang.String paketKimligi) {
        this.paketKimligi = paketKimligi;
    }
}
