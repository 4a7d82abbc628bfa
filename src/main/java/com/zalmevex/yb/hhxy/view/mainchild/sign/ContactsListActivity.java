/*
 * Shows meeting members in an expandable list so the user can tick contacts and confirm. The ticks
 * start from the "selectMap" intent extra and are kept by ContactsAdapter, which also handles taps
 * on child rows. The member list is fetched through XutilsGet, and the response comes back through
 * the handler, which fills the adapter. Confirming returns the adapter's selection map with result
 * code 1; the other button closes the screen without a result.
 */
package com.zalmevex.yb.hhxy.view.mainchild.sign;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zalmevex.yb.hhxy.R;
import com.zalmevex.yb.hhxy.model.adapter.ContactsAdapter;
import com.zalmevex.yb.hhxy.model.bean.ContactChildBean;
import com.zalmevex.yb.hhxy.model.bean.ContactGroupBean;
import com.zalmevex.yb.hhxy.model.bean.ContactListBean;
import com.zalmevex.yb.hhxy.model.utils.ToastUtil;
import com.zalmevex.yb.hhxy.model.utils.XutilsGet;
import com.zalmevex.yb.hhxy.view.view.CustomProgressDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 通讯录
 */
public class ContactsListActivity extends Activity {

    private TextView mBtn_left;
    private ExpandableListView eListView;
    private Button callBtn, yesBtn;
    private Context context;
    private ContactsAdapter adapter;
    /**
     * Holds the most recent parsed member response.
     */
    private ContactGroupBean contactGroupBean = null;
    private List<ContactChildBean> serchList = new ArrayList<>();
    private Map<String, ContactListBean> checkedChildren = new HashMap<>();//选择的Map

    private void bindViews() {
        mBtn_left = (TextView) findViewById(R.id.btn_left);
        eListView = (ExpandableListView) findViewById(R.id.expandableListView1);
        callBtn = (Button) findViewById(R.id.callBtn);
        yesBtn = (Button) findViewById(R.id.yesBtn);
    }


    /**
     * Shows a loading dialog and starts the request. XutilsGet is given the handler and the code
     * 1, and the handler only acts on messages whose what is 1.
     */
    private void getData() {
        CustomProgressDialog.createDialog(context, "加载中,请稍后...");
        String url = context.getString(R.string.base_url) + "sign/v1.1/port_getMeetingMembers";
        XutilsGet.getInstance().getCatchHttp(context, url, handler, 1, true);
    }


    /**
     * Created when the activity is constructed, on the main thread, so response handling and
     * adapter updates run on the UI thread.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    try {
                        contactGroupBean = JSON.parseObject(msg.obj.toString(), ContactGroupBean.class);
                        // A status of "00" replaces all groups in the adapter. Any other status
                        // shows a toast with the server's error message. A null parse result shows
                        // the "加载失败" toast instead.
                        if (contactGroupBean != null && contactGroupBean.getStatus().equals("00")) {
                            adapter.replaceAll(contactGroupBean.getData());
                        } else {
                            ToastUtil.showShort(context, contactGroupBean != null ? contactGroupBean.getErrMsg() : "加载失败");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
            }
        }
    };


    /**
     * The adapter is both the list's data source and its child-click listener, so ticking a
     * contact updates adapter.checkedChildren directly.
     */
    private void setData(List<ContactChildBean> list) {
        checkedChildren = (Map<String, ContactListBean>) getIntent().getSerializableExtra("selectMap");
        adapter = new ContactsAdapter(context, list, checkedChildren);
        eListView.setAdapter(adapter);
        eListView.setOnChildClickListener(adapter);
    }


    private void setOnClick() {
        callBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        yesBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // Returns the adapter's current selection under the same "selectMap" key this
                // screen read it from.
                bundle.putSerializable("selectMap", (Serializable) adapter.checkedChildren);
                intent.putExtras(bundle);
                setResult(1, intent);
                finish();

            }
        });
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Has to come before setContentView; Android rejects window features requested after
            // content is set.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.activity_contacts_list);
            // context must be set before setData and getData, which both use it.
            context = this;
            bindViews();
            setData(new ArrayList<ContactChildBean>());
            getData();
            setOnClick();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
