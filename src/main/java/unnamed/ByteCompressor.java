/*
 * Compresses through FileUtils2's gzip and decompresses gzip bytes back into a byte array.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;

// Gzip of StringCodec's compress / decompress.
public class ByteCompressor {

    public static byte[] compress(byte[] data, int level) {
        return FileUtils2.gzipCompress(data);
    }

    public static byte[] decompress(byte[] data) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(data))) {
            byte[] buf = new byte[4096];
            int n;
            // Copies in 4096-byte chunks until read returns -1 at the end of the stream.
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
        } catch (IOException e) {
            // Corrupt or non-gzip input surfaces as an unchecked RuntimeException wrapping the
            // IOException.
            throw new RuntimeException(e);
        }
        return out.toByteArray();
    }
}
