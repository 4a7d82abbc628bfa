package com.bigkoo.pickerview.listener;

/**
 * Stand-in for Android-PickerView (not served by any registry): the picker was closed; o is the picker.
 */
public interface OnDismissListener {
    void onDismiss(Object o);
}
