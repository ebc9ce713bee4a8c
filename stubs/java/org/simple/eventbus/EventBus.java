package org.simple.eventbus;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Small replacement of the event bus library (not served): an event posted with a tag reaches,
 * on the main thread, every subscriber registered for that tag.
 */
public class EventBus {
    public interface Subscriber {
        void onEvent(Object event);
    }

    private static final EventBus instance = new EventBus();
    private final Map<String, List<Subscriber>> subscribers = new HashMap<>();

    public static EventBus getDefault() {
        return instance;
    }

    public synchronized void register(String tag, Subscriber subscriber) {
        List<Subscriber> list = subscribers.get(tag);
        if (list == null) {
            list = new ArrayList<>();
            subscribers.put(tag, list);
        }
        list.add(subscriber);
    }

    public synchronized void unregister(String tag, Subscriber subscriber) {
        List<Subscriber> list = subscribers.get(tag);
        if (list != null) {
            list.remove(subscriber);
        }
    }

    public void post(final Object event, String tag) {
        List<Subscriber> list;
        synchronized (this) {
            // Only the tag is matched here; the library also matches the event's type against each
            // subscriber method's parameter.
            list = subscribers.containsKey(tag) ? new ArrayList<>(subscribers.get(tag)) : new ArrayList<Subscriber>();
        }
        Handler main = new Handler(Looper.getMainLooper());
        for (final Subscriber subscriber : list) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    subscriber.onEvent(event);
                }
            });
        }
    }
}
