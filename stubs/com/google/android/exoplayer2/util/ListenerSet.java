// Stand-in for ExoPlayer 2 com.google.android.exoplayer2.util.ListenerSet: queues events and delivers them on flushEvents().
package com.google.android.exoplayer2.util;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArraySet;

public final class ListenerSet<T> {
    public interface Event<T> {
        void invoke(T listener);
    }

    public final CopyOnWriteArraySet<T> listeners = new CopyOnWriteArraySet<>();
    private final List<Event<T>> queued = new ArrayList<>();

    public void add(T listener) {
        listeners.add(listener);
    }

    public void queueEvent(int eventFlag, Event<T> event) {
        // Drops the flag and reads listeners at flush time; ExoPlayer snapshots them when the
        // event is queued.
        queued.add(event);
    }

    public void flushEvents() {
        List<Event<T>> events = new ArrayList<>(queued);
        queued.clear();
        for (Event<T> event : events) {
            for (T listener : listeners) {
                event.invoke(listener);
            }
        }
    }
}
