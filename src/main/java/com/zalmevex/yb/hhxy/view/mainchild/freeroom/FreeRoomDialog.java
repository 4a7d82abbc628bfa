/*
 * Shows one classroom's free periods in a centered dialog sized to 85% of the screen width and 80%
 * of its height. The instance built by the activity acts as a controller. createDialog builds a
 * second, styled FreeRoomDialog, sets its layout and binds a list adapter; getData then requests
 * the room's periods, and the Handler fills the adapter from the reply. The inner dialog reference
 * is cleared on dismiss, so the next createDialog call on the same controller builds a fresh
 * dialog.
 */
package com.zalmevex.yb.hhxy.view.mainchild.freeroom;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.zalmevex.yb.hhxy.R;
import com.zalmevex.yb.hhxy.model.adapter.BaseAdapterHelper;
import com.zalmevex.yb.hhxy.model.adapter.QuickAdapter;
import com.zalmevex.yb.hhxy.model.bean.ServerBean;
import com.zalmevex.yb.hhxy.model.bean.ShowFreeRoomBean;
import com.zalmevex.yb.hhxy.model.bean.iBecanListBean;
import com.zalmevex.yb.hhxy.model.utils.ToastUtil;
import com.zalmevex.yb.hhxy.model.utils.XutilsGet;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;

/**
 * 空闲教室  单个教室信息
 */
public class FreeRoomDialog extends Dialog {
    /**
     * Must be an Activity because createDialog reads its WindowManager for the display size; only
     * the one-argument constructor sets it.
     */
    private Activity context = null;
    /**
     * The dialog actually shown; it is null until createDialog runs and becomes null again once
     * that dialog is dismissed.
     */
    private FreeRoomDialog customProgressDialog = null;
    private TextView title,back;
    private ListView listView;
    private QuickAdapter<ShowFreeRoomBean> adapter;
    private CallBack callBack;
    private LinearLayout line1;
    private ImageView imageView;
    private ProgressBar progressBar;

    /**
     * Backing list passed to the adapter when it is created; it starts empty, so the list shows no
     * rows until a reply arrives.
     */
    List<ShowFreeRoomBean> listData = new ArrayList<ShowFreeRoomBean>();

    /**
     * 回调接口，通过setOnClickComplete设置
     */
    public interface CallBack{
        void onClickComplete(iBecanListBean iBecanListBean);
    }

    public FreeRoomDialog(Activity context) {
        super(context);
        this.context = context;
    }

    /**
     * Used for the inner styled dialog; it leaves context null, so an instance built this way must
     * not call createDialog or getData.
     */
    public FreeRoomDialog(Context context, int theme) {
        super(context, theme);
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // The spinner is hidden and the content row is shown before parsing, so even
                    // an error reply leaves the list area visible.
                    progressBar.setVisibility(View.GONE);
                    line1.setVisibility(View.VISIBLE);
                    ServerBean<ShowFreeRoomBean> serverBean = JSON.parseObject(
                            msg.obj.toString(), new TypeReference<ServerBean<ShowFreeRoomBean>>() {
                            });
                    if(serverBean!=null && serverBean.getStatus().equals("true")){
                        adapter.replaceAll(serverBean.getData());
                    }else {
                        ToastUtil.showShort(context, "暂无列表信息!");
                    }
                    break;
                // On failure only the spinner is hidden; line1 keeps whatever visibility it
                // already had.
                case -1:
                    progressBar.setVisibility(View.GONE);
                    ToastUtil.showShort(context, "暂无列表信息!");
                    break;
            }
        }
    };

    /**
     * Back dismisses the inner dialog, which fires the dismiss listener that sets
     * customProgressDialog to null.
     */
    private void setOnClick(){
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customProgressDialog.dismiss();
            }
        });
    }

    public void createDialog(String name){
        // The dialog is built only when none is open; a second call while it is still showing only
        // calls show() again, and the title keeps the first room name.
        if (customProgressDialog == null) {
            customProgressDialog = new FreeRoomDialog(context, R.style.CustomProgressDialog);
            adapter = new QuickAdapter<ShowFreeRoomBean>(context,R.layout.free_dialog_list_item,listData) {
                @Override
                protected void convert(BaseAdapterHelper helper, ShowFreeRoomBean data1) {
                    helper.setText(R.id.jieci,data1.getClasses());
                    // The status is compared with the literal "空闲" (free): a match is colored
                    // blue5 and every other status is colored hei.
                    if (data1.getStatus().equals("空闲")){
                        helper.setTextColor(R.id.status,context.getResources().getColor(R.color.blue5));
                    }else {
                        helper.setTextColor(R.id.status,context.getResources().getColor(R.color.hei));
                    }
                    helper.setText(R.id.status,data1.getStatus());
                }
            };
            customProgressDialog.setOnDismissListener(new OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    customProgressDialog = null;
                }
            });
            customProgressDialog.setContentView(R.layout.free_room_dialog);
            Window window = customProgressDialog.getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            Display display = context.getWindowManager().getDefaultDisplay();
            // The int casts truncate; for example, on a 1920×1080 display the window is 1536 high
            // and 918 wide.
            params.height = (int) (display.getHeight() * 0.8);
            params.width = (int) (display.getWidth() * 0.85);
            params.gravity = Gravity.CENTER;
            window.setAttributes(params);

            // These views come from the inner dialog's content, so they exist only after
            // setContentView above; getData depends on progressBar being set here.
            title= (TextView) customProgressDialog.findViewById(R.id.title);
            listView= (ListView) customProgressDialog.findViewById(R.id.listView);
            back= (TextView) customProgressDialog.findViewById(R.id.back);
            line1= (LinearLayout) customProgressDialog.findViewById(R.id.line1);
            progressBar= (ProgressBar) customProgressDialog.findViewById(R.id.progressBar);
            // The room name is followed by two spaces and "空闲时段", for example "A101  空闲时段".
            title.setText(name+"  空闲时段");

            setOnClick();
            listView.setAdapter(adapter);
        }

        customProgressDialog.show();
    }

    /**
     * Requires createDialog to have run first, because it shows progressBar. It sends roomcode as
     * a query parameter with a 15000 ms connect timeout and message code 1, which the handler
     * treats as a reply.
     */
    public void getData(String roomCode){
        progressBar.setVisibility(View.VISIBLE);
        String base_url = context.getString(R.string.base_url) + "service/freeClassroom!courseList?";
        RequestParams params = new RequestParams(base_url);
        params.setConnectTimeout(15000);
        params.addQueryStringParameter("roomcode",roomCode);
        XutilsGet.getInstance().getMapHttp(context, params, handler, 1);
    }

    public void setOnClickComplete(CallBack callBack){
        this.callBack=callBack;
    }
}
