package androidx.lifecycle;

import java.util.ArrayList;

import unnamed.BaseSession;
import unnamed.ObserverWrapper;
import unnamed.TranslationService;

/**
 * Live data: holds the latest value, counts its active observers, and calls onActive() when the
 * first becomes active and onInactive() when the last goes away.
 */
public abstract class LiveData {
    /** No value posted. */
    public static final Object NOT_SET = new Object();
    /** Guards mPendingData between a posting thread and the main thread. */
    public final Object mDataLock = new Object();
    public int mActiveCount;
    /** Set while onActive()/onInactive() run. */
    public boolean mChangingActiveState;
    /** The value posted from another thread, or NOT_SET. */
    public volatile Object mPendingData = NOT_SET;
    private Object mData = NOT_SET;
    private int mVersion = -1;
    private final ArrayList<TranslationService> mObservers = new ArrayList<>();

    public void onActive() {
    }

    public void onInactive() {
    }

    /** Brings the given wrapper (all when null) up to the current version. */
    public void dispatchingValue(ObserverWrapper wrapper) {
        if (wrapper != null && wrapper.active && wrapper.version < mVersion) {
            wrapper.version = mVersion;
        }
    }

    public void setValue(Object value) {
        mVersion++;
        mData = value;
        dispatchingValue(null);
    }

    public Object getValue() {
        return mData == NOT_SET ? null : mData;
    }

    /** The observer counts as active from now on. */
    public void observe(BaseSession owner, TranslationService observer) {
        if (mObservers.contains(observer)) {
            return;
        }
        mObservers.add(observer);
        changeActiveCounter(1);
    }

    public void removeObserver(TranslationService observer) {
        if (mObservers.remove(observer)) {
            changeActiveCounter(-1);
        }
    }

    private void changeActiveCounter(int change) {
        int previous = mActiveCount;
        mActiveCount += change;
        if (mChangingActiveState) {
            return;
        }
        mChangingActiveState = true;
        try {
            while (previous != mActiveCount) {
                boolean needOnActive = previous == 0 && mActiveCount > 0;
                boolean needOnInactive = previous > 0 && mActiveCount == 0;
                previous = mActiveCount;
                if (needOnActive) {
                    onActive();
                } else if (needOnInactive) {
                    onInactive();
                }
            }
        } finally {
            mChangingActiveState = false;
        }
    }
}
