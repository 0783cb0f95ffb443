package Uty;

import java.io.File;

import uty.TsException;

/**
 * gesitisce le variabili di ambiente 
 *
 */
public class Environment {

  /**
   * Every field here is static, so getInstance(), RigaComando and GetProxyRc all read and write
   * the same settings through their own instances.
   */
  private static Environment rc = null; //quasi un singleton

  /**
   * vettore con la riga di comando 
   * compreso il numero degli argomenti
   */
  private static String[] argomenti = null;
  /**
   * x i proxy...
   */
  private static String proxyhost = null;
  /**
   * x i proxy...
   */
  private static int proxyport = 0;
  /**
   * modalita' di debug (dump del traffico dei WS)
   */
  private static boolean debug = false;
  /**
   * esegue il controllo per la presenza del file dacbl
   */
  private static boolean checkdacbl = false;
  /**
   * tempo max in ms di connessione al WS
   */
  private static int timeout = 0;
  /**
   * tempo max in ms per ricevere i dati richiesti
   */
  private static int sotimeout = 0;
  /**
   * ondirizzamento default del file system
   */
  private static String tempdir = "";
  /**
   * file di comunicazione tra cbl e java DA_CBL (dati da cbl)
   */
  private static String dacbl = "dacbl";
  /**
   * file di comunicazione tra cbl e java A_CBL (dati verso il cbl)
   */
  private static String acbl = "acbl";
  /**
   * file di comunicazione tra cbl e java A_CBL (esito)
   */
  private static String esito = "esito";
  /**
   * numero di argomenti che precedono la riga di comando
   */
  private static int narg = 0;
  
  /**
   * username x il collegamento ai WS di TS
   */
  private static String user="";
  /**
   * password x il collegamento ai WS di TS
   */
  private static String passwd="";
  /**
   * blocca l'elaborazione in caso di errore
   */
  private static boolean stoponerror = false;
    /**
   * modalita' di test
   */
  private static boolean testmode=false;
  /**
   * controlla se rilevare o no in automatico il proxy.
   */
  private static boolean proxyauto=false;  
  
  /**
   * credenziali del proxy
   */
  private static String proxyauthname=null;
  private static String proxyauthpasswd=null;
  /**
   * endpoint per i WebService.
   */
  private static String endpoint=null;
  /**
   * reference custom TS.
   */
  private static String reference=null;
  

  public Environment() {
  }

  public Environment(String[] args) {
    setArgomenti(args);
  }
  
  /**
   * Only stores the values; nothing is parsed until elabora().
   */
  public Environment(String[] args,int argn) {
    setArgomenti(args);
    setNarg(argn);
  }

  public static Environment getInstance() {
    if (rc == null) {
      rc = new Environment();
    }
    return rc;
  }

  public void setArgomenti(String[] inargomenti) {
    argomenti = inargomenti;
  }

  public static String[] getArgomenti() {
    return argomenti;
  }

  public static boolean getCheckdacbl() {
    return checkdacbl;
  }

  public void setCheckdacbl(boolean incheckdacbl) {
    checkdacbl = incheckdacbl;
  }

  public static boolean getDebug() {
    return debug;
  }

  public void setDebug(boolean indebug) {
    debug = indebug;
  }

  public static String getProxyhost() {
    return proxyhost;
  }

  public void setProxyhost(String inproxyhost) {
    proxyhost = inproxyhost;
  }

  public static int getProxyport() {
    return proxyport;
  }

  public void setProxyport(int inproxyport) {
    proxyport = inproxyport;
  }

  public static int getSotimeout() {
    return sotimeout;
  }

  public void setSotimeout(int insotimeout) {
    sotimeout = insotimeout;
  }

  public static int getTimeout() {
    return timeout;
  }

  public void setTimeout(int intimeout) {
    timeout = intimeout;
  }

  public static String getTempdir() {
    return tempdir;
  }

  /**
   * verifica che sia un directry 
   * esistente e setta i file di io
   * @param intempdir
   * @throws TsException  
   */
  public void setTempdir(String intempdir) throws TsException {
    // The path must be an existing directory, otherwise INVALID_DIR is thrown and the file paths
    // stay unchanged.
    if (new File(intempdir).exists() && new File(intempdir).isDirectory()) {
      tempdir = intempdir;
    } else {
      throw new TsException(TsException.eErrori.INVALID_DIR);
    }
    // Each call prefixes the current names, so run it once per process. With /w, "dacbl" becomes
    // "/w/dacbl", and a second call gives "/w//w/dacbl".
    setEsito();
    setAcbl();
    setDacbl();
  }

  public static String getAcbl() {
    return acbl;
  }

  public void setAcbl() {
    // With no directory set, the bare name stays, relative to the current directory.
    if (getTempdir().trim().equals("")) {
      return;
    }
    acbl = getTempdir() + File.separator + acbl;
  }

  public static String getDacbl() {
    return dacbl;
  }

  public void setDacbl() throws TsException {
    if (getTempdir().trim().equals("")) {
      return;
    }
    dacbl = getTempdir() + File.separator + dacbl;
    // Checked only if checkdacbl was set beforehand. The path has already changed when
    // INVALID_DACBL is thrown.
    if (getCheckdacbl() && !new File(dacbl).exists()) {
      throw new TsException(TsException.eErrori.INVALID_DACBL);
    }
  }

  public static String getEsito() {
    return esito;
  }

  public void setEsito(){
    if (getTempdir().trim().equals("")) {
      return;
    }
    esito=getTempdir() + File.separator + esito;
  }

  public void setNarg(int innarg) {
    narg = innarg;
  }

  public static int getNarg() {
    return narg;
  }

    public static String getPasswd() {
        return passwd;
    }

    public void setPasswd(String inpasswd) {
        passwd = inpasswd;
    }

    public static String getUser() {
        return user;
    }

    public void setUser(String inuser) {
        user = inuser;
    }
    
    /**
     * cancella file di IO
     */
    public  void puliscifuori(){
        // dacbl is kept because it is input. A missing file is not an error, since File.delete()
        // just returns false.
        new File(getAcbl()).delete();
        new File(getEsito()).delete();
    }

    /**
     * @return the stoponerror
     */
    public static boolean getStoponerror() {
        return stoponerror;
    }

    /**
     * @param instoponerror the stoponerror to set
     */
    public void setStoponerror(boolean instoponerror) {
        stoponerror = instoponerror;
    }
   /**
     * @return the testmode
     */
    public static boolean getTestmode() {
        return testmode;
    }

    /**
     * @param intestmode the testmode to set
     */
    public void setTestmode(boolean intestmode) {
        testmode = intestmode;
    }

    /**
     * @return the proxyauthname
     */
    public static String getProxyauthname() {
        return proxyauthname;
    }

    /**
     * @param inproxyauthname the proxyauthname to set
     */
    public void setProxyauthname(String inproxyauthname) {
        proxyauthname = inproxyauthname;
    }

    /**
     * @return the proxyauthpasswd
     */
    public static String getProxyauthpasswd() {
        return proxyauthpasswd;
    }

    /**
     * @param inproxyauthpasswd the proxyauthpasswd to set
     */
    public void setProxyauthpasswd(String inproxyauthpasswd) {
        proxyauthpasswd = inproxyauthpasswd;
    }
    
     /**
     * @return the proxyauto
     */
    public static boolean isProxyauto() {
        return proxyauto;
    }

    /**
     * @param inproxyauto the proxyauto to set
     */
    public void setProxyauto(boolean inproxyauto) {
        proxyauto = inproxyauto;
    }
    /**
     * @return the endpoint
     */
    public static String getEndpoint() {
        return endpoint;
    }

    /**
     * @param inendpoint the endpoint to set
     */
    public void setEndpoint(String inendpoint) {
        endpoint = inendpoint;
    }
    
    /**
     * @return the reference
     */
    public static String getReference() {
        return reference;
    }

    /**
     * @param inreference the reference to set
     */
    public void setReference(String inreference) {
        reference = inreference;
    }
    /**
     * funzioni custom da riga di comando
     */
    public void elabora()throws TsException{
        //ci deve essere almeno un parametro
	if(argomenti.length >= getNarg() && getNarg()>0){
                // Needs narg > 0 and at least narg arguments, otherwise ARGNV is thrown. Arguments
                // before index narg are positional and skipped. Each later one is trimmed and
                // matched against the options below in order, and unknown ones are ignored.
                String daprocessare="";
            //loop a cercare i parametri in riga di comando a partire da narg
            for (int k = getNarg(); k <argomenti.length; k++) {
                daprocessare = argomenti[k].trim();
                // Positions of the first '=' and the first ':', where the options below cut their
                // values.
                int indiceuguale=daprocessare.indexOf("=");
                int indiceduepunti=daprocessare.indexOf(":");
                
                // EP= is matched case-sensitively and takes everything after the first '='.
                if( daprocessare.startsWith("EP=")){
                    this.setEndpoint(daprocessare.substring(indiceuguale+1));
                    continue;
                }    
                if( daprocessare.equalsIgnoreCase("DEBUG") ){
                    this.setDebug(true);
                    this.setStoponerror(true);//forza a stop
                    continue;
                }
                // PROXY=host:port, in any case, is split at the first ':', so PROXY=proxy:8080
                // gives host "proxy" and port 8080. A non-numeric port throws INVALID_PPORT. The
                // port is stored before an empty host throws INVALID_PHOST.
                if (daprocessare.toUpperCase().startsWith("PROXY=") && indiceduepunti!=-1 )  {
                    String sproxyhost=daprocessare.substring(indiceuguale+1,indiceduepunti);
                    String sproxyport=daprocessare.substring(indiceduepunti+1);
                    int proxyp=0;
                    
                    try{
                        proxyp=Integer.parseInt(sproxyport.trim());
                        this.setProxyport(proxyp);
                    }catch(Exception t){
                        throw new TsException(TsException.eErrori.INVALID_PPORT);
                    }
                    if (sproxyhost.length()==0)
                        throw new TsException(TsException.eErrori.INVALID_PHOST);
                   this.setProxyhost(sproxyhost.trim());
                   continue;
                }
                
                if( daprocessare.equalsIgnoreCase("PROXYAUTO")){
                    this.setProxyauto(true);
                    continue;
                } 
                
                // Split at the first ':', so the password may contain ':' but the name may not.
                if( daprocessare.toUpperCase().startsWith("PROXYAUTH=") && indiceduepunti!=-1 ){
                    this.setProxyauthname(daprocessare.substring(indiceuguale+1,indiceduepunti));
                    this.setProxyauthpasswd(daprocessare.substring(indiceduepunti+1));
                    continue;
                }
                
                // Any argument starting with ENDPOINT, in any case, and containing '=' matches. A
                // later endpoint option overrides an earlier one, EP= included.
                if( daprocessare.toUpperCase().startsWith("ENDPOINT") && indiceuguale != -1 ){
                    this.setEndpoint(daprocessare.substring(indiceuguale+1));
                    continue;
                    
                }
                if( daprocessare.toUpperCase().startsWith("REFERENCE") && indiceuguale != -1 ){
                    this.setReference(daprocessare.substring(indiceuguale+1));
                    continue;
                    
                }
                // Values are milliseconds, so TIMEOUT=30000 sets 30000, and a non-numeric value
                // throws TIMEOUT_NOT_NUMERIC. SOTIMEOUT does not start with TIMEOUT, so the two
                // checks do not overlap.
                if( daprocessare.toUpperCase().startsWith("TIMEOUT") && indiceuguale != -1 ){
                    try{
                        this.setTimeout(Integer.parseInt(daprocessare.substring(indiceuguale+1)));
                    }catch(Exception t){
                        throw new TsException(TsException.eErrori.TIMEOUT_NOT_NUMERIC);
                    }
                    continue;
                }
                if( daprocessare.toUpperCase().startsWith("SOTIMEOUT") && indiceuguale != -1 ){
                    try{
                        this.setSotimeout(Integer.parseInt(daprocessare.substring(indiceuguale+1)));
                    }catch(Exception t){
                        throw new TsException(TsException.eErrori.TIMEOUT_NOT_NUMERIC);
                    }
                    continue;
                }
                    
            }
        }else{
            // Also reached when narg is 0.
            throw new TsException(TsException.eErrori.ARGNV);
        }
    }    
}
