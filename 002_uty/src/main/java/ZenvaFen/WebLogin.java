/*
 * Gets a login page through Connettore.weblogin, passes it to scrivixml and opens weblogin.html
 * from the temporary directory in the system browser. Every ending uses exit status 0: a fatal
 * Connettore flag exits at once, a browser launch error shows a dialog and writes its Gerrori
 * report to the esito file, and success writes the "00" code.
 */
package ZenvaFen;

import java.io.File;

import javax.swing.JOptionPane;

import uty.Connettore;
import uty.Gerrori;
import uty.RigaComando;
import uty.Video;

public class WebLogin {
private static Gerrori err;
    private static Class classe = WebLogin.class;
    private static Video vi;

    public static void main(String[] args) {

        RigaComando rc = new RigaComando(args, false, classe, "Utilizzo : " + classe.getCanonicalName() + " USER PASSWORD DIR <DEBUG> <PROXY=PROXYIP:PROXYPORT>");
        vi = new Video(rc);
        vi.setVisible(true);

        Connettore co = new Connettore(classe, rc, vi);
        vi.settalabel("Recupero dati login");
        vi.avanza(50);
        // Replaces the acbl.xml default set by RigaComando, so the file URL built below points at
        // weblogin.html.
        rc.acblxml = rc.dirtemp + File.separator + "weblogin.html";
        String tofile = co.weblogin();
        if (co.fatal) System.exit(0);
        co.spegni();
        co.scrivixml(tofile);
        String starturl = "file:" + rc.acblxml;
        String osName = System.getProperty("os.name");
        try {
            // On Mac OS no browser is started; only a console message is printed.
            if (osName.startsWith("Mac OS")) {
                System.out.println("Sistema non supportato");
            } else if (osName.startsWith("Windows")) {
                Runtime.getRuntime().exec("rundll32 url.dll,FileProtocolHandler " + starturl);
            } else { //assume Unix or Linux
                String[] browsers = {
                            "firefox", "opera", "konqueror", "epiphany", "mozilla", "netscape" };
                String browser = null;
                // Probes the list in order with which, stopping at the first name whose exit
                // status is 0.
                for (int count = 0; count < browsers.length && browser == null; count++) {
                    if (Runtime.getRuntime().exec(new String[]{"which", browsers[count]}).waitFor() == 0) {
                        browser = browsers[count];
                    }
                }
                if (browser == null) {
                    // Caught below like any exec failure, giving the dialog and the error report.
                    throw new Exception("Non riesco a trovare un Browser");
                } else {
                    Runtime.getRuntime().exec(new String[]{browser, starturl});
                }
            }
        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, "Errore nel lanciare il Browser:" +"\n"+ e.getLocalizedMessage());
            err = new Gerrori(e, classe);
            err.scrivierrore(rc.esito);
            System.exit(0);
        }
        err = new Gerrori();
        err.seterrore("00|Operazione Completata");
        err.scrivierrore(rc.esito);
        System.exit(0); // Fine Normale
        }//main
        }
