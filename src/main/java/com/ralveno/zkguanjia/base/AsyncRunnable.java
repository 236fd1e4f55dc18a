/*
 * Pairs run, which produces a value, with postForeground, which consumes one.
 */
package com.ralveno.zkguanjia.base;

public interface AsyncRunnable<T> {
    void postForeground(T data);

    T run();
}
