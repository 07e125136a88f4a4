package tr.com.rentenix.edefter.client;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for DefterNo complex type.
 *
 * <p>
 * The following schema fragment specifies the expected content contained
 * within this class.
 *
 * <pre>
 * &lt;complexType name="DefterNo">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="donemId" type="{http://www.w3.org/2001/XMLSchema}long"/>
 *         &lt;element name="logId" type="{http://www.w3.org/2001/XMLSchema}long"/>
 *         &lt;element name="partNo" type="{http://www.w3.org/2001/XMLSchema}long"/>
 *         &lt;element name="siraNo" type="{http://www.w3.org/2001/XMLSchema}long"/>
 *         &lt;element name="basTarih" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="bitTarih" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="fisNoBas" type="{http://www.w3.org/2001/XMLSchema}int"/>
 *         &lt;element name="fisNoBit" type="{http://www.w3.org/2001/XMLSchema}int"/>
 *         &lt;element name="detayNoBas" type="{http://www.w3.org/2001/XMLSchema}int"/>
 *         &lt;element name="detayNoBit" type="{http://www.w3.org/2001/XMLSchema}int"/>
 *         &lt;element name="md5Kebir" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="md5Yevmiye" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="md5DefterRapor" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="kebirSignValue" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="yevmiyeSignValue" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="kebirBeratSignValue" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="yevmiyeBeratSignValue" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="kebirGibSignValue" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="yevmiyeGibSignValue" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DefterNo", propOrder = {
        "donemId",
        "logId",
        "partNo",
        "siraNo",
        "basTarih",
        "bitTarih",
        "fisNoBas",
        "fisNoBit",
        "detayNoBas",
        "detayNoBit",
        "md5Kebir",
        "md5Yevmiye",
        "md5DefterRapor",
        "kebirSignValue",
        "yevmiyeSignValue",
        "kebirBeratSignValue",
        "yevmiyeBeratSignValue",
        "kebirGibSignValue",
        "yevmiyeGibSignValue"
})
public class DefterNo {

    // Every field must stay listed in propOrder, or building the JAXB context fails. Because
    // access is by field, a field's name is its XML element name, so renaming one changes the wire
    // format. Numeric fields are primitive, so each is always marshalled and a missing element
    // unmarshals as 0.
    protected long donemId;
    // Primitive here, unlike logId in the requests, so a DefterNo always carries a logId. It reads
    // 0 if the element was absent.
    protected long logId;
    protected long partNo;
    protected long siraNo;
    // The date bounds are plain strings. Their format, and whether basTarih precedes bitTarih, are
    // not checked here.
    @XmlElement(required = true)
    protected String basTarih;
    @XmlElement(required = true)
    protected String bitTarih;
    // fisNoBas..fisNoBit and detayNoBas..detayNoBit are stored as independent ints. Nothing here
    // enforces that the start is not greater than the end.
    protected int fisNoBas;
    protected int fisNoBit;
    protected int detayNoBas;
    protected int detayNoBit;
    // The md5 values are kept as the strings received. This class does no hashing or comparison,
    // so any integrity check must happen elsewhere.
    @XmlElement(required = true)
    protected String md5Kebir;
    @XmlElement(required = true)
    protected String md5Yevmiye;
    // Listed in propOrder between md5Yevmiye and kebirSignValue, so it is marshalled in that
    // position whatever order the fields or accessors appear in.
    @XmlElement(required = true)
    protected String md5DefterRapor;
    // The six sign values are opaque strings; this class neither creates nor verifies them. All
    // required String fields start as null on a new DefterNo, so set each before marshalling.
    @XmlElement(required = true)
    protected String kebirSignValue;
    @XmlElement(required = true)
    protected String yevmiyeSignValue;
    @XmlElement(required = true)
    protected String kebirBeratSignValue;
    @XmlElement(required = true)
    protected String yevmiyeBeratSignValue;
    @XmlElement(required = true)
    protected String kebirGibSignValue;
    @XmlElement(required = true)
    protected String yevmiyeGibSignValue;

    /**
     * Gets the value of the donemId property.
     *
     */
    public long getDonemId() {
        return donemId;
    }

    /**
     * Sets the value of the donemId property.
     *
     */
    public void setDonemId(long value) {
        this.donemId = value;
    }

    /**
     * Gets the value of the logId property.
     *
     */
    public long getLogId() {
        return logId;
    }

    /**
     * Sets the value of the logId property.
     *
     */
    public void setLogId(long value) {
        this.logId = value;
    }

    /**
     * Gets the value of the partNo property.
     *
     */
    public long getPartNo() {
        return partNo;
    }

    /**
     * Sets the value of the partNo property.
     *
     */
    public void setPartNo(long value) {
        this.partNo = value;
    }

    /**
     * Gets the value of the siraNo property.
     *
     */
    public long getSiraNo() {
        return siraNo;
    }

    /**
     * Sets the value of the siraNo property.
     *
     */
    public void setSiraNo(long value) {
        this.siraNo = value;
    }

    /**
     * Gets the value of the basTarih property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getBasTarih() {
        return basTarih;
    }

    /**
     * Sets the value of the basTarih property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setBasTarih(String value) {
        this.basTarih = value;
    }

    /**
     * Gets the value of the bitTarih property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getBitTarih() {
        return bitTarih;
    }

    /**
     * Sets the value of the bitTarih property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setBitTarih(String value) {
        this.bitTarih = value;
    }

    /**
     * Gets the value of the fisNoBas property.
     *
     */
    public int getFisNoBas() {
        return fisNoBas;
    }

    /**
     * Sets the value of the fisNoBas property.
     *
     */
    public void setFisNoBas(int value) {
        this.fisNoBas = value;
    }

    /**
     * Gets the value of the fisNoBit property.
     *
     */
    public int getFisNoBit() {
        return fisNoBit;
    }

    /**
     * Sets the value of the fisNoBit property.
     *
     */
    public void setFisNoBit(int value) {
        this.fisNoBit = value;
    }

    /**
     * Gets the value of the detayNoBas property.
     *
     */
    public int getDetayNoBas() {
        return detayNoBas;
    }

    /**
     * Sets the value of the detayNoBas property.
     *
     */
    public void setDetayNoBas(int value) {
        this.detayNoBas = value;
    }

    /**
     * Gets the value of the detayNoBit property.
     *
     */
    public int getDetayNoBit() {
        return detayNoBit;
    }

    /**
     * Sets the value of the detayNoBit property.
     *
     */
    public void setDetayNoBit(int value) {
        this.detayNoBit = value;
    }

    /**
     * Gets the value of the md5Kebir property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getMd5Kebir() {
        return md5Kebir;
    }

    /**
     * Sets the value of the md5Kebir property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setMd5Kebir(String value) {
        this.md5Kebir = value;
    }

    /**
     * Gets the value of the md5Yevmiye property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getMd5Yevmiye() {
        return md5Yevmiye;
    }

    /**
     * Sets the value of the md5Yevmiye property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setMd5Yevmiye(String value) {
        this.md5Yevmiye = value;
    }

    /**
     * Gets the value of the kebirSignValue property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getKebirSignValue() {
        return kebirSignValue;
    }

    /**
     * Sets the value of the kebirSignValue property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setKebirSignValue(String value) {
        this.kebirSignValue = value;
    }

    /**
     * Gets the value of the yevmiyeSignValue property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getYevmiyeSignValue() {
        return yevmiyeSignValue;
    }

    /**
     * Sets the value of the yevmiyeSignValue property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setYevmiyeSignValue(String value) {
        this.yevmiyeSignValue = value;
    }

    /**
     * Gets the value of the kebirBeratSignValue property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getKebirBeratSignValue() {
        return kebirBeratSignValue;
    }

    /**
     * Sets the value of the kebirBeratSignValue property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setKebirBeratSignValue(String value) {
        this.kebirBeratSignValue = value;
    }

    /**
     * Gets the value of the yevmiyeBeratSignValue property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getYevmiyeBeratSignValue() {
        return yevmiyeBeratSignValue;
    }

    /**
     * Sets the value of the yevmiyeBeratSignValue property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setYevmiyeBeratSignValue(String value) {
        this.yevmiyeBeratSignValue = value;
    }

    /**
     * Gets the value of the kebirGibSignValue property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getKebirGibSignValue() {
        return kebirGibSignValue;
    }

    /**
     * Sets the value of the kebirGibSignValue property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setKebirGibSignValue(String value) {
        this.kebirGibSignValue = value;
    }

    /**
     * Gets the value of the yevmiyeGibSignValue property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getYevmiyeGibSignValue() {
        return yevmiyeGibSignValue;
    }

    /**
     * Sets the value of the yevmiyeGibSignValue property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setYevmiyeGibSignValue(String value) {
        this.yevmiyeGibSignValue = value;
    }

    // Declared after the other accessors, but the element order comes from propOrder, not from
    // member position, so moving these methods has no effect on the XML.
    public String getMd5DefterRapor() {
        return md5DefterRapor;
    }

    // A plain setter like the others: a null here is left out of the marshalled XML because the
    // element is not nillable.
    public void setMd5DefterRapor(String md5DefterRapor) {
        this.md5DefterRapor = md5DefterRapor;
    }
}
