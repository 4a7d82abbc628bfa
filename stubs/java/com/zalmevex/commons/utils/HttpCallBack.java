package com.zalmevex.commons.utils;

import java.io.IOException;

import okhttp3.Call;

/**
 * Stand-in for the maker's commons library: the answer of an {@link HttpUtils} request, delivered on
 * the thread of the Handler given to the request.
 */
public abstract class HttpCallBack {
    /** The body of a 2xx answer. */
    public abstract void onSuccess(Call call, String response);

    /** A failed call, or an answer that is not 2xx. */
    public abstract void onError(Call call, IOException e);
}
