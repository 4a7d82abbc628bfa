package cn.sharesdk.wechat.moments;

/** Stand-in for ShareSDK (not served by any registry): the name of the WechatMoments platform. */
public class WechatMoments {
    public static final String NAME = "WechatMoments";
}
