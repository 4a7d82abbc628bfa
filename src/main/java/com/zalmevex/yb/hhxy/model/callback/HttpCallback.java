/*
 * Reports an HTTP outcome: a String result on success, or a Throwable plus a flag on error.
 */
package com.zalmevex.yb.hhxy.model.callback;

public interface HttpCallback {

    void onSuccess(String result);

    void onError(Throwable throwable, boolean isOnCallback);

}
