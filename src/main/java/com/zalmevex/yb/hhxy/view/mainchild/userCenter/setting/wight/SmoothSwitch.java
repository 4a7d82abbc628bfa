/*
 * A switch widget that keeps all behavior of SmoothCompoundButton and changes only which drawer
 * paints its mark.
 */
package com.zalmevex.yb.hhxy.view.mainchild.userCenter.setting.wight;

import android.content.Context;
import android.util.AttributeSet;

/**
 * @Info 自定义switch button
 */
public class SmoothSwitch extends SmoothCompoundButton {

  public SmoothSwitch(Context context) {
    super(context);
  }

  public SmoothSwitch(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public SmoothSwitch(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @Override protected SmoothMarkDrawer makeSmoothMarkDrawer(Context context, int mFrameWidth,
      int mFrameHeight) {
    // The frame size is passed on unchanged, so the switch drawer paints within the frame the
    // parent computed.
    return new SmoothMarkDrawerSwitch(context, mFrameWidth, mFrameHeight);
  }
}
