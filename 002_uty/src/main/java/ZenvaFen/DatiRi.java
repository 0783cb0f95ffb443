/*
 * Fetches company register data for the PIVA argument: after parsing the arguments with
 * RigaComando and opening the Video window, it calls autentica, datiimpresa and logout on a
 * Connettore in that order, exiting with status 0 whenever fatal is set, then calls spegni and
 * records the "00" success code in the esito file.
 */
package ZenvaFen;

import uty.Connettore;
import uty.Gerrori;
import uty.RigaComando;
import uty.Video;

public class DatiRi {
private static Gerrori err;
    /**
     * RigaComando compares this class's canonical name with "ZenvaFen.DatiRi" to require a PIVA
     * argument, so renaming or moving the class drops that check.
     */
    private static Class classe = DatiRi.class;
    private static Video vi;

    public static void main(String[] args) {

        RigaComando rc = new RigaComando(args, false, classe, "Utilizzo : " + classe.getCanonicalName() + " USER PASSWORD DIR PIVA=XXXXXXXX <DEBUG> <URL=XXXXXXXXXXX> <PROXY=PROXYIP:PROXYPORT>");
        vi = new Video(rc);
        vi.setVisible(true);
        Connettore co = new Connettore(classe, rc, vi);
        vi.settalabel("Autenticazione");
        // The four 25-point steps add up to 100, the progress bar's default maximum.
        vi.avanza(25);
        co.autentica();

        if (co.fatal) System.exit(0);
        vi.settalabel("Dati Registro Imprese");
        vi.avanza(25);
        co.datiimpresa();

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
