package ZenvaFen;

/**
 * One entry to validate: input path, input type and output type. The types default to U3T and XML
 * only until a setter is called.
 */
public class DataInOutObject {

    private String filein=null;
    private String tipoinput="U3T"; //default
    private String tipooutput="XML"; //default

    /**
     * @return the filein
     */
    public String getFilein() {
        return filein;
    }

    /**
     * @param filein the filein to set
     */
    public void setFilein(String filein) {
        this.filein = filein;
    }

    /**
     * @return the tipoinput
     */
    public String getTipoinput() {
        return tipoinput;
    }

    /**
     * @param tipoinput the tipoinput to set
     */
    public void setTipoinput(String tipoinput) {
        this.tipoinput = tipoinput;
    }

    /**
     * @return the tipooutput
     */
    public String getTipooutput() {
        return tipooutput;
    }

    /**
     * @param tipooutput the tipooutput to set
     */
    public void setTipooutput(String tipooutput) {
        this.tipooutput = tipooutput;
    }
    
    /**
     * @return the fileout 
     */
    public String getFileout(){
        // For example, /tmp/a.vrb with PDF gives /tmp/a.vrb.PDF.
        return getFilein()+"."+getTipooutput();
    }


    @Override
    public String toString(){
        // Fixed-width line of 256, 10, 10 and 256 columns, left-aligned. Longer values are not
        // cut, so the line grows.
        return String.format("%-256s%-10s%-10s%-256s",this.getFilein(),this.getTipoinput(),this.getTipooutput(),this.getFileout()); 
    }
}
