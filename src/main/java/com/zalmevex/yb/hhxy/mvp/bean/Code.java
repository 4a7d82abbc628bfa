/*
 * Groups integer result codes. S holds the success code, and E holds negative codes for network,
 * data, interruption and empty results.
 */
package com.zalmevex.yb.hhxy.mvp.bean;

public class Code {
    public static class S{
        public static final int GET_DATA_SUCCESS = 1;
    }
    public static class E{
        public static final int NET_ERROR = -1;
        public static final int DATA_ERROR = -2;
        public static final int Net_INTERRUPT = -3;
        public static final int NO_DATA = -100;
    }
}
