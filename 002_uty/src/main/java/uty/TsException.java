/*
 * Checked exception whose reason is picked from a fixed set of error kinds: the constructor maps
 * each eErrori constant to an Italian message in smotivo, and getMessage returns that text instead
 * of anything held by the Exception superclass. RigaComando throws it for argument problems and
 * hands it to a new Gerrori for reporting.
 */
package uty;

public class TsException extends Exception {

    /**
     * Every constant has a matching case in the constructor's switch; a constant added without one
     * leaves smotivo null, and so getMessage returns null.
     */
    public enum eErrori {
        GENERICO,
        ARGNV,
        INVALID_DIR,
        INVALID_DACBL,
        INVALID_PHOST,
        INVALID_PPORT,
        AUTHFAIL,
        NOFORM,
        NOTODO,
        INVALIDOPEN_ACBL,
        WRITEOUT,
        CLOSEOUT,
        TIMEOUT_NOT_NUMERIC,
        EMPTY_SOURCE,
        DIV_LOGIN_NOT_FOUND,
        NO_INPUT_TAG,
        PIVA_CF_REQUIRED,
        LOGOUT_ERROR,
        LOGOUT_ERROR2,
        NO_TABLE_IMPRESA,
        NO_DATA_FOUND,
        NO_JSESSIONID,
        PSC_LOGIN_NOT_FOUND,
        NO_FRAMESET,
        NO_FORM_LOGOUT,
        NO_FORM_SIRIUS,
        NO_ACTION_FORM_SIRIUS,
        NO_PROXY_DATA
    }
    /**
     * Public and reassignable, so code holding the exception can change the text getMessage
     * returns.
     */
    public String smotivo;

    /**
     * No message or cause is passed to super, so smotivo is the only text; a null errore makes the
     * switch throw NullPointerException.
     */
    public TsException(eErrori errore) {
        switch (errore) {
            case GENERICO:
                smotivo = "Errore generico";
                break;
            // Used by RigaComando when fewer than three arguments are given.
            case ARGNV:
                smotivo = "Numero di argomenti non valido";
                break;
            case INVALID_DIR:
                smotivo = "Direttorio Temporaneo non valido";
                break;
            // Thrown only when RigaComando is asked to check that dacbl exists.
            case INVALID_DACBL:
                smotivo = "File \"dacbl\" non trovato";
                break;
            case INVALID_PHOST:
                smotivo = "Proxy Host non valido";
                break;
            case INVALID_PPORT:
                smotivo = "Proxy Port non valida";
                break;
            case AUTHFAIL:
                smotivo = "Autenticazione Fallita";
                break;
            case NOFORM:
                smotivo = "Impossibile recuperare form";
                break;
            case NOTODO:
                smotivo = "Nessuna operazione da eseguire";
                break;
            case INVALIDOPEN_ACBL:
                smotivo = "Impossibile aprire file di uscita \"acbl\"";
                break;
            case WRITEOUT:
                smotivo = "Errore scrittura file uscita \"acbl\"";
                break;
            case CLOSEOUT:
                smotivo = "Errore Chiusura file uscita \"acbl\"";
                break;
            // Shared by the TIMEOUT= and SOTIMEOUT= parsing in RigaComando, so the message does
            // not say which one failed.
            case TIMEOUT_NOT_NUMERIC:
                smotivo = "Formato timeout non valido (Intero)";
                break;
            case EMPTY_SOURCE:
                smotivo = "Errore parsing pagina (Source Vuoto)";
                break;
            case DIV_LOGIN_NOT_FOUND:
                smotivo = "DIV \"Login\" non trovata";
                break;
            case NO_INPUT_TAG:
                smotivo = "INPUT TAG non trovati";
                break;
            // Raised by RigaComando when the class is ZenvaFen.DatiRi and no PIVA= token was
            // given.
            case PIVA_CF_REQUIRED:
                smotivo = "Partita Iva / Codice Fiscale non specificati";
                break;
            case LOGOUT_ERROR:
                smotivo = "Impossibile recuperare informazioni per logout (1)";
                break;
            case LOGOUT_ERROR2:
                smotivo = "Impossibile recuperare informazioni per logout script java (2)";
                break;
            case NO_TABLE_IMPRESA:
                smotivo = "Tabella dati impresa non trovata.";
                break;
            case NO_DATA_FOUND:
                smotivo = "Dati impresa non trovati";
                break;
            case NO_JSESSIONID:
                smotivo = "JsessionId non trovato. Impossibile eseguire login";
                break;
            case PSC_LOGIN_NOT_FOUND:
                smotivo = "Div / benv Login non trovata.";
                break;
            case NO_FRAMESET :
                smotivo = "Frame Set Accesso StarWeb non Trovato. (Possibile Sessione Aperta)";
                break;
            case NO_FORM_LOGOUT:
                smotivo = "Form Logout non Trovato. (Possibile Sessione Aperta)";
                break;
            case NO_FORM_SIRIUS:
                smotivo = "Form Sirius non Trovato. Ribalta dati non possibile";
                break;
            case NO_ACTION_FORM_SIRIUS:
                smotivo = "Action Form Sirius non Trovato. Ribalta dati non possibile";
                break;
            case NO_PROXY_DATA:
                smotivo = "Nessun proxy rilevato";
                break;
        }  // switch
    }    //  costruttore

    /**
     * Overridden so getLocalizedMessage and toString, which the default Throwable versions derive
     * from getMessage, also show smotivo.
     */
    @Override
    public String getMessage() {
        return smotivo;
    }
}    //  fine classe
