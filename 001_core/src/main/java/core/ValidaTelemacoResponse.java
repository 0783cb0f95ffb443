/*
 * Response wrapper of validaTelemaco, from which the client proxy unwraps the single
 * StarcheckResponse that the interface method returns.
 */
package core;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "validaTelemacoResponse", propOrder = {
        "_return"
})
public class ValidaTelemacoResponse {

    // The element is named return, a Java keyword, so the field carries a leading underscore.
    @XmlElement(name = "return")
    protected StarcheckResponse _return;

    public ValidaTelemacoResponse(){

    }

    public StarcheckResponse getReturn() {
        return _return;
    }

    public void setReturn(StarcheckResponse value) {
        this._return = value;
    }

}
