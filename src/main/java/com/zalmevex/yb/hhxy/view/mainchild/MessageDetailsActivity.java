/*
 * Shows one topic with its replies and lets the user post a reply to the topic or to a single
 * reply. getHeadData loads the topic and its first ten replies into a header view and the list.
 * Pulling down on the SwipyRefreshLayout reloads from page 1 and pulling up loads the next page
 * through getComment; both append to listData. A row tap picks the reply target (type, replyId,
 * replyPosition), and the reply button sends it, inserting the returned reply into listData. The
 * topic id comes from the "id" intent extra and defaults to 1.
 */
package com.zalmevex.yb.hhxy.view.mainchild;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zalmevex.yb.hhxy.BaseActivity;
import com.zalmevex.yb.hhxy.R;
import com.zalmevex.yb.hhxy.model.adapter.BaseAdapterHelper;
import com.zalmevex.yb.hhxy.model.adapter.QuickAdapter;
import com.zalmevex.yb.hhxy.model.bean.MsgDataBean;
import com.zalmevex.yb.hhxy.model.bean.MsgDetailsBean;
import com.zalmevex.yb.hhxy.model.callback.HttpCallback;
import com.zalmevex.yb.hhxy.model.utils.HttpxUtils;
import com.zalmevex.yb.hhxy.model.utils.ToastUtil;
import com.zalmevex.yb.hhxy.model.utils.UserUtils;
import com.zalmevex.yb.hhxy.model.utils.Utils;
import com.zalmevex.yb.hhxy.model.utils.XutilsImageLoader;
import com.zalmevex.yb.hhxy.view.view.CustomProgressDialog;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;

/**
 * 功能描述： 评论详情
 */
public class MessageDetailsActivity extends BaseActivity implements SwipyRefreshLayout.OnRefreshListener {

	private Context context;
	private ListView exListView;
	private View titleLayout;
	private SwipyRefreshLayout swipyRefreshLayout;
	/**
	 * Next reply page that getComment requests. It starts at 2 because the detail request already
	 * returns the first ten replies, which matches the page size of 10.
	 */
	private int page = 2;
	private int type = 1;// 评论方式：1,回复主题 2,回复消息
	private int replyPosition = 0;// 默认回复位置为0
	/**
	 * Set when the server reports hasNext as "0". It blocks further bottom loads until a top
	 * refresh resets it.
	 */
	private boolean isLast = false;

	private QuickAdapter<MsgDetailsBean> listAdapter;
	private List<MsgDetailsBean> listData;

	private LinearLayout mTopLayout;
	private ImageView mHeadImg;
	private TextView mUserName, mMsg_content, mBuild_name, mTime, mMsg_show_number;
	private EditText editText;
	private Button replyBtn;
	private String replyId;// 回复对象的id
	private String topicId;// 主题id

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			// The activity itself is used, not the application context, because it is also used to
			// create the progress dialog.
			context = this;
			setContentLayout(R.layout.activity_message_details);
			// bindView must run first: it adds the header view before initData calls setAdapter,
			// an order ListView requires on older Android versions, and initData needs exListView
			// to be set.
			bindView();
			initData();
			getHeadData();
			setOnClick();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 功能：评论回复模块
	 * 
	 */
	private void setOnClick() {
		exListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				replyPosition = position;
				// Position 0 is the header view added in bindView, so list positions are shifted
				// by one and reply rows are read with position - 1.
				if (position == 0) {// 如果回复部位则回复id为主题id
					type = 1;
					replyId = topicId;
					editText.setHint("回复主题:");
				} else {
					type = 2;
					replyId = listAdapter.getItem(position - 1).getReplyid();
					editText.setHint("回复" + listAdapter.getItem(position - 1).getUsername() + ":");
				}
			}
		});

		replyBtn.setOnClickListener(new View.OnClickListener() {// 评论回复
					@Override
					public void onClick(View v) {
						if (editText.getText().toString().equals("")) {
							ToastUtil.showShort(context, "回复内容不允许为空");
						} else {
							CustomProgressDialog.createDialog(context, "提交中,请稍后...");
							String url = context.getString(R.string.base_url3) + "service/localBook!reply";
							RequestParams params = new RequestParams(url);
							// With type 1, replyId holds the topic id; with type 2, it holds the
							// id of the reply being answered. Both are set by the last row tap, or
							// by setHeadData before any tap.
							params.addQueryStringParameter("type", type + "");
							params.addQueryStringParameter("id", replyId);
							params.addQueryStringParameter("content", editText.getText().toString());
							params.addQueryStringParameter("usercode", UserUtils.getUserCode(context));
							HttpxUtils.getInstance().getHttp(context, params, new HttpCallback() {
								@Override
								public void onSuccess(String result) {
									CustomProgressDialog.disMissDialog();
									// The reply response is parsed as a MsgDetailsBean, and that
									// same object becomes the new list row, so it carries the
									// status and message as well as the row fields.
									MsgDetailsBean msgBean = JSON.parseObject(result, MsgDetailsBean.class);
									if (msgBean.getStatus().equals("true")) {
										editText.setText("");
										ToastUtil.showShort(context, msgBean.getMsg());
										// A new reply goes directly after the row that was replied
										// to: index p, since that row sits at p-1. Replies to the
										// topic, or to the last row (p >= size), are appended.
										if (replyPosition >= listData.size() || replyPosition == 0) {
											listData.add(msgBean);
										} else {
											listData.add(replyPosition, msgBean);
										}
										listAdapter.replaceAll(listData);
									} else {
										ToastUtil.showShort(context, "评论失败");
									}
								}

								@Override
								public void onError(Throwable ex, boolean isOnCallback) {
									CustomProgressDialog.disMissDialog();
									ToastUtil.showShort(context, "评论失败");
								}
							});
						}
					}
				});
	}

	private void initData() {
		listData = new ArrayList<>();
		listAdapter = new QuickAdapter<MsgDetailsBean>(context, R.layout.text_item, listData) {
			@Override
			protected void convert(BaseAdapterHelper helper, MsgDetailsBean item) {
				helper.setText(R.id.textView,
						Utils.getInstance().formatText(item.getUsername(), item.getReplyeduser(), item.getContent()));
			}
		};
		exListView.setAdapter(listAdapter);
	}

	/**
	 * 功能：获取头部数据，数据还有评论信息
	 * 
	 */
	private void getHeadData() {
		CustomProgressDialog.createDialog(context, "加载中,请稍后...");
		String url = context.getString(R.string.base_url3) + "service/localBook!detail?topicid="
				+ getIntent().getIntExtra("id", 1) + "&replys=" + "10";
		RequestParams params = new RequestParams(url);
		// Cache max age is 1000*60 ms, i.e. one minute, for the head request made through
		// getCatchHttp.
		params.setCacheMaxAge(1000 * 60);
		HttpxUtils.getInstance().getCatchHttp(context, params, new HttpCallback() {
			@Override
			public void onSuccess(String result) {
				CustomProgressDialog.disMissDialog();
				MsgDataBean msgBean = JSON.parseObject(result, MsgDataBean.class);
				if (msgBean != null) {
					if (msgBean.getStatus().equals("true")) {
						setHeadData(msgBean);
					}
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				CustomProgressDialog.disMissDialog();
				ToastUtil.showShort(context, "数据获取失败");
			}
		});
	}

	private void setHeadData(MsgDataBean bean) {
		topicId = bean.getTopicid();
		replyId = bean.getTopicid();
		// hasNext "0" means the first page is also the last, so bottom loads stop at once.
		if (bean.getHasNext().equals("0")) {
			isLast = true;
		}
		XutilsImageLoader.getInstance().setRadiusIamageLoader(mHeadImg, bean.getHead());
		mUserName.setText(bean.getUsername());
		mMsg_content.setText(bean.getContent());
		mBuild_name.setText(bean.getAddress());
		mTime.setText(Utils.getInstance().formatDateTime(bean.getPosttime()));
		mMsg_show_number.setText("浏览:" + bean.getClicks() + "次");
		// Replies from the detail response are appended here. A later top refresh clears them and
		// fetches page 1 through getComment.
		listData.addAll(bean.getData());
		listAdapter.replaceAll(listData);
	}

	private void bindView() {
		setTitle("评论动态");
		exListView = (ListView) findViewById(R.id.listView);
		swipyRefreshLayout = (SwipyRefreshLayout) findViewById(R.id.swipyrefreshlayout);
		swipyRefreshLayout.setOnRefreshListener(this);
		// 头部
		titleLayout = View.inflate(context, R.layout.message_title_layout, null);
		mTopLayout = (LinearLayout) titleLayout.findViewById(R.id.topLayout);
		mHeadImg = (ImageView) titleLayout.findViewById(R.id.headImg);
		mUserName = (TextView) titleLayout.findViewById(R.id.userName);
		mMsg_content = (TextView) titleLayout.findViewById(R.id.msg_content);
		mBuild_name = (TextView) titleLayout.findViewById(R.id.build_name);
		mTime = (TextView) titleLayout.findViewById(R.id.time);
		mMsg_show_number = (TextView) titleLayout.findViewById(R.id.msg_show_number);
		exListView.addHeaderView(titleLayout);
		// 底部
		editText = (EditText) findViewById(R.id.editText);
		replyBtn = (Button) findViewById(R.id.replyBtn);
	}

	@Override
	public void onRefresh(SwipyRefreshLayoutDirection direction) {
		Log.d("info", "Refresh triggered at "
				+ (direction == SwipyRefreshLayoutDirection.TOP ? "top" : "bottom"));
		if (direction == SwipyRefreshLayoutDirection.TOP) {// 下拉刷新
			// A top pull restarts paging at page 1 and clears the list. Only the replies are
			// fetched again; the header keeps what setHeadData put there.
			page = 1;
			isLast = false;
			listData.clear();
			getComment();
		} else if (direction == SwipyRefreshLayoutDirection.BOTTOM) {// 上拉加载更多
			// With isLast set no request is made, so the spinner is stopped here directly.
			if (isLast) {
				ToastUtil.showShort(context, "已无更多数据");
				swipyRefreshLayout.setRefreshing(false);
			} else {
				getComment();
			}
		}
	}

	/**
	 * 功能：获取评论内容，开启page为2的模式，head直接显示page为1的模式
	 */
	private void getComment() {
		String url = context.getString(R.string.base_url3) + "service/localBook!replyList?topicid="
				+ getIntent().getIntExtra("id", 1) + "&&page=" + page + "&pageSize=" + "10";
		RequestParams params = new RequestParams(url);
		HttpxUtils.getInstance().getHttp(context, params, new HttpCallback() {
			@Override
			public void onSuccess(String result) {
				try {
					CustomProgressDialog.disMissDialog();
					swipyRefreshLayout.setRefreshing(false);
					MsgDataBean msgBean = JSON.parseObject(result, MsgDataBean.class);
					if (msgBean.getStatus().equals("true")) {
						// On the last page, page stays the same. Otherwise it advances so the next
						// bottom pull fetches the following page; for example, after a top refresh
						// page goes from 1 to 2.
						if (msgBean.getHasNext().equals("0")) {// 没有下一页
							isLast = true;
							ToastUtil.showShort(context, "已无更多数据");
						} else {
							page++;
						}
						// Data is appended even on the last page, since hasNext only says whether
						// more pages follow.
						listData.addAll(msgBean.getData());
						listAdapter.replaceAll(listData);
					} else {
						ToastUtil.showShort(context, "数据获取失败");
					}
				} catch (Exception e) {
					ToastUtil.showShort(context, "数据异常");
					e.printStackTrace();
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				CustomProgressDialog.disMissDialog();
				// The spinner is stopped on failure too, so a failed pull does not leave it
				// running.
				swipyRefreshLayout.setRefreshing(false);
				ToastUtil.showShort(context, "数据获取失败");
			}
		});
	}
}
