/*
 * Wraps an output stream so that writes go out in HTTP/1.1 chunked transfer encoding. Each write
 * path funnels into the ranged write, which sends one chunk per call, and writeTerminator must
 * follow the last write to end the body.
 */
package unnamed;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class ChunkedOutputStream extends FilterOutputStream {
    // Writes the terminating zero-length chunk.
    public final void writeTerminator() {
        try {
            this.out.write("0\r\n\r\n".getBytes());
        } catch (Throwable throwable) {
            // An IOException from the wrapped stream escapes here undeclared, so callers get it
            // without a throws clause.
            throw sneakyThrow(throwable);
        }
    }

    @Override // java.io.FilterOutputStream, java.io.OutputStream
    public final void write(byte[] buffer, int offset, int length) throws IOException {
        // Empty writes are skipped because a zero-length chunk would mark the end of the body
        // early.
        if (length == 0) {
            return;
        }
        this.out.write(String.format("%x\r\n", Integer.valueOf(length)).getBytes());
        this.out.write(buffer, offset, length);
        this.out.write("\r\n".getBytes());
    }

    @Override // java.io.FilterOutputStream, java.io.OutputStream
    public final void write(byte[] data) throws IOException {
        write(data, 0, data.length);
    }

    @Override // java.io.FilterOutputStream, java.io.OutputStream
    public final void write(int value) throws IOException {
        write(new byte[]{(byte) value}, 0, 1);
    }

    public ChunkedOutputStream(OutputStream output) {
        super(output);
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
