/*
 * Checks how Environment turns a command line into its settings: a directory first, then KEY=value
 * options. The values are read back through static getters, so each elabora call overwrites what
 * an earlier one set. Failures are matched against the message of a TsException built from the
 * expected code, so tests compare text, not instances.
 */
package Uty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

import uty.TsException;

public class EnvironmentTest {

    private Environment elabora(String... args) throws TsException {
        Environment env = new Environment(args, 1);
        env.elabora();
        return env;
    }

    private void errore(TsException.eErrori atteso, String... args) {
        try {
            elabora(args);
            fail("atteso " + atteso);
        } catch (TsException ts) {
            assertEquals(new TsException(atteso).getMessage(), ts.getMessage());
        }
    }

    @Test
    public void opzioni() throws TsException {
        // PROXY=host:port is split at the colon, so "proxy:8080" gives host proxy and port 8080;
        // TIMEOUT and SOTIMEOUT are read as numbers.
        elabora("/dir", "EP=http://a/ws?x=1", "PROXY=proxy:8080", "TIMEOUT=3000", "SOTIMEOUT=4000");
        assertEquals("http://a/ws?x=1", Environment.getEndpoint());
        assertEquals("proxy", Environment.getProxyhost());
        assertEquals(8080, Environment.getProxyport());
        assertEquals(3000, Environment.getTimeout());
        assertEquals(4000, Environment.getSotimeout());

        // ENDPOINT= comes after EP= and wins.
        elabora("/dir", "EP=http://a/", "endpoint=http://b/");
        assertEquals("http://b/", Environment.getEndpoint());
    }

    @Test
    public void errori() {
        // With no arguments at all, not even the directory, the error is ARGNV.
        errore(TsException.eErrori.ARGNV);
        errore(TsException.eErrori.INVALID_PPORT, "/dir", "PROXY=proxy:porta");
        errore(TsException.eErrori.INVALID_PHOST, "/dir", "PROXY=:8080");
        errore(TsException.eErrori.TIMEOUT_NOT_NUMERIC, "/dir", "TIMEOUT=dieci");
    }
}
