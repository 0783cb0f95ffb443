/*
 * Holds the common result of both service operations: a text result and a binary report.
 */
package core;

import javax.activation.DataHandler;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlMimeType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "starcheckResponse", propOrder = {
        "reportDH",
        "result"
})
public class StarcheckResponse {

    // The octet-stream MIME type makes JAXB treat the report as raw binary content, which can
    // travel as an attachment when MTOM is enabled; read it through the DataHandler's stream.
    @XmlMimeType("application/octet-stream")
    protected DataHandler reportDH;
    protected String result;

    public StarcheckResponse(){

    }

    public DataHandler getReportDH() {
        return reportDH;
    }

    public void setReportDH(DataHandler value) {
        this.reportDH = value;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String value) {
        this.result = value;
    }

}
