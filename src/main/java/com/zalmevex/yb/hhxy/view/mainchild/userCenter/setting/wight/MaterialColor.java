/*
 * Holds ARGB colors as int constants. DefaultLight groups four theme colors, and
 * material_deep_teal_500 has the same value as DefaultLight.colorAccent.
 */
package com.zalmevex.yb.hhxy.view.mainchild.userCenter.setting.wight;

public class MaterialColor {

    public static final class DefaultLight {
        public static final int colorAccent = 0xff009688;
        public static final int colorPrimary = 0xffbdbdbd;
        public static final int colorPrimaryDark = 0xff757575;
        public static final int colorControlHighlight = 0x40000000;
    }

    public static final int material_deep_teal_500 = 0xff009688;
}
