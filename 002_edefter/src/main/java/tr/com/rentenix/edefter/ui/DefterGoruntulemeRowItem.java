/*
 * Holds the values of one table row as plain fields, each with a getter and a setter. Nothing is
 * checked, derived or computed, so any value, including null, is stored as given.
 */
package tr.com.rentenix.edefter.ui;

import java.awt.Color;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Only the default constructor exists, so the two long ids start at 0, and every String and the
 * Color start as null until a setter runs.
 */
public class DefterGoruntulemeRowItem {

    private static Logger logger = LoggerFactory.getLogger(DefterGoruntulemeRowItem.class);

    /**
     * donemId and partNo are primitive longs, so unlike the other fields they are never null; they
     * hold 0 before being set.
     */
    private long donemId;
    private long partNo;
    private String yilAy;
    private String fis;
    private String detay;
    private String kebir;
    private String yevmiye;
    private String kebirBerat;
    private String yevmiyeBerat;
    private String defterRapor;
    private String durum;
    /**
     * vergiNo and subeNo are kept as Strings, so each value is stored exactly as given, with no
     * numeric parsing.
     */
    private String vergiNo;
    private String subeNo;

    /**
     * A per-row Color stored with the data, so whatever draws the row can read it through
     * getColor. It isn't derived from durum or from any other field.
     */
    private Color color;    

    public long getDonemId() {
        return donemId;
    }

    public void setDonemId(long donemId) {
        this.donemId = donemId;
    }

    public long getPartNo() {
        return partNo;
    }

    public void setPartNo(long partNo) {
        this.partNo = partNo;
    }

    public String getYilAy() {
        return yilAy;
    }

    public void setYilAy(String yilAy) {
        this.yilAy = yilAy;
    }

    public String getFis() {
        return fis;
    }

    public void setFis(String fis) {
        this.fis = fis;
    }

    public String getDetay() {
        return detay;
    }

    public void setDetay(String detay) {
        this.detay = detay;
    }

    public String getKebir() {
        return kebir;
    }

    public void setKebir(String kebir) {
        this.kebir = kebir;
    }

    public String getYevmiye() {
        return yevmiye;
    }

    public void setYevmiye(String yevmiye) {
        this.yevmiye = yevmiye;
    }

    public String getKebirBerat() {
        return kebirBerat;
    }

    public void setKebirBerat(String kebirBerat) {
        this.kebirBerat = kebirBerat;
    }

    public String getYevmiyeBerat() {
        return yevmiyeBerat;
    }

    public void setYevmiyeBerat(String yevmiyeBerat) {
        this.yevmiyeBerat = yevmiyeBerat;
    }

    public String getDurum() {
        return durum;
    }

    public void setDurum(String durum) {
        this.durum = durum;
    }

    public Color getColor() {
        return color;
    }
    
    public void setColor(Color color) {
        this.color = color;
    }

    public String getVergiNo() {
        return vergiNo;
    }

    public void setVergiNo(String vergiNo) {
        this.vergiNo = vergiNo;
    }

    public String getSubeNo() {
        return subeNo;
    }

    public void setSubeNo(String subeNo) {
        this.subeNo = subeNo;
    }

    public String getDefterRapor() {
        return this.defterRapor;
    }

    public void setDefterRapor(String defterRapor) {
        this.defterRapor = defterRapor;
    }

}
