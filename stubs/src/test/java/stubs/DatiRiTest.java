package stubs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;

import uty.TsException;

public class DatiRiTest extends ConStandIn {

    private static final String AZIENDA = "<Azienda>\r\n<Sedelegale>\r\n"
            + "<Denominazione>ALFA COSTRUZIONI S.R.L.</Denominazione>\r\n"
            + "<Indirizzo>VIA ROMA 12 - 30100 VENEZIA (VE)</Indirizzo>\r\n"
            + "<Codicefiscale>01234567890</Codicefiscale>\r\n</Sedelegale>\r\n<Attivita>\r\n"
            + "<Datainizio>01/03/2005</Datainizio>\r\n<CodiceATECO>41.20.00</CodiceATECO>\r\n</Attivita>\r\n</Azienda>";

    @Test
    public void leggeIDatiDellImpresa() throws Exception {
        esegui(Map.of(), "ZenvaFen.DatiRi", "MROSSI", "Segreta1", dir().getPath(), "PIVA=01234567890");
        assertEquals(AZIENDA, leggi("acbl.xml"));
        assertEquals("00|Operazione Completata\r\n", leggi("esito"));
    }

    @Test
    public void leggeIDatiDalPortale() throws Exception {
        esegui(Map.of(), "ZenvaFen.DatiRi", "MROSSI", "Segreta1", dir().getPath(), "PIVA=01234567890", "PSC");
        assertEquals(AZIENDA, leggi("acbl.xml"));
        assertEquals("00|Operazione Completata\r\n", leggi("esito"));
        assertEquals(List.of("portale aperta MROSSI", "starweb aperta MROSSI", "chiudi MROSSI", "portale chiusa MROSSI"), WebStub.eventi);
    }

    @Test
    public void testoConCaratteriRiservati() throws Exception {
        esegui(Map.of(), "ZenvaFen.DatiRi", "MROSSI", "Segreta1", dir().getPath(), "PIVA=09876543210");
        assertEquals("BETA SERVIZI S.N.C. DI VERDI & C.", DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new File(dir(), "acbl.xml")).getElementsByTagName("Denominazione").item(0).getTextContent());
    }

    @Test
    public void errori() throws Exception {
        esegui(Map.of(), "ZenvaFen.DatiRi", "MROSSI", "Segreta1", dir().getPath(), "PIVA=11111111111");
        assertTrue(leggi("acbl.xml").contains("<Message>Nessuna impresa trovata per il codice fiscale 11111111111</Message>"));

        esegui(Map.of(), "ZenvaFen.DatiRi", "MROSSI", "Segreta1", dir().getPath());
        assertEquals("99|" + new TsException(TsException.eErrori.PIVA_CF_REQUIRED).getMessage() + "\r\n", leggi("esito"));

        // the portal's inner frameset page comes back without frames
        server.createContext("/starweb/do/testata.do", s -> {
            byte[] pagina = "<html><body><p>Servizio non disponibile</p></body></html>".getBytes(StandardCharsets.ISO_8859_1);
            s.getResponseHeaders().add("Content-Type", "text/html");
            s.sendResponseHeaders(200, pagina.length);
            s.getResponseBody().write(pagina);
            s.close();
        });
        try {
            esegui(Map.of(), "ZenvaFen.DatiRi", "MROSSI", "Segreta1", dir().getPath(), "PIVA=01234567890", "PSC");
        } finally {
            server.removeContext("/starweb/do/testata.do");
        }
        assertEquals("99|" + new TsException(TsException.eErrori.NO_FRAMESET).getMessage() + "\r\n", leggi("esito"));
    }
}
