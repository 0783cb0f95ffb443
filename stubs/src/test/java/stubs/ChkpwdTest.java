package stubs;

import static org.junit.Assert.assertEquals;

import java.util.List;
import java.util.Map;

import org.junit.Test;

public class ChkpwdTest extends ConStandIn {

    @Test
    public void accedeEEsceDaStarWeb() throws Exception {
        esegui(Map.of(), "ZenvaFen.Chkpwd", "MROSSI", "Segreta1", dir().getPath());
        assertEquals("00|Operazione Completata\r\n", leggi("esito"));
        assertEquals(List.of("starweb aperta MROSSI", "starweb chiusa MROSSI"), WebStub.eventi);
    }

    @Test
    public void passwordErrata() throws Exception {
        esegui(Map.of(), "ZenvaFen.Chkpwd", "MROSSI", "sbagliata", dir().getPath());
        assertEquals("99|Autenticazione Fallita\r\n", leggi("esito"));
        assertEquals(List.of(), WebStub.eventi);
    }

    @Test
    public void accedeDalPortale() throws Exception {
        esegui(Map.of(), "ZenvaFen.Chkpwd", "MROSSI", "Segreta1", dir().getPath(), "PSC");
        assertEquals("00|Operazione Completata\r\n", leggi("esito"));
        assertEquals(List.of("portale aperta MROSSI", "portale chiusa MROSSI"), WebStub.eventi);
    }
}
