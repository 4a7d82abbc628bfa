/*
 * Draws nothing itself. Each time the view's size changes it asks the subclass for a drawer sized
 * to the view, and onDraw passes that drawer the canvas and the checked state. setChecked redraws
 * on every call but reports to its own listener only on a real change. Its default measured size
 * is fixed in dp and can be overridden by exact layout sizes.
 */
package com.zalmevex.yb.hhxy.view.mainchild.userCenter.setting.wight;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.CompoundButton;

/**
 * A compound button drawn by a SmoothMarkDrawer that the subclass supplies for the frame size.
 * A tap toggles it; every change of the checked state is reported to the OnCheckedChangeListener.
 */
public abstract class SmoothCompoundButton extends CompoundButton {

    /**
     * A separate interface from CompoundButton's listener; the setter below overloads the
     * inherited one by parameter type.
     */
    public interface OnCheckedChangeListener {
        void onCheckedChanged(SmoothCompoundButton button, boolean isChecked);
    }

    private OnCheckedChangeListener listener;
    private SmoothMarkDrawer drawer;

    public SmoothCompoundButton(Context context) {
        this(context, null);
    }

    public SmoothCompoundButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmoothCompoundButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Being clickable lets a tap reach CompoundButton's toggle, which goes through setChecked
        // below.
        setClickable(true);
    }

    protected abstract SmoothMarkDrawer makeSmoothMarkDrawer(Context context, int mFrameWidth, int mFrameHeight);

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void setChecked(boolean checked) {
        // Read before the super call, because afterwards isChecked already returns the new state.
        boolean changed = checked != isChecked();
        super.setChecked(checked);
        invalidate();
        if (changed && listener != null) {
            listener.onCheckedChanged(this, checked);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float d = getResources().getDisplayMetrics().density;
        // Asks for 48 by 28 dp; under wrap_content at a density of 3 that is 144 by 84 pixels
        // unless the parent allows less.
        setMeasuredDimension(resolveSize((int) (48 * d), widthMeasureSpec), resolveSize((int) (28 * d), heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A new drawer is made on each resize because a drawer's frame size is final.
        drawer = makeSmoothMarkDrawer(getContext(), w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Before the first size change there is no drawer, so nothing is drawn.
        if (drawer != null) {
            drawer.draw(canvas, isChecked());
        }
    }
}
