/*
 * Thread whose run() branches on a mode byte: mode 0 runs a karaoke search in FileStore, mode 2
 * (set by the Runnable constructor) lowers priority and runs the wrapped Runnable, and all others
 * send a usage report.
 */
package unnamed;

public final class PriorityThread extends Thread {
	private final byte mode;

	public PriorityThread(byte mode) {
		this.mode = mode;
	}

	public PriorityThread(Runnable runnable, String string) {
		super(runnable, string);
		this.mode = 2;
	}

	@Override
	public final void run() {
		switch (this.mode) {
			default:
				RemoteConfig.sendUsageReport();
				break;
			case 0:
				try {
					FileStore.getInstance().search("karaoke", 1, true);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 1:
				RemoteConfig.sendUsageReport();
				break;
			case 3:
				RemoteConfig.sendUsageReport();
				break;
			case 4:
				RemoteConfig.sendUsageReport();
				break;
			case 5:
				RemoteConfig.sendUsageReport();
				break;
			case 6:
				RemoteConfig.sendUsageReport();
				break;
			case 7:
				RemoteConfig.sendUsageReport();
				break;
			case 2:
				// Priority 10 is Android's background thread priority.
				android.os.Process.setThreadPriority(10);
				super.run();
		}
	}
}
