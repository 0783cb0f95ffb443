/*
 * Runs a login-and-logout check: it parses the arguments into a RigaComando, shows the Video
 * progress window, calls autentica then logout on a Connettore and stops with exit status 0 as
 * soon as its fatal flag is set; otherwise it calls spegni and writes the "00" success code to the
 * esito file.
 */
package ZenvaFen;

import uty.Connettore;
import uty.Gerrori;
import uty.RigaComando;
import uty.Video;

public class Chkpwd {

    private static Gerrori err;
    private static Class classe = Chkpwd.class;
    private static Video vi;

    public static void main(String[] args) {

        RigaComando rc = new RigaComando(args, false, classe, "Utilizzo : " + classe.getCanonicalName() + " USER PASSWORD DIR <DEBUG> <PSC|CDL> <PROXY=PROXYIP:PROXYPORT>");
        
        vi = new Video(rc);
        vi.setVisible(true);

        Connettore co = new Connettore(classe, rc, vi);
        vi.settalabel("Autenticazione");
        vi.avanza(50);
        co.autentica();
        if (co.fatal) System.exit(0);
        co.logout();
        if (co.fatal) System.exit(0);
        vi.avanza(25);
        co.spegni();
        vi.avanza(25);
        err = new Gerrori();
        err.seterrore("00|Operazione Completata");
        err.scrivierrore(rc.esito);
        System.exit(0);

        
    } // main
    
}
