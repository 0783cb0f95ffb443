/*
 * Command-line instance for the validation run; go parses options, sets the work directory,
 * deletes old acbl and esito files, and on TsException reports through Gerrori and exits with
 * status 0.
 */
package ZenvaFen;

import Uty.Environment;
import Uty.Gerrori;
import uty.TsException;

/**
 * classe che tratta validazione delle istruzioni da riga di comando
 */
public class RigaComando extends Environment {

  public static RigaComando rc = null;

  public RigaComando() {
  }
  

  public RigaComando(String[] args) {
    super(args);
  }
  
  public RigaComando(String[] args, int narg) {
    super(args,narg);
  }
  
  public static RigaComando getInstance() {
    if (rc == null) {
      rc = new RigaComando();
    }
    return rc;
  }

	public void go() {

		try{
			elabora(); //elabora ARGOMENTI
      // Each call prefixes the file names with the directory again, so go runs once.
      setTempdir(getArgomenti()[0].trim());
      puliscifuori();
		}catch(TsException ts){
			new Gerrori(ts,this.getClass());
			Gerrori.scrivierrore();
			System.exit(0);
		}
	}

}
