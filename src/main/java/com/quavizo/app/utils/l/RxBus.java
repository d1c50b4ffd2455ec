package com.quavizo.app.utils.l;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * A bus of tags: b(tag) listens, a(tag, value) posts, c(tag) drops the tag.
 */
public class RxBus {

    private static final RxBus INSTANCE = new RxBus();
    private final Map<Object, Subject<Object>> subjects = new HashMap<>();

    public static RxBus a() {
        return INSTANCE;
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> Observable<T> b(Object tag) {
        Subject<Object> subject = subjects.get(tag);
        if (subject == null) {
            subject = PublishSubject.create().toSerialized();
            subjects.put(tag, subject);
        }
        return (Observable<T>) subject;
    }

    public synchronized void a(Object tag, Object value) {
        Subject<Object> subject = subjects.get(tag);
        if (subject != null) {
            subject.onNext(value);
        }
    }

    public synchronized void c(Object tag) {
        Subject<Object> subject = subjects.remove(tag);
        if (subject != null) {
            subject.onComplete();
        }
    }
}
