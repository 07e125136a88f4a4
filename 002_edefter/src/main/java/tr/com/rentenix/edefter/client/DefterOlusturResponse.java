package tr.com.rentenix.edefter.client;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for DefterOlusturResponse complex type.
 *
 * <p>
 * The following schema fragment specifies the expected content contained
 * within this class.
 *
 * <pre>
 * &lt;complexType name="DefterOlusturResponse">
 *   &lt;complexContent>
 *     &lt;extension base="{http://tempuri.org/}BaseServiceResponse">
 *       &lt;sequence>
 *         &lt;element name="logId" type="{http://www.w3.org/2001/XMLSchema}long"/>
 *       &lt;/sequence>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DefterOlusturResponse", propOrder = {
        "logId"
})
public class DefterOlusturResponse extends BaseServiceResponse {

    // Primitive, so logId reads 0 when the response carries no logId element, and a zero cannot be
    // told apart from a missing one.
    protected long logId;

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

}
