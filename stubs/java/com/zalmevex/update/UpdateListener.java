package com.zalmevex.update;

/**
 * Stand-in for the maker's update library: the stages of an update check.
 */
public interface UpdateListener {
    void onStartRequest();

    void onProgress(long progress, long total);

    void onSuccess();

    void onError();

    void onEndRequest();
}
