package org.lantetix.lantetix.ent.util;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Reading and writing of temporary files.
 */
public class EntFileTextReader {

    /**
     * Copies the stream into a new file of the system's temporary folder.
     */
    public static File createTempFile(String filename, InputStream is) throws IOException {
        File file = File.createTempFile(filename, ".tmp");
        Files.copy(is, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        return file;
    }

    public static byte[] fileToByteArray(File file) throws IOException {
        return Files.readAllBytes(file.toPath());
    }

}
