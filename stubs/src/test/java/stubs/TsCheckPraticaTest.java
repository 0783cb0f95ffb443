package stubs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lowagie.text.pdf.PdfReader;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.xml.ws.Endpoint;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import uty.Figlio;
import uty.TsException;

/**
 * ZenvaFen.TsCheckPratica against the Starcheck stand-in, reached through the program's own
 * URLs with stubs/hosts.
 */
public class TsCheckPraticaTest {

    private static Endpoint servizio;

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @BeforeClass
    public static void avvia() {
        servizio = StarcheckStub.avvia();
    }

    @AfterClass
    public static void ferma() {
        servizio.stop();
    }

    private File dir() {
        return tmp.getRoot();
    }

    private String record(File file, String in, String out) {
        return String.format("%-255s%-10s%-10s ", file.getPath(), in, out);
    }

    private void esegui(String... righe) throws Exception {
        if (righe.length > 0) {
            Files.write(new File(dir(), "dacbl").toPath(), List.of(righe));
        }
        Figlio.esegui(null, Map.of(), List.of("-Djdk.net.hosts.file=" + System.getProperty("jdk.net.hosts.file")),
                "ZenvaFen.TsCheckPratica", dir().getPath());
    }

    private String leggi(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), "UTF-8");
    }

    @Test
    public void validaIFileElencatiInDacbl() throws Exception {
        File xml = new File(dir(), "pratica.xml");
        Files.writeString(xml.toPath(), "<pratica><atto/></pratica>");
        File u3t = new File(dir(), "pratica.u3t");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(u3t))) {
            zip.putNextEntry(new ZipEntry("modello.xml"));
            zip.write("<modello/>".getBytes());
        }

        esegui(record(xml, "XML", "XML"), record(u3t, "U3T", "PDF"));

        assertTrue(leggi(new File(dir(), "pratica.xml.XML")).contains("<esito>OK</esito>"));
        assertEquals(1, new PdfReader(new File(dir(), "pratica.u3t.PDF").getPath()).getNumberOfPages());
        // One line a record: file, input type, output type, report (256, 10, 10, 256 columns).
        List<String> acbl = Files.readAllLines(new File(dir(), "acbl").toPath());
        assertEquals(2, acbl.size());
        assertEquals(String.format("%-256s%-10s%-10s%-256s", u3t.getPath(), "U3T", "PDF", u3t.getPath() + ".PDF"), acbl.get(1));
        assertEquals("00|Operazione Completata\r\n", leggi(new File(dir(), "esito")));
    }

    @Test
    public void erroriInEsito() throws Exception {
        File xml = new File(dir(), "pratica.xml");
        Files.writeString(xml.toPath(), "<pratica>");
        esegui(record(xml, "XML", "DOC"));
        assertEquals("99|Tipo output non gestito: DOC\r\n", leggi(new File(dir(), "esito")));
        assertFalse(new File(dir(), "acbl").exists());

        new File(dir(), "dacbl").delete();
        esegui();
        assertEquals("99|" + new TsException(TsException.eErrori.INVALID_DACBL).getMessage() + "\r\n", leggi(new File(dir(), "esito")));
    }
}
