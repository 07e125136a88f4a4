/*
 * Holds the values collected for one defter record: a siraNo, Bas/Bit bounds for fisNo and
 * detayNo, a subeNo, three imza strings, a uniqueID, a growing list of error messages and a
 * string-to-string hesapOzeti map. Callers fill it through setters and addHata, then read it back
 * or print it with toString.
 */
package tr.com.rentenix.edefter.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class DefterBilgi {
    long siraNo;
    long fisNoBas;
    long fisNoBit;
    long detayNoBas;
    long detayNoBit;
    int subeNo;
    String imzaDeger;
    String beratImzaDeger;
    String gibImzaDeger;
    String uniqueID;
    /**
     * Starts empty so addHata works without setup; getHatalar returns this same collection, so
     * additions made through it show up here too.
     */
    Collection<String> hatalar = new ArrayList<>();
    /**
     * Starts empty, and getHesapOzeti returns the live map.
     */
    Map<String, String> hesapOzeti = new HashMap<>();


    public long getFisNoBas() {
        return fisNoBas;
    }

    public void setFisNoBas(long fisNoBas) {
        this.fisNoBas = fisNoBas;
    }

    public long getFisNoBit() {
        return fisNoBit;
    }

    public void setFisNoBit(long fisNoBit) {
        this.fisNoBit = fisNoBit;
    }

    public long getDetayNoBas() {
        return detayNoBas;
    }

    public void setDetayNoBas(long detayNoBas) {
        this.detayNoBas = detayNoBas;
    }

    public long getDetayNoBit() {
        return detayNoBit;
    }

    public void setDetayNoBit(long detayNoBit) {
        this.detayNoBit = detayNoBit;
    }

    public String getImzaDeger() {
        return imzaDeger;
    }

    public void setImzaDeger(String imzaDeger) {
        this.imzaDeger = imzaDeger;
    }

    public String getBeratImzaDeger() {
        return beratImzaDeger;
    }

    public void setBeratImzaDeger(String beratImzaDeger) {
        this.beratImzaDeger = beratImzaDeger;
    }

    public String getGibImzaDeger() {
        return gibImzaDeger;
    }

    public void setGibImzaDeger(String gibImzaDeger) {
        this.gibImzaDeger = gibImzaDeger;
    }

    public String getUniqueID() {
        return uniqueID;
    }

    public void setUniqueID(String uniqueID) {
        this.uniqueID = uniqueID;
    }

    public Collection<String> getHatalar() {
        return hatalar;
    }

    public void setHatalar(Collection<String> hatalar) {
        this.hatalar = hatalar;
    }

    /**
     * Appends one message and returns the result of Collection.add, which is true for the default
     * ArrayList; duplicate messages are kept.
     */
    public boolean addHata(String e) {
        return hatalar.add(e);
    }

    @Override
    public String toString() {
        // Puts each value on its own tab-indented line. The ranges print as Bas-Bit, so fisNoBas
        // 10 and fisNoBit 25 give 10-25. The imza strings start on a new line, errors are joined
        // one per line, and subeNo and hesapOzeti are left out.
        return "DefterBilgi [\n\tuniqueID=" + uniqueID +
                "\n\tsiraNo=" + siraNo +
                "\n\tfisNo=" + fisNoBas + "-" + fisNoBit +
                "\n\tdetayNoBas=" + detayNoBas + "-" + detayNoBit +
                "\n\timzaDeger=\n" + imzaDeger + "\n\tberatImzaDeger=\n" + beratImzaDeger +
                "\n\tgibImzaDeger=\n" + gibImzaDeger + "\n\thatalar=\n" + StringUtils.join(hatalar, "\n") + "]";
    }

    public long getSiraNo() {
        return siraNo;
    }

    public void setSiraNo(long siraNo) {
        this.siraNo = siraNo;
    }

    public int getSubeNo() {
        return subeNo;
    }

    public void setSubeNo(int subeNo) {
        this.subeNo = subeNo;
    }

    public Map<String, String> getHesapOzeti() {
        return hesapOzeti;
    }

    public void setHesapOzeti(Map<String, String> hesapOzeti) {
        this.hesapOzeti = hesapOzeti;
    }
}
