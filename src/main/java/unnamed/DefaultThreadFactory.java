package unnamed;

import android.os.Process;

import java.util.concurrent.ThreadFactory;

/** Worker threads for the font loader, named "fonts" and run at background priority. */
public final class DefaultThreadFactory implements ThreadFactory {
    public final byte kind;

    public DefaultThreadFactory(byte kind) {
        this.kind = kind;
    }

    @Override
    public Thread newThread(Runnable r) {
        return new Thread(() -> {
            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
            r.run();
        }, "fonts");
    }
}
