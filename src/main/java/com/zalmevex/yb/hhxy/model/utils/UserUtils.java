package com.zalmevex.yb.hhxy.model.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.zalmevex.yb.hhxy.model.bean.LoginBean;

/**
 * The logged-in user's code, password and login answer (LoginBean, as JSON), kept on the device
 * in the "loginUser" SharedPreferences. Logging out writes empty code and password.
 */
public class UserUtils {

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("loginUser", Context.MODE_PRIVATE);
    }

    public static String getUserCode(Context context) {
        return prefs(context).getString("usercode", "");
    }

    public static String getUserPassword(Context context) {
        return prefs(context).getString("password", "");
    }

    public static void setUserCodePassWord(Context context, String usercode, String password) {
        prefs(context).edit().putString("usercode", usercode).putString("password", password).commit();
    }

    public static void saveUserInfo(Context context, LoginBean info) {
        prefs(context).edit().putString("info", JSON.toJSONString(info)).commit();
    }

    /**
     * Null until a login answer has been saved.
     */
    public static LoginBean getUserInfo(Context context) {
        String json = prefs(context).getString("info", null);
        return json == null ? null : JSON.parseObject(json, LoginBean.class);
    }
}
