/*
 * Shows a legend for one monitor. The ID string extra goes to MonitorLegendPresenter, and the menu
 * entries it returns through setTypeList are shown as rows of icon and name. setTypeList uses
 * listView, so initView must have run before the presenter calls back.
 */
package com.zalmevex.yb.hhxy.view.mainchild.monitor.activity;

import android.content.Intent;
import android.net.Uri;
import android.widget.ListView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalmevex.yb.hhxy.R;
import com.zalmevex.yb.hhxy.model.adapter.BaseAdapterHelper;
import com.zalmevex.yb.hhxy.model.adapter.QuickAdapter;
import com.zalmevex.yb.hhxy.mvp.view.BaseActivity;
import com.zalmevex.yb.hhxy.view.mainchild.monitor.bean.MonitorMenuBean;
import com.zalmevex.yb.hhxy.view.mainchild.monitor.presenter.MonitorLegendPresenter;
import com.zalmevex.yb.hhxy.view.mainchild.monitor.viewInterface.MonitorLegendInterface;

import java.util.List;

public class MonitorLegendActivity extends BaseActivity implements MonitorLegendInterface {
    private ListView listView;
    private MonitorLegendPresenter presenter;

    @Override
    public int getLayout() {
        return R.layout.activity_monitor_legend;
    }

    @Override
    public void initData() {
        presenter = new MonitorLegendPresenter(this);
        Intent intent = getIntent();
        presenter.requestInfo(intent.getStringExtra("ID"));
    }

    @Override
    public void initView() {
        setTitle("图例查看");
        listView = (ListView) findViewById(R.id.listview);
    }

    @Override
    public void setTypeList(List<MonitorMenuBean> menuBeans) {
        // Each call wraps the given list in a fresh adapter that replaces the previous one, so a
        // second call shows only the newest list instead of adding to the old one.
        QuickAdapter<MonitorMenuBean> adapter = new QuickAdapter<MonitorMenuBean>(getContext(), R.layout.activity_monitor_legend_item, menuBeans) {
            // Icons load from the base_url_4 string followed directly by the item's icon path, the
            // same URL pattern the monitor type menu uses for its rows.
            @Override
            protected void convert(BaseAdapterHelper helper, MonitorMenuBean item) {
                ((SimpleDraweeView)helper.getView(R.id.imageView)).setImageURI(Uri.parse(MonitorLegendActivity.this.getContext().getString(R.string.base_url_4) + item.getIcon()));
                helper.setText(R.id.name,item.getName());
            }
        };
        listView.setAdapter(adapter);
    }
}
