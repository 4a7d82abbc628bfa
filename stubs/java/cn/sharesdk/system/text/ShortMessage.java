package cn.sharesdk.system.text;

/** Stand-in for ShareSDK (not served by any registry): the name of the ShortMessage platform. */
public class ShortMessage {
    public static final String NAME = "ShortMessage";
}
