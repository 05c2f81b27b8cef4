package unnamed;

/**
 * Forwards a report to a sink; kind 0 passes the code unchanged, other kinds accept only codes 1
 * to 3 and shift them to 0 to 2.
 */
public final class CallbackTask implements Runnable {
    public final byte kind;
    public final Object target;
    public final int code;
    public final int level;
    public final String tag;
    public final String message;

    public CallbackTask(Object object, int n, int n2, String string, String string2, byte kind) {
        this.kind = kind;
        this.target = object;
        this.code = n;
        this.level = n2;
        this.tag = string;
        this.message = string2;
    }

    @Override
    public final void run() {
        String message = this.message;
        String tag = this.tag;
        int level = this.level;
        int code = this.code;
        Object target = this.target;
        switch (this.kind) {
            case 0: {
                ((DiagnosticsReporter2)target).reportSink.onEvent(tag, code, level, message);
                return;
            }
            default: {
                CallbackForwarder forwarder = (CallbackForwarder)target;
                if (code >= 1 && code <= 3) {
                    forwarder.dispatcher.setRow(tag, code - 1, level, message);
                }
                return;
            }
        }
    }
}
