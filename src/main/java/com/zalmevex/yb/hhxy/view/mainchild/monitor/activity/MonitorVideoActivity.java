package com.zalmevex.yb.hhxy.view.mainchild.monitor.activity;

import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zalmevex.yb.hhxy.R;
import com.zalmevex.yb.hhxy.mvp.view.BaseActivity;
import com.zalmevex.yb.hhxy.view.mainchild.monitor.presenter.MonitorVideoPresenter;
import com.zalmevex.yb.hhxy.view.mainchild.monitor.viewInterface.MonitorVideoInterface;

/**
 * Shows the camera of the monitor point whose id arrives as the String extra "ID". The camera
 * player is a device here: its place shows the point's stream address (ip, channel nvr).
 */
public class MonitorVideoActivity extends BaseActivity implements MonitorVideoInterface {
    private TextView monitor_title;
    private TextView video;

    @Override
    public int getLayout() {
        return R.layout.activity_monitor_video;
    }

    @Override
    public void initView() {
        setTitle("监控画面");
        monitor_title = (TextView) findViewById(R.id.monitor_title);
        video = (TextView) findViewById(R.id.video_view);
    }

    @Override
    public void initData() {
        new MonitorVideoPresenter(this).requestVideo(getIntent().getStringExtra("ID"));
    }

    @Override
    public void startVideo(JSONObject source) {
        video.setText(source.getString("ip") + " / " + source.getString("nvr"));
    }

    @Override
    public void setName(String name) {
        monitor_title.setText(name);
    }
}
