package cn.sharesdk.wechat.friends;

/** Stand-in for ShareSDK (not served by any registry): the name of the Wechat platform. */
public class Wechat {
    public static final String NAME = "Wechat";
}
