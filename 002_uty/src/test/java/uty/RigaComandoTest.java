package uty;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * uty.RigaComando's checks, through Chkpwd's main: each ends the program with its error in esito,
 * before any window or connection.
 */
public class RigaComandoTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private String esito(File cartella, String... args) throws Exception {
        Figlio.esegui(tmp.getRoot(), Map.of(), List.of("-Djava.awt.headless=true"), "ZenvaFen.Chkpwd", args);
        return new String(Files.readAllBytes(new File(cartella, "esito").toPath()));
    }

    private String riga(TsException.eErrori errore) {
        return "99|" + new TsException(errore).getMessage() + "\r\n";
    }

    @Test
    public void argomentiErrati() throws Exception {
        // Before the directory is known, esito is written to the current directory.
        assertEquals(riga(TsException.eErrori.ARGNV), esito(tmp.getRoot(), "MROSSI", "Segreta1"));
        assertEquals(riga(TsException.eErrori.INVALID_DIR), esito(tmp.getRoot(), "MROSSI", "Segreta1", new File(tmp.getRoot(), "manca").getPath()));
        File dir = tmp.newFolder("dir");
        assertEquals(riga(TsException.eErrori.INVALID_PPORT), esito(dir, "MROSSI", "Segreta1", dir.getPath(), "PROXY=proxy:porta"));
    }
}
