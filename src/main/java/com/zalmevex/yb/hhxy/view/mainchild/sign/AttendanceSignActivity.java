/*
 * Attendance sign-in screen. On creation it requests the user's current attendance record, sending
 * their user code and device location, and the reply comes back through a Handler as message 1.
 * The handler parses the reply into a BaseStateBean, fills the list with parameter name/value
 * rows, and sets the footer button to sign in, sign out or finished according to signstatus.
 * Pressing the button sends a sign-in or sign-out request built from the same signid and user
 * code, then appends the returned rows and disables the button. mySignState is the state shared by
 * the load, the click listener and the request callback.
 */
package com.zalmevex.yb.hhxy.view.mainchild.sign;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.zalmevex.commons.utils.ToastUtil;
import com.zalmevex.yb.hhxy.BaseActivity;
import com.zalmevex.yb.hhxy.R;
import com.zalmevex.yb.hhxy.model.adapter.BaseAdapterHelper;
import com.zalmevex.yb.hhxy.model.adapter.QuickAdapter;
import com.zalmevex.yb.hhxy.model.bean.BaseStateBean;
import com.zalmevex.yb.hhxy.model.bean.MySignListBean;
import com.zalmevex.yb.hhxy.model.bean.UserInfoBean;
import com.zalmevex.yb.hhxy.model.callback.HttpCallback;
import com.zalmevex.yb.hhxy.model.utils.HttpxUtils;
import com.zalmevex.yb.hhxy.model.utils.MapUtils;
import com.zalmevex.yb.hhxy.model.utils.Utils;
import com.zalmevex.yb.hhxy.model.utils.XutilsGet;
import com.zalmevex.yb.hhxy.view.view.CustomProgressDialog;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;

public class AttendanceSignActivity extends BaseActivity {
	private ListView listView;
	private Context context;
	private Button signBtn;// 签到、签离按钮
	private UserInfoBean userInfoBean;
	private BaseStateBean<MySignListBean> mySignState;
	private String[] titles = { "上课教师:", "课程名称:", "课程周数:", "课程星期:", "课程时节:",
			"课程地址:", "学　　生:", "学　　号:", };
	private QuickAdapter<MySignListBean> adapter;
	// 数据源
	List<MySignListBean> listData = new ArrayList<MySignListBean>();
	/**
	 * Handles the reply to the request that getData starts with this handler and code 1; msg.obj
	 * is turned into a string before parsing, and other codes are ignored.
	 */
	Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				mySignState = JSON.parseObject(msg.obj.toString(),
						new TypeReference<BaseStateBean<MySignListBean>>() {
                        });
				// Only status "00" counts as success; otherwise it shows the server's error
				// message, or a generic one when parsing gave null, and hides the list.
				if (mySignState != null && mySignState.getStatus().equals("00")) {
					adapter.replaceAll(mySignState.getData());
					listView.setVisibility(View.VISIBLE);
					// "0" shows sign in and "1" shows sign out. "2" shows signed out and greys out
					// and disables the button. Other values leave the button unchanged.
					switch (mySignState.getSignstatus()) {
					case "0":
						signBtn.setText("签到");
						break;
					case "1":
						signBtn.setText("签离");
						break;
					case "2":
						signBtn.setBackgroundResource(R.color.huised5d5);
						signBtn.setClickable(false);
						signBtn.setText("已签离");
						break;

					default:
						break;
					}
				} else {
					ToastUtil.showShortError(getContext(),mySignState != null ? mySignState.getErrMsg() : "未知错误");
					listView.setVisibility(View.GONE);
				}
				break;

			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			setContentLayout(R.layout.activity_my_sign);
			context = this;
			initView();
			getData();
			setOnClick();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 从服务器获取数据
	 */
	private void getData() {
		userInfoBean = Utils.getInstance().getUserInfo(context);
		StringBuilder sb = new StringBuilder();
		// Longitude and latitude come from two separate getLocLonLat calls and are joined with a
		// comma, longitude first.
		sb.append(context.getString(R.string.base_url)).append("sign/v1.1/")
				.append("port_attendanceCheck?").append("usercode=")
				.append(userInfoBean.getUsercode()).append("&")
				.append("lonlat=").append(MapUtils.getLocLonLat(getContext()).getWgLon()).append(",")
				.append(MapUtils.getLocLonLat(getContext()).getWgLat());
		String url = sb.toString();
		Log.i("info", url);
		XutilsGet.getInstance().getHttp(context, url, handler, 1);
	}

	/**
	 * 页面视图初始化
	 */
	private void initView() {
		setTitle("考勤签到");
		CustomProgressDialog.createDialog(context, "加载中,请稍后");

		listView = (ListView) findViewById(R.id.listView);
		View view = LayoutInflater.from(this).inflate(R.layout.button_layout,
				null);
		signBtn = (Button) view.findViewById(R.id.signBtn);
		// The button lives in a separately inflated footer, so it is looked up in that view rather
		// than in the activity layout, and it sits below the last row.
		listView.addFooterView(view);
		adapter = new QuickAdapter<MySignListBean>(context,
				R.layout.mysign_list_item, listData) {
			protected void convert(BaseAdapterHelper helper, MySignListBean item) {
				helper.setTextColor(R.id.title, R.color.hei_se);
				helper.setTextColor(R.id.content, R.color.hei_se);
				helper.setText(R.id.title, item.getParamname() + ":");
				helper.setText(R.id.content, item.getParamvalue());
			}
		};
		listView.setAdapter(adapter);
	}

	private void setOnClick() {
		// 点击签到、签离按钮事件监听
		signBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Only statuses "0" and "1" send a request; the chosen prefix ends with a
				// parameter name that yesSign completes with the signid.
				if (mySignState.getSignstatus().equals("0")) {
					yesSign("port_attendanceIn?launchid=");// 签到
				} else if (mySignState.getSignstatus().equals("1")) {
					yesSign("port_attendanceOut?recordid=");// 签离
				}
			}
		});
	}

	/**
	 * 发送签到或签离请求到服务器
	 */
	private void yesSign(final String string) {
		CustomProgressDialog.createDialog(context, "加载中,请稍后...");
		StringBuilder url = new StringBuilder();
		// The same signid fills launchid for sign-in and recordid for sign-out; the device serial
		// is sent as mac, and mode is fixed at 2.
		url.append(context.getString(R.string.base_url)).append("sign/v1.1/")
				.append(string)
				.append(mySignState.getSignid()).append("&")
				.append("usercode=").append(userInfoBean.getUsercode())
				.append("&").append("mac=").append(Build.SERIAL).append("&")
				.append("mode=").append(2);
		Log.i("info", "url=="+url.toString());
		RequestParams params = new RequestParams(url.toString());
		HttpxUtils.getInstance().getHttp(context, params, new HttpCallback() {
			@Override
			public void onSuccess(String result) {
				CustomProgressDialog.disMissDialog();
				BaseStateBean<MySignListBean> baseStateBean = JSON.parseObject(
						result, new TypeReference<BaseStateBean<MySignListBean>>() {});
				if (baseStateBean.getStatus().equals("00")) {
					ToastUtil.showShortTrue(getContext(),baseStateBean.getErrMsg());
					// The prefix passed in decides the branch. On success the returned rows are
					// appended, and the local signstatus moves to "1" or "2" so the stored state
					// matches the server.
					if (string.equals("port_attendanceIn?launchid=")) {
						adapter.addAll(baseStateBean.getData());
						mySignState.setSignstatus("1");
						signBtn.setBackgroundResource(R.color.huised5d5);
						signBtn.setClickable(false);
						signBtn.setText("已签到");
					} else if (string.equals("port_attendanceOut?recordid=")) {
						adapter.addAll(baseStateBean.getData());
						mySignState.setSignstatus("2");
						signBtn.setBackgroundResource(R.color.huised5d5);
						signBtn.setClickable(false);
						signBtn.setText("已签离");
					}
				} else {
					ToastUtil.showShortError(getContext(),baseStateBean.getErrMsg());
				}

			}

			@Override
			public void onError(Throwable arg0, boolean arg1) {
				// A failure only closes the dialog and shows a generic error; the button state is
				// left as it was.
				CustomProgressDialog.disMissDialog();
				ToastUtil.showShortError(context,"未知错误");
			}
		});

	}
}
