package uty;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Prepara e scrive la riga di esito "NN|testo" per il chiamante.
 * Un errore diventa "99|" + il messaggio dell'eccezione (toString() se non ne ha);
 * la classe chiamante e lo stack trace vanno sullo standard error.
 */
public class Gerrori {

    private String errore = "";

    public Gerrori() {
    }

    public Gerrori(Throwable t, Class classe) {
        errore = "99|" + (t.getMessage() != null ? t.getMessage() : t.toString());
        System.err.println(classe.getName());
        t.printStackTrace();
    }

    public void seterrore(String inerrore) {
        errore = inerrore;
    }

    /**
     * Sostituisce il contenuto del file con la riga di esito.
     * @param file file di esito
     */
    public void scrivierrore(String file) {
        try (FileOutputStream fout = new FileOutputStream(file)) {
            fout.write((errore + "\r\n").getBytes("ISO-8859-1"));
        } catch (IOException io) {
            io.printStackTrace();
        }
    }
}
