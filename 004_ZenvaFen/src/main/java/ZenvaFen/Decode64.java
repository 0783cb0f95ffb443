package ZenvaFen;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.commons.codec.binary.Base64InputStream;
import org.apache.commons.io.IOUtils;

public class Decode64 {
    public static void main(String[] args) {
        try {
            decode(args[0]);
        } catch (IOException ex) {
            ex.printStackTrace();
            System.exit(1);
        }
        System.exit(0);
    }

    public static void decode(String filename) throws IOException {
        // Only the trailing ".64" that Encode64 appends is removed, so "data.64" becomes "data" and
        // "a.64.b.64" becomes "a.64.b"; without it the output would overwrite the input.
        if (!filename.endsWith(".64"))
            throw new IOException(filename + ": il nome non termina con .64");
        try (InputStream fis = new FileInputStream(filename);
             OutputStream out = new FileOutputStream(filename.substring(0, filename.length() - 3));
             InputStream is = new Base64InputStream(fis)) {
            IOUtils.copy(is, out);
        }
    }
}
