/*
 * Shows the rooms the user can sign in to, based on nearby iBeacons. On create it checks Bluetooth
 * and BLE support, builds the list with a header row, and starts a beacon search. The search
 * callback joins every beacon's major and minor into comma lists, sends them in a GET request, and
 * stops searching. The handler reacts to what codes 1, -1, -2 and -3 by filling the adapter or by
 * showing an error, and an error's retry dialog restarts the search. Pulling down from the top
 * also restarts the search, and tapping a room opens MySignActivity with that room's bean.
 */
package com.zalmevex.yb.hhxy.view.mainchild.sign;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.zalmevex.bluetooth.ibeacon.BeaconSearch;
import com.zalmevex.bluetooth.ibeacon.iBeaconClass;
import com.zalmevex.yb.hhxy.BaseActivity;
import com.zalmevex.yb.hhxy.R;
import com.zalmevex.yb.hhxy.model.adapter.BaseAdapterHelper;
import com.zalmevex.yb.hhxy.model.adapter.QuickAdapter;
import com.zalmevex.yb.hhxy.model.bean.BaseStateBean;
import com.zalmevex.yb.hhxy.model.bean.SingnAdressBean;
import com.zalmevex.yb.hhxy.model.utils.ToastUtil;
import com.zalmevex.yb.hhxy.model.utils.Utils;
import com.zalmevex.yb.hhxy.model.utils.XutilsGet;
import com.zalmevex.yb.hhxy.view.view.CustomProgressDialog;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SignAdressListActivity extends BaseActivity {
	private Context context;
	private ListView listView;
	private QuickAdapter<SingnAdressBean> adapter;
	private SwipyRefreshLayout swipyRefreshLayout;
	private long startTime;
	private long endTime;
	private BeaconSearch beaconSearch;
	private BeaconSearch.BeaconSearchCallback callback;
	private String majors = "";
	private String minors = "";
	private List<SingnAdressBean> listData = new ArrayList<SingnAdressBean>();
	private BluetoothAdapter mBluetoothAdapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Any exception during setup is only printed, so the activity stays open with whatever
		// views were set up before it.
		try {
		    setContentLayout(R.layout.activity_sign_adress_list);	
		    context=this;
			setTitle("请选择签到房间");
			// Must run before getIbecanInfo, because it sets mBluetoothAdapter, which
			// getIbecanInfo checks for null; initView must also run first, because the search path
			// uses swipyRefreshLayout.
			isOpenBluetoot();
			initView();
			getIbecanInfo();
			setOnClick();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}


	/**
	 * 搜索附近的iBeacon标签并请求可签到的房间
	 */
	private void getIbecanInfo() {
		// 本机没有蓝牙硬件时无法搜索,提示已由isOpenBluetoot显示
		if (mBluetoothAdapter == null) {
			// Closes the progress dialog opened by initView or by a retry, so it does not stay on
			// screen when no search can run.
			CustomProgressDialog.disMissDialog();
			swipyRefreshLayout.setRefreshing(false);
			return;
		}
		// 如果蓝牙未开启
		if (!mBluetoothAdapter.isEnabled()) {
			// The dialog only offers to turn Bluetooth on; nothing waits for the answer, so the
			// search below starts while Bluetooth may still be off.
			Utils.getInstance().dialog(context, "您的蓝牙未开启,请开启蓝牙后重试", "开启", new Utils.CallBack() {
				@Override
				public void onRequestComplete() {
					Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
					startActivityForResult(enableBtIntent, 1);
				}
			});
		}
		// Each call (create, pull-to-refresh, retry) makes a new BeaconSearch and callback and
		// overwrites both fields, so onDestroy only removes the latest callback.
		BeaconSearch.setContext(context);
		beaconSearch = new BeaconSearch();
		callback = new BeaconSearch.BeaconSearchCallback() {

			@Override
			public void onGetBeaconSeaarchResult(ArrayList<iBeaconClass.iBeacon> beacons) {
				majors = "";// 扫描到的设备
				minors = ""; // 次设备
				// Each beacon adds a trailing comma, e.g. majors 10 and 11 give "10,11,"; with no
				// beacons both strings stay empty.
				for (int i = 0; i < beacons.size(); i++) {
					majors += beacons.get(i).major + ",";
					minors += beacons.get(i).minor + ",";
				}
				String url = context.getString(R.string.base_url) + "sign/v1.1/port_toSign?majors=" + majors + "&minors=" + minors;
				Log.i("info", "url==" + url);
			    XutilsGet.getInstance().getHttp(context, url,handler, 1);
				// Stopping the search and removing the listener after the first result means one
				// request is sent per search.
				beaconSearch.stopBeaconSearch();
				beaconSearch.removeListener(callback);
			}

			@Override
			public void onGetBeaconSearchError(int errorCode, String msg) {
				// On a search error no request is sent, so the refresh indicator and dialog must
				// be ended here.
				CustomProgressDialog.disMissDialog();
				swipyRefreshLayout.setRefreshing(false);
				ToastUtil.showShort(context, "未搜索到附近标签信息");
			}
		};
		beaconSearch.addListener(callback);
		beaconSearch.setSearchSpanTime(3000);
		beaconSearch.startBeaconSearch();

	}

	private void initView() {
		CustomProgressDialog.createDialog(this, "蓝牙搜索中,请稍后...");
		swipyRefreshLayout = (SwipyRefreshLayout) findViewById(R.id.refresh_view);
		swipyRefreshLayout.setDirection(SwipyRefreshLayoutDirection.TOP);
		listView = (ListView) findViewById(R.id.listView);
		// The header comes from another layout with its startSign view hidden; it takes list
		// position 0, which the click listener accounts for.
		listView.setDivider(null);
		View headView = View.inflate(getContext(), R.layout.my_class_title_layout, null);
		headView.findViewById(R.id.startSign).setVisibility(View.GONE);
		headView.setBackgroundResource(R.drawable.sign_banner);
		listView.addHeaderView(headView);
		// The adapter is built over listData, and the handler passes listData back to replaceAll
		// on every failure path.
		adapter = new QuickAdapter<SingnAdressBean>(context, R.layout.sign_adress_list_item, listData) {
			@Override
			protected void convert(BaseAdapterHelper helper, SingnAdressBean item) {
				helper.setText(R.id.textView, item.getRoom());
				// Rows show key and value pairs exactly as the server sends them, joined as "key:
				// value".
				helper.setText(R.id.textView2, item.getPromoterkey()+": "+item.getPromotervalue());
				helper.setText(R.id.textView3, item.getNamekey()+": "+item.getNamevalue());
			}
		};
		listView.setAdapter(adapter);

	}


	/**
	 * 检查设备是否支持蓝牙及BLE
	 */
	private void isOpenBluetoot() {
		// 初始化蓝牙适配器
		mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		// 检查设备上是否支持蓝牙
		if (mBluetoothAdapter == null) {
			showTipLayout();
			setTipText("本机没有找到蓝牙硬件或驱动,无法使用我要签到功能!");
		} else if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
			showTipLayout();
			setTipText("您的蓝牙版本低于4.0,无法使用我要签到功能!");
		}
	}

	private void setOnClick() {
		swipyRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh(SwipyRefreshLayoutDirection direction) {
				if (direction == SwipyRefreshLayoutDirection.TOP) {
					getIbecanInfo();
				}
			}
		});
		//点击列表item跳转到签到页面（position 0 为头部视图）
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Positions are offset by the header, so position 3 maps to adapter item 2.
				if (position!=0) {
					SingnAdressBean info = adapter.getItem(position - 1);
					// MySignActivity receives the room under the extra key "bean", so the bean
					// must be Serializable for this cast.
					startActivity(new Intent(context, MySignActivity.class).putExtra("bean", (Serializable) info));
				}
			}
		});

	}

	Handler handler = new Handler() {
		@Override
		@SuppressLint("HandlerLeak")
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				// In case 1, msg.obj holds the JSON reply; status "00" replaces the rows with its
				// data, and anything else resets the list and shows the server message with a hint
				// to move closer.
				swipyRefreshLayout.setRefreshing(false);
				BaseStateBean<SingnAdressBean> bean = JSON.parseObject(msg.obj.toString(),
						new TypeReference<BaseStateBean<SingnAdressBean>>() {
						});
				if (bean != null && bean.getStatus().equals("00")) {
					adapter.replaceAll(bean.getData());
				} else {
					adapter.replaceAll(listData);
					// A null parse result falls back to a generic failure text.
					tipDailog((bean != null ? bean.getErrMsg() : "数据获取失败") + ",请移步到教室附近后重试!");
				}
				break;
			// Cases -1 and -2 give the same result; -3 shows the tip layout instead of a retry
			// dialog.
			case -1:
				tipDailog("数据获取失败");
				adapter.replaceAll(listData);
				swipyRefreshLayout.setRefreshing(false);
				break;
			case -2:
				adapter.replaceAll(listData);
				swipyRefreshLayout.setRefreshing(false);
				tipDailog("数据获取失败");
				break;
			case -3:
				adapter.replaceAll(listData);
				swipyRefreshLayout.setRefreshing(false);
				showTipLayout();
				setTipText("蓝牙未打开,请确认开启蓝牙后重试!");
				break;
			}

		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The enable-Bluetooth result (request code 1) is only forwarded, so the user has to pull
		// to refresh or retry afterwards.
		super.onActivityResult(requestCode, resultCode, data);
	}

	public void tipDailog(String title) {
		Utils.getInstance().dialog(context, title, "重试", new Utils.CallBack() {
			@Override
			public void onRequestComplete() {
				// getIbecanInfo does not open a progress dialog itself, so the retry opens one
				// first; pull-to-refresh relies on the refresh indicator instead.
				CustomProgressDialog.createDialog(SignAdressListActivity.this, "蓝牙搜索中,请稍后...");
				getIbecanInfo();
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// callback stays null when the search never started, which is also the case where
		// beaconSearch is null.
		if (callback != null) {
			beaconSearch.removeListener(callback);
		}
	}
}
