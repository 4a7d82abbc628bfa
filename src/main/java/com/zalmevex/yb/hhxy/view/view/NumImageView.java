/*
 * Image view that draws a red circular badge with a count over its top-right corner. setNum stores
 * the count and asks for a redraw. onDraw paints the image first, and then, only when the count is
 * above zero, derives the circle radius and text size from the current width and draws the circle
 * with the white number, shown as 99 at most.
 */
package com.zalmevex.yb.hhxy.view.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

public class NumImageView extends ImageView {
    private int num = 0;
    private int paddingRight;
    private int paddingTop;
    private float radius;
    private float textSize;


    public NumImageView(Context context) {
        super(context);
    }

    public NumImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NumImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);



    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (num > 0) {

            // getWidth()/5 is integer division done before widening; e.g. width 103 gives radius
            // 20, so a single digit gets text size 25 and larger counts get 20.
            radius = getWidth()/5;
            textSize =  (num < 10 ? radius+5 : radius);

            paddingRight = getPaddingRight();
            paddingTop = getPaddingTop();


            Paint p = new Paint();
            p.setAntiAlias(true);
            p.setColor(0xffff4444);
            p.setStyle(Paint.Style.FILL);

            // The circle's centre sits one radius in from the right and top edges, moved in
            // further by half of each padding.
            canvas.drawCircle(getWidth()-radius-paddingRight/2, radius+paddingTop/2, radius, p);

            p.setColor(Color.WHITE);
            p.setTextSize(textSize);

            canvas.drawText((num < 99 ? num : 99) + "",
                    (num < 10 ? getWidth()-radius-textSize/4 -paddingRight/2: getWidth()-radius - textSize/2 -paddingRight/2),
                    radius+textSize/3+paddingTop/2, p);

        }
    }

    public void setNum(int num) {
        this.num = num;
        invalidate();
    }
}
