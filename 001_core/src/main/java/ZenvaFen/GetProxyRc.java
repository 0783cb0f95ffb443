/*
 * Gives the proxy-detection entry point its own lazily created instance; all settings still live
 * in Environment's static fields.
 */
package ZenvaFen;

import Uty.Environment;
import Uty.Gerrori;
import uty.TsException;

public class GetProxyRc extends Environment {

    public static GetProxyRc rc = null;

    public GetProxyRc() {
    }

    public GetProxyRc(String[] args) {
        super(args);
    }
    public GetProxyRc(String[] args, int narg) {
        super(args,narg);
    }

    public static GetProxyRc getInstance() {
        if (rc == null) {
            rc = new GetProxyRc();
        }
        return rc;
    }


	public void go() {

		try{
			elabora(); //elabora ARGOMENTI
      // elabora rejects an empty command line, so argument 0, the work directory, exists here.
      setTempdir(getArgomenti()[0].trim());
      puliscifuori();
		}catch(TsException ts){
			new Gerrori(ts,this.getClass());
			Gerrori.scrivierrore();
			System.exit(0);
		}
	}

}
