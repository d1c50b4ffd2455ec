package com.quavizo.app.core.e;

/** A callback with the answer. */
public interface c_2<T> {
    void a(T data);
}
