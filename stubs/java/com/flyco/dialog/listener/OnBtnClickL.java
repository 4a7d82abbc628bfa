package com.flyco.dialog.listener;

/** Stand-in for FlycoDialog (not served by any registry): a dialog button was tapped. */
public interface OnBtnClickL {
    void onBtnClick();
}
