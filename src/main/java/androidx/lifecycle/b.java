package androidx.lifecycle;

import java.util.ArrayList;

import unnamed.BaseSession;
import unnamed.ObserverWrapper;
import unnamed.TranslationService;

/**
 * Live data: holds the latest value, counts its active observers, and calls e() when the first
 * becomes active and f() when the last goes away.
 */
public abstract class b {
    /** NOT_SET: no value posted. */
    public static final Object k = new Object();
    /** mDataLock: guards f between a posting thread and the main thread. */
    public final Object a = new Object();
    /** mActiveCount. */
    public int c;
    /** mChangingActiveState: set while e()/f() run. */
    public boolean d;
    /** mPendingData: the value posted from another thread, or k. */
    public volatile Object f = k;
    private Object mData = k;
    private int mVersion = -1;
    private final ArrayList<TranslationService> mObservers = new ArrayList<>();

    /** onActive. */
    public void e() {
    }

    /** onInactive. */
    public void f() {
    }

    /** dispatchingValue: brings the given wrapper (all when null) up to the current version. */
    public void c(ObserverWrapper wrapper) {
        if (wrapper != null && wrapper.active && wrapper.version < mVersion) {
            wrapper.version = mVersion;
        }
    }

    /** setValue. */
    public void h(Object value) {
        mVersion++;
        mData = value;
        c(null);
    }

    public Object getValue() {
        return mData == k ? null : mData;
    }

    /** observe(owner, observer): the observer counts as active from now on. */
    public void d(BaseSession owner, TranslationService observer) {
        if (mObservers.contains(observer)) {
            return;
        }
        mObservers.add(observer);
        changeActiveCounter(1);
    }

    /** removeObserver. */
    public void g(TranslationService observer) {
        if (mObservers.remove(observer)) {
            changeActiveCounter(-1);
        }
    }

    private void changeActiveCounter(int change) {
        int previous = c;
        c += change;
        if (d) {
            return;
        }
        d = true;
        try {
            while (previous != c) {
                boolean needOnActive = previous == 0 && c > 0;
                boolean needOnInactive = previous > 0 && c == 0;
                previous = c;
                if (needOnActive) {
                    e();
                } else if (needOnInactive) {
                    f();
                }
            }
        } finally {
            d = false;
        }
    }
}
