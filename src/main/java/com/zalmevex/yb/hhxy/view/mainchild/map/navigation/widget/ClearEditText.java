/*
 * Text field that shows a clear icon at its right edge while it has focus and holds text, and
 * empties itself when a touch is released over that icon. It registers itself as its own focus
 * listener and text watcher, and both paths call setClearIconVisible to swap the right compound
 * drawable. An optional callback receives ShowExec on text changes and HideExec after a clear.
 */
package com.zalmevex.yb.hhxy.view.mainchild.map.navigation.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.zalmevex.yb.hhxy.R;

public class ClearEditText extends EditText implements
		View.OnFocusChangeListener, TextWatcher {

	/**
	 * The right drawable from the layout, or a bundled icon when none is set. Its bounds are fixed
	 * once in init because setCompoundDrawables draws only drawables with bounds.
	 */
	private Drawable mClearDrawable;
	/**
	 * Records focus so that text changes made without focus, such as setText from code, leave the
	 * icon hidden.
	 */
	private boolean hasFoucs;
	private OnChangedCallback onChangedCallback;
	public ClearEditText(Context context) {
		this(context, null);
	}

	public ClearEditText(Context context, AttributeSet attrs) {

		this(context, attrs, android.R.attr.editTextStyle);
	}

	public ClearEditText(Context context, AttributeSet attrs, int defStyle) {

		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		// 获取EditText的DrawableRight,假如没有设置我们就是用默认的图片
		mClearDrawable = getCompoundDrawables()[2];
		if (mClearDrawable == null) {
			mClearDrawable = getResources()
					.getDrawable(R.mipmap.button_login_delete);
			if (onChangedCallback != null)
				onChangedCallback.ShowExec();
		}
		mClearDrawable.setBounds(0, 0, mClearDrawable.getIntrinsicWidth(),
				mClearDrawable.getIntrinsicHeight());
		// 默认设置隐藏图标
		setClearIconVisible(false);
		// 设置焦点改变的监听
		setOnFocusChangeListener(this);
		// 设置输入框里面内容发生改变的监听
		addTextChangedListener(this);
	}

	/**
	 * 因为我们不能直接给EditText设置点击事件，所以我们用记住我们按下的位置来模拟点击事件 当我们按下的位置在 EditText的宽度 -
	 * 图标到控件右边的间距 - 图标的宽度 和 EditText的宽度 - 图标到控件右边的间距之间我们就算点击了图标，竖直方向就没有考虑
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			// Checks the drawable currently set, so while the icon is hidden the touch is handled
			// as an ordinary one.
			if (getCompoundDrawables()[2] != null) {

				// The hit zone runs from width minus total right padding to width minus plain
				// right padding. Example: width 300, right padding 10 and a 40px icon with no
				// drawable padding give a total right padding of 50, so x must lie between 250 and
				// 290.
				boolean touchable = event.getX() > (getWidth()
						- getTotalPaddingRight())
						&& (event.getX() < ((getWidth() - getPaddingRight())));

				if (touchable) {
					this.setText("");
					if (onChangedCallback != null)
						onChangedCallback.HideExec();
				}
			}
		}

		return super.onTouchEvent(event);
	}

	/**
	 * 当ClearEditText焦点发生变化的时候，判断里面字符串长度设置清除图标的显示与隐藏
	 */
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		this.hasFoucs = hasFocus;
		if (hasFocus) {
			setClearIconVisible(getText().length() > 0);
		} else {
			setClearIconVisible(false);
		}
	}

	/**
	 * 设置清除图标的显示与隐藏，调用setCompoundDrawables为EditText绘制上去
	 */
	protected void setClearIconVisible(boolean visible) {
		Drawable right = visible ? mClearDrawable : null;
		setCompoundDrawables(getCompoundDrawables()[0],
				getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
	}

	/**
	 * 当输入框里面内容发生变化的时候回调的方法
	 */
	@Override
	public void onTextChanged(CharSequence s, int start, int count,
			int after) {
		if (hasFoucs) {
			// Runs for every change while focused, including the clear in onTouchEvent, so
			// ShowExec fires just before HideExec on a clear.
			setClearIconVisible(s.length() > 0);
			if (onChangedCallback != null)
				onChangedCallback.ShowExec();
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	public OnChangedCallback getOnChangedCallback() {
		return onChangedCallback;
	}

	public void setOnChangedCallback(OnChangedCallback onChangedCallback) {
		this.onChangedCallback = onChangedCallback;
	}

	public interface OnChangedCallback {

		void HideExec();
		void ShowExec();
	}
}
