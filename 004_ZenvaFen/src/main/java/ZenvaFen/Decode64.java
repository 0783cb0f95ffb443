package ZenvaFen;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.commons.io.IOUtils;

public class Decode64 {
    public static void main(String[] args) {
        try {
            decode(args[0]);
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        System.exit(0);
    }

    public static void decode(String filename) throws IOException {
        InputStream fis = new FileInputStream(filename);
        // Every ".64" in the path is removed, not just a trailing one, so "data.64" becomes "data"
        // and "a.64.b.64" becomes "a.b".
        OutputStream out = new FileOutputStream(filename.replace(".64",""));
        InputStream is = new org.apache.commons.codec.binary.Base64InputStream(fis);
        IOUtils.copy(is, out);
        is.close();
        out.close();
        fis.close();
    }
}
