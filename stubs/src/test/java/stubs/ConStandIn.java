/*
 * Starts WebStub once per test class, clears its events before each test, and runs each child with
 * this JVM's hosts and truststore properties.
 */
package stubs;

import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

import uty.Figlio;

/**
 * Runs the programs of 002_uty against the StarWeb / portal stand-in, with the hosts file and the
 * truststore that this JVM was given.
 */
public abstract class ConStandIn {

    protected static HttpsServer server;

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @BeforeClass
    public static void avvia() throws Exception {
        server = WebStub.avvia(new File("."));
    }

    @AfterClass
    public static void ferma() {
        server.stop(0);
    }

    @Before
    public void azzera() {
        WebStub.eventi.clear();
    }

    protected File dir() {
        return tmp.getRoot();
    }

    protected void esegui(Map<String, String> ambiente, String classe, String... args) throws Exception {
        List<String> opzioni = List.of("-Djdk.net.hosts.file=" + System.getProperty("jdk.net.hosts.file"),
                "-Djavax.net.ssl.trustStore=" + System.getProperty("javax.net.ssl.trustStore"),
                "-Djavax.net.ssl.trustStorePassword=" + WebStub.PASSWORD);
        Figlio.esegui(null, ambiente, opzioni, classe, args);
    }

    protected String leggi(String nome) throws Exception {
        return new String(Files.readAllBytes(new File(dir(), nome).toPath()), "ISO-8859-1");
    }
}
