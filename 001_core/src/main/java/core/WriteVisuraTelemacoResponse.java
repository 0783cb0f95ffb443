/*
 * Response wrapper of writeVisuraTelemaco, holding the StarcheckResponse that the proxy returns to
 * the caller.
 */
package core;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "writeVisuraTelemacoResponse", propOrder = {
        "_return"
})
public class WriteVisuraTelemacoResponse {

    // This maps to an element named return, which Java cannot use as a field name, hence the
    // underscore in _return.
    @XmlElement(name = "return")
    protected StarcheckResponse _return;


    public WriteVisuraTelemacoResponse(){

    }

    public StarcheckResponse getReturn() {
        return _return;
    }

    public void setReturn(StarcheckResponse value) {
        this._return = value;
    }

}
