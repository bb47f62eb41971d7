/*
 * Reads a whole stream into memory, 8192 bytes per read.
 */
package se.dravavia.aceupgrade.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class IOUtils {
    /**
     * Reads the stream to its end and closes it.
     */
    public static byte[] toByteArray(InputStream input) throws IOException {
        // try-with-resources closes the stream even when a read throws.
        try (InputStream in = input) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // read returns -1 only at the end; a short read writes just its n bytes.
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }
}
