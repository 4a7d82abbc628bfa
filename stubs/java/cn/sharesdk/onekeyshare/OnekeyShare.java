package cn.sharesdk.onekeyshare;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

/**
 * Stand-in for OnekeyShare (ShareSDK's share panel, not served by any registry): collects what is to
 * be shared; show() lists it in a plain dialog whose "分享" / "取消" buttons report completion or
 * cancelling to the callback (a silent share completes at once). Nothing leaves the device.
 */
public class OnekeyShare {
    private final Map<String, String> fields = new LinkedHashMap<>();
    private String platform;
    private boolean silent, ssoDisabled;
    /**
     * The theme and the SSO flag are stored but never read, so they change nothing here; in
     * OnekeyShare they set how the panel looks and stop the platform's own app from being used to
     * authorize.
     */
    private OnekeyShareTheme theme;
    private PlatformActionListener callback;

    public void setSilent(boolean silent) {
        this.silent = silent;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setTheme(OnekeyShareTheme theme) {
        this.theme = theme;
    }

    public void disableSSOWhenAuthorize() {
        ssoDisabled = true;
    }

    public void setTitle(String v) {
        fields.put("title", v);
    }

    public void setTitleUrl(String v) {
        fields.put("titleUrl", v);
    }

    public void setText(String v) {
        fields.put("text", v);
    }

    public void setUrl(String v) {
        fields.put("url", v);
    }

    public void setSite(String v) {
        fields.put("site", v);
    }

    public void setSiteUrl(String v) {
        fields.put("siteUrl", v);
    }

    public void setImageUrl(String v) {
        fields.put("imageUrl", v);
    }

    public void setAddress(String v) {
        fields.put("address", v);
    }

    public void setCallback(PlatformActionListener callback) {
        this.callback = callback;
    }

    public void show(Context context) {
        final Platform p = new Platform(platform);
        if (silent) {
            complete(p);
            return;
        }
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : fields.entrySet()) {
            sb.append(e.getKey()).append(": ").append(e.getValue()).append('\n');
        }
        new AlertDialog.Builder(context).setTitle(platform).setMessage(sb.toString().trim())
                .setPositiveButton("分享", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        complete(p);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (callback != null) {
                            callback.onCancel(p, Platform.ACTION_SHARE);
                        }
                    }
                }).show();
    }

    private void complete(Platform p) {
        if (callback != null) {
            callback.onComplete(p, Platform.ACTION_SHARE, new HashMap<String, Object>(fields));
        }
    }
}
