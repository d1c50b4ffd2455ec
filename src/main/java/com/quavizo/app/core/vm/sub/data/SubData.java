package com.quavizo.app.core.vm.sub.data;

/** The answer to a reservation toggle: op "reserve" or "cancel". */
public class SubData {
    public String op;
}
