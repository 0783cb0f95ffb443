// STAND-IN for StarWeb, its sign-in site and the chamber portals (see the class comment and the README).
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * STAND-IN for StarWeb (starweb.infocamere.it), its sign-in site (login.infocamere.it) and the
 * chamber portals (portaleservizicamerali.visura.it, portalebanchedaticdl.visura.it), which can't
 * be reached here. One HTTPS server on 127.0.0.1:443 answers by Host with the pages that
 * uty.Connettore reads; accounts come from the file "utenti", companies from "aziende".
 * Opened and closed sessions are recorded in eventi.
 */
public class WebStub {

    public static final String STARWEB = "https://starweb.infocamere.it";
    public static final String LOGIN = "https://login.infocamere.it";
    public static final String PASSWORD = "stubpass";

    /** "starweb aperta USER", "starweb chiusa USER", "portale aperta USER", "chiudi USER", ... */
    public static final List<String> eventi = Collections.synchronizedList(new ArrayList<>());

    private final Map<String, String[]> utenti = new HashMap<>();
    private final Map<String, List<String[]>> aziende = new HashMap<>();
    /** JSESSIONID of the sign-in pages, each with the user signed in through it (or ""). */
    private final Map<String, String> accessi = new ConcurrentHashMap<>();
    /** mnseConnectionID -> user of the StarWeb sessions. */
    private final Map<String, String> starweb = new ConcurrentHashMap<>();
    /** mnseConnectionID -> tax code last looked up. */
    private final Map<String, String> ricerche = new ConcurrentHashMap<>();
    /** JSESSIONID -> user of the portal sessions. */
    private final Map<String, String> portale = new ConcurrentHashMap<>();
    /** one-time tickets with which the portal opens a StarWeb session for its user. */
    private final Map<String, String> ticket = new ConcurrentHashMap<>();

    /** Starts the stand-in (port 443: run as root); the argument is the stubs folder. */
    public static void main(String[] args) throws Exception {
        avvia(new File(args.length > 0 ? args[0] : "stubs"));
        System.out.println("StarWeb / portal stand-in on https://127.0.0.1:443");
    }

    public static HttpsServer avvia(File cartella) throws Exception {
        WebStub stub = new WebStub();
        for (String[] riga : stub.leggi(new File(cartella, "utenti"))) {
            stub.utenti.put(riga[0], riga);
        }
        for (String[] riga : stub.leggi(new File(cartella, "aziende"))) {
            stub.aziende.computeIfAbsent(riga[0], k -> new ArrayList<>()).add(riga);
        }
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(new File(cartella, "keystore.p12"))) {
            ks.load(in, PASSWORD.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, PASSWORD.toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", scambio -> {
            try {
                stub.rispondi(scambio);
            } catch (RuntimeException e) {
                e.printStackTrace();
                stub.invia(scambio, 500, null, null, "Errore");
            } finally {
                scambio.close();
            }
        });
        server.start();
        return server;
    }

    private List<String[]> leggi(File file) throws IOException {
        List<String[]> righe = new ArrayList<>();
        for (String riga : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
            if (!riga.isBlank() && !riga.startsWith("#")) {
                righe.add(riga.split("\\|"));
            }
        }
        return righe;
    }

    private void rispondi(HttpExchange s) throws IOException {
        String host = s.getRequestHeaders().getFirst("Host").replaceAll(":\\d+$", "");
        // A session may also come in the path, as ";jsessionid=".
        String[] percorso = s.getRequestURI().getRawPath().split(";jsessionid=");
        String path = percorso[0];
        Map<String, String> cookie = cookie(s);
        Map<String, String> par = parametri(s.getRequestURI().getRawQuery());
        if ("POST".equals(s.getRequestMethod())) {
            par.putAll(parametri(new String(s.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1)));
        }
        if (host.equals("login.infocamere.it")) {
            login(s, path, percorso.length > 1 ? percorso[1] : cookie.get("JSESSIONID"), cookie.get("mnseConnectionID"), par);
        } else if (host.equals("starweb.infocamere.it")) {
            starweb(s, path, cookie.get("mnseConnectionID"), par);
        } else if (host.endsWith(".visura.it")) {
            portale(s, path, cookie.get("JSESSIONID"), par);
        } else {
            invia(s, 404, null, null, "Host sconosciuto");
        }
    }

    private void login(HttpExchange s, String path, String sessione, String connessione, Map<String, String> par) throws IOException {
        switch (path) {
            case "/eacologin/login.action":
                if (sessione == null || !accessi.containsKey(sessione)) {
                    sessione = UUID.randomUUID().toString();
                    accessi.put(sessione, "");
                }
                invia(s, 200, "JSESSIONID=" + sessione + "; Path=/; Secure", null, paginaLogin(""));
                return;
            case "/eacologin/loginIn.action":
                String[] utente = utenti.get(par.get("userid"));
                if (sessione == null || !accessi.containsKey(sessione) || utente == null || !utente[1].equals(par.get("password"))) {
                    invia(s, 200, null, null, paginaLogin("<p class=\"errore\">Credenziali non valide</p>"));
                    return;
                }
                accessi.put(sessione, utente[0]);
                invia(s, 302, "mnseConnectionID=" + apri(utente[0]) + "; Domain=.infocamere.it; Path=/; Secure",
                        STARWEB + "/starweb/do/home.do", null);
                return;
            case "/eacologin/logout.action":
                chiudi(connessione, "starweb chiusa ");
                invia(s, 200, null, null, "<p>Sessione terminata</p>");
                return;
            default:
                invia(s, 404, null, null, "Pagina non trovata");
        }
    }

    private void starweb(HttpExchange s, String path, String connessione, Map<String, String> par) throws IOException {
        if (path.equals("/") || path.isEmpty()) {
            invia(s, 200, null, null, "<h1>StarWeb</h1><a href=\"/starweb/do/startLogin.do\">Accedi</a>");
            return;
        }
        if (path.equals("/starweb/do/startLogin.do")) {
            invia(s, 302, null, LOGIN + "/eacologin/login.action", null);
            return;
        }
        if (path.equals("/starweb/do/portale.do")) {
            String utente = ticket.remove(String.valueOf(par.get("ticket")));
            if (utente == null) {
                invia(s, 403, null, null, "Ticket non valido");
                return;
            }
            invia(s, 200, "mnseConnectionID=" + apri(utente) + "; Path=/; Secure", null,
                    "<frameset rows=\"60,*\"><frame src=\"starweb/do/testata.do\"><frame src=\"starweb/do/home.do\"></frameset>");
            return;
        }
        String utente = connessione == null ? null : starweb.get(connessione);
        if (utente == null) {
            invia(s, 302, null, LOGIN + "/eacologin/login.action", null);
            return;
        }
        switch (path) {
            case "/starweb/do/home.do":
                invia(s, 200, null, null, "<h1>StarWeb</h1><p>" + esc(utenti.get(utente)[2]) + "</p>"
                        + "<form id=\"dettaglioForm\" name=\"dettaglioForm\" method=\"post\" action=\"/starweb/do/dettaglio.do;jsessionid=" + connessione + "\">"
                        + "<input name=\"ufficio\" value=\"CO\"><input type=\"radio\" name=\"selezione\" value=\"1\">"
                        + "<input type=\"submit\" name=\"invia\" value=\"Dettaglio\"></form>");
                return;
            case "/starweb/do/dettaglio.do":
            case "/starweb/do/modifica.do":
            case "/starweb/do/sirius.do":
                invia(s, 200, null, null, "<h1>StarWeb</h1><p>Comunicazione Unica</p>");
                return;
            case "/starweb/do/callSirius.do":
                String cf = String.valueOf(par.get("C_FISCALE"));
                if (!aziende.containsKey(cf)) {
                    invia(s, 200, null, null, "<div class=\"mnpTable\"><table><tr><td><div>Nessuna impresa trovata per il codice fiscale "
                            + esc(cf) + "</div></td></tr></table></div>");
                    return;
                }
                ricerche.put(connessione, cf);
                invia(s, 200, null, null, "<form action=\"/starweb/do/sirius.do\" method=\"post\"><input type=\"hidden\" name=\"id_Record\" value=\"0\"></form>"
                        + "<div class=\"mnpTable\"><table><tr><th>Impresa</th></tr></table><table><tr><td>" + esc(cf) + "</td><td>"
                        + esc(aziende.get(cf).get(0)[3]) + "</td></tr></table></div>");
                return;
            case "/starweb/jsp/pages/interrogazioni/sirius/popup.visualizza.datiRI.jsp":
                StringBuilder righe = new StringBuilder();
                String sezione = "";
                int n = 0;
                for (String[] riga : aziende.getOrDefault(String.valueOf(ricerche.get(connessione)), List.of())) {
                    if (!riga[1].equals(sezione)) {
                        sezione = riga[1];
                        righe.append("<tr><td colspan=\"2\">").append(esc(sezione)).append("</td></tr>");
                    }
                    righe.append("<tr><td id=\"campo").append(n++).append("\">").append(esc(riga[2])).append("</td><td>")
                            .append(esc(riga[3])).append("</td></tr>");
                }
                s.getResponseHeaders().add("Content-Disposition", "inline");
                invia(s, 200, null, null, "<div class=\"mnpTable\"><table><tr><th>Dati Registro Imprese</th></tr></table><table>"
                        + "<tr><th>Voce</th><th>Valore</th></tr>" + righe + "</table></div>");
                return;
            case "/starweb/do/logoff.do":
                invia(s, 200, null, null, "<script type=\"text/javascript\">\nfunction logOff() {\n  location.href=\"" + LOGIN
                        + "/eacologin/logout.action\";\n}\n</script><body onload=\"logOff()\"></body>");
                return;
            case "/starweb/do/testata.do":
                invia(s, 200, null, null, "<frameset cols=\"*,*\"><frame src=\"starweb/do/chiusura.do\"><frame src=\"starweb/do/sirius.do\"></frameset>");
                return;
            case "/starweb/do/chiusura.do":
                invia(s, 200, null, null, "<form action=\"starweb/do/chiudiSessione.do\" method=\"post\">"
                        + "<input type=\"hidden\" name=\"funzione\" value=\"chiudi\"><input type=\"submit\" value=\"Chiudi\"></form>");
                return;
            case "/starweb/do/chiudiSessione.do":
                if ("chiudi".equals(par.get("funzione"))) {
                    chiudi(connessione, "chiudi ");
                }
                invia(s, 200, null, null, "<p>Sessione StarWeb chiusa</p>");
                return;
            default:
                invia(s, 404, null, null, "Pagina non trovata");
        }
    }

    private void portale(HttpExchange s, String path, String sessione, Map<String, String> par) throws IOException {
        String utente = sessione == null ? null : portale.get(sessione);
        switch (path) {
            case "/authenticateNuovoVisura.do":
                String[] conto = utenti.get(par.get("userName"));
                if (conto == null || !conto[1].equals(par.get("password"))) {
                    invia(s, 200, null, null, "<div class=\"loggato\"><span class=\"benv\">Utente o password errati</span></div>");
                    return;
                }
                sessione = UUID.randomUUID().toString();
                portale.put(sessione, conto[0]);
                eventi.add("portale aperta " + conto[0]);
                invia(s, 200, "JSESSIONID=" + sessione + "; Path=/; Secure", null,
                        "<div class=\"loggato\"><span class=\"benv\">Benvenuto " + esc(conto[2]) + "</span></div>");
                return;
            case "/homepageAccessoRapidoActionNuovoVisura.do":
                if (utente == null) {
                    invia(s, 200, null, null, "<p>Sessione scaduta</p>");
                    return;
                }
                String biglietto = UUID.randomUUID().toString();
                ticket.put(biglietto, utente);
                invia(s, 200, null, null, "<form name=\"homepageBancheDatiForm\" method=\"post\" action=\"#\">"
                        + "<input type=\"hidden\" name=\"loginbd\" value=\"" + STARWEB + "/starweb/do/portale.do\">"
                        + "<input type=\"hidden\" name=\"ticket\" value=\"" + biglietto + "\">"
                        + "<input type=\"hidden\" name=\"codiceGrpSrv\" value=\"" + esc(String.valueOf(par.get("codiceGrpSrv"))) + "\"></form>");
                return;
            case "/actionLogOut.do":
                if (utente != null) {
                    portale.remove(sessione);
                    eventi.add("portale chiusa " + utente);
                }
                invia(s, 200, null, null, "<p>Arrivederci</p>");
                return;
            default:
                invia(s, 404, null, null, "Pagina non trovata");
        }
    }

    private String apri(String utente) {
        String connessione = UUID.randomUUID().toString();
        starweb.put(connessione, utente);
        eventi.add("starweb aperta " + utente);
        return connessione;
    }

    private void chiudi(String connessione, String evento) {
        String utente = connessione == null ? null : starweb.remove(connessione);
        if (utente != null) {
            ricerche.remove(connessione);
            eventi.add(evento + utente);
        }
    }

    private String paginaLogin(String messaggio) {
        return "<h1>Accesso</h1>" + messaggio + "<div id=\"login\"><div id=\"loginIn\">"
                + "<form action=\"/eacologin/loginIn.action\" method=\"post\">"
                + "<input name=\"userid\" value=\"\"><input type=\"password\" name=\"password\" value=\"\">"
                + "<input type=\"hidden\" name=\"logoutId\" value=\"\"><input type=\"submit\" name=\"accedi\" value=\"Accedi\">"
                + "</form></div></div>";
    }

    private void invia(HttpExchange s, int codice, String setCookie, String location, String corpo) throws IOException {
        if (setCookie != null) {
            s.getResponseHeaders().add("Set-Cookie", setCookie);
        }
        if (location != null) {
            s.getResponseHeaders().add("Location", location);
        }
        if (corpo == null) {
            s.sendResponseHeaders(codice, -1);
            return;
        }
        byte[] dati = ("<html><body>" + corpo + "</body></html>").getBytes(StandardCharsets.ISO_8859_1);
        s.getResponseHeaders().add("Content-Type", "text/html; charset=ISO-8859-1");
        s.sendResponseHeaders(codice, dati.length);
        s.getResponseBody().write(dati);
    }

    private static Map<String, String> cookie(HttpExchange s) {
        Map<String, String> cookie = new HashMap<>();
        for (String riga : s.getRequestHeaders().getOrDefault("Cookie", List.of())) {
            for (String c : riga.split(";")) {
                String[] kv = c.trim().split("=", 2);
                if (kv.length == 2) {
                    cookie.put(kv[0], kv[1]);
                }
            }
        }
        return cookie;
    }

    private static Map<String, String> parametri(String testo) {
        Map<String, String> par = new LinkedHashMap<>();
        if (testo != null) {
            for (String p : testo.split("&")) {
                String[] kv = p.split("=", 2);
                if (!kv[0].isEmpty()) {
                    par.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
                }
            }
        }
        return par;
    }

    private static String esc(String testo) {
        return testo.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
