/*
 * Checks GetDataDaCbl.popolainput, which reads the dacbl file under the temporary directory and
 * turns each fixed-width record into a DataInOutObject. A record holds 255 characters of file
 * path, 10 of input type, 10 of output type and one trailing space. A record cut short, or one
 * that names a missing file, is dropped. If none is left, the call fails with NOTODO.
 */
package ZenvaFen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import Uty.Environment;
import uty.TsException;

public class GetDataDaCblTest {

    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();

    private static File presente;

    @BeforeClass
    public static void directory() throws Exception {
        // setTempdir prefixes the file names on every call, so once for the whole class.
        new Environment().setTempdir(tmp.getRoot().getPath());
        presente = tmp.newFile("pratica.xml");
    }

    private static String record(String file, String in, String out) {
        // Each field is padded with spaces, so every record is 255 + 10 + 10 + 1 = 276 characters
        // long.
        return String.format("%-255s%-10s%-10s ", file, in, out);
    }

    private static void dacbl(String... righe) throws Exception {
        Files.write(new File(Environment.getDacbl()).toPath(), List.of(righe));
    }

    @Test
    public void scartaRecordDiAltraLunghezzaOFileMancanti() throws Throwable {
        dacbl(record(presente.getPath(), "XML", "PDF"),
                record(presente.getPath(), "XML", "PDF").trim(),
                record(new File(tmp.getRoot(), "manca.xml").getPath(), "U3T", "XML"));

        List<DataInOutObject> letti = GetDataDaCbl.popolainput();

        assertEquals(1, letti.size());
        assertEquals(presente.getPath(), letti.get(0).getFilein());
        assertEquals("XML", letti.get(0).getTipoinput());
        // The output file is the input path with the output type appended: pratica.xml becomes
        // pratica.xml.PDF.
        assertEquals(presente.getPath() + ".PDF", letti.get(0).getFileout());
    }

    @Test
    public void nessunRecordValidoENotodo() throws Throwable {
        dacbl(record(new File(tmp.getRoot(), "manca.xml").getPath(), "U3T", "XML"));
        try {
            GetDataDaCbl.popolainput();
            fail();
        } catch (TsException ts) {
            assertEquals(new TsException(TsException.eErrori.NOTODO).getMessage(), ts.getMessage());
        }
    }
}
