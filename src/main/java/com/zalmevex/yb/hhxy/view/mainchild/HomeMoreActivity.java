/*
 * Lists the feature entries cached under the "homeItem" key as rows with an icon, a name and a
 * checkbox showing whether each entry is shown on the home page, and lets the user toggle that
 * flag. onCreate calls initView before initData, because initData attaches the adapter to the
 * ListView that initView finds. A tap in onItemClick flips the entry's show flag. changeHomeItem
 * then writes the whole ServerBean back to the cache under the same key, and the adapter is told
 * to redraw.
 */
package com.zalmevex.yb.hhxy.view.mainchild;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zalmevex.yb.hhxy.BaseActivity;
import com.zalmevex.yb.hhxy.R;
import com.zalmevex.yb.hhxy.model.adapter.BaseAdapterHelper;
import com.zalmevex.yb.hhxy.model.adapter.QuickAdapter;
import com.zalmevex.yb.hhxy.model.bean.PicEntity;
import com.zalmevex.yb.hhxy.model.bean.ServerBean;
import com.zalmevex.yb.hhxy.model.utils.ACache;
import com.zalmevex.yb.hhxy.model.utils.Utils;

import java.util.List;

/**
 * 功能描述： 更多页面
 */
public class HomeMoreActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	private ListView listView;
	private QuickAdapter<PicEntity> quickAdapter;
	private ServerBean cacheBean;
	private List<PicEntity> picEntityList;
	private Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getApplicationContext();
		setContentLayout(R.layout.activtiy_home_more);
		setTitle("功能库");
		initView();
		initData();
	}

	private void initData() {
		// Reads the cached ServerBean. The rows shown and later saved are this bean's data list,
		// so changes made through picEntityList are what changeHomeItem stores.
		cacheBean = (ServerBean) Utils.getInstance().aCache(context).getAsObject("homeItem");
		picEntityList = cacheBean.getData();
		quickAdapter = new QuickAdapter<PicEntity>(context, R.layout.home_more_item, picEntityList) {
			@Override
			protected void convert(BaseAdapterHelper helper, PicEntity item) {
				if (item != null) {
					helper.setImageUrl(R.id.imageView, item.getIcon());
					helper.setText(R.id.textView, item.getName());
					// The row named 更多 hides its linearLayout and is skipped by onItemClick, so it
					// can never be toggled.
					if (item.getName().equals("更多")) {
						helper.setVisible(R.id.linearLayout, false);
					} else {
						helper.setVisible(R.id.linearLayout, true);
					}
					if (item.isShow()) {// 如果首页有显示
						helper.setChecked(R.id.checkBox, true);
					} else {
						helper.setChecked(R.id.checkBox, false);
					}
				}
			}
		};

		listView.setAdapter(quickAdapter);

		listView.setOnItemClickListener(this);
	}

	private void initView() {
		listView = (ListView) findViewById(R.id.listView);

		getbtn_left().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	/**
	 * 功能：点击某个条目，修改其是否在首页显示的字段和是否选中的字段
	 * @param position
	 */
	private void changeHomeItem(int position, boolean isShow) {
		// The whole bean, not just this one entry, is written back under "homeItem", so the next
		// read of that key sees every flag as it now stands.
		picEntityList.get(position).setShow(isShow);//修改是否显示
		ACache aCache = Utils.getInstance().aCache(context);//获取ACache
		cacheBean.setData(picEntityList);//设置数据
		aCache.put("homeItem", cacheBean);//更新缓存
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Tapping a toggleable row flips its isShow flag. notifyDataSetChanged then redraws the
		// checkbox from the new value.
		if (quickAdapter.getItem(position).getName().equals("更多")) {
			return;
		}
		if (quickAdapter.getItem(position).isShow()) {//判断条目是Gone还是显示
			quickAdapter.getItem(position).setShow(false);
			changeHomeItem(position, false);
		} else {
			quickAdapter.getItem(position).setShow(true);
			changeHomeItem(position, true);
		}
		quickAdapter.notifyDataSetChanged();
	}
}
