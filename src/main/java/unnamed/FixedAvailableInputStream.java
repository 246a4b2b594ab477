/*
 * Wraps another stream and reports a fixed byte count from available(), while passing every read,
 * skip, mark, reset and close straight to the wrapped stream.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

public class FixedAvailableInputStream extends InputStream {
    private final int availableBytes;
    private final InputStream wrapped;
    
    public FixedAvailableInputStream(InputStream stream, int availableCount) {
        wrapped = stream;
        availableBytes = availableCount;
    }
    
    /**
     * Always returns the constructor's value. It does not shrink as bytes are read, so callers
     * sizing buffers from it see the same number every time.
     */
    public int available() {
        return availableBytes;
    }
    
    public void close()
            throws IOException {
        wrapped.close();
    }
    
    public void mark(int readLimit) {
        wrapped.mark(readLimit);
    }
    
    public boolean markSupported() {
        return wrapped.markSupported();
    }
    
    public int read()
            throws IOException {
        return wrapped.read();
    }
    
    public void reset()
            throws IOException {
        wrapped.reset();
    }
    
    public long skip(long count)
            throws IOException {
        return wrapped.skip(count);
    }
    
    @Override
    public int read(byte[] buffer) throws IOException {
        return wrapped.read(buffer);
    }
    
    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        return wrapped.read(buffer, offset, length);
    }
}
