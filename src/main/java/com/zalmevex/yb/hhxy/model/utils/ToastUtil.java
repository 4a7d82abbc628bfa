package com.zalmevex.yb.hhxy.model.utils;

/**
 * The app's name for the same helper in com.zalmevex.commons.utils.
 */
public class ToastUtil extends com.zalmevex.commons.utils.ToastUtil {
}
