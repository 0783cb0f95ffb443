/*
 * Runs a scripted HTTP session against a web portal: it logs in, walks pages to a company's data
 * table, writes that table as XML and logs out. The constructor builds one DefaultHttpClient over
 * TLSv1.2, with the proxy and timeouts taken from rc, and stores it in a static field, so every
 * instance shares that client and its cookie store. Each request goes through generaget or
 * generapost, which execute it and then call elaboraentity. elaboraentity refreshes targethost,
 * referrer, the parsed page s, ct, cdfn and entity, and the next step reads those fields. rc.burl
 * chooses which of two flows autentica, logout and datiimpresa follow, and failures in those flows
 * set fatal and are reported through Gerrori instead of being thrown.
 */
package uty;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.net.ssl.SSLContext;

import net.htmlparser.jericho.Element;
import net.htmlparser.jericho.HTMLElementName;
import net.htmlparser.jericho.Source;
import net.htmlparser.jericho.TextExtractor;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.params.ClientPNames;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.client.DefaultHttpRequestRetryHandler;
import org.apache.http.impl.conn.SingleClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.ExecutionContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;

/**
 * Requests run one at a time on the shared client, and each one overwrites response, s and the
 * other last-page fields, so callers must read a page before issuing the next request.
 */
public class Connettore
{

  public String FS = File.separator;
  /**
   * These static fields belong to the class, not the instance, so a later constructor call
   * replaces err, classe, httpclient and rc for every existing Connettore as well.
   */
  private static Gerrori err;
  private static Class classe;
  private static DefaultHttpClient httpclient;
  private static HttpResponse response;
  private static HttpGet httpget;
  private static HttpPost httppost;  
  private static RigaComando rc;
  private static Header[] cd;
  /**
   * Filled by each execute call; elaboraentity reads the final target host and request from it,
   * which after followed redirects describe the last hop.
   */
  private HttpContext localContext = new BasicHttpContext();
  private HttpHost targethost;
  private HttpUriRequest req; 
  public String location;
  /**
   * Body of the last response only when it was neither parsed into s nor discarded for lacking a
   * content type; otherwise null.
   */
  public HttpEntity entity;
  /**
   * Parsed page of the last text/html or application/x-javascript response, and null after any
   * other response; most flow methods read their forms, tables and scripts from here.
   */
  public Source s; //jericho
  /**
   * Full Content-Type value of the last response, parameters included, or null when there was no
   * body or no type.
   */
  public String ct;
  /**
   * Filename parameter from the last response's Content-Disposition header, or null.
   */
  public String cdfn;
  /**
   * Cleared at the start of each flow method and set to true when that method fails, so it only
   * reflects the most recent call.
   */
  public boolean fatal;
  /**
   * phase1 and hreflogout are concatenated from urlbase when the object is created, so changing
   * urlbase afterwards does not change them.
   */
  public String urlbase="https://starweb.infocamere.it";
  public String cookiedomain = "login.infocamere.it";
  public String phase1 = urlbase + "/starweb/do/startLogin.do"; // form standard login
  public String hreflogout = urlbase + "/starweb/do/logoff.do" ;
  /**
   * menmod, di and newdatiimpresa are paths that datiimpresalogica appends to targethost.toURI().
   */
  public String menmod = "/starweb/do/modifica.do?VOCE_SOTTOMENU=CO_MOD";
  public String di = "/starweb/do/callSirius.do";
  public String newdatiimpresa = "/starweb/jsp/pages/interrogazioni/sirius/popup.visualizza.datiRI.jsp";
  /**
   * Absolute URL of the previous request, sent as the Referer header on the next one; it stays
   * null until the first response has been processed.
   */
  private String referrer = null;
  /**
   * Name of the section tag that foglia has left open across table rows; datiimpresalogica resets
   * it before each table.
   */
  private String lastseg="";
  private Video vi;

  /**
   * Leaves vi null and the static fields as an earlier constructor call left them, so the request
   * methods work only if the three-argument constructor has already run.
   */
  public Connettore()
  {
  }

  /**
  * Costruttore della classe
  * @param c Classe chiamante
  * @param rigacomando Oggetto Rigacomando<br>
  * @param video Oggetto video del gestore Video
  * 
  */   
  public Connettore(Class c,RigaComando rigacomando,Video video)
  {
    super();
    classe=c;
    rc = rigacomando;
    vi = video;
    
    //Inizio blocco di abilitazione log debug
    
    if(rc.debug)
    {
        // Only when rc.debug is true: commons-logging is routed to SimpleLog at debug level for
        // org.apache.http, and JSSE SSL tracing is turned on.
        System.setProperty("org.apache.commons.logging.Log", "org.apache.commons.logging.impl.SimpleLog");
        System.setProperty("org.apache.commons.logging.simplelog.log.org.apache.http", "debug");
        System.setProperty("javax.net.debug", "ssl");// Abilita il debug SSL
    }

    //Fine blocco di abilitazione log debug
    
    HttpParams param = new BasicHttpParams();
    
    // These params are handed to both the connection manager and the client, so settings placed
    // here apply to the whole client.
    param.setParameter(ClientPNames.ALLOW_CIRCULAR_REDIRECTS, true);
    param.setParameter(CoreProtocolPNames.USER_AGENT,"Mozilla/5.0 (Windows NT 6.2; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/49.0.2623.110 Safari/537.36");
    SSLContext ctx = null;
    try
    {
      // If TLSv1.2 is not available, the error is reported and the JVM exits with status -1, so
      // ctx is non-null past this point.
      ctx = SSLContext.getInstance("TLSv1.2");
    }
    catch(NoSuchAlgorithmException  ex)
    {      
      err = new Gerrori(ex,classe);
      err.scrivierrore(rc.esito);    
      System.exit(-1);
    }
    try
    {
      // Trust manager di default della JVM
      ctx.init(null, null, null);
    }
    catch(KeyManagementException ex)
    {
      err = new Gerrori(ex,classe);
      err.scrivierrore(rc.esito);    
      System.exit(-1);
    }
    // The socket factory wraps the TLSv1.2 context, so every https connection made on port 443
    // uses it.
    SSLSocketFactory ssf = new SSLSocketFactory(ctx);
    // Hostname checks use the browser-compatible rule, under which a wildcard certificate name
    // also matches hosts with more subdomain levels.
    ssf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
    SchemeRegistry sr = new SchemeRegistry();
    sr.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
    sr.register(new Scheme("https",ssf, 443));
    // SingleClientConnManager keeps one connection for the client, so requests are issued one
    // after another, never in parallel.
    ClientConnectionManager ccm = new SingleClientConnManager(param, sr);
    httpclient = new DefaultHttpClient(ccm, param);
    // Failed requests are retried up to three times on I/O errors, including requests whose body
    // was already sent.
    httpclient.setHttpRequestRetryHandler(new DefaultHttpRequestRetryHandler(3,true));
    
    // httpclient.getParams() returns the same param object that was passed at construction, so
    // this repeats the circular-redirect setting and the next line replaces the user agent set
    // above; requests carry the second value.
    httpclient.getParams().setParameter(ClientPNames.ALLOW_CIRCULAR_REDIRECTS, true);
    httpclient.getParams().setParameter(CoreProtocolPNames.USER_AGENT,"Mozilla/5.0 (Windows NT 5.0; rv:11.0) Gecko/20100101 Firefox/11.0");
    // A zero or negative value leaves the library default in place; the same applies to sotimeout
    // below.
    if(rc.timeout>0)
      settatimeout(rc.timeout);
    if(rc.sotimeout>0)
      this.settasotimeout(rc.sotimeout);
    // The proxy is set only when the host is non-blank and the port is non-zero; rc.proxyh must
    // not be null, since trim is called on it.
    if(!rc.proxyh.trim().equals("") && rc.proxyp!=0)
    {
      HttpHost hcProxyHost = new HttpHost(rc.proxyh,rc.proxyp);
      httpclient.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, hcProxyHost);
    }
    
    
  }

  /**
  * Setta timeout di connessione (connect)
  * @param msec timeout in msec.<br>
  * 
  */   
  public void settatimeout(int msec)
  {
    // Changes the shared client's params, so the new connect timeout applies to every later
    // request from any instance.
    HttpParams p = httpclient.getParams();
    HttpConnectionParams.setConnectionTimeout(p,msec);    
  }
  
  /**
  * Setta timeout di lettura (SocketTimeout)
  * @param msec timeout in msec.<br>
  * 
  */   
  public void settasotimeout(int msec)
  {
    // Sets the read timeout on the shared params; a value of 0 means reads wait indefinitely.
    HttpParams p = httpclient.getParams();
    HttpConnectionParams.setSoTimeout(p,msec);    
  }

  /**
  * Trova un cookie nel cookiestore
  * @param cookie stringa del cookie da ricercare<br>
  * 
  * @return Booleano. 
  *        true cookie presente
  *        false altrimenti
  */   
  private boolean trovacookie(String cookie)
  {
    
    
    // Names are compared case-insensitively, and cookies from every domain in the store are
    // checked.
    List<Cookie> cookies = httpclient.getCookieStore().getCookies();
    if (cookies.isEmpty()) 
      return false;
    else 
    {
      for (int i = 0; i < cookies.size(); i++) 
      {
        if(cookies.get(i).getName().equalsIgnoreCase(cookie))
          return true;
      }
    }
    return false;
  }  //Fine funzione trovacookie
  
  /**
  * Fine programma. Spegne l'oggetto httpclient.
  * 
  */   
  public void spegni()
  {
    // Closes the shared client's connection manager; call it once, after the last request from any
    // instance.
    httpclient.getConnectionManager().shutdown();
  }
  
  
  /**
  * Esegue la post verso una url specificando i parametri
  * @param Url url al quale eseguire la post
  * @param nvps oggetto contenente i parametri partitamenti dedicati alla post<br>
  * 
  */   
  public void generapost(String Url,List<NameValuePair> nvps) throws IOException
  { 
    
    // Parameters are sent as an application/x-www-form-urlencoded body in UTF-8.
    httppost = new HttpPost(Url);    
    httppost.setEntity(new UrlEncodedFormEntity(nvps,"UTF-8"));
    // The Referer is the URL of the previous request, as set by elaboraentity.
    if (referrer != null) 
      httppost.addHeader("Referer",referrer);  
    this.eseguimetodopost();
    
  }
  
  /**
  * Esegue la get verso una url
  * @param Url url al quale eseguire la get<br>
  * 
  */    
  public void generaget(String Url) throws IOException
  {
    
    httpget = new HttpGet(Url);    
    if (referrer != null) 
      httpget.addHeader("Referer",referrer);      
    this.eseguimetodoget();
    
  }
  
  
  
  /**
  * Esegue la get verso una url specificando i parametri
  * @param Url url al quale eseguire la get
  * @param nvps oggetto contenente i parametri partitamenti dedicati alla get<br>
  * 
  */   
  public void generaget(String Url,List<NameValuePair> nvps) throws IOException
  {
    
    // The query string is made by reading the encoded form entity back as text, e.g. [a=1, b="x
    // y"] gives Url?a=1&b=x+y; Url must not already contain a query.
    httpget = new HttpGet(Url+"?"+EntityUtils.toString(new UrlEncodedFormEntity(nvps,"UTF-8")));                             
    if (referrer != null) 
      httpget.addHeader("Referer",referrer);  
    this.eseguimetodoget();    
  }
  
  

  /**
  * Esegue la post verso una url
  * 
  */   
  private void eseguimetodopost() throws IOException
  {    
    // The client does not follow a redirect after a POST by itself, so a 302 is handled below with
    // a manual GET; other 3xx codes are left as they are, and the response keeps that status.
    response = httpclient.execute(httppost,localContext);
    this.elaboraentity();    
    Header[] locations;
    String locazione = "";    
    //Rilevo ora il redirezionamento
    if(response.getStatusLine().getStatusCode()==HttpStatus.SC_MOVED_TEMPORARILY)
    {      
      // The response has already gone through elaboraentity, so s, ct and the other fields
      // describe the 302 page until the GET replaces them.
      locations = response.getHeaders("Location");
      // entity is null when the body was parsed into s or dropped for lacking a content type, and
      // in both cases it has already been read.
      if(entity != null)
        entity.consumeContent();
      if(locations.length>0)
      {
        locazione = locations[0].getValue();
        if(!locazione.startsWith("http"))
          locazione = targethost.toString() + locazione;
        // The follow-up GET carries the POST's URL as its Referer and overwrites every page field.
        this.generaget(locazione);
      }      
    }
  }
  
  /**
  * Esegue la get verso una url
  * 
  */  
  private void eseguimetodoget() throws IOException
  {
    // GET redirects are followed by the client, circular ones included, so elaboraentity sees the
    // final page.
    response = httpclient.execute(httpget,localContext);
    this.elaboraentity();
  }
  
  /**
  * Elabora le responseb Http
  * 
  */   
  public void elaboraentity() throws IOException 
  {
      
    // Both attributes are set by execute, so this method is only meaningful right after a request
    // through localContext.
    targethost = (HttpHost)localContext.getAttribute(ExecutionContext.HTTP_TARGET_HOST);
    req = (HttpUriRequest)localContext.getAttribute(ExecutionContext.HTTP_REQUEST);
    referrer = targethost.toURI() + req.getURI();
    // Reset first so that values from the previous page never outlive a response that lacks them.
    s=null;
    ct=null;
    cdfn=null;
    //Rilevo eventuale nome del File
    cd = response.getHeaders("Content-Disposition");
    // Only the first Content-Disposition header and its first element are read; one without a
    // filename, such as "inline", leaves cdfn null.
    if(cd.length>0 && cd[0].getElements()[0].getParameterByName("filename")!=null)
      cdfn = cd[0].getElements()[0].getParameterByName("filename").getValue();          
    // A response without a body leaves entity null and s, ct and cdfn null as well.
    entity = response.getEntity();
    if(entity != null)
    {
      // A body without a content type is read to the end and dropped, so the single connection can
      // be reused.
      if(entity.getContentType() == null)
      {
        entity.consumeContent();
        entity=null;
        return;
      }
      ct = entity.getContentType().getValue();
      // Matching is by prefix, so "text/html; charset=UTF-8" is parsed; other types stay in entity
      // for scrivifile.
      if(ct.startsWith("text/html") || ct.startsWith("application/x-javascript"))
      {
        // Source reads the whole stream, and entity is cleared so that scrivifile falls back to
        // the text of s.
        s = new Source(entity.getContent());
        entity=null;
      }
    } 
  } 
  
  
  
  /**
  * Crea una treemap a partire di un form nella pagina.
  * @param e Elemento jericho nel quale cercare il form
  * @param nform Numero del form (parte da 0) <br>
  *
  * @return TreeMap<String,Object> contenente i dati del form 
  */     
  public TreeMap<String,Object> recuperaform(Element e,int nform)
  {
      // The map holds id, name, action, method and TS_INPUT, which is the List<Element> of every
      // input inside the form; attribute values are null when missing.
      TreeMap<String,Object> mform = new TreeMap<>();
      List<Element> eforms = e.getAllElements(HTMLElementName.FORM);
      
      // Returns null only when e contains no form; nform must be below the number of forms, or get
      // throws IndexOutOfBoundsException.
      if(eforms.isEmpty())
          return null;      
      Element eform = eforms.get(nform);
      mform.put("id",eform.getAttributeValue("id"));
      mform.put("name",eform.getAttributeValue("name"));
      mform.put("action",eform.getAttributeValue("action"));
      mform.put("method",eform.getAttributeValue("method"));
      mform.put("TS_INPUT", eform.getAllElements(HTMLElementName.INPUT));
  return mform;  
  }  
  
  /**
  * Crea una treemap a partire di un form dato l'id.
  * @param idform id del form nella pagina.<br>
  *
  * @return TreeMap<String,Object> contenente i dati del form 
  */     
  public TreeMap<String,Object> recuperaform(String idform)
  {
      TreeMap<String,Object> mform = new TreeMap<>();
      String[] action;
      // Searches the current page, so s must be non-null; a missing id returns null.
      Element eform = s.getElementById(idform);
      if(eform == null)
        return null;   
      mform.put("id",eform.getAttributeValue("id"));
      mform.put("name",eform.getAttributeValue("name"));
      // Keeps the part before the first semicolon, e.g. "/a.do;jsessionid=XY" becomes "/a.do"; the
      // form must have an action attribute.
      action = eform.getAttributeValue("action").split(";");
      mform.put("action",action[0]);
      mform.put("method",eform.getAttributeValue("method"));
      mform.put("TS_INPUT", eform.getAllElements(HTMLElementName.INPUT));
      
  return mform;  
  }  
  
  
  /**
  * Scrive il file AcBl.xml
  * @param contenuto stringa contenente il testo da scrivere nel file<br>
  * 
  */   
  public void scrivixml(String contenuto)
  { 
    // The target file is deleted first, so a failed write leaves no old content behind.
    File delfile = new File(rc.acblxml); 
    delfile.delete();
    int count=0;
    byte[] bytes = new byte[8192];
    FileOutputStream fout=null;
    BufferedInputStream br=null;
    try
    {       
      fout = new FileOutputStream(rc.acblxml);      
      // The text is encoded as ISO-8859-1 and copied to the file in chunks of up to 8192 bytes.
      br = new BufferedInputStream(new ByteArrayInputStream(contenuto.getBytes("ISO-8859-1")));
      count=br.read(bytes);
      while(count!=-1 && count<=8192)
      {
        fout.write(bytes, 0, count);
        count=br.read(bytes);
      }
      if(count!=-1)
      {
        fout.write(bytes, 0, count);
      }
      br.close();
      fout.flush();
      fout.close();
    }
    catch(Throwable t)
    {
      // Any Throwable, including errors, is reported through Gerrori and then ends the JVM with
      // status 0.
      err = new Gerrori(t,classe);
      err.scrivierrore(rc.esito);    
      System.exit(0);
    }          
    
    
    
  }  
  
  

  
  /**
  * Scrive un file dall'entity
  * @param nomefile nome del file<br>
  * 
  */   
  public void scrivifile(String nomefile)
  {  
    // Writes either the raw body of a non-page response or, when the response was parsed, the text
    // of s; if both are null the resulting exception is caught below and the JVM exits.
    File delfile = new File(nomefile); 
    delfile.delete();
    int count=0;
    byte[] bytes= new byte[8192];
    FileOutputStream fout=null;
    BufferedInputStream br=null;
    try
    {    
      fout = new FileOutputStream(nomefile);
      // The entity stream can be read only once, so scrivifile must run right after the request
      // and only once per response.
      if(entity != null)
        br = new BufferedInputStream(entity.getContent());
      else
        br = new BufferedInputStream(new ByteArrayInputStream(s.toString().getBytes("ISO-8859-1")));
      //perchè s è la source (jericho)
      count=br.read(bytes);
      while(count!=-1 && count<=8192)
      {
        fout.write(bytes, 0, count);
        count=br.read(bytes);
      }
      if(count!=-1)
      {
        fout.write(bytes, 0, count);
      }
      br.close();
      fout.flush();
      fout.close();
    }
    catch(Throwable t)
    {
      err = new Gerrori(t,classe);
      err.scrivierrore(rc.esito);    
      System.exit(0);
    }           
    
    
    
  }  

  /**
  * Esegue il logout dal website<br>
  * 
  */   
  public void logout()
  {  
      // rc.burl selects the flow: false uses the hreflogout page, true uses the path under rc.url.
      if(!rc.burl)
        this.logoutsw();
      else
        this.logoutpsc();
  }      
 
  
  
  
  /**
  * Esegue il logout da starweb<br>
  * 
  */   
  public void logoutsw()
  {  
    // The logout URL is not fixed; it is read from the logOff script on the hreflogout page and
    // then requested.
    fatal=false;
    
    vi.videolog("Recupero informazioni Logout...");
    try
    {
      this.generaget(hreflogout);
      if(s==null)
        throw new TsException(TsException.eErrori.LOGOUT_ERROR);
      
      // Only the first script containing "function logOff" is used.
      List<Element> jss = s.getAllElements(HTMLElementName.SCRIPT);
      String tjs="";
      String finale="";
      for (Element js : jss)
      {
        tjs = js.getContent().toString();
        if(!tjs.contains("function logOff"))
          continue;
        // Line breaks are removed first so that the two patterns, which do not cross line ends,
        // apply to the whole script.
        finale=tjs.replaceAll("\r", "");
        finale=finale.replaceAll("\n", "");
        finale=finale.replaceAll(".+href=\"","");
        finale=finale.replaceAll("\";.+","");
        break;
      }
      // Empty when no script matched or the patterns removed everything.
      if(finale.length()==0)
        throw new TsException(TsException.eErrori.LOGOUT_ERROR2);
      // Requested as found, so the script must hold an absolute URL.
      this.generaget(finale);
      vi.videolog("Logout eseguito");
    }
    catch(TsException ts)
    {
      err = new Gerrori(ts,classe);
      err.scrivierrore(rc.esito);    
      fatal=true;
      return;
    }
    catch(IOException io)
    {
      err = new Gerrori(io,classe);
      err.scrivierrore(rc.esito);    
      fatal=true;
      return;

    }       
  }       
  

  
  /**
  * Esegue il logout dal Portale Servizi Camerali
  * 
  */   
  public void logoutpsc()
  { 
    fatal=false;
    vi.videolog("Recupero informazioni Logout...");    
    try
    {
      // When rc.burl is false no request is made, yet the completion message below is still
      // logged.
      if(rc.burl)
        this.generaget(rc.url + "/actionLogOut.do?url=sito");
    }
    catch(IOException io)
    {
      err = new Gerrori(io,classe);
      err.scrivierrore(rc.esito);    
      fatal=true;
      return;

    }
    // Reached whenever no IOException occurred; the response page is not inspected.
    vi.videolog("Logout Completato.");    
  }       
       
 
  /**
  * Wrapper autenticazione
  * 
  */     
  public void autentica()
  {
      // Both branches set fatal, which callers check before continuing.
      if(!rc.burl)
        this.autenticasw();
      else
        this.autenticapsc();
  }        
  
  
  /**
  * Esegue l'autenticazione al Portale Servizi Camerali
  * 
  */     
  public void autenticapsc()
  {  
    // Success is judged from the returned page, not from a cookie or status code.
    fatal=false;
    List<NameValuePair> nvps = new ArrayList<>();

    nvps.add(new BasicNameValuePair("userName", rc.utente));
    nvps.add(new BasicNameValuePair("password", rc.password));
    // Fixed page value sent with the credentials to the path that is posted to below.
    nvps.add(new BasicNameValuePair("firstPage","/authenticateNuovoVisura.do"));
    vi.videolog("Autenticazione Portale Servizi Camerali in corso...");
    

    try
    {
      // When rc.burl is false no post is made, and the checks below read whatever page s holds
      // from before.
      if(rc.burl)
        this.generapost(rc.url + "/authenticateNuovoVisura.do",nvps);
      // The first "loggato" element must contain a "benv" element whose text starts with BENVENUTO
      // in any letter case; a missing element gives PSC_LOGIN_NOT_FOUND and different text gives
      // AUTHFAIL.
      List<Element> divlogin = s.getAllElementsByClass("loggato");
      if(divlogin.isEmpty())
        throw new TsException(TsException.eErrori.PSC_LOGIN_NOT_FOUND);      
      Element divlogina = divlogin.get(0);
      List<Element> hlogin = divlogina.getAllElementsByClass("benv");
      if(hlogin.isEmpty())
        throw new TsException(TsException.eErrori.PSC_LOGIN_NOT_FOUND);
      if(!hlogin.get(0).getTextExtractor().toString().toUpperCase().startsWith("BENVENUTO"))
        throw new TsException(TsException.eErrori.AUTHFAIL);      
    }
    catch(TsException ts)
    {
      err = new Gerrori(ts,classe);
      err.scrivierrore(rc.esito);    
      fatal=true;
      return;
    }
    catch(IOException io)
    {
      err = new Gerrori(io,classe);
      err.scrivierrore(rc.esito);    
      fatal=true;
      return;
    }
    vi.videolog("Autenticazione completata.");
    
  }       
       
   
  
  /**
  * Esegue l'autenticazione a Starweb
  * 
  */     
  public void autenticasw()
  {  
    // Login succeeds once the mnseConnectionID cookie appears; each round resubmits the login form
    // found on the page that the previous round returned.
    fatal=false;
    TreeMap<String,String> campiform = new TreeMap<>();
    TreeMap<String,Object> formaction = new TreeMap<>();
    Element div; //div di loging
    List<Element> ele; //lista di elementi input
    int i=0;
    vi.videolog("Autenticazione StartWeb in corso...");    
    try
    {
      // The two GETs collect the session cookies, and the second leaves the login page in s.
      this.generaget(urlbase);      
      this.generaget(phase1); // recupera JsessionID
      List<NameValuePair> nvps;
      // At most three posts are made: after failures with i at 0 and 1 it loops again, and a third
      // failure with i at 2 throws AUTHFAIL.
      while(true)
      {
        nvps = new ArrayList<NameValuePair>();
        if(s==null)
          throw new TsException(TsException.eErrori.EMPTY_SOURCE);
        // Each round reads the form from the current s, which after the first round is the page
        // returned by the post.
        div = s.getElementById("loginIn");
        if(div==null)
          throw new TsException(TsException.eErrori.DIV_LOGIN_NOT_FOUND);
        // Only the first form inside the loginIn element is used.
        formaction = this.recuperaform(div,0);
        if(formaction==null)
          throw new TsException(TsException.eErrori.NOFORM);
        ele = (List<Element>)formaction.get("TS_INPUT");
        if(ele.isEmpty())
          throw new TsException(TsException.eErrori.NO_INPUT_TAG);          
        //Immetto valori nella mappa campiform: chiave = elemento.name, valore = elemento.value
        //Controllo l'esistenza di userid        
        for(Element e : ele)
        {
          if("submit".equals(e.getAttributeValue("type")))
            continue;
          // Every non-submit input is kept with its default value, hidden tokens included;
          // campiform is not cleared between rounds, so fields from an earlier page stay unless
          // the new page overwrites them.
          campiform.put(e.getAttributeValue("name"),e.getAttributeValue("value"));
        }          
        // userid has to come from the page itself; its value and the password are then replaced
        // with the credentials from rc.
        if(!campiform.containsKey("userid"))
          throw new TsException(TsException.eErrori.NO_INPUT_TAG);          
        campiform.put("userid", rc.utente);      
        campiform.put("password",rc.password);
        // The page must supply a logoutId input; a non-empty value is logged as an existing
        // session before the form is posted again.
        if(campiform.get("logoutId").length()>0)
          vi.videolog("Rilevata sessione Minosse. Ritento Autenticazione...");
        
        
        for(Map.Entry<String,String> me : campiform.entrySet())
        {
          nvps.add(new BasicNameValuePair(me.getKey(), me.getValue()));          
        }        
        // The action attribute is taken as a path on the host that served the login page.
        this.generapost(targethost.toURI() + (String)formaction.get("action"),nvps);
        if(this.trovacookie("mnseConnectionID"))
          break;
        // Checked after the post, so the failure message comes from the third attempt.
        if(i==2)
        {
          vi.videolog("Autenticazione Fallita.");
          throw new TsException(TsException.eErrori.AUTHFAIL);
          
        }
        i++;
        vi.videolog("Tentativo Autenticazione");
      }
    }
    catch(TsException ts)
    {
      err = new Gerrori(ts,classe);
      err.scrivierrore(rc.esito);    
      fatal=true;
      return;
    }
    catch(IOException io)
    {
      err = new Gerrori(io,classe);
      err.scrivierrore(rc.esito);    
      fatal=true;
      return;
    }      
    vi.videolog("Autenticazione completata.");
  }        
  
 
  
  /**
  * Recupera i parametri di post per il weblogin
  * 
  * @return Se tutto va a buon fine restituisce la pagina HTML di login, altrimenti null
  */   
  public String weblogin()
  {  
    // Fetches the login form like autenticasw but never posts it; it returns an HTML page that
    // posts the same fields, together with the session id, from elsewhere.
    fatal=false;    
    TreeMap<String,String> campiform = new TreeMap<>();
    TreeMap<String,Object> formaction = new TreeMap<>();
    Element div; //div di loging
    List<Element> ele; //lista di elementi input
    StringBuilder sb = new StringBuilder();
    List<Cookie> cookies = null;    
    Cookie k=null;
    
    vi.videolog("Recupero informazioni login...");
    try
    {
      // Same two GETs as autenticasw, but the form here is read from the element with id "login".
      this.generaget(urlbase);      
      this.generaget(phase1); // recupera JsessionID
      if(s==null)
        throw new TsException(TsException.eErrori.EMPTY_SOURCE);
      div = s.getElementById("login");
      if(div==null)
        throw new TsException(TsException.eErrori.DIV_LOGIN_NOT_FOUND);
      formaction = this.recuperaform(div,0);
      if(formaction==null)
        throw new TsException(TsException.eErrori.NOFORM);
      ele = (List<Element>)formaction.get("TS_INPUT");
      if(ele.isEmpty())
        throw new TsException(TsException.eErrori.NO_INPUT_TAG);          
      //Immetto valori nella mappa campiform: chiave = elemento.name, valore = elemento.value
      //Controllo l'esistenza di userid        
      for(Element e : ele)
      {
        if("submit".equals(e.getAttributeValue("type")))
          continue;
        campiform.put(e.getAttributeValue("name"),e.getAttributeValue("value"));
      }          
      if(!campiform.containsKey("userid"))
        throw new TsException(TsException.eErrori.NO_INPUT_TAG);          
      campiform.put("userid", rc.utente);      
      campiform.put("password",rc.password);
      //recupero JSESSIONID
      cookies = httpclient.getCookieStore().getCookies();
      // The first JSESSIONID cookie whose domain equals cookiedomain exactly is used, and its
      // details are printed to standard output.
      for(Cookie c:cookies)
      {
        if(!c.getName().equals("JSESSIONID"))
          continue;
        if(!c.getDomain().equals(cookiedomain))
          continue;
        k = c;        
        System.out.println(c.getName());
        System.out.println(c.getDomain());
        System.out.println(c.getExpiryDate());
        System.out.println(c.getPath());
        System.out.println(c.isSecure());
        break;
      }
      // Without that cookie the generated page cannot carry the session, so this fails with
      // NO_JSESSIONID.
      if(k==null)
        throw new TsException(TsException.eErrori.NO_JSESSIONID);    
      // The page submits itself on load, with every form field, userid and password included, as a
      // hidden input whose name and value are written through codifica.
      sb.append("<html>\r\n<head>\r\n<meta http-equiv=\"PRAGMA\" content=\"NO-CACHE\">\r\n<meta http-equiv=\"CACHE-CONTROL\" content=\"NO-CACHE\">\r\n</head>\r\n");      
      sb.append("<body onload=\"document.getElementById('page').submit();\">\r\n");
      sb.append("<form id=\"page\" method=\"post\" action=\"" + "https://" + cookiedomain + "/eacologin/loginIn.action;jsessionid=" + k.getValue() + "\">\r\n");
      for(Map.Entry<String,String> me : campiform.entrySet())
      {
        sb.append("\t<input type=\"hidden\" name=\"");
        sb.append(codifica(me.getKey()));
        sb.append("\" value=\"");
        sb.append(codifica(me.getValue()));
        sb.append("\">\r\n");        
      }      
      sb.append("</form>\r\n</body>\r\n</html>\r\n");
    }
    catch(TsException ts)
    {
      err = new Gerrori(ts,classe);
      err.scrivierrore(rc.esito);    
      fatal=true;
      return null;
    }
    catch(IOException io)
    {
      err = new Gerrori(io,classe);
      err.scrivierrore(rc.esito);    
      fatal=true;
      return null;
    }
    vi.videolog("Recupero dati completato.");
    return sb.toString();
    
  }    
  
 
  
  /**
  * Recupera i dati impresa<br>
  */   
  public void datiimpresa()
  {  
    // With rc.burl true it opens the data service through several pages and frames before
    // extracting; with rc.burl false it extracts straight from the current page.
    fatal=false;    
    List<NameValuePair> nvps = new ArrayList<>();    
    try
    {
      if(rc.burl)
      {
        nvps.add(new BasicNameValuePair("numBancaDati", ""));
        nvps.add(new BasicNameValuePair("codiceGrpSrv", "starweb"));
        nvps.add(new BasicNameValuePair("idAreaTematica", ""));      
        // targethost is the host of the last response, which here is the one that served the login
        // post.
        this.generaget(targethost.toString() + "/homepageAccessoRapidoActionNuovoVisura.do", nvps);        
        // The form named homepageBancheDatiForm supplies everything: the value of its loginbd
        // input becomes the post URL, and every other input is posted as a parameter.
        List<Element> forms = s.getAllElements(HTMLElementName.FORM);
        List<Element> inputs;
        String action = "";
        nvps = new ArrayList<>();        
        for(Element form : forms)
        {          
          if(form.getAttributeValue("name")==null)
            continue;
          if(!form.getAttributeValue("name").equals("homepageBancheDatiForm"))
            continue;
          
          inputs = form.getAllElements(HTMLElementName.INPUT);
          for(Element input : inputs)
          {
            // Each input of that form must have name and value attributes, since toString is
            // called on both.
            if(input.getAttributeValue("name").toString().equals("loginbd"))
            {
              action = input.getAttributeValue("value").toString();             
            }
            else
              nvps.add(new BasicNameValuePair(input.getAttributeValue("name").toString(),input.getAttributeValue("value").toString()));
          }
          break;
        }        
        this.generapost(action, nvps);
        // The posted page must be a frameset of exactly two frames, and so must the page loaded
        // from its first frame.
        List<Element> frames = s.getAllElements(HTMLElementName.FRAME);
        if(frames.size()!=2)
            throw new TsException(TsException.eErrori.NO_FRAMESET);                  
        
        this.generaget(targethost.toString() + "/" + frames.get(0).getAttributeValue("src"));
        List<Element> frames1 = s.getAllElements(HTMLElementName.FRAME);
        if(frames1.size()!=2)
            throw new TsException(TsException.eErrori.NO_FRAMESET);   
        this.generaget(targethost.toString() + "/" + frames1.get(0).getAttributeValue("src"));
        List<Element> forms1 = s.getAllElements(HTMLElementName.FORM);
        if(forms1.isEmpty())
          throw new TsException(TsException.eErrori.NO_FORM_LOGOUT);
        // The first form on the inner frame page provides the URL that closes the session at the
        // end.
        String chiusura = targethost.toString() + "/" + forms1.get(0).getAttributeValue("action");
        // This loads the second frame of the first frameset, not of the inner one, and that page
        // is what datiimpresalogica reads.
        this.generaget(targethost.toString() + "/" + frames.get(1).getAttributeValue("src"));
        // datiimpresalogica catches its own errors and sets fatal, so the closing post below still
        // runs after it fails.
        this.datiimpresalogica();
        vi.videolog("Chiusura Sessione StarWeb");
        nvps = new ArrayList<>();
        nvps.add(new BasicNameValuePair("funzione", "chiudi"));
        // The closing post sends funzione=chiudi; the return then skips the direct call at the
        // bottom.
        this.generapost(chiusura,nvps);        
        return;        
      }      
    } 
    catch(TsException ts)
    {
      err = new Gerrori(ts,classe);
      err.scrivierrore(rc.esito);    
      fatal=true;
      return;
    }
    catch(IOException io)
    {
      err = new Gerrori(io,classe);
      err.scrivierrore(rc.esito);    
      fatal=true;
      return;
    } 
    // Reached only when rc.burl is false, so the extraction reads the page left by autenticasw.
    this.datiimpresalogica();

  }     
  
  
  
  /** 
  * Recupera i dati impresa<br>
  * Metodo annidato a datiimpresa()
  */   
  public void datiimpresalogica()
  {  
    // Drives a fixed sequence on the current page: the dettaglioForm post, the menmod GET, the di
    // service GET, then selection of the first record, and writes the result through scrivixml.
    fatal=false;    
    List<NameValuePair> nvps = new ArrayList<>();    
    TreeMap<String,String> campiform = new TreeMap<>();
    TreeMap<String,Object> formaction = new TreeMap<>();
    List<Element> ele,tds,trs,tbls,forms;
    List<Element> tlbsa,divs;
    StringBuilder sb;

    
    try
    {
      
      // Starts from the page already in s, so datiimpresa or autenticasw must have loaded it.
      if(s==null)
        throw new TsException(TsException.eErrori.EMPTY_SOURCE);      
      formaction = this.recuperaform("dettaglioForm");
      if(formaction==null)
        throw new TsException(TsException.eErrori.NOFORM);
      ele = (List<Element>)formaction.get("TS_INPUT"); 
      if(ele.isEmpty())
        throw new TsException(TsException.eErrori.NO_INPUT_TAG);      
      // Submit, radio and checkbox inputs are skipped, so only text and hidden defaults are
      // posted.
      for(Element e : ele)
      {
        if("submit".equals(e.getAttributeValue("type")))
          continue;
        if("radio".equals(e.getAttributeValue("type")))
          continue;
        if("checkbox".equals(e.getAttributeValue("type")))
          continue;
        campiform.put(e.getAttributeValue("name"),e.getAttributeValue("value"));
      }
      // Both selezione and regione are forced to the same fixed value, whatever the page offered.
      campiform.put("selezione","0!!VE");
      campiform.put("regione","0!!VE");
      for(Map.Entry<String,String> me : campiform.entrySet())
      {
        nvps.add(new BasicNameValuePair(me.getKey(),me.getValue()));
      }
      // The post URL is the action up to its first semicolon, as recuperaform(String) returns it.
      this.generapost(targethost.toURI() + (String)formaction.get("action"),nvps);
      this.generaget(targethost.toURI() + menmod);      
      nvps = new ArrayList<>();
      nvps.add(new BasicNameValuePair("serviceName", "DATIIMPRESAFP"));
      nvps.add(new BasicNameValuePair("tipoPratica", "MOD"));
      // The company is identified by rc.piva, sent as C_FISCALE.
      nvps.add(new BasicNameValuePair("C_FISCALE", rc.piva)); 
      nvps.add(new BasicNameValuePair("FK_C_UFFICIO", "CO"));
      vi.videolog("Invio richiesta webservice Sirius");
      this.generaget(targethost.toURI() + di,nvps);      
      if(s==null)
        throw new TsException(TsException.eErrori.EMPTY_SOURCE);
      // The first element with class mnpTable holds the result; fewer than two tables inside it
      // means the service answered with a message instead of data.
      tbls = s.getAllElementsByClass("mnpTable");      
      if(tbls.isEmpty())
        throw new TsException(TsException.eErrori.NO_TABLE_IMPRESA);
      tlbsa = tbls.get(0).getAllElements(HTMLElementName.TABLE);     
      // Cleared so that a section left open by an earlier table is not closed inside this
      // document.
      lastseg="";
      
      sb = new StringBuilder();
      sb.append("<Azienda>\r\n");
      // Message case: the first div's text is escaped into <Message>, or "Undefined" when there is
      // no div, and the file is written at once.
      if(tlbsa.size()<2)
      {
        divs = tlbsa.get(0).getAllElements(HTMLElementName.DIV);
        sb.append("<Message>");
        if(!divs.isEmpty())
          sb.append(codifica(divs.get(0).getTextExtractor().toString()));
        else
          sb.append("Undefined");
        sb.append("</Message>\r\n");
        sb.append("</Azienda>");        
        this.scrivixml(sb.toString());
        return;
      }
      
      // The first form on the result page selects a record, and the post below asks for record 0.
      forms = s.getAllElements(HTMLElementName.FORM);
      if(forms.isEmpty())
        throw new TsException(TsException.eErrori.NO_FORM_SIRIUS);
      if(forms.get(0).getAttributeValue("action")==null || forms.get(0).getAttributeValue("action").trim().equals(""))
        throw new TsException(TsException.eErrori.NO_ACTION_FORM_SIRIUS);
      nvps = new ArrayList<NameValuePair>();
      nvps.add(new BasicNameValuePair("id_Record", "0"));
      nvps.add(new BasicNameValuePair("FK_C_UFFICIO", "CO"));
      nvps.add(new BasicNameValuePair("tipoPratica", "MOD"));      
      // The action is trimmed and must be non-blank, as checked above.
      this.generapost(targethost.toURI() + forms.get(0).getAttributeValue("action").trim(), nvps);
      if(s==null)
        throw new TsException(TsException.eErrori.EMPTY_SOURCE);
      // The detail popup is loaded by a separate GET, after the record has been selected in the
      // session by the post.
      this.generaget(targethost.toURI() + newdatiimpresa);
      if(s==null)
        throw new TsException(TsException.eErrori.EMPTY_SOURCE);
      tbls = s.getAllElementsByClass("mnpTable");      
      if(tbls.isEmpty())
        throw new TsException(TsException.eErrori.NO_TABLE_IMPRESA);
      tlbsa = tbls.get(0).getAllElements(HTMLElementName.TABLE);
      // Same message check as before; the text is appended to the <Azienda> element already opened
      // above.
      if(tlbsa.size()<2)
      {
        divs = tlbsa.get(0).getAllElements(HTMLElementName.DIV);
        sb.append("<Message>");
        if(!divs.isEmpty())        
          sb.append(codifica(divs.get(0).getTextExtractor().toString()));
        else
          sb.append("Undefined");
        sb.append("</Message>\r\n");        
      }
      else
      {
        // Data rows come from the second table inside mnpTable, and each row's cells are turned
        // into XML by foglia.
        trs = tlbsa.get(1).getAllElements(HTMLElementName.TR);        
        for(Element tr : trs)
        {
          tds = tr.getAllElements(HTMLElementName.TD);
          sb.append(foglia(tds));          
        }
        // foglia closes a section only when the next one starts, so the last section is closed
        // here.
        if(!lastseg.equals(""))
          sb.append("</" + lastseg + ">\r\n");
      }
      sb.append("</Azienda>");        
      this.scrivixml(sb.toString()); 
    }
    catch(TsException ts)
    {
      err = new Gerrori(ts,classe);
      err.scrivierrore(rc.esito);    
      fatal=true;
      return;
    }
    catch(IOException io)
    {
      err = new Gerrori(io,classe);
      err.scrivierrore(rc.esito);    
      fatal=true;
      return;
    }   
    
    
  }    
  
  

  /**
  * Converte le celle di una riga della tabella impresa in tag XML
  */
  private String foglia(List<Element> es)
  {
    
    // Builds the row's XML from its cells and may update lastseg, which carries the open section
    // from row to row.
    String ritorno="";
    String foglia="";
    boolean chiuso=false;
    for (Element e : es) 
    {
      TextExtractor te = new TextExtractor(e);
      // Non-breaking spaces become plain spaces in the extracted text, so they can be trimmed and
      // escaped like ordinary spaces.
      te.setConvertNonBreakingSpaces(true);
      // Any cell containing a nested table ends the row, and only what earlier cells produced is
      // returned.
      List<Element> testtable = e.getAllElements(HTMLElementName.TABLE);      
      if(!testtable.isEmpty()) // Tabella con troppi dati (Base non usabile, evito di stampare)
        return ritorno;      
      // A cell with both colspan and id ends the row without adding anything.
      if(e.getAttributeValue("colspan")!=null && e.getAttributeValue("id")!=null)
      {
        chiuso=true;
        break;
      }
      // Cells without colspan are fields; a cell with colspan and no id is a section header,
      // handled in the else branch.
      if(e.getAttributeValue("colspan")==null)
      {
        if(e.getAttributeValue("id") != null)
        {
          // The id cell's text, stripped of non-word characters, is the tag name, e.g. "Codice
          // fiscale:" gives "<Codicefiscale>".
          foglia = te.toString().trim().replaceAll("[^\\w]","") + ">";
          ritorno += "<"+  foglia;
          continue;         
        }
        else
        {      
          // When no id cell came first, the text of the cell's first <b> element names the tag, or
          // "Undef" when there is none.
          if(foglia.isEmpty())
          {
            List<Element> foglie = e.getAllElements(HTMLElementName.B);           
            if(foglie.isEmpty())
              foglia="Undef";
            else
            {
                foglia = new TextExtractor(e.getAllElements(HTMLElementName.B).get(0)).toString().trim().replaceAll("[^\\w]","") + ">";
                ritorno+="<"+  foglia;
            }
          }  
          // The value is escaped and the field tag closed, e.g. "123" gives
          // "123</Codicefiscale>\r\n".
          ritorno+= codifica(te.toString()) + "</" + foglia + "\r\n";
        }
        chiuso=true;        
      }
      else
      {
        // A new section closes the previous one, e.g. lastseg "Anagrafica" and cell text "Sede
        // legale" give "</Anagrafica>\r\n<Sedelegale>\r\n".
        if(!lastseg.equals(""))
          ritorno= "</" + lastseg + ">\r\n";
        // The section name stays open after this row and is closed by the next header or by
        // datiimpresalogica.
        lastseg = te.toString().trim().replaceAll("[^\\w]","");
        ritorno += "<" + lastseg + ">\r\n";          
        chiuso=true;
        break;
      }
    }
    // Reached only when no cell was converted, such as a row with just an id cell, whose opened
    // tag is closed here. A row without td cells, such as a header row of th, adds nothing.
    if(!chiuso && !foglia.isEmpty())
      ritorno+= "</" + foglia + "\r\n";    
    
    // A section or field whose text strips to nothing produces "<>\r\n", and those empty tags are
    // dropped here. Example: a header cell holding only "&nbsp;" gives lastseg "", so the line
    // "<>\r\n" is emitted and then removed.
    return ritorno.replace("<>\r\n","");
  }

  /**
  * Scrive & < > " come riferimenti, per il testo di un tag XML o il valore di un attributo HTML
  * (null diventa "null", come in StringBuilder.append)
  */
  private static String codifica(String testo)
  {
    // The & is replaced first so that entities added by the later replacements are not escaped
    // twice, e.g. "a<b" gives "a&lt;b" and not "a&amp;lt;b".
    return String.valueOf(testo).replace("&","&amp;").replace("<","&lt;").replace(">","&gt;").replace("\"","&quot;");
  }
    
}
