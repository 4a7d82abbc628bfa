package com.zalmevex.yb.hhxy.model.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;

import com.alibaba.fastjson.JSON;
import com.zalmevex.yb.hhxy.model.bean.UpdateBean;
import com.zalmevex.yb.hhxy.model.bean.UserInfoBean;
import com.zalmevex.yb.hhxy.model.service.UpdataService;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Utils {
    /**
     * Name and APK address of the next download UpdataService performs.
     */
    public static String APPName;
    public static String downUrl;
    private static final Utils INSTANCE = new Utils();

    public static Utils getInstance() {
        return INSTANCE;
    }

    public interface CallBack {
        void onRequestComplete();
    }

    public static boolean IsNetWorkEnable(Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * "HH:mm" for a regular meeting ("例会"), otherwise "yyyy-MM-dd HH:mm".
     */
    public static String getTime(Date date, String type) {
        return new SimpleDateFormat("例会".equals(type) ? "HH:mm" : "yyyy-MM-dd HH:mm", Locale.CHINA).format(date);
    }

    public static int[] getWindowWH(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return new int[]{dm.widthPixels, dm.heightPixels};
    }

    /**
     * True when the answer is a JSON object whose status is "true".
     */
    public boolean state(String result) {
        try {
            return "true".equals(JSON.parseObject(result).getString("status"));
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * True when the server offers a higher version code than the installed one.
     */
    public boolean cheakUpdate(Context context, UpdateBean bean) {
        return Integer.parseInt(bean.getVersionCode().trim()) > SystemUtils.getVersionCode(context);
    }

    /**
     * Offers the update; accepting downloads the APK through UpdataService.
     */
    public void MaterialDialogDefault(final FragmentActivity activity, final UpdateBean bean) {
        new AlertDialog.Builder(activity)
                .setTitle("发现新版本")
                .setMessage(bean.getContent())
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        APPName = activity.getApplicationInfo().loadLabel(activity.getPackageManager()).toString();
                        downUrl = bean.getDownUrl();
                        activity.startService(new Intent(activity, UpdataService.class));
                    }
                })
                .setNegativeButton("以后再说", null)
                .show();
    }

    public ACache aCache(Context context) {
        return ACache.get(context);
    }

    /**
     * The short user record LoginActivity keeps in ACache under "userInfo"; null before login.
     */
    public UserInfoBean getUserInfo(Context context) {
        return (UserInfoBean) ACache.get(context).getAsObject("userInfo");
    }

    /**
     * "name：content", or "name 回复 other：content" for a reply to someone.
     */
    public String formatText(String username, String replyeduser, String content) {
        return username + (replyeduser == null || replyeduser.isEmpty() ? "" : " 回复 " + replyeduser) + "：" + content;
    }

    /**
     * "今天 HH:mm", "昨天 HH:mm" or "yyyy-MM-dd HH:mm"; unparsable text is returned as is.
     */
    public String formatDateTime(String time) {
        Date date = parse(time);
        if (date == null) {
            return time;
        }
        String hm = new SimpleDateFormat(" HH:mm", Locale.CHINA).format(date);
        long days = dayNumber(new Date()) - dayNumber(date);
        return days == 0 ? "今天" + hm : days == 1 ? "昨天" + hm
                : new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date) + hm;
    }

    /**
     * How long ago: "刚刚", "N分钟前", "N小时前", "N天前" (under 30 days), else "yyyy-MM-dd".
     */
    public String changeDateTime(String time) {
        Date date = parse(time);
        if (date == null) {
            return time;
        }
        long minutes = (System.currentTimeMillis() - date.getTime()) / 60000;
        return minutes < 1 ? "刚刚" : minutes < 60 ? minutes + "分钟前" : minutes < 60 * 24 ? minutes / 60 + "小时前"
                : minutes < 60 * 24 * 30 ? minutes / (60 * 24) + "天前"
                : new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date);
    }

    private static long dayNumber(Date date) {
        return (date.getTime() + java.util.TimeZone.getDefault().getOffset(date.getTime())) / (24L * 3600 * 1000);
    }

    private static Date parse(String time) {
        for (String pattern : new String[]{"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm"}) {
            try {
                return new SimpleDateFormat(pattern, Locale.CHINA).parse(time);
            } catch (ParseException | NullPointerException e) {
                // try the next pattern
            }
        }
        return null;
    }

    public void callPhone(Context context, String phone) {
        context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /**
     * A confirm dialog: the button with the given text runs the callback, "取消" closes it.
     */
    public void dialog(Context context, String message, String button, final CallBack callBack) {
        new AlertDialog.Builder(context)
                .setTitle("提示")
                .setMessage(message)
                .setPositiveButton(button, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callBack.onRequestComplete();
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }
}
