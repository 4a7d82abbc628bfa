/*
 * Declares a callback with two String-taking methods, enlarge and narrow, whose effect
 * implementers define.
 */
package com.zalmevex.yb.hhxy.model.callback;

public interface CallBackInterface {
    void enlarge(String j);

    void narrow(String j);
}
