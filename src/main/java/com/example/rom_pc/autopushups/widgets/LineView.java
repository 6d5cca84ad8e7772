package com.example.rom_pc.autopushups.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import java.util.ArrayList;

/**
 * Line chart: one label per point under the chart, one colour per series, value labels over the
 * points setShowPopup selects. The view is as wide as its labels need, so it scrolls in a
 * HorizontalScrollView.
 */
public class LineView extends View {
    public static final int SHOW_POPUPS_ALL = 1;
    public static final int SHOW_POPUPS_MAXMIN_ONLY = 2;
    public static final int SHOW_POPUPS_NONE = 3;

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint popupPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint popupTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dotLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final float minStep;
    private float step; //ширина на одну подпись
    private final float margin;
    private final float pointRadius;

    private ArrayList<String> bottomTextList = new ArrayList<>();
    private ArrayList<ArrayList<Float>> dataLists = new ArrayList<>();
    private int[] colorArray = {Color.parseColor("#FF4081")};
    private int showPopup = SHOW_POPUPS_ALL;
    private boolean drawDotLine;

    public LineView(Context context) {
        this(context, null);
    }

    public LineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        minStep = dp(56);
        step = minStep;
        margin = dp(8);
        pointRadius = dp(4);

        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(dp(2));
        textPaint.setColor(Color.GRAY);
        textPaint.setTextSize(sp(12));
        textPaint.setTextAlign(Paint.Align.CENTER);
        popupTextPaint.setColor(Color.WHITE);
        popupTextPaint.setTextSize(sp(12));
        popupTextPaint.setTextAlign(Paint.Align.CENTER);
        dotLinePaint.setStyle(Paint.Style.STROKE);
        dotLinePaint.setColor(Color.LTGRAY);
        dotLinePaint.setStrokeWidth(dp(1));
        dotLinePaint.setPathEffect(new DashPathEffect(new float[]{dp(4), dp(4)}, 0));
    }

    public void setDrawDotLine(boolean drawDotLine) {
        this.drawDotLine = drawDotLine;
        invalidate();
    }

    public void setShowPopup(int showPopup) {
        this.showPopup = showPopup;
        invalidate();
    }

    public void setColorArray(int[] colorArray) {
        this.colorArray = colorArray;
        invalidate();
    }

    public void setBottomTextList(ArrayList<String> bottomTextList) {
        this.bottomTextList = bottomTextList;
        // Wide enough for the widest label, with a margin between neighbours
        step = minStep;
        for (String text : bottomTextList) {
            step = Math.max(step, textPaint.measureText(text) + 2 * margin);
        }
        requestLayout();
        invalidate();
    }

    public void setFloatDataList(ArrayList<ArrayList<Float>> dataLists) {
        this.dataLists = dataLists;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = (int) (bottomTextList.size() * step + 2 * margin) + getPaddingLeft() + getPaddingRight();
        width = Math.max(width, getSuggestedMinimumWidth());
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY) {
            // fillViewport: at least as wide as the scroll view
            width = Math.max(width, MeasureSpec.getSize(widthMeasureSpec));
        }
        setMeasuredDimension(width, resolveSize((int) dp(200), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = bottomTextList.size();
        if (count == 0) {
            return;
        }
        float textHeight = textPaint.getFontSpacing();
        float top = getPaddingTop() + margin + popupTextPaint.getFontSpacing() + 2 * margin;
        float bottom = getHeight() - getPaddingBottom() - margin - textHeight - margin;
        float max = 0;
        for (ArrayList<Float> series : dataLists) {
            for (Float value : series) {
                max = Math.max(max, value);
            }
        }
        if (max <= 0) {
            max = 1;
        }

        // Подписи под точками и пунктирные направляющие
        for (int i = 0; i < count; i++) {
            float x = pointX(i);
            canvas.drawText(bottomTextList.get(i), x, getHeight() - getPaddingBottom() - margin - textPaint.descent(), textPaint);
            if (drawDotLine) {
                Path path = new Path();
                path.moveTo(x, top);
                path.lineTo(x, bottom);
                canvas.drawPath(path, dotLinePaint);
            }
        }

        for (int s = 0; s < dataLists.size(); s++) {
            ArrayList<Float> series = dataLists.get(s);
            int color = colorArray[s % colorArray.length];
            int size = Math.min(series.size(), count);
            float[] ys = new float[size];
            Path line = new Path();
            for (int i = 0; i < size; i++) {
                ys[i] = bottom - (bottom - top) * series.get(i) / max;
                if (i == 0) {
                    line.moveTo(pointX(i), ys[i]);
                } else {
                    line.lineTo(pointX(i), ys[i]);
                }
            }
            linePaint.setColor(color);
            canvas.drawPath(line, linePaint);
            for (int i = 0; i < size; i++) {
                pointPaint.setColor(color);
                canvas.drawCircle(pointX(i), ys[i], pointRadius, pointPaint);
                pointPaint.setColor(Color.WHITE);
                canvas.drawCircle(pointX(i), ys[i], pointRadius / 2, pointPaint);
            }
            int maxIndex = 0;
            int minIndex = 0;
            for (int i = 0; i < size; i++) {
                if (series.get(i) > series.get(maxIndex)) maxIndex = i;
                if (series.get(i) < series.get(minIndex)) minIndex = i;
            }
            for (int i = 0; i < size; i++) {
                boolean show = showPopup == SHOW_POPUPS_ALL
                        || (showPopup == SHOW_POPUPS_MAXMIN_ONLY && (i == maxIndex || i == minIndex));
                if (show) {
                    drawPopup(canvas, series.get(i), pointX(i), ys[i], color);
                }
            }
        }
    }

    private void drawPopup(Canvas canvas, float value, float x, float y, int color) {
        String text = value == (long) value ? String.valueOf((long) value) : String.valueOf(value);
        float halfWidth = popupTextPaint.measureText(text) / 2 + margin / 2;
        float bottom = y - pointRadius - margin / 2;
        RectF rect = new RectF(x - halfWidth, bottom - popupTextPaint.getFontSpacing() - margin / 2, x + halfWidth, bottom);
        popupPaint.setColor(color);
        canvas.drawRoundRect(rect, margin / 2, margin / 2, popupPaint);
        canvas.drawText(text, x, rect.bottom - margin / 4 - popupTextPaint.descent(), popupTextPaint);
    }

    private float pointX(int index) {
        return getPaddingLeft() + margin + step * index + step / 2;
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private float sp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, getResources().getDisplayMetrics());
    }
}
