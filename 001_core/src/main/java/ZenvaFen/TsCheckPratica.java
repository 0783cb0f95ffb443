package ZenvaFen;

import Uty.Gerrori;
import Uty.SettaConnessioni;

import core.StarcheckException_Exception;
import core.StarcheckResponse;
import core.StarcheckTelemacoWS;
import core.StarcheckTelemacoWSService;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.activation.DataHandler;
import javax.activation.FileDataSource;
import javax.xml.ws.Binding;
import javax.xml.ws.BindingProvider;
import javax.xml.ws.soap.SOAPBinding;

/**
 * valida le pratiche elencate nel file dacbl tramite il WS di controllo
 * 
 * Il primo argomento e' la directory di lavoro; gli altri sono le opzioni
 * gestite da Environment.elabora().
 * 
 * Per ogni record valido di dacbl (<filein> <tipo input> <tipo output>)
 * <tipo input> puo essere : 
 *    XML
 *    U3T
 * 
 * <tipo output> puo essere 
 *    XML
 *    PDF
 * 
 * il report viene scritto in <filein>.<tipo output>
 * (es.: /tmp/superfile.vrb , l'output sara superfile.vrb.XML o superfile.vrb.PDF)
 */
public class TsCheckPratica {

    /**
     * Order matters: the working directory and options must be set before SettaConnessioni reads
     * proxy, credentials and debug, and before popolainput reads dacbl.
     */
    public static void main(String[] args) {
        // Here dacbl must exist in the working directory, otherwise setTempdir throws
        // INVALID_DACBL.
        RigaComando.getInstance().setCheckdacbl(true);
        RigaComando.getInstance().setArgomenti(args);
        RigaComando.getInstance().setNarg(1);
        RigaComando.getInstance().go();
        SettaConnessioni.vai();

        List<String> fuori = new ArrayList<String>();

        try {
            List<DataInOutObject> inobj = GetDataDaCbl.popolainput();

            for (DataInOutObject di : inobj) {
                //prende il file da validare
                DataHandler dh = new DataHandler(new FileDataSource(di.getFilein()));
                // Records are sent one by one. A failure aborts the loop, keeps the reports
                // already written and skips the summary file.
                StarcheckResponse vt = validaTelemaco(dh, di.getTipoinput(), di.getTipooutput());
                //scrive il report dell\'esito nel file di output
                try (FileOutputStream fo = new FileOutputStream(di.getFileout())) {
                    vt.getReportDH().writeTo(fo);
                    fo.flush();
                }
                // A summary line is added only after its report has been saved.
                fuori.add(di.toString());
            }
            GetDataDaCbl.scriviout(fuori);

        } catch (Throwable t) {
            //in caso di errore
            new Gerrori(t, TsCheckPratica.class);
            Gerrori.scrivierrore();
            System.exit(0);
        }

        Gerrori.opok();

    }

    /**
     * va a validare l\'oggetto in input che puo essere un vrb o un u3t
     * e ritorna la risposta con il report nel tipo di output richiesto
     * @param inputDH l'oggeto da validare
     * @param tipoInput tipo input XML o U3T
     * @param tipoOutput tipo output XML PDF
     * @return la risposta del servizio con il report
     * @throws core.StarcheckException_Exception
     */
    private static StarcheckResponse validaTelemaco(DataHandler inputDH, String tipoInput, String tipoOutput) throws StarcheckException_Exception {

        // A new service and port are built on every call.
        StarcheckTelemacoWSService service = new StarcheckTelemacoWSService();
        StarcheckTelemacoWS port = service.getStarcheckTelemacoWSPort();
        // abilita MTOM per l'invio del datahandler
        Binding binding = ((BindingProvider) port).getBinding();
        ((SOAPBinding) binding).setMTOMEnabled(true);
        SettaConnessioni.settatimeout(port);
        // se e' specificato l'endpoint nella riga di comando lo usa
        // al posto di quello del servizio
        if (RigaComando.getEndpoint()!=null) {
                Map<String, Object> reqContext = ((BindingProvider) port).getRequestContext();
                reqContext.put(BindingProvider.ENDPOINT_ADDRESS_PROPERTY, RigaComando.getEndpoint());
        }
        return port.validaTelemaco(inputDH, tipoInput, tipoOutput);

    }



}
