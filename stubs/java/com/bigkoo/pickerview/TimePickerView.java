package com.bigkoo.pickerview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import com.bigkoo.pickerview.listener.OnDismissListener;

import java.util.Calendar;
import java.util.Date;

/**
 * Stand-in for Android-PickerView (not served by any registry): a date-and-time (ALL) or hour-minute
 * (HOURS_MINS) picker in a plain dialog of Android's DatePicker / TimePicker; "确定" hands the picked
 * time to the OnTimeSelectListener. Wheels are not cyclic here.
 */
public class TimePickerView {
    public enum Type {
        ALL, HOURS_MINS
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date);
    }

    private final Context context;
    private final Type type;
    private final Calendar time = Calendar.getInstance();
    private boolean cancelable = true, cyclic;
    private OnTimeSelectListener selectListener;
    private OnDismissListener dismissListener;

    public TimePickerView(Context context, Type type) {
        this.context = context;
        this.type = type;
    }

    public void setTime(Date date) {
        time.setTime(date == null ? new Date() : date);
    }

    /**
     * In Android-PickerView, true makes the wheels wrap around; here the flag is only stored, and
     * show never reads it.
     */
    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    public void setOnTimeSelectListener(OnTimeSelectListener listener) {
        selectListener = listener;
    }

    public void setOnDismissListener(OnDismissListener listener) {
        dismissListener = listener;
    }

    public void show() {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        final DatePicker datePicker = new DatePicker(context);
        datePicker.updateDate(time.get(Calendar.YEAR), time.get(Calendar.MONTH), time.get(Calendar.DAY_OF_MONTH));
        if (type == Type.ALL) {
            layout.addView(datePicker);
        }
        final TimePicker timePicker = new TimePicker(context);
        timePicker.setIs24HourView(true);
        timePicker.setCurrentHour(time.get(Calendar.HOUR_OF_DAY));
        timePicker.setCurrentMinute(time.get(Calendar.MINUTE));
        layout.addView(timePicker);
        new AlertDialog.Builder(context).setView(layout).setCancelable(cancelable)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        time.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
                                timePicker.getCurrentHour(), timePicker.getCurrentMinute(), 0);
                        time.set(Calendar.MILLISECOND, 0);
                        if (selectListener != null) {
                            selectListener.onTimeSelect(time.getTime());
                        }
                    }
                })
                .setNegativeButton("取消", null)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface d) {
                        if (dismissListener != null) {
                            dismissListener.onDismiss(TimePickerView.this);
                        }
                    }
                }).show();
    }
}
