/*
 * Builds a three-page PDF with the com.lowagie library and runs NumeroPagine on it in a child JVM.
 * The test then checks the files NumeroPagine writes in the given folder: the page count in
 * FILEPAG and the outcome line in LOGERROR. For a missing PDF it expects code 06 both in LOGERROR
 * and as the exit status.
 */
import static org.junit.Assert.assertEquals;

import com.lowagie.text.Document;
import com.lowagie.text.Paragraph;
import com.lowagie.text.pdf.PdfWriter;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import uty.Figlio;

public class NumeroPagineTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private String leggi(File dir, String nome) throws Exception {
        return new String(Files.readAllBytes(new File(dir, nome).toPath()));
    }

    @Test
    public void contaLePagineDelPdf() throws Exception {
        File dir = tmp.getRoot();
        File pdf = new File(dir, "x.pdf");
        Document doc = new Document();
        PdfWriter.getInstance(doc, new FileOutputStream(pdf));
        doc.open();
        for (int i = 1; i <= 3; i++) {
            doc.add(new Paragraph("Pagina " + i));
            // A newPage after each paragraph ends that page; the last call opens no blank page
            // because nothing follows it, so the count is 3.
            doc.newPage();
        }
        doc.close();

        // DIRETTORIO= is the folder where the result files go and FILE= is the PDF to count.
        Figlio.esegui("NumeroPagine", "1", "DIRETTORIO=" + dir, "FILE=" + pdf);

        assertEquals("3\r\n", leggi(dir, NumeroPagine.FILEPAG));
        assertEquals("00|Operazione eseguita correttamente\r\n", leggi(dir, NumeroPagine.LOGERROR));
    }

    @Test
    public void fileMancanteDaCodice06() throws Exception {
        File dir = tmp.getRoot();
        // The exit status carries the same code as the esito line: 06 gives 6.
        assertEquals(6, Figlio.esegui("NumeroPagine", "1", "DIRETTORIO=" + dir, "FILE=" + new File(dir, "manca.pdf")));
        assertEquals("06|Documento PDF non presente nella cartella di interscambio\r\n", leggi(dir, NumeroPagine.LOGERROR));
    }
}
