package Uty;

/**
 * Esito verso il file Environment.getEsito(); la scrittura e il formato sono quelli di uty.Gerrori.
 */
public class Gerrori {

    private static uty.Gerrori err = new uty.Gerrori();

    public Gerrori(Throwable t, Class classe) {
        err = new uty.Gerrori(t, classe);
    }

    public static void scrivierrore() {
        err.scrivierrore(Environment.getEsito());
    }

    public static void opok() {
        err = new uty.Gerrori();
        err.seterrore("00|Operazione Completata");
        scrivierrore();
    }
}
