/*
 * Draws twelve petal-shaped paths in a ring and fades their opacity in a rotating wave. A
 * ValueAnimator started in the constructor counts from 0 to 255 every second, forever. On each
 * tick onAnimationUpdate turns that count into a per-petal alpha and invalidates, and onDraw
 * paints each cached path with one shared Paint set to that alpha. The paths are built once, from
 * the measured size at the first draw, so later size or pathLength changes don't reshape them.
 * Detaching from a window pauses the animator, and reattaching resumes it only if it had been
 * running.
 */
package com.zalmevex.yb.hhxy.view.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;

/**
 * 径向旋转加载View。 <br>
 * 注意：本View需要在Activity中手动显示、隐藏，不会自动隐藏。
 *
 */
public class LoadingView extends View implements
		ValueAnimator.AnimatorUpdateListener {

	/**
	 * These divide the view height to give the petal length, so a smaller divisor gives a longer
	 * petal: LONG is 2.5 and SHORT is 3.8.
	 */
	public static final float LONG = 2.5f;
	public static final float SHORT = 3.8f;
	public static final float NORMAL = 3.2f;

	private int numbers = 12;
	public float pathLength = NORMAL;
	protected Path[] paths = new Path[numbers];
	private Paint paint;
	private ValueAnimator animator;
	private int paintColor = Color.WHITE;
	// 是否初始化
	private boolean isInit = false;
	// 脱离窗口时动画是否在运行
	private boolean resumeOnAttach = false;
	// 旋转时用的透明度数组
	private int[] alphas = new int[numbers];
	// 宽度
	protected int width;
	// 高度
	protected int height;

	public LoadingView(Context context) {
		super(context);
		init();
	}

	public LoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public LoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	/**
	 * 添加底部圆弧路径
	 *
	 * @param path
	 */
	private void addBottomArc(Path path) {
		// Semicircle of diameter height/10 centred at height/pathLength, which closes the petal's
		// lower end; e.g. height 100 with NORMAL gives a box from x 0 to 10 and y 26.25 to 36.25.
		RectF rectF = new RectF(0, height / pathLength - height / 20, height
				/ 10, height / pathLength + height / 20);
		path.addArc(rectF, 0, 180);
	}

	/**
	 * 添加顶部圆弧路径
	 *
	 * @param path
	 */
	private void addTopArc(Path path) {
		// 圆弧
		RectF rectF = new RectF(0, 0, height / 10, height / 10);
		path.addArc(rectF, 0, -180);

	}

	private Paint getPaint(int alpha) {
		if (paint == null) {
			paint = new Paint();
			paint.setAntiAlias(true);
			paint.setStrokeWidth(1);
			paint.setColor(Color.BLACK);
			paint.setTextSize(20F);
			paint.setColor(paintColor);
		}
		paint.setAlpha(alpha);
		return paint;
	}

	/**
	 * 初始化属性
	 */
	private void init() {
		// 初始化动画
		animator = ValueAnimator.ofInt(0, 255);
		animator.setDuration(1000);
		// 线性变化
		animator.setInterpolator(null);
		animator.setRepeatCount(Animation.INFINITE);
		animator.addUpdateListener(this);
		// Every petal starts fully opaque until the first animation tick overwrites these values.
		for (int i = 0; i < numbers; i++) {
			alphas[i] = 255;
		}
		animator.start();
	}

	/**
	 * 初始化Paths
	 */
	private void initPaths() {

		for (int i = 0; i < numbers; i++) {

			Path path = new Path();

			// 起始点
			path.moveTo(0, height / 10);

			addTopArc(path);

			path.lineTo(height / 10, height / pathLength);

			addBottomArc(path);

			path.lineTo(0, height / 20);

			// 矩阵
			Matrix matrix = new Matrix();
			matrix.postScale(0.5f, 0.5f);
			// Each petal is halved in size, moved to the top middle, then turned about the view
			// centre by 30 degrees times its index (360 / 12 in integer division).
			matrix.postTranslate(width / 2 - height / 30, height / 8);
			matrix.postRotate((360 / numbers) * i, width / 2, height / 2);

			path.transform(matrix);
			paths[i] = path;
		}
	}

	/**
	 * 取消动画
	 */
	public void cancel() {
		animator.cancel();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (resumeOnAttach) {
			resumeOnAttach = false;
			animator.start();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// Remembers whether the animator was running before cancelling it, so onAttachedToWindow
		// knows whether to restart it.
		resumeOnAttach = animator.isStarted();
		animator.cancel();
		super.onDetachedFromWindow();
	}

	public float getPathLength() {
		return pathLength;
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		int animAlpha = (Integer) animation.getAnimatedValue();
		for (int i = 0; i < alphas.length; i++) {
			// Spreads the petals evenly over the 0 to 255 range and wraps past 255; e.g. animAlpha
			// 200 and i 6 give 200 + 127 = 327, stored as 72.
			int newAlpha = animAlpha + (int) (((float) i / numbers) * 255);
			if (newAlpha > 255) {
				alphas[i] = newAlpha - 255;
			} else {
				alphas[i] = newAlpha;
			}
		}
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		width = getMeasuredWidth();
		height = getMeasuredHeight();

		if (!isInit) {
			initPaths();
			isInit = true;
		}

		for (int i = 0; i < paths.length; i++) {
			canvas.drawPath(paths[i], getPaint(alphas[i]));
		}

	}

	/**
	 * 设置画笔颜色
	 *
	 * @param paintColor
	 */
	public void setPaintColor(int paintColor) {
		// Before the first draw the colour is kept for getPaint to apply; after that it goes
		// straight to the shared Paint.
		if (paint == null) {
			this.paintColor = paintColor;
		} else {
			paint.setColor(paintColor);
		}
	}

	/**
	 * 设置路径曲长度 参考值：2.5  3.2  3.8
	 *
	 * @param pathLength
	 */
	public void setPathLength(float pathLength) {
		this.pathLength = pathLength;
	}

	/**
	 * 开始动画
	 */
	public void start() {
		animator.start();
	}

}
