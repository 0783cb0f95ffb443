/*
 * Parses and validates the command line shared by the entry points: the first three arguments are
 * user, password and an existing temporary directory, from which the fixed file paths are derived,
 * and later tokens set optional flags and values. Output files from an earlier run are then
 * deleted. Any validation failure is written through Gerrori to the esito path, the usage text is
 * printed and the process exits with status 0, so a caller only ever receives a fully built
 * instance.
 */
package uty;

import java.io.File;

public class RigaComando {

    private static Gerrori err;
   private static String FS = File.separator;
    public String utente = "";
    public String password = "";
    public String dirtemp = "";
    public String dacbl = "";
    public String acbl = "";
    public String acblxml = "";
    public String proxyh = "";
    /**
     * Stays the bare name "esito" until the directory is validated, so an argument-count or
     * directory error is reported to a file of that name in the working directory.
     */
    public String esito = "esito";
    public String lastrec = "lastrec";
    public String filetemp = "";
    public int proxyp = 0;
    public boolean debug = false;
    public int timeout = 0;
    public int sotimeout = 0;
    public String piva = "";
    public boolean burl = false;
    public String url = "";

    public RigaComando(String argomenti[], boolean testdacbl, Class classe, String utilizzo) {
        try {
            // test argomenti
            if (argomenti.length < 3) {
                throw new TsException(TsException.eErrori.ARGNV);
            }

            utente = argomenti[0];
            password = argomenti[1];
            dirtemp = argomenti[2];
            File testdir = new File(dirtemp);
            // test esistenza direttorio temporaneo
            if (!(testdir.isDirectory())) {
                throw new TsException(TsException.eErrori.INVALID_DIR);
            }

            // setta file temporanei
            dacbl = dirtemp + FS + "dacbl";
            acbl = dirtemp + FS + "acbl";
            acblxml = dirtemp + FS + "acbl.xml";
            filetemp = dirtemp + FS + "filetemp";
            
            // Only enforced when the caller passes true; the dacbl file must then already exist in
            // the temporary directory.
            if (testdacbl) {
                // test esistenza file dacbl
                testdir = new File(dacbl);
                if (!(testdir.exists())) {
                    throw new TsException(TsException.eErrori.INVALID_DACBL);
                }
            }
            esito = dirtemp + FS + "esito";
            lastrec = dirtemp + FS + "lastrec";

            // test argomenti accessori
            for (int k = 3; k < argomenti.length; k++) {
                // Tokens are trimmed and matched case-insensitively, DEBUG, PSC and CDL exactly
                // and the rest by prefix; unrecognised tokens are ignored and a later token
                // overrides an earlier one, e.g. PSC followed by URL=x leaves url as x.
                String daprocessare = argomenti[k].trim();
                int indiceuguale = daprocessare.indexOf("=");
                int indiceduepunti = daprocessare.indexOf(":");
                // test debug
                if (daprocessare.equalsIgnoreCase("DEBUG")) {
                    debug = true;
                } // if
                else if (daprocessare.equalsIgnoreCase("PSC")) {
                    burl = true;
                    url = "https://portaleservizicamerali.visura.it";
                }
                else if (daprocessare.equalsIgnoreCase("CDL")) {
                    burl = true;
                    url = "https://portalebanchedaticdl.visura.it";
                }
                // test proxy
                else if (daprocessare.toUpperCase().startsWith("PROXY") && indiceduepunti != -1) {
                    String sproxyhost = daprocessare.substring(indiceuguale + 1, indiceduepunti);
                    String sproxyport = daprocessare.substring(indiceduepunti + 1);
                    try {
                        proxyp = Integer.parseInt(sproxyport.trim());
                    } catch (Exception t) {
                        throw new TsException(TsException.eErrori.INVALID_PPORT);
                    }
                    if (sproxyhost.length() == 0) {
                        throw new TsException(TsException.eErrori.INVALID_PHOST);
                    }
                    proxyh = sproxyhost.trim();

                }  // if proxy
                else if (daprocessare.toUpperCase().startsWith("TIMEOUT") && indiceuguale != -1) {
                    try {
                        timeout = Integer.parseInt(daprocessare.substring(indiceuguale + 1));
                    } catch (Exception t) {
                        throw new TsException(TsException.eErrori.TIMEOUT_NOT_NUMERIC);
                    }
                }
                else if (daprocessare.toUpperCase().startsWith("URL") && indiceuguale !=-1) {
                    url = daprocessare.substring(indiceuguale + 1);
                    // A blank value leaves url empty but keeps any burl already set by PSC or CDL.
                    if (url.trim().length() > 0) burl = true;
                }
                else if (daprocessare.toUpperCase().startsWith("PIVA") && indiceuguale !=-1) {
                    piva = daprocessare.substring(indiceuguale + 1);
                }
                else if (daprocessare.toUpperCase().startsWith("SOTIMEOUT") && indiceuguale != -1) {
                    try {
                        sotimeout = Integer.parseInt(daprocessare.substring(indiceuguale + 1));
                    } catch (Exception t) {
                        throw new TsException(TsException.eErrori.TIMEOUT_NOT_NUMERIC);
                    }
                }

            }  // for accessori

            // pulizia direttorio
            testdir = new File(acbl);
            // Removes outputs of a previous run; dacbl and lastrec are kept, and delete failures
            // are ignored.
            testdir.delete();
            testdir = new File(acblxml);
            testdir.delete();
            testdir = new File(filetemp);
            testdir.delete();
            testdir = new File(esito);
            testdir.delete();

            // Checked after the cleanup, so this error is written after esito has been cleared.
            if (classe.getCanonicalName().equals("ZenvaFen.DatiRi") && piva.equals("")) {
                throw new TsException(TsException.eErrori.PIVA_CF_REQUIRED);
            }
        } catch (TsException t) {
            err = new Gerrori(t, classe);
            err.scrivierrore(esito);
            System.out.println(utilizzo);
            System.exit(0);
        }
    }   //  costruttore
}   //  fine classe
