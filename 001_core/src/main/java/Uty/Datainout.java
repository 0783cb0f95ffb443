package Uty;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import uty.TsException;

/**
 * I/O dei file di interscambio: dacbl in lettura, acbl in scrittura.
 */
public class Datainout {

    /**
     * @return le righe del file dacbl
     */
    public static List<String> apriin() throws IOException {
        return Files.readAllLines(Paths.get(Environment.getDacbl()), StandardCharsets.ISO_8859_1);
    }

    /**
     * Scrive le righe nel file acbl, ognuna chiusa da CRLF.
     */
    public static void scriviout(List<String> righe) throws TsException {
        FileOutputStream fout;
        try {
            fout = new FileOutputStream(Environment.getAcbl());
        } catch (IOException io) {
            throw new TsException(TsException.eErrori.INVALIDOPEN_ACBL);
        }
        try {
            for (String riga : righe) {
                fout.write((riga + "\r\n").getBytes(StandardCharsets.ISO_8859_1));
            }
        } catch (IOException io) {
            throw new TsException(TsException.eErrori.WRITEOUT);
        }
        try {
            fout.close();
        } catch (IOException io) {
            throw new TsException(TsException.eErrori.CLOSEOUT);
        }
    }
}
