/*
 * Shows an About screen with the app's version name, a row that starts an update check against the
 * server, and a row that opens a bottom share popup. Each of the popup's six entries calls
 * showShare with a platform name. showShare builds a one-key share with text for that platform and
 * sets this activity as its callback. Share errors reach onError, which posts what 2 to handler so
 * the toast and popup dismissal run on handler's thread; handler is also passed to the update
 * builder. context holds the application context and is set first in onCreate, before the other
 * setup steps use it.
 */
package com.zalmevex.yb.hhxy.view.mainchild.userCenter.setting;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.OnekeyShareTheme;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.zalmevex.update.UpdateListener;
import com.zalmevex.update.UpdateUtilBuilder;
import com.zalmevex.yb.hhxy.BaseActivity;
import com.zalmevex.yb.hhxy.R;
import com.zalmevex.yb.hhxy.model.utils.SystemUtils;
import com.zalmevex.yb.hhxy.model.utils.ToastUtil;

import java.util.HashMap;

public class AboutAcitvity extends BaseActivity implements View.OnClickListener, PlatformActionListener, UpdateListener {
    /**
     * Application context set at the start of onCreate; used for toasts, inflating the popup and
     * starting shares.
     */
    private Context context;
    private TextView textView;
    private RelativeLayout shareLayout, relaReload;
    /**
     * Replaced on every tap of the share row; handler and the cancel entry dismiss whichever popup
     * was created last.
     */
    private PopupWindow popupWindow;
    /**
     * Created during construction on the main thread, so its messages run there. what 1 shows a
     * success toast and what 2 a failure toast; both dismiss the popup if one was ever created.
     * Other codes are ignored.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    ToastUtil.showShort(context, "分享成功");
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                    }
                    break;
                case 2:
                    ToastUtil.showShort(context, "分享失败");
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                    }
                    break;
            }
            // Returning false lets Handler's own handleMessage run after this callback as well.
            return false;
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this.getApplicationContext();
        setContentLayout(R.layout.activity_about);
        // initView must come before setText, because setText writes into textView, which initView
        // looks up.
        initView();
        setText();
        initData();
    }

    private void initData() {
        // Initializes the share SDK during onCreate, before any click on the share row can be
        // handled on the main thread.
        ShareSDK.initSDK(context);
        ShareSDK.logDemoEvent(1, null);
    }

    private void initView() {
        shareLayout = (RelativeLayout) findViewById(R.id.rela_share);
        relaReload = (RelativeLayout) findViewById(R.id.rela_reload);
        textView = (TextView) findViewById(R.id.textView35);
        shareLayout.setOnClickListener(this);
        relaReload.setOnClickListener(this);

        setTitle("关于");
    }

    /**
     * 设置版本信息
     */
    private void setText() {
        try {
            // For a versionName of 2.3.1 this shows V2.3.1. If the package lookup throws, the
            // error is only printed and textView keeps its layout text.
            String version = "V" + getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            textView.setText(version);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void showShareWindows(View view) {
        View popupView = View.inflate(context, R.layout.dialog_share_layout, null);
        // Full-width popup sized to its content; it is anchored to the bottom centre further down.
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView textView = (TextView) popupView.findViewById(R.id.pop_cannel);
        LinearLayout sinaLayout = (LinearLayout) popupView.findViewById(R.id.sina);
        LinearLayout wechatLayout = (LinearLayout) popupView.findViewById(R.id.wechat);
        LinearLayout wechatmomentsLayout = (LinearLayout) popupView.findViewById(R.id.wechatmoments);
        LinearLayout qqLayout = (LinearLayout) popupView.findViewById(R.id.qq);
        LinearLayout qZoneLyaout = (LinearLayout) popupView.findViewById(R.id.qzone);
        LinearLayout shortMessage = (LinearLayout) popupView.findViewById(R.id.shortmessage);
        // Colour 0 is fully transparent, so only the popup's own layout is visible; with focusable
        // set, the popup takes key input such as back.
        ColorDrawable dw = new ColorDrawable(0);
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.setFocusable(true);
        popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
        //popupWindow关闭时背景透明度恢复到1
        WindowManager.LayoutParams wl = getWindow().getAttributes();
        // Dims the whole activity window to half opacity while the popup is up.
        wl.alpha = 0.5f;
        getWindow().setAttributes(wl);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams wl = getWindow().getAttributes();
                wl.alpha = 1.0f;
                getWindow().setAttributes(wl);
            }
        });
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing triggers the listener above, which brings the window alpha back to 1.
                popupWindow.dismiss();
            }
        });
        sinaLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passing true turns silent off inside showShare, so the share editor page is
                // shown first.
                showShare(context, SinaWeibo.NAME, true);//新浪微博
            }
        });
        wechatLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShare(context, Wechat.NAME, true);//微信
            }
        });
        wechatmomentsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShare(context, WechatMoments.NAME, true);//微信朋友圈
            }
        });
        qqLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShare(context, QQ.NAME, true);//QQ
            }
        });
        qZoneLyaout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShare(context, QZone.NAME, true);//QQ空间
            }
        });
        shortMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShare(context, ShortMessage.NAME, true);//短信
            }
        });

        // The clicked view only supplies the window to attach to; placement comes from the
        // gravity, with no offset.
        popupWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rela_reload:
                // Starts an update check at base_url plus service/appVersion!update. The installed
                // version code is passed as the current version, and this activity receives the
                // update listener callbacks.
                new UpdateUtilBuilder(AboutAcitvity.this)
                        .setUpdateListener(this)
                        .setHandler(handler)
                        .setURL(getString(R.string.base_url) + "service/appVersion!update")
                        .setNowVersion(SystemUtils.getVersionCode(context))
                        .setHost(getString(R.string.base_url))
                        .isShowError(true)
                        .build()
                        .start();
                break;
            case R.id.rela_share:
                showShareWindows(view);
                break;
        }
    }


    /**
     * Cancel and completion are not reported to the user here; only onError feeds handler.
     */
    @Override
    public void onCancel(Platform platform, int i) {

    }

    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {

    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        // Posting what 2 instead of toasting here keeps the toast and the dismissal on handler's
        // thread.
        throwable.printStackTrace();
        handler.sendEmptyMessage(2);
    }

    /**
     * 快捷分享
     *
     * @param context
     * @param platform 平台名称
     * @param silent   是否显示编辑页（true则不直接分享）
     */
    public void showShare(Context context, String platform, boolean silent) {
        final OnekeyShare oks = new OnekeyShare();
        // setSilent gets the inverse: silent=true yields setSilent(false), so the editor page
        // appears, while false would share directly.
        oks.setSilent(!silent);
        if (platform != null) {
            oks.setPlatform(platform);
        }
        // 经典版
        oks.setTheme(OnekeyShareTheme.CLASSIC);

        //在自动授权时可以禁用SSO方式
        oks.disableSSOWhenAuthorize();
        // title标题，微信、QQ和QQ空间等平台使用
        if (platform.equals(SinaWeibo.NAME)) {
            // Weibo and short message get one combined string, shareText, a space, then
            // shareSiteUrl, with no title, link or image fields.
            oks.setText(context.getString(R.string.shareText) + " " + context.getString(R.string.shareSiteUrl));
        } else if (platform.equals(ShortMessage.NAME)) {
            oks.setText(context.getString(R.string.shareText) + " " + context.getString(R.string.shareSiteUrl));
        } else {
            // All other platforms get the full set of title, link, text, site, image and address
            // fields from string resources.
            oks.setTitle(context.getString(R.string.shareTitle));
            //titleUrl QQ和QQ空间跳转链接
            oks.setTitleUrl(context.getString(R.string.shareTitleUrl));
            //text是分享文本，所有平台都需要这个字段
            oks.setText(context.getString(R.string.shareText));
            //url在微信朋友圈和微信收藏中使用
            oks.setUrl(context.getString(R.string.shareUrl));
            //site是分享此内容的网站名称，仅在QQ空间使用
            oks.setSite(context.getString(R.string.shareSite));
            //siteUrl是分享此内容的网站地址，仅在QQ空间使用
            oks.setSiteUrl(context.getString(R.string.shareSiteUrl));
            // imageUrl是图片的网络路径，新浪微博、人人网、QQ空间   微信的两个平台、Linked-In支持此字段
            oks.setImageUrl(context.getString(R.string.shareImageUrl));
            //address是接收短信的地址，仅在信息和邮件使用
            oks.setAddress(context.getString(R.string.shareAddress));
        }
        // 启动分享GUI
        oks.setCallback(this);
        // Share results come back to this activity's PlatformActionListener methods, which were
        // set just above.
        oks.show(context);
    }

    /**
     * The update-check callbacks are left empty; this screen reacts to none of them.
     */
    @Override
    public void onStartRequest() {

    }

    @Override
    public void onEndRequest() {

    }

    @Override
    public void onSuccess() {

    }

    @Override
    public void onError() {

    }

    @Override
    public void onProgress(long total, long process) {

    }
}
