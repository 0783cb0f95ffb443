/*
 * Request bean for writeVisuraTelemaco, whose fields JAXB writes as child elements in exactly the
 * propOrder sequence, so reordering that array changes the XML the server receives.
 */
package core;

import javax.activation.DataHandler;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlMimeType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "writeVisuraTelemaco", propOrder = {
        "codPratica",
        "inputDH",
        "tipoInput"
})
public class WriteVisuraTelemaco{

    protected String codPratica;
    // Binding the DataHandler with an octet-stream MIME type lets the uploaded document travel as
    // binary, optionally as an MTOM attachment.
    @XmlMimeType("application/octet-stream")
    protected DataHandler inputDH;
    protected String tipoInput;

    public WriteVisuraTelemaco(){

    }

    public String getCodPratica() {
        return codPratica;
    }

    public void setCodPratica(String value) {
        this.codPratica = value;
    }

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

}
