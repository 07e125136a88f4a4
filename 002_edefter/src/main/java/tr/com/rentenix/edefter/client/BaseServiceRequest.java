/*
 * JAXB base type: every subclass inherits a token element that is bound by field access and
 * appears before the subclass's own elements.
 */
package tr.com.rentenix.edefter.client;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "BaseServiceRequest", propOrder = {
        "token"
})
public abstract class BaseServiceRequest {

    // required=true marks the element as mandatory in the generated schema; marshalling alone does
    // not reject a null token.
    @XmlElement(required = true)
    protected String token;

    public String getToken() {
        return token;
    }

    public void setToken(String value) {
        this.token = value;
    }

}
