package stubs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.htmlparser.jericho.Source;

import org.junit.Test;

public class WebLoginTest extends ConStandIn {

    @Test
    public void preparaLaPaginaEApreIlBrowser() throws Exception {
        File registro = new File(dir(), "browser");
        esegui(Map.of("PATH", new File(".").getCanonicalPath() + File.pathSeparator + System.getenv("PATH"), "BROWSER_LOG", registro.getPath()),
                "ZenvaFen.WebLogin", "MROSSI", "Segreta1", dir().getPath());

        assertEquals("00|Operazione Completata\r\n", leggi("esito"));
        String pagina = leggi("weblogin.html");
        Matcher azione = Pattern.compile("action=\"(" + WebStub.LOGIN + "/eacologin/loginIn.action;jsessionid=[^\"]+)\"").matcher(pagina);
        assertTrue(pagina, azione.find());
        assertTrue(pagina.contains("name=\"userid\" value=\"MROSSI\""));
        assertTrue(pagina.contains("name=\"password\" value=\"Segreta1\""));
        // The browser is started without waiting for it.
        for (int i = 0; i < 50 && !registro.exists(); i++) {
            Thread.sleep(100);
        }
        assertEquals(List.of("file:" + new File(dir(), "weblogin.html").getPath()), Files.readAllLines(registro.toPath()));

        // What the browser does with the page: post the form, which signs the user in.
        HttpURLConnection post = (HttpURLConnection) new URL(azione.group(1)).openConnection();
        post.setInstanceFollowRedirects(false);
        post.setDoOutput(true);
        try (OutputStream out = post.getOutputStream()) {
            out.write("logoutId=&password=Segreta1&userid=MROSSI".getBytes());
        }
        assertEquals(302, post.getResponseCode());
        assertTrue(post.getHeaderField("Set-Cookie").startsWith("mnseConnectionID="));
        assertEquals(List.of("starweb aperta MROSSI"), WebStub.eventi);
    }

    @Test
    public void passwordConVirgoletteNellaPagina() throws Exception {
        esegui(Map.of("PATH", new File(".").getCanonicalPath() + File.pathSeparator + System.getenv("PATH"), "BROWSER_LOG", new File(dir(), "browser").getPath()),
                "ZenvaFen.WebLogin", "MROSSI", "Se\"gr&ta", dir().getPath());
        // what the browser reads back from the page
        assertEquals("Se\"gr&ta", new Source(leggi("weblogin.html")).getFirstElement("name", "password", false).getAttributeValue("value"));
    }
}
