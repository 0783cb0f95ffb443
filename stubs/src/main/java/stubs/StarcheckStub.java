// STAND-IN for the Starcheck validation service (see the class comment and the README).
package stubs;

import com.lowagie.text.Document;
import com.lowagie.text.Paragraph;
import com.lowagie.text.pdf.PdfWriter;

import com.sun.xml.ws.util.ByteArrayDataSource;

import core.StarcheckException;
import core.StarcheckException_Exception;
import core.StarcheckResponse;
import core.StarcheckTelemacoWS;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.activation.DataHandler;
import javax.jws.WebService;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.ws.Endpoint;
import javax.xml.ws.soap.MTOM;

/**
 * STAND-IN for the Starcheck validation service, which can't be reached here. Same service and
 * port names as core.StarcheckTelemacoWSService, published where its built-in WSDL location points
 * once stubs/hosts maps starcheck.infocamere.it to this machine. validaTelemaco checks the file for
 * real: XML input must be well-formed, U3T input must be a readable zip archive.
 */
@MTOM
@WebService(endpointInterface = "core.StarcheckTelemacoWS", targetNamespace = "http://ejb.stck.infocamere.it/",
        serviceName = "StarcheckTelemacoWSService", portName = "StarcheckTelemacoWSPort")
public class StarcheckStub implements StarcheckTelemacoWS {

    public static final String INDIRIZZO = "http://127.0.0.1:80/stckEAR-stckEJB/StarcheckTelemacoWS";

    /** Starts the stand-in (port 80: run as root). */
    public static void main(String[] args) {
        avvia();
        System.out.println("Starcheck stand-in: " + INDIRIZZO + "?wsdl");
    }

    public static Endpoint avvia() {
        return Endpoint.publish(INDIRIZZO, new StarcheckStub());
    }

    @Override
    public StarcheckResponse writeVisuraTelemaco(String codPratica, DataHandler inputDH, String tipoInput) throws StarcheckException_Exception {
        throw guasto("writeVisuraTelemaco non disponibile");
    }

    @Override
    public StarcheckResponse validaTelemaco(DataHandler inputDH, String tipoInput, String tipoOutput) throws StarcheckException_Exception {
        if (!"XML".equals(tipoOutput) && !"PDF".equals(tipoOutput)) {
            throw guasto("Tipo output non gestito: " + tipoOutput);
        }
        byte[] dati;
        try (InputStream in = inputDH.getInputStream()) {
            dati = in.readAllBytes();
        } catch (IOException io) {
            throw guasto("File non leggibile: " + io.getMessage());
        }
        List<String> note = new ArrayList<>();
        boolean ok;
        if ("XML".equals(tipoInput)) {
            ok = controllaXml(dati, note);
        } else if ("U3T".equals(tipoInput)) {
            ok = controllaZip(dati, note);
        } else {
            throw guasto("Tipo input non gestito: " + tipoInput);
        }
        StarcheckResponse risposta = new StarcheckResponse();
        risposta.setResult(ok ? "OK" : "KO");
        try {
            if ("XML".equals(tipoOutput)) {
                risposta.setReportDH(new DataHandler(new ByteArrayDataSource(reportXml(risposta.getResult(), tipoInput, note), "text/xml")));
            } else {
                risposta.setReportDH(new DataHandler(new ByteArrayDataSource(reportPdf(risposta.getResult(), tipoInput, note), "application/pdf")));
            }
        } catch (Exception e) {
            throw guasto("Report non generato: " + e.getMessage());
        }
        return risposta;
    }

    private static boolean controllaXml(byte[] dati, List<String> note) {
        try {
            DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(dati));
            note.add("XML ben formato");
            return true;
        } catch (Exception e) {
            note.add("XML non valido: " + e.getMessage());
            return false;
        }
    }

    private static boolean controllaZip(byte[] dati, List<String> note) {
        try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(dati))) {
            for (ZipEntry voce = zip.getNextEntry(); voce != null; voce = zip.getNextEntry()) {
                note.add("Contenuto: " + voce.getName());
            }
        } catch (IOException io) {
            note.add("Archivio non leggibile: " + io.getMessage());
            return false;
        }
        if (note.isEmpty()) {
            note.add("Archivio vuoto o non in formato zip");
            return false;
        }
        return true;
    }

    private static byte[] reportXml(String esito, String tipoInput, List<String> note) throws Exception {
        org.w3c.dom.Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        org.w3c.dom.Element report = doc.createElement("report");
        doc.appendChild(report);
        report.setAttribute("tipoInput", tipoInput);
        report.appendChild(doc.createElement("esito")).setTextContent(esito);
        for (String nota : note) {
            report.appendChild(doc.createElement("nota")).setTextContent(nota);
        }
        StringWriter testo = new StringWriter();
        TransformerFactory.newInstance().newTransformer().transform(new DOMSource(doc), new StreamResult(testo));
        return testo.toString().getBytes("UTF-8");
    }

    private static byte[] reportPdf(String esito, String tipoInput, List<String> note) throws Exception {
        ByteArrayOutputStream pdf = new ByteArrayOutputStream();
        Document doc = new Document();
        PdfWriter.getInstance(doc, pdf);
        doc.open();
        doc.add(new Paragraph("Report Starcheck (" + tipoInput + "): " + esito));
        for (String nota : note) {
            doc.add(new Paragraph(nota));
        }
        doc.close();
        return pdf.toByteArray();
    }

    private static StarcheckException_Exception guasto(String messaggio) {
        StarcheckException info = new StarcheckException();
        info.setMessage(messaggio);
        return new StarcheckException_Exception(messaggio, info);
    }
}
