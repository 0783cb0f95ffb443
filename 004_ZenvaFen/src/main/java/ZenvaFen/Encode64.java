package ZenvaFen;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.commons.codec.binary.Base64OutputStream;
import org.apache.commons.io.IOUtils;

public class Encode64 {
    public static void main(String[] args) {
        try {
            encode(args[0]);
        } catch (IOException ex) {
            ex.printStackTrace();
            System.exit(1);
        }
        System.exit(0);
    }

    public static void encode(String filename) throws IOException {
        File file = new File(filename);
        // The input is opened first, so a missing file leaves no empty ".64" behind.
        // Appending ".64" lets Decode64 recover the original name.
        try (InputStream is = new FileInputStream(file);
             OutputStream fileOutputStream = new FileOutputStream(filename + ".64");
             // Closing the Base64OutputStream writes the final partial group and padding; skipping
             // it leaves the encoded file truncated.
             OutputStream out = new Base64OutputStream(fileOutputStream)) {
            IOUtils.copy(is, out);
        }
    }
}
