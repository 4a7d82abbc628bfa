/*
 * Shows details for one monitor point. The ID string extra goes to MonitorInfoPresenter, which
 * answers through setInfo and setMonitorTitle. Both callbacks use views found in initView, so
 * those lookups must be done before the presenter replies.
 */
package com.zalmevex.yb.hhxy.view.mainchild.monitor.activity;

import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.zalmevex.yb.hhxy.R;
import com.zalmevex.yb.hhxy.mvp.view.BaseActivity;
import com.zalmevex.yb.hhxy.view.mainchild.monitor.adapter.MonitorInfoAdapter;
import com.zalmevex.yb.hhxy.view.mainchild.monitor.presenter.MonitorInfoPresenter;
import com.zalmevex.yb.hhxy.view.mainchild.monitor.viewInterface.MonitorInfoInterface;

import java.util.Map;

public class MonitorInfoActivity extends BaseActivity implements MonitorInfoInterface {
    private GridView gridView;
    private TextView monitor_title;
    private MonitorInfoPresenter presenter;

    @Override
    public int getLayout() {
        return R.layout.activity_monitor_info;
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        presenter = new MonitorInfoPresenter(this);
        presenter.requestInfo(intent.getStringExtra("ID"));
    }

    @Override
    public void initView() {
        setTitle("查看");
        gridView = (GridView) findViewById(R.id.gridView);
        monitor_title = (TextView) findViewById(R.id.monitor_title);
    }

    @Override
    public void setInfo(Map<String, String> map) {
        // Each call builds a new MonitorInfoAdapter over the whole map and replaces whatever the
        // grid showed before. The cells and their order are decided by that adapter.
        gridView.setAdapter(new MonitorInfoAdapter(getContext(), map));
    }

    @Override
    public void setMonitorTitle(String name) {
        monitor_title.setText(name);
    }
}
