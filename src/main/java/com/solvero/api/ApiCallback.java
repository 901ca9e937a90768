/*
 * Callback pair for asynchronous results: onSuccess gets the value, onError gets an ErrorCode.
 */
package com.solvero.api;

public interface ApiCallback<T> {
    void onSuccess(T t);

    void onError(ErrorCode code);
}
