/*
 * Restarts the owning monitor with a fresh controller on each file-system event it receives under
 * the path, or flags the change while the monitor is inactive.
 */
package unnamed;

import android.os.FileObserver;

public final class DirectoryWatcher extends FileObserver {
    public final DirectoryMonitor owner;

    public DirectoryWatcher(DirectoryMonitor owner, String path) {
        super(path, 4034);
        this.owner = owner;
    }

    @Override
    public final void onEvent(int event, String path) {
        DirectoryMonitor monitor = this.owner;
        if (monitor.isActive) {
            // Stop, replace the controller, then start, so the restart runs with the new
            // controller.
            monitor.stop();
            monitor.controller = new ViewController(monitor);
            monitor.start();
        } else {
            // Remembered until the monitor becomes active
            monitor.changePending = true;
        }
    }
}
