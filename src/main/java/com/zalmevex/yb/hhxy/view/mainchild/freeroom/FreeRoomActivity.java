/*
 * Shows the free-classroom list. onCreate opens a progress dialog and requests the list with
 * message code 1, and the Handler turns the reply into an expandable list. Message code -1 is
 * treated as a failure. Once data arrives, listeners are attached: tapping a room opens
 * FreeRoomDialog for that room, only one group stays expanded at a time, and the right title
 * button opens the search screen.
 */
package com.zalmevex.yb.hhxy.view.mainchild.freeroom;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ExpandableListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.zalmevex.yb.hhxy.BaseActivity;
import com.zalmevex.yb.hhxy.R;
import com.zalmevex.yb.hhxy.model.adapter.MyBaseExpandableListWithGridView_Adapter;
import com.zalmevex.yb.hhxy.model.bean.FreeRoomBean;
import com.zalmevex.yb.hhxy.model.bean.ServerBean;
import com.zalmevex.yb.hhxy.model.utils.ToastUtil;
import com.zalmevex.yb.hhxy.model.utils.XutilsGet;
import com.zalmevex.yb.hhxy.view.view.CustomProgressDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 空闲教室Activity
 */
public class FreeRoomActivity extends BaseActivity {
	/**
	 * Set to this in onCreate before bindView runs, because bindView and the handler both use it.
	 */
	private Context context;
	private ExpandableListView expandListView;
	private MyBaseExpandableListWithGridView_Adapter exAdapter;

	List<FreeRoomBean> parentMapList = new ArrayList<FreeRoomBean>();

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 1:
					// msg.obj is taken as the reply's JSON text and parsed into a ServerBean of
					// FreeRoomBean.
					ServerBean<FreeRoomBean> serverBean = JSON.parseObject(
							msg.obj.toString(), new TypeReference<ServerBean<FreeRoomBean>>() {
							});
					// A null parse result and a status other than "true" both end in the same
					// empty-list toast.
					if(serverBean!=null && serverBean.getStatus().equals("true")){
						exAdapter = new MyBaseExpandableListWithGridView_Adapter(
								FreeRoomActivity.this, serverBean.getData());
						expandListView.setAdapter(exAdapter);
						// Listeners are attached only once the adapter exists, because setOnClick
						// uses exAdapter and reads the adapter's group count; the search button
						// listener is set here too, so it responds only after a list has loaded.
						setOnClick();
					}else {
						ToastUtil.showShort(context, "暂无列表信息!");
					}
					break;
				case -1:
					ToastUtil.showShort(context, "暂无列表信息!");
					break;
			}
		}
	};

	/**
	 * Must run after context is set; it sends the list request to this activity's handler with
	 * message code 1, which matches the success case in handleMessage.
	 */
	private void bindView() {
		setTitle("空闲教室");
		visibleBtn_right();
		setbtn_rightRes(R.drawable.white_search);
		expandListView = (ExpandableListView) findViewById(R.id.id_elv);
		CustomProgressDialog.createDialog(context, "加载中,请稍后...");
		String bulidUrl = context.getString(R.string.base_url) + "service/freeClassroom!list";
		XutilsGet.getInstance().getHttp(context, bulidUrl, handler, 1);
	}

	private void setOnClick() {
		exAdapter.setTextOnClick(new MyBaseExpandableListWithGridView_Adapter.CallBack() {
			@Override
			public void onClickComplete(FreeRoomBean.FreeRoomChildBean bean) {
				// A new dialog object is made on each click; it shows the room name and loads that
				// room's periods by room code, and createDialog must come before getData.
				FreeRoomDialog FreeRoomDialog=new FreeRoomDialog(FreeRoomActivity.this);
				FreeRoomDialog.createDialog(bean.getClassroomname());
				FreeRoomDialog.getData(bean.getClassroomcode());
			}
		});
		// Collapses every group other than the one expanding, so at most one is open; for example,
		// with 4 groups and group 2 expanding, groups 0, 1 and 3 are collapsed.
		expandListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
			@Override
			public void onGroupExpand(int groupPosition) {
				int groupCount =	expandListView.getExpandableListAdapter().getGroupCount();
				for ( int i = 0; i < groupCount; i++ )
				{
					if ( i != groupPosition )
					{
						expandListView.collapseGroup(i);
					}
				}
			}
		});
		getbtn_right().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(context,FreeSerchActivity.class));
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Any exception during setup is printed and not rethrown, so the activity stays open even
		// if the layout or request setup failed.
		try {
			setContentLayout(R.layout.activity_free_room);
			context=this;
			bindView();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
