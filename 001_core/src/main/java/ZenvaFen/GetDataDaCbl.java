package ZenvaFen;

import Uty.Datainout;
import uty.TsException;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * legge i dati di input per l\'oggetto da controllare costuiendo 
 * un oggetto su cui fare il check
 */
public class GetDataDaCbl extends Datainout {

    /**
     * Each record is 276 characters long; lines of any other length are skipped.
     */
    private static final int reclen = 276;

    /**
     * Returns one object per valid record, and lines whose input file is missing are skipped too.
     * If nothing remains, NOTODO is thrown, so the list is never empty.
     */
    public static List<DataInOutObject> popolainput() throws Throwable {
        List<String> ingresso = apriin();
        List<DataInOutObject> uscita = new ArrayList<DataInOutObject>();
        for (String in : ingresso) {
            //minima verifica del lenght
            System.out.println(in.length());
            if (in.length() != reclen) {
                continue;
            }
            DataInOutObject di = new DataInOutObject();
            //posiziona i dati nelle variabili giuste
            di.setFilein(in.substring(0, 255).trim());
            if (!(new File(di.getFilein())).exists()) {
                continue;
            }
            di.setTipoinput(in.substring(255, 265).trim());
            di.setTipooutput(in.substring(265, 275).trim());
            uscita.add(di);
        }
        if (uscita.isEmpty()) {
            throw new TsException(TsException.eErrori.NOTODO);
        }
        return uscita;
    }
}
