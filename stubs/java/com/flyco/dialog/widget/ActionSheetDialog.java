package com.flyco.dialog.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.flyco.dialog.listener.OnOperItemClickL;

/**
 * Stand-in for FlycoDialog (not served by any registry): a list of actions in an Android dialog
 * (animateView is not used). Tapping an item reports it; the listener closes the dialog if it wants.
 */
public class ActionSheetDialog {
    private final Context context;
    private final String[] items;
    private boolean titleShow = true;
    private OnOperItemClickL listener;
    private AlertDialog dialog;

    public ActionSheetDialog(Context context, String[] items, View animateView) {
        this.context = context;
        this.items = items;
    }

    public ActionSheetDialog isTitleShow(boolean titleShow) {
        this.titleShow = titleShow;
        return this;
    }

    public void setOnOperItemClickL(OnOperItemClickL listener) {
        this.listener = listener;
    }

    public void show() {
        ListView list = new ListView(context);
        list.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, items));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener != null) listener.onOperItemClick(parent, view, position, id);
            }
        });
        dialog = new AlertDialog.Builder(context).setTitle(titleShow ? "提示" : null).setView(list).show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
