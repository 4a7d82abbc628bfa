/*
 * Builds a route from a start point, an end point and a travel mode, then opens
 * ChooseLocationActivity to show it. The presenter owns a NavigationBean that every path here
 * writes into. These paths are the launch intent extra, results from InputPositionActivity (codes
 * 100 and 101), LocationBean events from the EventBus, the swap button and the walk/drive toggle.
 * Past routes for the zone are fetched in initData and shown through setHistory, and tapping one
 * opens it directly. The go button will not proceed until both endpoints are set, then saves the
 * route to history before launching.
 */
package com.zalmevex.yb.hhxy.view.mainchild.map.navigation.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.zalmevex.commons.libs.IconView;
import com.zalmevex.commons.utils.ToastUtil;
import com.zalmevex.yb.hhxy.R;
import com.zalmevex.yb.hhxy.model.adapter.BaseAdapterHelper;
import com.zalmevex.yb.hhxy.model.adapter.QuickAdapter;
import com.zalmevex.yb.hhxy.mvp.view.BaseActivity;
import com.zalmevex.yb.hhxy.view.mainchild.map.navigation.bean.LocationBean;
import com.zalmevex.yb.hhxy.view.mainchild.map.navigation.bean.NavigationBean;
import com.zalmevex.yb.hhxy.view.mainchild.map.navigation.presenter.NavigationPresenter;
import com.zalmevex.yb.hhxy.view.mainchild.map.navigation.viewInterface.NavigationInterface;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class NavigationOptionsActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, NavigationInterface {
    private NavigationPresenter presenter;
    private IconView walk_img;
    private IconView drive_img;
    private EditText editMyLocation;
    private EditText editEndLocation;
    private TextView back;
    private ImageView exchange_iv;
    private TextView choose_tv;
    private ListView resultListView;
    private boolean TAG_firstLayoutTop;
    /**
     * Route passed in by the caller. Only initData reads it, copying its endpoints into the
     * presenter's bean.
     */
    private NavigationBean navigationBean;
    /**
     * Zone id from the launching intent. It is used for history lookups and forwarded to every
     * screen opened from here.
     */
    private String zoneid;

    @Override
    public int getLayout() {
        return R.layout.activity_my_position;
    }

    @Override
    public void initData() {
        presenter = new NavigationPresenter(this);
        zoneid = getIntent().getStringExtra("zoneid");
        presenter.getHistory(zoneid);
        // When a route is passed in, both endpoints must be non-null, since their names are read
        // without checks.
        if (getIntent().getSerializableExtra("NavigationBean") != null) {
            navigationBean = (NavigationBean) getIntent().getSerializableExtra("NavigationBean");
            editMyLocation.setText(navigationBean.getStartLocation().getName());
            presenter.getNavigationBean().setStartLocation(navigationBean.getStartLocation());
            editEndLocation.setText(navigationBean.getEndLocation().getName());
            presenter.getNavigationBean().setEndLocation(navigationBean.getEndLocation());
        }
        // Walking starts selected. The selected mode's icon is made unclickable and drawn white;
        // the other is clickable and drawn in the navigation color.
        walk_img.setClickable(false);
        drive_img.setClickable(true);
        drive_img.setTextColor(getResources().getColor(R.color.navigation_color));
        walk_img.setTextColor(getResources().getColor(R.color.white));
        choose_tv.setText("走路去");
    }

    @Override
    public void initView() {
        EventBus.getDefault().register(this);
        walk_img = (IconView) findViewById(R.id.walk_img);
        drive_img = (IconView) findViewById(R.id.drive_img);
        exchange_iv = (ImageView) findViewById(R.id.exchange_iv);
        choose_tv = (TextView) findViewById(R.id.choose_tv);
        editMyLocation = (EditText) findViewById(R.id.my_location);
        editEndLocation = (EditText) findViewById(R.id.end_location);
        back = (TextView) findViewById(R.id.black_tv);
        resultListView = (ListView) findViewById(R.id.result_list_view);
        walk_img.setOnClickListener(this);
        back.setOnClickListener(this);
        drive_img.setOnClickListener(this);
        editEndLocation.setOnClickListener(this);
        editMyLocation.setOnClickListener(this);
        choose_tv.setOnClickListener(this);
        exchange_iv.setOnClickListener(this);
        resultListView.setOnItemClickListener(this);
        hideToolBar();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Switches on the result code set by InputPositionActivity's setLocation, not on the
        // request code 0 or 1 used to start it. Pressing back there finishes without a result and
        // gives RESULT_CANCELED (0), which falls to default, so a null data intent is never read.
        switch (resultCode) {
            case 100:
                LocationBean startLocationBean = (LocationBean) data.getSerializableExtra("LocationBean");
                editMyLocation.setText(startLocationBean.getName());
                presenter.getNavigationBean().setStartLocation(startLocationBean);
                break;
            case 101:
                LocationBean endLocationBean = (LocationBean) data.getSerializableExtra("LocationBean");
                editEndLocation.setText(endLocationBean.getName());
                presenter.getNavigationBean().setEndLocation(endLocationBean);
                break;
            default:
                break;
        }
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.black_tv:
                finish();
                break;
            case R.id.walk_img:
                walk_img.setClickable(false);
                drive_img.setClickable(true);
                drive_img.setTextColor(getResources().getColor(R.color.navigation_color));
                walk_img.setTextColor(getResources().getColor(R.color.white));
                // Each mode button disables itself and enables the other, so the current mode
                // cannot be chosen again; the bean's car flag and the go-button label change with
                // it.
                presenter.getNavigationBean().setCarNagrtive(false);
                choose_tv.setText("走路去");
                break;
            case R.id.drive_img:
                drive_img.setClickable(false);
                walk_img.setClickable(true);
                drive_img.setTextColor(getResources().getColor(R.color.white));
                walk_img.setTextColor(getResources().getColor(R.color.navigation_color));
                presenter.getNavigationBean().setCarNagrtive(true);
                choose_tv.setText("开车去");
                break;
            case R.id.choose_tv:
                // Both endpoints are required. If either is missing, a short toast is shown and
                // nothing is saved or launched.
                if (presenter.getNavigationBean().getEndLocation() == null || presenter.getNavigationBean().getStartLocation() == null) {
                    ToastUtil.showShort(getContext(), "请输入起始点和终点");
                    break;
                }
                // The route is saved to history before ChooseLocationActivity starts, so it is
                // kept even if that screen is left without navigating.
                presenter.addHistory(zoneid);
                Intent intent = new Intent(getContext(), ChooseLocationActivity.class);
                intent.putExtra("NavigationBean", presenter.getNavigationBean());
                intent.putExtra("zoneid", zoneid);
                intent.putExtra("isNaviga", true);
                startActivity(intent);
                break;
            case R.id.exchange_iv:
                // The old start text is copied to a String first because the next line overwrites
                // it. The beans are swapped the same way through a temporary, so text and beans
                // stay paired; a missing endpoint just moves to the other side.
                String beforLocation = editMyLocation.getText().toString();
                editMyLocation.setText(editEndLocation.getText());
                editEndLocation.setText(beforLocation);
                LocationBean endBean = presenter.getNavigationBean().getEndLocation();
                presenter.getNavigationBean().setEndLocation(presenter.getNavigationBean().getStartLocation());
                presenter.getNavigationBean().setStartLocation(endBean);
                break;
            case R.id.my_location:
                // Request codes 0 and 1 are passed but onActivityResult never reads them; the
                // isStart extra is what makes the result come back as 100 or 101.
                startActivityForResult(new Intent(getContext(), InputPositionActivity.class).putExtra("isStart", true).putExtra("zoneid", zoneid), 0);
                break;
            case R.id.end_location:
                startActivityForResult(new Intent(getContext(), InputPositionActivity.class).putExtra("isStart", false).putExtra("zoneid", zoneid), 1);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy. The try/catch keeps a failing unregister from
        // stopping destruction.
        try {
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Subscribe
    public void onEvent(LocationBean bean) {
        // Points from events replace the field text with a fixed placeholder, not a place name.
        // Which side changes depends only on the bean's isStart flag.
        if (bean.isStart()) {
            editMyLocation.setText("起点已选择");
            presenter.getNavigationBean().setStartLocation(bean);
        } else {
            editEndLocation.setText("终点已选择");
            presenter.getNavigationBean().setEndLocation(bean);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
            case R.id.result_list_view:
                // A history entry is launched as it is. The presenter's current route and the edit
                // fields are left unchanged, and no new history is added.
                QuickAdapter resultAdapter = (QuickAdapter) resultListView.getAdapter();
                Intent intent = new Intent(getContext(), ChooseLocationActivity.class);
                intent.putExtra("NavigationBean", (NavigationBean) resultAdapter.getItem(position));
                intent.putExtra("zoneid", zoneid);
                intent.putExtra("isNaviga", true);
                startActivity(intent);
                break;
        }
    }



    /**
     * 历史记录
     */
    @Override
    public void setHistory(List<NavigationBean> historyList) {
        // Each history entry must have both endpoints, since convert reads both names without a
        // null check.
        QuickAdapter adapter = new QuickAdapter<NavigationBean>(getContext(), R.layout.navigation_history_item, historyList) {
            @Override
            protected void convert(BaseAdapterHelper helper, NavigationBean item) {
                helper.setText(R.id.start_location, item.getStartLocation().getName());
                helper.setText(R.id.end_location, item.getEndLocation().getName());
            }
        };
        resultListView.setAdapter(adapter);
    }

    @Override
    protected void onPause() {
        // The push and analytics SDK calls run before super and are guarded, so an exception from
        // either does not skip the lifecycle call.
        try {
            JPushInterface.onPause(this);
            MobclickAgent.onPause(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        // Same guarded order as onPause: SDK calls first, then super.onResume.
        try {
            JPushInterface.onResume(this);
            MobclickAgent.onResume(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onResume();
    }
}
