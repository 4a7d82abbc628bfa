package cn.sharesdk.sina.weibo;

/** Stand-in for ShareSDK (not served by any registry): the name of the SinaWeibo platform. */
public class SinaWeibo {
    public static final String NAME = "SinaWeibo";
}
