package com.quavizo.app.core.e;

/** A callback with the answer. */
public interface ResultCallback<T> {
    void onResult(T data);
}
