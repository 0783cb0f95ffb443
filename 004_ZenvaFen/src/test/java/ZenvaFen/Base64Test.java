/*
 * Runs ZenvaFen.Encode64 and ZenvaFen.Decode64 as separate programs and checks a round trip.
 * Encoding X writes X.64 in MIME Base64, and decoding X.64 writes X back. Decode64 builds its
 * output name by removing only the trailing .64.
 */
package ZenvaFen;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.Base64;
import java.util.Random;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import uty.Figlio;

public class Base64Test {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void codificaEDecodificaRidannoGliStessiByte() throws Exception {
        byte[] dati = new byte[5000];
        // The fixed seed 7 gives the same 5000 bytes on every run, so a failure can be reproduced.
        new Random(7).nextBytes(dati);
        File file = new File(tmp.getRoot(), "dati.bin");
        Files.write(file.toPath(), dati);

        Figlio.esegui("ZenvaFen.Encode64", file.getPath());
        File codificato = new File(file.getPath() + ".64");
        // The MIME decoder skips line breaks, so the encoded file may be wrapped into lines.
        assertArrayEquals(dati, Base64.getMimeDecoder().decode(Files.readAllBytes(codificato.toPath())));

        file.delete();
        Figlio.esegui("ZenvaFen.Decode64", codificato.getPath());
        assertArrayEquals(dati, Files.readAllBytes(file.toPath()));
    }

    @Test
    public void decodificaTogliendoSoloIlSuffisso() throws Exception {
        // This name holds .64 in the middle too: only the final suffix is stripped, so
        // v1.64.bin.64 decodes back to v1.64.bin.
        File file = new File(tmp.getRoot(), "v1.64.bin");
        Files.write(file.toPath(), "dati".getBytes());
        Figlio.esegui("ZenvaFen.Encode64", file.getPath());
        file.delete();
        Figlio.esegui("ZenvaFen.Decode64", file.getPath() + ".64");
        assertArrayEquals("dati".getBytes(), Files.readAllBytes(file.toPath()));

        // Without the suffix the file is left as it is, and the exit status tells of the failure.
        assertEquals(1, Figlio.esegui("ZenvaFen.Decode64", file.getPath()));
        assertArrayEquals("dati".getBytes(), Files.readAllBytes(file.toPath()));
    }
}
