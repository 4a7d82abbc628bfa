/*
 * Pages a fixed list of prebuilt ImageViews in a ViewPager. Each page is added to the pager when
 * instantiated, removed when destroyed, and returned as its own key. The overridden state and
 * update hooks do nothing.
 */
package com.zalmevex.yb.hhxy.model.adapter;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import java.util.List;

public class MyAdapter extends PagerAdapter {
	private List<ImageView> imageViews;
	private Context context;

	public MyAdapter(Context context, List<ImageView> list) {
		this.imageViews = list;
		this.context = context;
	}

	// 获取数量，很简单
	public int getCount() {
		return imageViews.size();
	}

	// 判断view的来源
	public boolean isViewFromObject(View view, Object obj) {
		// Identity comparison works because instantiateItem returns the page view itself as the
		// key.
		return view == obj;
	}

	// 获取view，关键在这里
	public Object instantiateItem(View view, final int position) {
		((ViewPager) view).addView(imageViews.get(position));

		// 既然加了图片，干脆给他一个监听事件吧
		imageViews.get(position).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Log.i("info", "您点击了" + position + "图片");
			}
		});

		// The view is returned as the page key, which destroyItem later casts back and removes.
		return imageViews.get(position);
	}

	// 删除view
	public void destroyItem(View view, int position, Object obj) {
		((ViewPager) view).removeView((View) obj);
	}

	@Override
	public void finishUpdate(View container) {
		
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
		
	}

	@Override
	public Parcelable saveState() {
		// Returning null means no pager state is saved, and restoreState ignores whatever it
		// receives.
		return null;
	}

	@Override
	public void startUpdate(View container) {
		
	}

}
