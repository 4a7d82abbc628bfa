/*
 * Shows the user's one-card spending, fetched page by page and grouped by day in an expandable
 * list, with the balance in the list header. Pull-to-refresh sets page to 1 and load-more raises
 * it; both call wangluo, whose reply is handled by handler. A first page rebuilds listdata; a
 * later page is merged into the last day group and further groups are appended, then every group
 * is expanded. The pull listener and the handler share page, listdata, temp, data and tag.
 */
package com.zalmevex.yb.hhxy.view.mainchild.studentandservice.oneCardPass;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.jingchen.pulltorefresh.PullToRefreshLayout;
import com.zalmevex.yb.hhxy.R;
import com.zalmevex.yb.hhxy.model.adapter.CardexpandableAdapter;
import com.zalmevex.yb.hhxy.model.bean.CardBean;
import com.zalmevex.yb.hhxy.model.bean.Consumption;
import com.zalmevex.yb.hhxy.model.bean.EcardBean;
import com.zalmevex.yb.hhxy.model.utils.ToastUtil;
import com.zalmevex.yb.hhxy.model.utils.UserUtils;
import com.zalmevex.yb.hhxy.model.utils.XutilsGet;
import com.zalmevex.yb.hhxy.view.view.CustomHeader;
import com.zalmevex.yb.hhxy.view.view.CustomProgressDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 消费记录 默认显示这个界面
 */

public class RecordsofConsumptionFragment extends Fragment{
	private View mView;
	private TextView yu_e;
	private ExpandableListView expandableList;
	private PullToRefreshLayout ptrl;
	private CardexpandableAdapter adapter;
	private TextView tv;
	private Context context;
	/**
	 * Index in data of the first record of the day group being built; set back to 0 before each
	 * page is grouped.
	 */
	private  int tag=0;//判断 当前日期。
	String userid;
	/**
	 * One EcardBean per run of consecutive records with the same getXfrq date; these become the
	 * adapter's groups.
	 */
	private List<EcardBean> listdata = new ArrayList<EcardBean>();
	private List<Consumption> temp = new ArrayList<Consumption>();//保存一天的消费记录
	private List<Consumption> data = new ArrayList<Consumption>();//保存全部消费记录(比如说3天，最后就是三天的记录)
	/**
	 * Page sent by wangluo: 1 on refresh, raised by load-more and lowered again if that request
	 * fails.
	 */
	private int page = 1;

	private int ss=0;
	public RecordsofConsumptionFragment() {

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.framge_records_of_consumption,null);
		try {
			context = getActivity().getApplicationContext();
			initView(mView);
		}catch (Exception e){
			e.printStackTrace();
		}
		return mView;
	}
	private void initView(View view) {
		yu_e = (TextView) view.findViewById(R.id.yu_e);
		ptrl = ((PullToRefreshLayout) view.findViewById(R.id.refresh_view));
		expandableList = (ExpandableListView) ptrl.getPullableView();//该布局的ExpandableListView布局
		ptrl.setOnPullListener(new MyPullListener());
		CustomHeader header = new CustomHeader(context);//下拉刷新的头部
		CustomHeader footer = new CustomHeader(context);//上拉刷新的脚
		ptrl.setCustomRefreshView(header);
		ptrl.setCustomLoadmoreView(footer);
		ptrl.setOnRefreshProcessListener(header);
		ptrl.setOnLoadmoreProcessListener(footer);
		ptrl.setPullUpEnable(true);
		expandableList.setGroupIndicator(null);//隐藏group自带箭头
		userid = UserUtils.getUserCode(context);
		LayoutInflater lf = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View mlist_others1 = lf.inflate(R.layout.head_view_layout, null);
		// The balance is written into this TextView inside the list header, not into the yu_e view
		// found above.
		tv = (TextView) mlist_others1.findViewById(R.id.yu_e);
		// Returning true consumes group clicks, so groups stay expanded as the handler leaves
		// them.
		expandableList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView expandableListView, View view, int i, long l) {
				return true;
			}
		});
		expandableList.addHeaderView(mlist_others1, null, false);
		wangluo(1);
	}


	/**
	 * tt goes to XutilsGet along with handler; handleMessage treats 1 as a first-page reply and 3
	 * as a next-page reply, the values the pull listener passes.
	 */
	private void wangluo(int tt) {
		CustomProgressDialog.createDialog(getActivity(), "加载中...");
		String url=context.getString(R.string.base_url_2) + "yhEcardLogInterface?userid=" + userid + "&page=" + page;
		XutilsGet.getInstance().getHttp(context,url,handler,tt);
	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			CustomProgressDialog.disMissDialog();
			switch (msg.what) {
				case 1:
					ptrl.refreshFinish(1);// 刷新完毕
					listdata.clear();
					temp.clear();
					tag=0;
					CardBean cardBean = JSON.parseObject((String)msg.obj,CardBean.class);
					if(cardBean.getStatus().equals("true")) {
						data = JSON.parseArray(cardBean.getYhEcardxfjlbs(), Consumption.class);
						tv.setText("￥" + cardBean.getOverage());
						// Groups consecutive records by date: for dates A, A, B, records 0 and 1
						// go into temp, then index 2 closes group A, sets tag to 2 and opens a new
						// temp with record 2.
						for (int i = 0; i < data.size(); i++) {
							if (data.get(tag).getXfrq().equals((data.get(i).getXfrq()))) {
								temp.add(data.get(i));
							} else {
								listdata.add(new EcardBean(data.get(tag).getXfrq(), temp));
								temp = new ArrayList<Consumption>();
								tag = i;
								temp.add(data.get(i));
							}
						}
						listdata.add(new EcardBean(data.get(tag).getXfrq(), temp));
						adapter = new CardexpandableAdapter(context, listdata);
						expandableList.setAdapter(adapter);
						int count = adapter.getGroupCount();
						for (int i = 0; i < count; i++) {
							expandableList.expandGroup(i);
						}
					}else{
						ToastUtil.showShort(context, "没有消费数据");
					}

					break;

				case 3://加载下一页
					ptrl.loadmoreFinish(1);// 加载完毕
					tag=0;
					CardBean cardBeanx = JSON.parseObject((String)msg.obj,CardBean.class);
					// A page number past getTotalPage only shows a toast; listdata and the list
					// are left as they are.
					if(cardBeanx.getTotalPage() < page ){
						ToastUtil.showShort(context, "数据已全部呈现");
						return;
					}
					if(cardBeanx.getStatus().equals("true")) {
						data = JSON.parseArray(cardBeanx.getYhEcardxfjlbs(), Consumption.class);
						int start = 0;
						// When the new page starts on the last shown group's date, its leading
						// records of that date join that group instead of starting a new one.
						if (listdata.get(listdata.size() - 1).getData().equals(data.get(tag).getXfrq())) {

							int y=0;
							// If every record shares that date the loop ends without break, and
							// start stays at data.size() so the grouping loop below adds nothing.
							start = data.size();
							temp = listdata.get(listdata.size() - 1).getConsumption();
							for(y=0;y<data.size();y++){
								if (data.get(tag).getXfrq().equals((data.get(y).getXfrq()))) {
									temp.add(data.get(y));
								}else{
									// At the first other date the last group is replaced by one
									// built from temp and grouping resumes from y; last group D1
									// plus a page D1, D1, D2 extends D1 by two records and sets
									// start and tag to 2.
									listdata.remove(listdata.size() - 1);//删除最后一个
									listdata.add(new EcardBean(data.get(tag).getXfrq(), temp));
									tag=y;
									start=y;
									break;
								}
							}
						}
						// temp is replaced so the list now held by the merged last group is not
						// changed by the loop below.
						temp = new ArrayList<Consumption>();
						for (int i = start; i < data.size(); i++) {
							//判断是不是同一天
							if (data.get(tag).getXfrq().equals((data.get(i).getXfrq()))) {
								temp.add(data.get(i));
							} else {
								listdata.add(new EcardBean(data.get(tag).getXfrq(), temp));
								temp = new ArrayList<Consumption>();
								tag = i;
								temp.add(data.get(i));
							}
						}
						if (start < data.size()) {
							listdata.add(new EcardBean(data.get(tag).getXfrq(), temp));
						}
						// The adapter is created on the first load; later pages go through
						// appendData. Every group is expanded, as on the first page.
						if(adapter!=null){
							adapter.appendData(listdata);
						}else{
							adapter = new CardexpandableAdapter(context, listdata);
							expandableList.setAdapter(adapter);
						}
						for (int i = 0; i < adapter.getGroupCount(); i++) {
							expandableList.expandGroup(i);
						}

					}
					break;
				case -1:
					ToastUtil.showShort(context, "网络异常");
					// Undoes the increment made by onLoadMore, so the next load-more asks for the
					// same page again; a failed refresh leaves page at 1.
					if (page > 1) {
						page--;
						ptrl.loadmoreFinish(1);
					}
					ptrl.refreshFinish(1);// 刷新完毕
					break;
			}
		}
	};
	public class MyPullListener implements PullToRefreshLayout.OnPullListener {
		@Override
		public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
			page = 1;
			wangluo(1);
		}

		@Override
		public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
			// page is raised before the request, so the URL built in wangluo asks for the next
			// page.
			page ++;
			wangluo(3);
		}
	}
}
