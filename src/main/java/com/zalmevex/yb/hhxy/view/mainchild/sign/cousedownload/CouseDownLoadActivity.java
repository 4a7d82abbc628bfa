/*
 * Lists courseware files grouped by course, in pages of ten, and marks the files already on
 * external storage. onCreate binds the views and requests page one through XutilsGet with code 1;
 * the handler parses that reply, runs AuditFile on it and sets a new adapter. Pulling from the
 * bottom asks HttpUtils for the next page while hasNext is not "0", and appends the result to
 * groupList. The handler is also given to the adapter, and codes 110, 200, 201 and 404 update one
 * file's progress or checked flag by group and child index before the list is redrawn.
 */
package com.zalmevex.yb.hhxy.view.mainchild.sign.cousedownload;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zalmevex.commons.utils.HttpCallBack;
import com.zalmevex.commons.utils.HttpUtils;
import com.zalmevex.yb.hhxy.BaseActivity;
import com.zalmevex.yb.hhxy.R;
import com.zalmevex.yb.hhxy.model.adapter.CouseDownLoadAdapter;
import com.zalmevex.yb.hhxy.model.bean.FileChildBean;
import com.zalmevex.yb.hhxy.model.bean.FileDownload;
import com.zalmevex.yb.hhxy.model.bean.FilleContent;
import com.zalmevex.yb.hhxy.model.bean.RecordBeen;
import com.zalmevex.yb.hhxy.model.utils.ToastUtil;
import com.zalmevex.yb.hhxy.model.utils.UserUtils;
import com.zalmevex.yb.hhxy.model.utils.XutilsGet;
import com.zalmevex.yb.hhxy.view.view.CustomProgressDialog;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class CouseDownLoadActivity extends BaseActivity {
	private ExpandableListView eListView;
	private CouseDownLoadAdapter adapter;
	private Context context;
	private List<FileChildBean> groupList = new ArrayList<FileChildBean>();
	private FileDownload contactGroupBean = null;
	private TextView mBtn_left;
	private Button yesBtn;
	private Button callBtn;
	private String[] doc;
	private int pageSize = 10;
	private int page = 1;
	private String haxNext = "";
	private SwipyRefreshLayout swipyrefreshlayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Any exception is only printed, leaving the screen without data instead of closing it.
		try {
			setContentLayout(R.layout.activity_couse_download);
			context = this;
			bindViews();
			getData(1);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 标记已下载的课件，并清理无效目录和临时文件
	 */
	private List<FileChildBean> AuditFile(List<FileChildBean> grgroupList) {
		try {
		
			for (int i = 0; i < grgroupList.size(); i++) {
				for (int j = 0; j < grgroupList.get(i).getCwdata().size(); j++) {
					// The local name is the second "/" segment of the url, e.g. "/a.pdf" splits to
					// ["", "a.pdf"], giving <files dir>/<group name>/a.pdf plus a.pdftmp; a url
					// with no "/" makes doc[1] throw, which ends the whole loop through the outer
					// catch.
					doc = grgroupList.get(i).getCwdata().get(j).getUrl().split("/");
					File file = ContextCompat.getExternalFilesDirs(context, null)[0];
					File sdcardDocFile;
					File swpfile;
					File d = new File(file.getAbsolutePath() + "/" + grgroupList.get(i).getName());
					// Group names come from the server, so a name whose canonical path leaves the
					// files directory is skipped.
					if (!isWithin(file, d)) {
						continue;
					}
					if (d.exists()) {
						sdcardDocFile = new File(d, doc[1]);
						swpfile = new File(d, doc[1] + "tmp");
						if (!isWithin(d, sdcardDocFile) || !isWithin(d, swpfile)) {
							continue;
						}
						// A directory with the file's name is deleted rather than counted, and
						// only a regular file marks the entry as downloaded; missing files keep
						// the checked value that was parsed.
						if (sdcardDocFile.exists()) {
							if (!sdcardDocFile.isFile()) {
								sdcardDocFile.delete();
							} else {
								grgroupList.get(i).getCwdata().get(j).isChecked = true;
							}
						}
						// A leftover tmp file is removed, so an unfinished download is not kept.
						if (swpfile.exists()) {
							swpfile.delete();
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The same list is returned after being changed in place.
		return grgroupList;
	}

	/**
	 * Canonical paths resolve ".." and links; adding the separator keeps "/base2" from counting as
	 * inside "/base", and a path equal to the base counts as inside.
	 */
	private static boolean isWithin(File base, File child) throws IOException {
		String basePath = base.getCanonicalPath();
		String childPath = child.getCanonicalPath();
		return childPath.equals(basePath) || childPath.startsWith(basePath + File.separator);
	}
	/**
	 * 加载更多数据
	 */
	private void MoreData() {
		String url = getString(R.string.base_url) + "sign/v1.1/port_loadCourseware?usercode="
				+ UserUtils.getUserCode(getContext()) + "&pageSize=" + pageSize + "&page=" + page;
		HttpUtils.getInstance().get(handler, url, new HttpCallBack() {
			@Override
			public void onError(Call call, IOException e) {
				// The page was raised before the request, so it is lowered again and the next pull
				// asks for the same page.
				page = page - 1;
				swipyrefreshlayout.setRefreshing(false);
			}

			@Override
			public void onSuccess(Call call, String value) {
				swipyrefreshlayout.setRefreshing(false);
				// 解析FastJson
				contactGroupBean = JSON.parseObject(value, FileDownload.class);
				haxNext = contactGroupBean.getHasNext();
				if (contactGroupBean != null && contactGroupBean.getStatus().equals("00")) {
					// The new page is appended, and addData receives the whole groupList, not only
					// the new page.
					groupList.addAll(AuditFile(contactGroupBean.getData()));
					if (adapter != null) {
						adapter.addData(groupList);
					} else {
						adapter = new CouseDownLoadAdapter(context, groupList, handler);
						eListView.setAdapter(adapter);
					}
				} else {
					ToastUtil.showShort(context, contactGroupBean.getErrMsg());
				}
			}
		});
	}

	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				try {
					contactGroupBean = JSON.parseObject(msg.obj.toString(), FileDownload.class);
					haxNext = contactGroupBean.getHasNext();
					if (contactGroupBean != null && contactGroupBean.getStatus().equals("00")) {
						// A page-one reply replaces groupList and builds a new adapter, so any
						// pages loaded earlier are dropped.
						groupList = AuditFile(contactGroupBean.getData());
						adapter = new CouseDownLoadAdapter(context, groupList, handler);
						eListView.setAdapter(adapter);
					} else {
						ToastUtil.showShort(context, contactGroupBean.getErrMsg());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			
			// arg1 is the group index and arg2 is the child index in groupList.
			case 110:// 取消任务处理
				groupList.get(msg.arg1).getCwdata().get(msg.arg2).isChecked = false;
				adapter.notifyDataSetChanged();
				break;
			// 200 stores the progress and marks the file checked, 201 stores it and unchecks the
			// file, and 404 only stores the progress.
			case 200:
				final RecordBeen recordBeen1 = (RecordBeen) msg.obj;
				groupList.get(recordBeen1.getGroupPosition()).getCwdata().get(recordBeen1.getChildPosition())
						.setProgress(recordBeen1.getContents());
				groupList.get(recordBeen1.getGroupPosition()).getCwdata().get(recordBeen1.getChildPosition())
						.isChecked = true;

				adapter.notifyDataSetChanged();
				break;
			case 201:
				final RecordBeen recordBeen2 = (RecordBeen) msg.obj;
				groupList.get(recordBeen2.getGroupPosition()).getCwdata().get(recordBeen2.getChildPosition())
						.setProgress(recordBeen2.getContents());
				groupList.get(recordBeen2.getGroupPosition()).getCwdata().get(recordBeen2.getChildPosition())
						.isChecked = false;
				adapter.notifyDataSetChanged();
				break;
			case 404:
				final RecordBeen recorddBeen3 = (RecordBeen) msg.obj;
				groupList.get(recorddBeen3.getGroupPosition()).getCwdata().get(recorddBeen3.getChildPosition())
						.setProgress(recorddBeen3.getContents());
				adapter.notifyDataSetChanged();
				break;
			}
		}
	};

	private void bindViews() {
		setTitle("课件下载");
		mBtn_left = (TextView) findViewById(R.id.btn_left);
		eListView = (ExpandableListView) findViewById(R.id.expandableListView);
		swipyrefreshlayout = (SwipyRefreshLayout) findViewById(R.id.swipyrefreshlayout);
		swipyrefreshlayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh(SwipyRefreshLayoutDirection direction) {
				if (direction == SwipyRefreshLayoutDirection.TOP) {
					// page must be reset before getData, because the url reads the field.
					page = 1;
					getData(1);
					// The indicator stops at once; the progress dialog opened by getData shows the
					// loading instead.
					swipyrefreshlayout.setRefreshing(false);
				} else {
					// haxNext starts as "", which is not "0", so a bottom pull before any reply
					// still asks for page 2.
					if (!haxNext.equals("0")) {// 代表有更多
						page = page + 1;
						MoreData();
					} else {
						swipyrefreshlayout.setRefreshing(false);
						ToastUtil.showShort(context, "没有数据了");
					}
				}
			}
		});
	}

	private void getData(int rqcode) {
		CustomProgressDialog.createDialog(context, "加载中,请稍后...");
		String baseurl = getString(R.string.base_url) + "sign/v1.1/port_loadCourseware?usercode="
				+ UserUtils.getUserCode(getContext()) + "&pageSize=" + pageSize + "&page=" + page;
		// getData is only called with 1, which is the code the handler's case 1 parses.
		XutilsGet.getInstance().getCatchHttp(context, baseurl, handler, rqcode, true);
	}
}
