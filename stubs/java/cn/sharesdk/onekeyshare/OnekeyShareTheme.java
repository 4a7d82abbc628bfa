package cn.sharesdk.onekeyshare;

/** Stand-in for OnekeyShare (ShareSDK's share panel, not served by any registry): panel looks. */
public enum OnekeyShareTheme {
    CLASSIC
}
