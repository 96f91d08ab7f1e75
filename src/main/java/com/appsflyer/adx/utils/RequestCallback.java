/*
 * Receives the outcome of a request: either the response text or a failure signal with no detail.
 */
package com.appsflyer.adx.utils;

public interface RequestCallback {
    void onCompleted(String result);

    void onFailed();
}
