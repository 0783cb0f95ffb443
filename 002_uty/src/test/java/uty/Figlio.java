package uty;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Runs a program's main in a child JVM with this JVM's java and class path, as the host program
 * runs it, and waits for it.
 */
public class Figlio {

    /**
     * @param cartella the child's working directory, or null for this JVM's
     */
    public static int esegui(File cartella, Map<String, String> ambiente, List<String> opzioni, String classe, String... args) throws Exception {
        List<String> cmd = new ArrayList<>();
        cmd.add(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java");
        cmd.addAll(opzioni);
        cmd.add("-cp");
        cmd.add(System.getProperty("java.class.path"));
        cmd.add(classe);
        cmd.addAll(Arrays.asList(args));
        ProcessBuilder pb = new ProcessBuilder(cmd).inheritIO().directory(cartella);
        pb.environment().putAll(ambiente);
        return pb.start().waitFor();
    }

    public static int esegui(String classe, String... args) throws Exception {
        return esegui(null, Map.of(), List.of(), classe, args);
    }
}
