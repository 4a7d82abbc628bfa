/*
 * Shows a new-student guide as an expandable list built from JSON cached under the key "naviga" in
 * ACache. onCreate sets the layout, then bindView finds the list, and setListData parses the cache
 * into listBean, wraps its data in an ExpandableNewStuAdapter and attaches the click listeners.
 * Tapping a child with a non-empty URL opens WebActivity with that URL, using the child's content
 * as the title. Tapping the group titled 学籍资料 opens UserInfoActivity. Both listeners read
 * listBean, so they depend on the parse in setListData.
 */
package com.zalmevex.yb.hhxy.view.mainchild.newstudent;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.zalmevex.yb.hhxy.BaseActivity;
import com.zalmevex.yb.hhxy.R;
import com.zalmevex.yb.hhxy.model.adapter.ExpandableNewStuAdapter;
import com.zalmevex.yb.hhxy.model.bean.BaseStateBean;
import com.zalmevex.yb.hhxy.model.bean.NewNavigaBean;
import com.zalmevex.yb.hhxy.model.utils.ACache;
import com.zalmevex.yb.hhxy.view.mainchild.userCenter.info.UserInfoActivity;
import com.zalmevex.yb.hhxy.view.webView.WebActivity;

public class VisualNewActivity extends BaseActivity {
	private ExpandableListView expandableListView;
	private Context context;
	private ExpandableNewStuAdapter expandableNewStuAdapter;
	private BaseStateBean<NewNavigaBean> listBean;
	
	private void bindView() {
		setTitle("迎新引导");
		expandableListView = (ExpandableListView) findViewById(R.id.expandableListView1);
	}
	
	private void setListData(){
		// State is compared with the literal string "true", so only a parsed bean whose state is
		// exactly that string gets an adapter.
		String navigaData = ACache.get(context).getAsString("naviga");
		listBean = JSON.parseObject(navigaData, new TypeReference<BaseStateBean<NewNavigaBean>>() {
        });
		if (listBean != null && listBean.getState().equals("true")) {
			expandableNewStuAdapter = new ExpandableNewStuAdapter(this,listBean.getData());
		}
		expandableListView.setAdapter(expandableNewStuAdapter);
	
	expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
		
		@Override
		public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
				int childPosition, long id) {
				String addres = listBean.getData().get(groupPosition).getChildData().get(childPosition).getUrl();
				// Only children with a non-empty URL open WebActivity; the extras are read from
				// the adapter's child at the same group and child positions.
				if(!addres.equals("")) {
					NewNavigaBean.NewNavigaChildBean info = (NewNavigaBean.NewNavigaChildBean)expandableNewStuAdapter.getChild(groupPosition, childPosition);
					startActivity(new Intent(context, WebActivity.class).putExtra("linkUrl", info.getUrl()).putExtra("title",info.getContent()));
				}
			return false;
		}
	});
	
	expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
		
		@Override
		public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition,
				long id) {
			if(listBean.getData().get(groupPosition).getTitle().equals("学籍资料")) {
				startActivity(new Intent(context, UserInfoActivity.class));
			}
			// Returning false leaves the click unconsumed, so the list still expands or collapses
			// the group.
			return false;
		}
	});

	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Any exception thrown during layout or list setup is printed, and the activity stays open
		// with whatever was already set.
		try {
			setContentLayout(R.layout.activity_visual_new, R.color.white);
			context = this;
			bindView();
			setListData();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
