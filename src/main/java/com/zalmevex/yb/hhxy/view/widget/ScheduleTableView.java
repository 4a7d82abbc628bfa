/*
 * The height follows the number of periods, which setTimeTable may raise, and each draw recomputes
 * the grid from the view's current width. Blocks are drawn in list order, so later ones cover
 * earlier ones where they overlap, and each block's name wraps inside it and is clipped to it.
 */
package com.zalmevex.yb.hhxy.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.zalmevex.yb.hhxy.model.bean.TimeTableModel;

import java.util.ArrayList;
import java.util.List;

/**
 * A weekly timetable: a header row of weekdays (Monday first), a left column of period numbers
 * and one coloured block per course, in column week (1..7), from period startnum to endnum, with
 * the course's name written in it. At least 12 periods are shown, more if a course ends later.
 */
public class ScheduleTableView extends View {

    private static final String[] DAYS = {"周一", "周二", "周三", "周四", "周五", "周六", "周日"};
    private static final int[] COLORS = {0xff7ec0ee, 0xfff4a460, 0xff90ee90, 0xffdda0dd, 0xfff08080, 0xff87ceeb};
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final float density;
    /**
     * Holds a copy of what was passed, so later changes to the caller's list do not reach the
     * view.
     */
    private List<TimeTableModel> timeTable = new ArrayList<>();

    public ScheduleTableView(Context context) {
        this(context, null);
    }

    public ScheduleTableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        textPaint.setTextSize(12 * density);
    }

    public void setTimeTable(List<TimeTableModel> timeTable) {
        this.timeTable = new ArrayList<>(timeTable);
        // Layout is requested too, since a later endnum adds rows and changes the height.
        requestLayout();
        invalidate();
    }

    private int periods() {
        int n = 12;
        for (TimeTableModel m : timeTable) {
            // Example: a course ending at period 14 makes 14 rows; with none past 12 the grid
            // stays at 12.
            n = Math.max(n, m.getEndnum());
        }
        return n;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Example: 12 periods at density 2 give 60 + 1440 = 1500 px, whatever height the parent
        // offers.
        int height = (int) (30 * density + periods() * 60 * density);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float head = 30 * density, left = 30 * density, rowH = 60 * density;
        // The 30 dp left column holds the period numbers; the rest is split into seven day
        // columns.
        float colW = (getWidth() - left) / 7;
        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextAlign(Paint.Align.CENTER);
        float baseline = -(textPaint.ascent() + textPaint.descent()) / 2;
        for (int d = 0; d < 7; d++) {
            canvas.drawText(DAYS[d], left + colW * (d + 0.5f), head / 2 + baseline, textPaint);
        }
        paint.setColor(Color.LTGRAY);
        // Each row draws its top line and its number, centred in the left column.
        for (int p = 0; p < periods(); p++) {
            float top = head + p * rowH;
            canvas.drawLine(0, top, getWidth(), top, paint);
            canvas.drawText(String.valueOf(p + 1), left / 2, top + rowH / 2 + baseline, textPaint);
        }
        textPaint.setTextAlign(Paint.Align.LEFT);
        textPaint.setColor(Color.WHITE);
        for (int i = 0; i < timeTable.size(); i++) {
            TimeTableModel m = timeTable.get(i);
            // Example: week 3, periods 5 to 6 spans from left + 2 colW to left + 3 colW across and
            // from head + 4 rowH to head + 6 rowH down, inset by 1 px on each side so neighbouring
            // blocks show a gap.
            rect.set(left + colW * (m.getWeek() - 1) + 1, head + rowH * (m.getStartnum() - 1) + 1,
                    left + colW * m.getWeek() - 1, head + rowH * m.getEndnum() - 1);
            // The colour follows the block's place in the list, not the course.
            paint.setColor(COLORS[i % COLORS.length]);
            canvas.drawRoundRect(rect, 4 * density, 4 * density, paint);
            // The text width is kept at 1 px or more for very narrow blocks, with 2 dp of padding
            // on each side.
            StaticLayout text = new StaticLayout(String.valueOf(m.getName()), textPaint,
                    (int) Math.max(1, rect.width() - 4 * density), Layout.Alignment.ALIGN_CENTER, 1, 0, false);
            canvas.save();
            // Clipping keeps long names from spilling into the next block.
            canvas.clipRect(rect);
            canvas.translate(rect.left + 2 * density, rect.top + 2 * density);
            text.draw(canvas);
            canvas.restore();
        }
    }
}
