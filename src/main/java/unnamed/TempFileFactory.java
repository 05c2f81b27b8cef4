/*
 * Creates temporary files and deletes every tracked one in a single cleanup call. Mode 0 uses the
 * JVM's java.io.tmpdir, creating it if missing, and returns TempFileSink objects. Mode 1 uses a
 * caller-given directory and creates files named split_upload_*.tmp. Each created file stays in
 * files until cleanup.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.logging.Level;

public final class TempFileFactory {
    public final byte mode;
    public final File directory;
    public final ArrayList files;

    public TempFileFactory()
    {
        mode = 0;
        directory = new File(System.getProperty(("java.io.tmpdir")));
        if(!directory.exists())
            directory.mkdirs();
        files = new ArrayList<>();
    }
    public TempFileFactory(File cacheDir)
    {
        mode = 1;
        files = new ArrayList<>();
        directory = cacheDir;
    }

    public final void cleanup() {
        switch (mode) {
            case 0:
                // A failed delete is logged and the loop continues, so one bad file does not stop
                // the rest from being deleted; mode 1 swallows the same failures silently.
                for(TempFile file : (ArrayList<TempFile>) files) {

                    try {
                        file.delete();
                    } catch (Exception e) {

                        HttpServer.LOG.log(Level.WARNING, "could not delete file ", e);
                    }
                }
                // Clearing after the loop means a later cleanup does not try to delete the same
                // files again.
                this.files.clear();
                return;
            default:
                for(TempFile file : (ArrayList<TempFile>) files)
                    try {
                        file.delete();
                    } catch (Exception ignored) {
                    }
                this.files.clear();
                return;
        }
    }

    public final TempFile createTempFile() throws IOException {
        switch (mode) {
            case 0:
                TempFileSink tempfile = new TempFileSink(directory);
                files.add(tempfile);
                return tempfile;
            default:
                File localFile = File.createTempFile("split_upload_", ".tmp", directory);
                TempFileEntry localPart = new TempFileEntry(localFile);
                files.add(localPart);
                return localPart;
        }

    }
}
