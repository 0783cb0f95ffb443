/*
 * Turns the static settings held in Environment into JVM-wide network configuration for the
 * web-service calls: proxy system properties, a default Authenticator with service and proxy
 * credentials, and the JAX-WS message dump. vai applies these in one pass, so Environment must be
 * filled, for example by elabora, before it runs. With auto-detection on, autoproxy writes the
 * first usable detected proxy back into Environment, and settaproxy then publishes it. Timeouts
 * are set apart, per port, by settatimeout.
 */
package Uty;

import com.github.markusbernhardt.proxy.ProxySearch;
import com.github.markusbernhardt.proxy.util.PlatformUtil;

import java.net.Authenticator;
import java.net.PasswordAuthentication;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.URI;
import java.util.Iterator;

import javax.xml.ws.BindingProvider;

/**
 * inizializza proxy, credenziali e debug delle connessioni
 */
public class SettaConnessioni {

    /**
     * Property names of the JAX-WS runtime (jaxws-rt); values are in milliseconds.
     */
    public static final String TIMEOUT = "com.sun.xml.ws.connect.timeout";
    public static final String SOTIMEOUT = "com.sun.xml.ws.request.timeout";

    public static void vai() {
        settaproxy();
        settacredenziali();
        settadebug();
    }

    /**
     * Installing the authenticator replaces any default Authenticator for the whole JVM; proxy
     * credentials are added only when both name and password were given, e.g. via
     * PROXYAUTH=name:pw.
     */
    public static void settacredenziali() {

        NtlmAuthenticator authenticator = new NtlmAuthenticator(Environment.getUser(), Environment.getPasswd());
        if (Environment.getProxyauthname() != null && Environment.getProxyauthpasswd() != null) {
            authenticator.settaproxycred(Environment.getProxyauthname(), Environment.getProxyauthpasswd());
        }
        Authenticator.setDefault(authenticator);
    }

    public static void settaproxy() {
        // Detection runs first, so a proxy it finds overwrites any PROXY= host and port before
        // they are copied into the system properties below.
        if (Environment.isProxyauto()) {
            autoproxy();
        }

        // Both a host and a non-zero port are needed; the same pair serves http and https.
        if (Environment.getProxyhost() != null && Environment.getProxyport() != 0) {
            System.setProperty("http.proxyHost", Environment.getProxyhost());
            System.setProperty("http.proxyPort", String.valueOf(Environment.getProxyport()));
            System.setProperty("https.proxyHost", Environment.getProxyhost());
            System.setProperty("https.proxyPort", String.valueOf(Environment.getProxyport()));
        }
    }

    private static void autoproxy() {
        ProxySearch proxySearch = new ProxySearch();
        System.out.print("Proxy Platform : ");

        if (PlatformUtil.getCurrentPlattform() == PlatformUtil.Platform.WIN) {
            proxySearch.addStrategy(ProxySearch.Strategy.IE);
            proxySearch.addStrategy(ProxySearch.Strategy.FIREFOX);
            proxySearch.addStrategy(ProxySearch.Strategy.JAVA);
            System.out.println("Windows");
        } else if (PlatformUtil.getCurrentPlattform() == PlatformUtil.Platform.LINUX) {
            proxySearch.addStrategy(ProxySearch.Strategy.GNOME);
            proxySearch.addStrategy(ProxySearch.Strategy.KDE);
            proxySearch.addStrategy(ProxySearch.Strategy.FIREFOX);
            System.out.println("Linux");
        } else {
            proxySearch.addStrategy(ProxySearch.Strategy.OS_DEFAULT);
            System.out.println("Altri");
        }

        // When no strategy yields a selector, Environment is left as it was.
        ProxySelector myProxySelector = proxySearch.getProxySelector();
        if (myProxySelector == null) {
            System.out.println("No proxy");
        } else {
            // A null or malformed endpoint, or a non-numeric port, throws inside this block; the
            // exception is only printed and the proxy settings stay unchanged.
            try {
                //ne prende solo uno anche se ve ne sono piu di uno valido
                URI cerca = new URI(Environment.getEndpoint());
                Iterator<Proxy> iteratore = myProxySelector.select(cerca).iterator();

                while (iteratore.hasNext()) {
                    Proxy p = iteratore.next();
                    // Same parsing as in GetProxy: "HTTP @ host/<unresolved>:8080" becomes "host:8080".
                    String pr = p.toString().replaceAll(".+@ ", "").replaceAll("/.*:", ":");
                    // E.g. "host:8080" splits into two parts and is taken; DIRECT leaves no ':'
                    // and yields one part, so it is skipped.
                    String[] pp = pr.split(":");
                    if (pp.length != 2) {
                        continue;
                    }
                    //siamo sicuri che sia un indirizzo e una porta
                    Environment.getInstance().setProxyhost(pp[0]);
                    Environment.getInstance().setProxyport(Integer.parseInt(pp[1]));
                    System.out.println("Proxy : " + pr);
                    // The first usable proxy wins.
                    break;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * porta must be a JAX-WS port implementing BindingProvider; a timeout of zero or less leaves
     * the runtime default in place.
     */
    public static void settatimeout(Object porta) {
        if (Environment.getTimeout() > 0) {
            ((BindingProvider) porta).getRequestContext().put(SettaConnessioni.TIMEOUT, Environment.getTimeout());
        }
        if (Environment.getSotimeout() > 0) {
            ((BindingProvider) porta).getRequestContext().put(SettaConnessioni.SOTIMEOUT, Environment.getSotimeout());
        }

    }

    public static void settadebug() {
        if (Environment.getDebug()) {
            // Once set, the dump of SOAP traffic stays on for the rest of the process.
            System.setProperty("com.sun.xml.ws.transport.http.client.HttpTransportPipe.dump", "true");
        }
    }

    /**
     * classe di Authenticator NTLM
     */
    public static class NtlmAuthenticator extends Authenticator {

        /**
         * Proxy credentials stay null until settaproxycred is called.
         */
        private String proxyuser = null;
        private char[] proxypassword = null;
        private final String username;
        private final char[] password;

        public NtlmAuthenticator(String username, String password) {
            this.username = new String(username);
            this.password = password.toCharArray();
        }

        public void settaproxycred(String proxyuser, String proxypasswd) {
            this.proxyuser = new String(proxyuser);
            this.proxypassword = proxypasswd.toCharArray();
        }

        @Override
        public PasswordAuthentication getPasswordAuthentication() {
            // Proxy challenges get only the proxy credentials; returning null offers none.
            if (getRequestorType() == RequestorType.PROXY) {
                if (proxyuser == null || proxypassword == null) {
                    // nessuna credenziale proxy impostata
                    return null;
                }
                return new PasswordAuthentication(proxyuser, proxypassword);
            }
            // Every non-proxy challenge receives the service user and password.
            return new PasswordAuthentication(username, password);
        }

    }

}
