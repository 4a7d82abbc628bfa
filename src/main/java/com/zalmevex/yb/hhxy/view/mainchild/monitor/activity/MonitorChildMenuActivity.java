/*
 * Shows a list of monitor types passed in by the launching screen as a parcelable list extra, with
 * a remote icon and a name on each row, and opens the monitor screen for the tapped type. initData
 * uses listView, so initView must have assigned it first. The screen title also comes from the
 * launching intent's TITLE extra.
 */
package com.zalmevex.yb.hhxy.view.mainchild.monitor.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalmevex.yb.hhxy.R;
import com.zalmevex.yb.hhxy.model.adapter.BaseAdapterHelper;
import com.zalmevex.yb.hhxy.model.adapter.QuickAdapter;
import com.zalmevex.yb.hhxy.mvp.view.BaseActivity;
import com.zalmevex.yb.hhxy.view.mainchild.monitor.bean.MonitorTypeBean;
import com.zalmevex.yb.hhxy.view.mainchild.monitor.viewInterface.MonitorChildMenuInterface;

import java.util.ArrayList;
import java.util.List;

public class MonitorChildMenuActivity extends BaseActivity implements AdapterView.OnItemClickListener, MonitorChildMenuInterface {
    private ListView listView;

    @Override
    public int getLayout() {
        return R.layout.activity_monitor_child_menu;
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        ArrayList<MonitorTypeBean> list = intent.getParcelableArrayListExtra("MonitorTypeBean");
        QuickAdapter<MonitorTypeBean> adapter = new QuickAdapter<MonitorTypeBean>(getContext(), R.layout.monitor_child_menu_item, list) {
            // The icon URI is the base_url_4 string with appIcon appended directly, so any
            // separator between them must already be part of one of the two values.
            @Override
            protected void convert(BaseAdapterHelper helper, MonitorTypeBean item) {
                ((SimpleDraweeView)helper.getView(R.id.simpleDraweeView)).setImageURI(Uri.parse(getString(R.string.base_url_4) + item.getAppIcon()));
                helper.setText(R.id.name, item.getName());
            }
        };
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        setTitle(intent.getStringExtra("TITLE"));
    }

    @Override
    public void initView() {
        listView = (ListView) findViewById(R.id.listView);
    }

    @Override
    public void setMenu(List<String[]> list) {
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Reads the bean back from the adapter at the tapped position. It passes mid as a String
        // extra (mid 12 becomes "12"), along with its name as the title and isShowInfo set to
        // true.
        MonitorTypeBean item = (MonitorTypeBean) adapterView.getAdapter().getItem(position);
        startActivity(new Intent(getContext(), MonitorActivity.class).putExtra("ID", "" + item.getMid()).putExtra("TITLE", item.getName()).putExtra("isShowInfo", true));
    }
}
