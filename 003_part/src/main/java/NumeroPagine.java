import com.lowagie.text.Document;
import com.lowagie.text.pdf.PdfReader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

                        /***************************************************************************/
						/* Programma Java per contare numero pagine di un documento PDF        	   */
						/* e scrivere il numero di pagine in un file della cartella di interscambio*/
						/***************************************************************************/
public class NumeroPagine{
  private FileInputStream fis;        // Si gestisce input dal file pdf
  private FileOutputStream fos;
  private FileOutputStream flst=null; // Si scrive un file con il numero di pagine del pdf
  private String direttorio = "";     // ottenuta dai parametri di input
  private String pdfsorg = "";        // ottenuta dai parametri di input
  private String appoggio = "xyzw.pdf";
  private int ope;                    // operazione richiesta
  private String pdfdest = "out.pdf";
  private String target = "Codice";
  final public static String LOGERROR  = "logerror.txt";
  final public static String FILEPAG  = "numpag.txt";
 
  private static String FS = File.separator; // separatore di directory

  byte[] dati;
  private int valore;
  char carattere;
  // Buffer di uso generale...
  StringBuilder buffer = new StringBuilder();

  String testo = "";
  
  boolean trace=false;
  
  Document document;
  

        /***************************************************************************/
		/*  Parametri: operazione - DIRETTORIO=cartella - FILE=file da elaborare   */
        /***************************************************************************/

  public static void main (String argv []) throws Exception
	{
	  NumeroPagine srv = new NumeroPagine ();

	  // controllo numero dei parametri di input
      if (argv.length >= 3) 
		{
          System.out.println("Main");
          // controllo i parametri di input
          srv.controllaparametri(argv);
          // Only operation 1 is handled; any other number from the first argument gets code 04 in
          // the log.
          switch(srv.ope)
		      {
		        case 1: // analisi pdf e scrittura file 
					// On success the log is rewritten with code 00 and on failure with code 03, so
					// it always holds just the final result.
					if( srv.contapagine() ) {
						System.out.println("Eseguita correttamente operazione su file pdf\n");
						srv.scrivierrore(0);
					}
					else {
						System.err.println("Errore durante analisi file pdf\n");
						srv.scrivierrore(3);
					}
					break;
				default:
					System.err.println("Operazione non ammessa\n");
				    srv.scrivierrore(4);
					break;
		      }
		}
	  else 
		{
          System.err.println("Per gestione file PDF: codice nome-file \"DIRETTORIO=XXXXXXXXX\"\n");
          // The directory is still empty here, so the log goes to the separator plus logerror.txt,
          // e.g. "/logerror.txt".
          srv.scrivierrore(1);
          System.exit(1);
		}
	}

  // controllo i parametri di input...........
  public  void controllaparametri (String [] parametri)
	{
      int k=0;
      trace("Funzione controllaparametri");
      // The first argument must be an integer, otherwise parseInt throws and the program stops
      // before any log is written.
      ope = Integer.parseInt(parametri[0]);
      for(k=1; k < parametri.length; k++)
		{
		  String daprocessare = parametri[k].trim();
		  int indiceuguale = daprocessare.indexOf("=");
		  // Keys are matched by prefix and without regard to case, and the value is everything
		  // after the first "=". A repeated key keeps the last value.
		  if(daprocessare.toUpperCase().startsWith("DIRETTORIO") && (indiceuguale != -1))
	    	{
			  direttorio = daprocessare.substring(indiceuguale + 1);
			  File chkdir = new File(direttorio);
			  // The directory is checked as soon as it is read, so this log is written before
			  // FILE= or TRACE are seen.
			  if(!chkdir.isDirectory())
	   			{
				  System.err.println("Direttorio di interscambio non valido");
				  scrivierrore(2);
				  System.exit(2);
	   			}
	    	}
		  if(daprocessare.toUpperCase().startsWith("FILE") && (indiceuguale != -1))
              pdfsorg = daprocessare.substring(indiceuguale +1);
         if(daprocessare.toUpperCase().equals("TRACE"))
              trace = true;
	    }
	  // The FILE= path is used as given and is not joined to the directory. If FILE= is missing,
	  // the path is empty, does not exist and gives exit code 6.
	  File st = new File(pdfsorg);
      if(direttorio.equals(""))
		{
		  System.err.println("Per gestione file PDF: operazione nome-file \"DIRETTORIO=XXXXXXXXX\"\n");
		  scrivierrore(1);
		  System.exit(1);
		}
      if(!st.exists())
		{
		  System.err.println("File PDF non presente nella cartella di interscambio");
		  scrivierrore(6);
		  System.exit(6);
		}
      // Arguments are traced only after every check has passed.
      for (k=0; k<parametri.length; k++)	
          trace(parametri[k]);         
	}

                /**************************************************/
		        /*  Conta le pagine del documento pdf             */
                /**************************************************/
  public  boolean contapagine()
	{
      String infile = pdfsorg;    // file da analizzare
      
      document = new Document();

      System.out.println("Document");

      try 
		{
          // numpag.txt is emptied before the PDF is read, so after a failure it exists but holds
          // no count.
          scriviuscita(1,0);
          fis = new FileInputStream(infile);
          System.out.println(infile);
          PdfReader inputPDF = new PdfReader(fis);
          System.out.println("PdfReader");          
          int totNOfPages = inputPDF.getNumberOfPages();
          System.out.println("NUMERO PAGINE = "+totNOfPages);

          scriviuscita(2,totNOfPages);
          scriviuscita(3,0);
          return true;
		} 
       
      catch( Exception e) 
		{
          // Qualcosa è andato male...
          System.out.println(infile);
          e.printStackTrace();
          // numpag.txt, if it was opened, is closed on this path too
          if (flst != null) scriviuscita(3,0);
          return false;
	    }
      finally
		{
          try { if (fis != null) fis.close(); } catch (Exception e) { e.printStackTrace(); }
	    }
    }
    
                /*********************************************/
		        /*  Scrive il file con il numero di pagine   */
                /*********************************************/
   public void scriviuscita(int opcode,int np)
	{
      // Calls must come in the order 1, 2, 3. A failure to open or write the file is passed on to
      // the caller, so contapagine reports it. Other opcodes do nothing.
      switch(opcode){
		case 1: // open del file
			File filelist = new File (direttorio + FS + FILEPAG);
			if (filelist.exists())
				{
				// esiste lo cancello
				filelist.delete();
				}
			try
				{
				flst = new FileOutputStream(filelist);
			    }
			catch(Throwable t)
				{
				t.printStackTrace();
				System.err.println("Errore apertura file " + FILEPAG );
				throw new RuntimeException(t);
			    }
			break;
		case 2: // scrittura 
			try
				{
				// The count is written in decimal followed by CRLF, e.g. 12 pages gives "12\r\n".
				flst.write ((np+"\r\n").getBytes());
			    }
			catch(Throwable t)
				{
				System.err.println("Errore scrittura file " + FILEPAG );
				t.printStackTrace();
				throw new RuntimeException(t);
			    }
			break;
		case 3: // close
			try
				{
				flst.flush();
				flst.close();
			    }
			catch(Throwable t)
				{
				t.printStackTrace();
			    }
			break;
	    }
	}
  
    
            /*************************************************************************************/
  		    /*  Scrivo la descrizione dell'errore nel file di log                                */
		    /*************************************************************************************/
  public void scrivierrore(int codice) 
	{
      String stringa = recuperadescrizione(codice);
	  // The log is deleted and rewritten on every call, so it keeps only the latest code.
	  File filerr = new File (direttorio + FS + LOGERROR);
	  // cancello se esiste
	  filerr.delete();
	  FileOutputStream fout = null;
	  try
		{
		  fout = new FileOutputStream(filerr);
		} 
	  catch(Throwable t)
		{
		  t.printStackTrace();
		  System.err.println("Errore apertura file " + LOGERROR);
		  System.exit(-1);
		}
	  try
		{
		  // The line has the form "NN|description". An unknown code gives an empty description, so
		  // only CRLF is written.
		  fout.write((stringa+"\r\n").getBytes());
		}
	  catch(Throwable t)
		{
		  System.err.println("Errore scrittura file " + LOGERROR);
		  t.printStackTrace();
		  System.exit(-1);
		}
	  try
		{
		  fout.flush();
		  fout.close();
		}
	  catch(Throwable t)
		{
		  t.printStackTrace();
		}
	}   
  // Recupero la descrizione a partire dal codice di errore
   
public String recuperadescrizione(int codice)
	{
      String errore = "";
      switch(codice)
		{
		   case  0:
			  errore = "00|Operazione eseguita correttamente";
             break;
   	       case  1:
	          errore = "01|Parametri Errati";
   	   	     break;
   		   case  2:
	          errore = "02|Direttorio Interscambio Errato";
   	          break;
           case 3:
              errore = "03|Analisi file PDF non riuscita";   
			  break;
           case 4:
              errore = "04|Operazione non ammessa" ;
			  break;
           case 5:
              errore = "05|Documento PDF cifrato, analisi non possibile" ;
			  break;
           case 6:
              errore = "06|Documento PDF non presente nella cartella di interscambio";
			 break;
           default:
		      break;
		}
      return errore;
    }

            /**********************************************/
		    /*  TRACE                                     */
            /**********************************************/
  public void trace(Object messaggio) 
	{
      if(trace) 
			System.out.println(messaggio);
	}    
    

   
}
