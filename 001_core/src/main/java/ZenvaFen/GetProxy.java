package ZenvaFen;

import Uty.Environment;
import Uty.Gerrori;
import uty.TsException;

import com.github.markusbernhardt.proxy.ProxySearch;
import com.github.markusbernhardt.proxy.util.PlatformUtil;

import java.net.Proxy;
import java.net.ProxySelector;
import java.net.URI;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Rileva se siamo dietro un proxy.
 */
public class GetProxy {

    /**
     * entry point per il jar
     * @param args 
     */
    public static void main(String[] args) {
        // Here only the working directory argument is required (narg 1), and dacbl need not exist.
        // Options from the second argument on are parsed, including the endpoint used below.
        GetProxyRc.getInstance().setCheckdacbl(false);
        GetProxyRc.getInstance().setArgomenti(args);
        GetProxyRc.getInstance().setNarg(1);
        GetProxyRc.getInstance().go();
        List<String> out=new ArrayList<String>();
        
        try {
            // A null endpoint makes the URI constructor throw, which ends in the error path.
            URI cerca = new URI(Environment.getEndpoint());

            ProxySearch proxySearch = new ProxySearch();
            System.out.print("Proxy Platform : ");

            // The search strategies depend on the OS; unknown platforms use the OS default.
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

            ProxySelector myProxySelector = proxySearch.getProxySelector();
            if (myProxySelector == null) {
                System.out.println("No proxy");
            } else {
                //ne prende solo uno anche se ve ne sono piu di uno valido
                Iterator<Proxy> iteratore = myProxySelector.select(cerca).iterator();

                while (iteratore.hasNext()) {
                    Proxy p = iteratore.next();
                    // Proxy.toString() reads like "HTTP @ host/<unresolved>:8080" (or, resolved,
                    // "host/10.0.0.1:8080", "host/[::1]:8080"), and removing everything up to "@ "
                    // and from the "/" after the host to the port leaves "host:8080".
                    // DIRECT has no ':' and is skipped.
                    String pr = p.toString().replaceAll(".+@ ", "").replaceAll("/.*:", ":");
                    String[] pp = pr.split(":");
                    if (pp.length != 2) {
                        continue;
                    }
                    //siamo sicuri che sia un indirizzo e una porta
                    System.out.println("Proxy : " + pr);
                    // The host is padded to 256 columns, then the port follows as five digits:
                    // port 8080 gives "08080".
                    out.add(String.format("%-256s%05d", pp[0], Integer.parseInt(pp[1])));
                    break;
                }
            }
            // Finding no usable proxy, including a result of only DIRECT, counts as an error and
            // nothing is written.
            if(out.isEmpty()) throw new TsException(TsException.eErrori.NO_PROXY_DATA);
            GetDataDaCbl.scriviout(out);

        } catch (Throwable e) {
            // Any failure is reported through Gerrori, and the process exits with status 0.
            new Gerrori(e, GetProxy.class);
            Gerrori.scrivierrore();
            System.exit(0);
        }
        // Reached only once the output has been written.
        Gerrori.opok();
        
        
        
    }
        
}
