/*
 * doGetAsyn starts a new thread per call, fetches the URL with HttpURLConnection and hands the
 * body, or null, to the CallBack on that thread. Any exception or any status other than 200 leaves
 * the result null, and the callback still runs once.
 */
package com.zalmevex.yb.hhxy.model.utils;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

/**
 * Plain GET on a background thread.
 */
public class HttpUtils {

    public interface CallBack {
        /**
         * Runs on the background thread with the body, or null when the request failed.
         */
        void onRequestComplete(String result);
    }

    public static void doGetAsyn(final String url, final CallBack callBack) {
        new Thread() {
            @Override
            public void run() {
                String result = null;
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    // Allows 5 s to connect and 5 s per read, so a stalled server ends in a null
                    // result rather than a thread that hangs.
                    conn.setConnectTimeout(5000);
                    conn.setReadTimeout(5000);
                    try {
                        if (conn.getResponseCode() == 200) {
                            InputStream in = conn.getInputStream();
                            // \A matches only at the start of input, so the single token is the
                            // whole body. An empty body yields no token and is returned as an
                            // empty string rather than null, which keeps it apart from a failure.
                            Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A");
                            result = scanner.hasNext() ? scanner.next() : "";
                            in.close();
                        }
                    } finally {
                        conn.disconnect();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (callBack != null) {
                    callBack.onRequestComplete(result);
                }
            }
        }.start();
    }
}
