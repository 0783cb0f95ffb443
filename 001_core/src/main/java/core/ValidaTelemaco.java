/*
 * Request bean for the validaTelemaco operation, whose three fields JAXB marshals in propOrder
 * sequence as the child elements of the validaTelemaco wrapper.
 */
package core;

import javax.activation.DataHandler;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlMimeType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "validaTelemaco", propOrder = {
        "inputDH",
        "tipoInput",
        "tipoOutput"
})
public class ValidaTelemaco {

    // The octet-stream MIME type binds the input document as binary content read from the
    // DataHandler, so it can go as an MTOM attachment.
    @XmlMimeType("application/octet-stream")
    protected DataHandler inputDH;
    protected String tipoInput;
    protected String tipoOutput;

    public DataHandler getInputDH() {
        return inputDH;
    }

    public void setInputDH(DataHandler value) {
        this.inputDH = value;
    }

    public String getTipoInput() {
        return tipoInput;
    }

    public void setTipoInput(String value) {
        this.tipoInput = value;
    }

    public String getTipoOutput() {
        return tipoOutput;
    }

    public void setTipoOutput(String value) {
        this.tipoOutput = value;
    }

}
