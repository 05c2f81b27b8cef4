package unnamed;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Owns a temp file and its open output stream. delete closes the stream before deleting the file,
 * and reports a failed delete as an exception.
 */
public final class TempFileSink implements TempFile {
    public final File f;
    public final FileOutputStream o;

    public TempFileSink(File tempDir) throws IOException {
        f = File.createTempFile("NanoHTTPD-", "", tempDir);
        o = new FileOutputStream(f);
    }

    @Override
    public final void delete() throws Exception {
        HttpServer.closeQuietly(o);
        File file = f;
        if (!file.delete()) {
            throw new Exception("could not delete temporary file: " + file.getAbsolutePath());
        }
    }

    @Override
    public final String getName() {
        return f.getAbsolutePath();
    }
}
