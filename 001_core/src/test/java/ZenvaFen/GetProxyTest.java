/*
 * Runs ZenvaFen.GetProxy in a child JVM and reads the acbl and esito files it leaves in the
 * temporary folder. With manual settings, acbl is expected to hold one record, the host padded to
 * 256 characters and the port as five digits, and esito the 00 line. With no settings, esito holds
 * a 99 line and acbl is not created.
 */
package ZenvaFen;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import uty.Figlio;
import uty.TsException;

/**
 * GetProxy reads the desktop's proxy settings; the GNOME ones are given through gsettings' keyfile
 * backend in a home of the test's own.
 */
public class GetProxyTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private void esegui(File home) throws Exception {
        // XDG_CONFIG_HOME and user.home both point into the given home, so the keyfile backend
        // reads the settings from that folder.
        Figlio.esegui(null, Map.of("GSETTINGS_BACKEND", "keyfile", "XDG_CONFIG_HOME", new File(home, ".config").getPath()),
                List.of("-Duser.home=" + home), "ZenvaFen.GetProxy", tmp.getRoot().getPath(), "EP=http://starcheck.infocamere.it/");
    }

    private String leggi(String nome) throws Exception {
        return new String(Files.readAllBytes(new File(tmp.getRoot(), nome).toPath()));
    }

    @Test
    public void scriveIlProxyDelDesktop() throws Exception {
        File home = tmp.newFolder("home");
        File impostazioni = new File(home, ".config/glib-2.0/settings/keyfile");
        impostazioni.getParentFile().mkdirs();
        Files.writeString(impostazioni.toPath(), "[system/proxy]\nmode='manual'\n\n[system/proxy/http]\nhost='proxy.example.com'\nport=3128\n");

        esegui(home);

        // proxy.example.com is padded with spaces to 256 characters, then port 3128 is written
        // zero-padded as 03128, then CRLF.
        assertEquals(String.format("%-256s%05d\r\n", "proxy.example.com", 3128), leggi("acbl"));
        assertEquals("00|Operazione Completata\r\n", leggi("esito"));
    }

    @Test
    public void senzaProxyScriveErrore() throws Exception {
        esegui(tmp.newFolder("vuota"));

        assertEquals("99|" + new TsException(TsException.eErrori.NO_PROXY_DATA).getMessage() + "\r\n", leggi("esito"));
        // On failure GetProxy writes only esito; no acbl file is created at all.
        assertEquals(false, new File(tmp.getRoot(), "acbl").exists());
    }
}
