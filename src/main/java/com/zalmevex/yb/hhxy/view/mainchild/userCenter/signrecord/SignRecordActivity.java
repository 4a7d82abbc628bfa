/*
 * Shows the current user's sign-in records in a list that a server fills page by page. onCreate
 * builds the views and adapter, sends the first request, then attaches the swipe listener. Pulling
 * from the top reloads page one, and pulling from the bottom appends the next page. The request
 * callback and the listener share pageNum and isLast: a successful response advances pageNum and
 * may set isLast, and the listener resets or checks both before requesting again.
 */
package com.zalmevex.yb.hhxy.view.mainchild.userCenter.signrecord;

import android.content.Context;
import android.os.Bundle;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.zalmevex.yb.hhxy.BaseActivity;
import com.zalmevex.yb.hhxy.R;
import com.zalmevex.yb.hhxy.model.adapter.BaseAdapterHelper;
import com.zalmevex.yb.hhxy.model.adapter.QuickAdapter;
import com.zalmevex.yb.hhxy.model.bean.BaseStateBean;
import com.zalmevex.yb.hhxy.model.bean.SignRecordBean;
import com.zalmevex.yb.hhxy.model.callback.HttpCallback;
import com.zalmevex.yb.hhxy.model.utils.HttpxUtils;
import com.zalmevex.yb.hhxy.model.utils.ToastUtil;
import com.zalmevex.yb.hhxy.model.utils.UserUtils;
import com.zalmevex.yb.hhxy.view.view.CustomProgressDialog;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;

/**
 * @Info 签到记录Activity
 */
public class SignRecordActivity extends BaseActivity {
	
	private SwipyRefreshLayout refreshLayout;
	private ListView listView;
	private QuickAdapter<SignRecordBean> adapter;
	private Context context;
	private boolean isFirstIn=true;
	private List<SignRecordBean> listData=new ArrayList<SignRecordBean>();
	/**
	 * One-based index of the next page to request; it advances only after a successful response.
	 */
	private int pageNum=1;
	/**
	 * Set when the server reports no further page; after that, bottom pulls stop requesting.
	 */
	private boolean isLast=false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		try {
			setContentLayout(R.layout.activity_fresh_lisview2,R.color.hui_cd);
			context=this;
			// initView must run before getData, because the response callbacks use the
			// refreshLayout and adapter that it assigns.
			initView();
			getData();
			setOnClick();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取数据
     */
	private void getData() {
		String url = context.getString(R.string.base_url) + "sign/v1.1/port_loadSignList";
		RequestParams params = new RequestParams(url);
		params.addQueryStringParameter("usercode",UserUtils.getUserCode(getContext()));
		params.addQueryStringParameter("page",pageNum+"");
		// Pages hold ten records: the first request asks for page 1, and once it succeeds, the
		// next bottom pull asks for page 2.
		params.addQueryStringParameter("pageSize","10");

		HttpxUtils.getInstance().getHttp(context, params, new HttpCallback() {
			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				ToastUtil.showShort(context,"未知错误");
				refreshLayout.setRefreshing(false);
				CustomProgressDialog.disMissDialog();
			}

			@Override
			public void onSuccess(String result) {
				try {
					// The loading dialog created in initView is dismissed on both success and
					// error responses.
					CustomProgressDialog.disMissDialog();
					BaseStateBean stateBean = JSON.parseObject(result,new TypeReference<BaseStateBean<SignRecordBean>>(){});
					if(stateBean==null){
						refreshLayout.setRefreshing(false);
						ToastUtil.showShort(context,"暂无数据");
						return;
					}
					// Status "00" marks success; any other status shows the server's message and
					// leaves the list and page number as they were.
					if(stateBean.getStatus().equals("00")){
						refreshLayout.setRefreshing(false);
						if(stateBean.getHasNext().equals("0"))
							isLast=true;
						// Page 1 replaces the whole list, so a top refresh drops the old rows,
						// while later pages are appended.
						if(pageNum==1){
							adapter.replaceAll(stateBean.getData());
						}else{
							adapter.addAll(stateBean.getData());
						}
						pageNum++;
					}else{
						refreshLayout.setRefreshing(false);
						ToastUtil.showShort(context,stateBean.getErrMsg());
					}
				} catch (Exception e) {
					e.printStackTrace();
					refreshLayout.setRefreshing(false);
					ToastUtil.showShort(context,"未知错误");
				}
			}
		});
	}

	/**
	 * 初始化
     */
	private void initView() {
		setTitle("签到记录");
		CustomProgressDialog.createDialog(context,"加载中,请稍后...");
		refreshLayout=(SwipyRefreshLayout)findViewById(R.id.refresh_view);
		listView=(ListView)findViewById(R.id.listView);
		adapter=new QuickAdapter<SignRecordBean>(context,R.layout.signrecord_list_item,listData) {
			@Override
			protected void convert(BaseAdapterHelper helper, SignRecordBean item) {
				// Only these two record names change the second label; for any other name the
				// label is left as it is.
				if(item.getName().equals("会议签到"))
					helper.setText(R.id.titleText2,"会议名称:");
				else if(item.getName().equals("上下班签到"))
					helper.setText(R.id.titleText2,"考勤名称:");

				helper.setText(R.id.valueText1,item.getType());
				helper.setText(R.id.valueText2,item.getName());
				helper.setText(R.id.valueText3,item.getAddress());
				helper.setText(R.id.valueText4,item.getSignstatus());
			}
		};
		listView.setAdapter(adapter);
	}

	/**
	 * 设置刷新监听
     */
	private void setOnClick() {

		refreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh(SwipyRefreshLayoutDirection direction) {
				if (direction == SwipyRefreshLayoutDirection.TOP){
					// Resetting both values makes the next success replace the list and lets
					// bottom pulls load more again.
					pageNum=1;
					isLast=false;
					getData();
				}else if(direction == SwipyRefreshLayoutDirection.BOTTOM){
					if(isLast){
						refreshLayout.setRefreshing(false);
						ToastUtil.showShort(context,"已无更多数据!");
						return;
					}
					getData();
				}
			}
		});

	}


}
