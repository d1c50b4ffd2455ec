/*
 * Keeps a stack of serialized PublishSubjects for each tag: register pushes one and returns it as
 * an Observable, post sends a value to every subject of the tag, and unregister completes and pops
 * the newest. All three methods lock the bus, so calls from different threads see one consistent
 * map. A subscriber only gets values posted after it subscribes, because a PublishSubject does not
 * replay.
 */
package com.quavizo.app.utils.l;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * A bus of tags: register(tag) listens, post(tag, value) posts to every listener of the tag, unregister(tag) drops
 * the tag's newest listener (pages close in the reverse order of their opening).
 */
public class RxBus {

    private static final RxBus INSTANCE = new RxBus();
    private final Map<Object, List<Subject<Object>>> subjects = new HashMap<>();

    public static RxBus getDefault() {
        return INSTANCE;
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> Observable<T> register(Object tag) {
        Subject<Object> subject = PublishSubject.create().toSerialized();
        List<Subject<Object>> listeners = subjects.get(tag);
        if (listeners == null) {
            listeners = new ArrayList<>();
            subjects.put(tag, listeners);
        }
        listeners.add(subject);
        return (Observable<T>) subject;
    }

    public synchronized void post(Object tag, Object value) {
        List<Subject<Object>> listeners = subjects.get(tag);
        if (listeners != null) {
            // Walks a copy, so a listener that registers for the same tag inside onNext cannot
            // change the list being iterated and cause a ConcurrentModificationException.
            for (Subject<Object> subject : new ArrayList<>(listeners)) {
                subject.onNext(value);
            }
        }
    }

    public synchronized void unregister(Object tag) {
        List<Subject<Object>> listeners = subjects.get(tag);
        if (listeners != null && !listeners.isEmpty()) {
            listeners.remove(listeners.size() - 1).onComplete();
        }
    }
}
