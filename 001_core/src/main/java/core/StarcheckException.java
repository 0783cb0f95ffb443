/*
 * Carries the fault detail of the service as a JAXB bean whose single message field is bound,
 * through field access, to an element of the same name.
 */
package core;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "StarcheckException", propOrder = {
        "message"
})
public class StarcheckException {

    protected String message;

    public StarcheckException()
    {

    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String value) {
        this.message = value;
    }

}
