/*
 * Shares one smart card's working state across the program: terminal, pin, card handle, signer and
 * certificate. Callers set each value and read it back later. Nothing is persisted or checked, so
 * each getter returns null until its setter has run.
 */
package tr.com.rentenix.edefter.util;

import java.security.cert.X509Certificate;

import tr.gov.tubitak.uekae.esya.api.common.crypto.BaseSigner;
import tr.gov.tubitak.uekae.esya.api.smartcard.pkcs11.BaseSmartCard;

public class SmartCardSettings {
    /**
     * Created eagerly, and the private constructor keeps it the only instance, so every caller
     * sees the same card, signer and certificate.
     */
    private static final SmartCardSettings instance = new SmartCardSettings();
    private String terminal;
    private String pin;
    private BaseSmartCard bsc;
    private BaseSigner signer;
    private X509Certificate cert;

    public String getTerminal() {
        return terminal;
    }

    public void setTerminal(String terminal) {
        this.terminal = terminal;
    }

    public String getPin() {
        return pin;
    }

    private SmartCardSettings() {
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    public static SmartCardSettings getInstance() {
        return instance;
    }

    public BaseSmartCard getBsc() {
        return bsc;
    }

    public void setBsc(BaseSmartCard bsc) {
        this.bsc = bsc;
    }

    public BaseSigner getSigner() {
        return signer;
    }

    public void setSigner(BaseSigner signer) {
        this.signer = signer;
    }

    public X509Certificate getCert() {
        return cert;
    }

    public void setCert(X509Certificate cert) {
        this.cert = cert;
    }


}
