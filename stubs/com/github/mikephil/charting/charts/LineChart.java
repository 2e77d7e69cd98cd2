// Stand-in for the chart library's line chart: keeps what is set and draws the border, limit lines, the line, circles, value labels and x labels.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.List;
import java.util.Locale;

import com.github.mikephil.charting.components.ComponentBase;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

/**
 * This stub extends View, whereas the library's chart is a ViewGroup subclass.
 */
public class LineChart extends View {
    private static final float X_LABEL_TEXT_SIZE_SP = 10f;

    /**
     * The description and legend are kept only for their getters and flags and are never drawn
     * here, whereas the library draws both while they are enabled.
     */
    private final ComponentBase description = new ComponentBase();
    private final ComponentBase legend = new ComponentBase();
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private boolean touchEnabled = true;
    private boolean drawBorders;
    private int borderColor = Color.BLACK;
    private LineData data;

    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint limitPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        borderPaint.setStyle(Paint.Style.STROKE);
        limitPaint.setStyle(Paint.Style.STROKE);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeJoin(Paint.Join.ROUND);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        circlePaint.setStyle(Paint.Style.FILL);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public ComponentBase getDescription() {
        return description;
    }

    public ComponentBase getLegend() {
        return legend;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    /** Nothing here pans or zooms. */
    public void setDragEnabled(boolean enabled) {
    }

    /** Nothing here pans or zooms. */
    public void setScaleEnabled(boolean enabled) {
    }

    public void setTouchEnabled(boolean enabled) {
        this.touchEnabled = enabled;
    }

    public void setDrawBorders(boolean enabled) {
        this.drawBorders = enabled;
        invalidate();
    }

    public void setBorderColor(int color) {
        this.borderColor = color;
        invalidate();
    }

    public LineData getData() {
        return data;
    }

    public void setData(LineData data) {
        this.data = data;
        invalidate();
    }

    /** Data changed: redraw. */
    public void notifyDataSetChanged() {
        // Here this only schedules a redraw, whereas the library's version recomputes the axis
        // ranges, legend and offsets from the data.
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Nothing here pans or zooms; with touch off the chart ignores touches entirely.
        if (!touchEnabled) {
            return false;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null || data.getDataSetCount() == 0 || data.getDataSetByIndex(0).getEntryCount() == 0) {
            return;
        }
        // Only the first data set is read and drawn, whereas the library draws every set in the
        // data.
        ILineDataSet set = data.getDataSetByIndex(0);
        List<Entry> entries = set.getEntries();

        float valueTextPx = sp(set.getValueTextSize());
        float xLabelTextPx = sp(X_LABEL_TEXT_SIZE_SP);
        float circleRadiusPx = set.isDrawCirclesEnabled() ? dp(set.getCircleRadius()) : 0f;
        float gap = dp(4);
        float pad = dp(8);

        textPaint.setTextSize(valueTextPx);
        Paint.FontMetrics valueMetrics = textPaint.getFontMetrics();
        float valueTextHeight = valueMetrics.descent - valueMetrics.ascent;
        textPaint.setTextSize(xLabelTextPx);
        Paint.FontMetrics labelMetrics = textPaint.getFontMetrics();
        float labelTextHeight = labelMetrics.descent - labelMetrics.ascent;

        boolean drawXLabels = xAxis.isEnabled();
        boolean labelsOnTop = xAxis.getPosition() == XAxis.XAxisPosition.TOP;

        float contentTop = getPaddingTop() + pad;
        float contentBottom = getHeight() - getPaddingBottom() - pad;
        float left = getPaddingLeft() + dp(16);
        float right = getWidth() - getPaddingRight() - dp(16);
        float top = contentTop + valueTextHeight + gap + circleRadiusPx;
        float bottom = contentBottom;
        if (drawXLabels) {
            if (labelsOnTop) {
                top += labelTextHeight + gap;
            } else {
                bottom -= labelTextHeight + gap;
            }
        }
        if (right <= left || bottom <= top) {
            return;
        }

        // X range: the entries' own x values.
        float xMin = Float.MAX_VALUE;
        float xMax = -Float.MAX_VALUE;
        for (Entry e : entries) {
            xMin = Math.min(xMin, e.getX());
            xMax = Math.max(xMax, e.getX());
        }

        // Y range: the left axis's min/max when both were set, else the data's.
        float yMin;
        float yMax;
        // A custom bound takes effect here only when both ends are set, whereas the library
        // applies a set minimum or maximum on its own and adds its top and bottom spacing to an
        // end that is not set.
        if (axisLeft.isAxisMinimumSet() && axisLeft.isAxisMaximumSet()) {
            yMin = axisLeft.getAxisMinimum();
            yMax = axisLeft.getAxisMaximum();
        } else {
            yMin = data.getYMin();
            yMax = data.getYMax();
        }
        if (!(yMax - yMin > 0f)) {
            float mid = (yMin + yMax) / 2f;
            yMin = mid - 1f;
            yMax = mid + 1f;
        }

        if (drawBorders) {
            borderPaint.setColor(borderColor);
            borderPaint.setStrokeWidth(dp(1));
            canvas.drawRect(left, top, right, bottom, borderPaint);
        }

        boolean limitsBehind = axisLeft.isDrawLimitLinesBehindData();
        if (limitsBehind) {
            drawLimitLines(canvas, left, top, right, bottom, yMin, yMax);
        }

        int count = entries.size();
        float[] px = new float[count];
        float[] py = new float[count];
        for (int i = 0; i < count; i++) {
            px[i] = mapX(entries.get(i).getX(), xMin, xMax, left, right);
            py[i] = mapY(entries.get(i).getY(), yMin, yMax, top, bottom);
        }

        // The line.
        if (count > 1) {
            path.reset();
            path.moveTo(px[0], py[0]);
            boolean cubic = set.getMode() == LineDataSet.Mode.CUBIC_BEZIER;
            for (int k = 1; k < count; k++) {
                if (cubic) {
                    float midX = (px[k - 1] + px[k]) / 2f;
                    path.cubicTo(midX, py[k - 1], midX, py[k], px[k], py[k]);
                } else {
                    path.lineTo(px[k], py[k]);
                }
            }
            linePaint.setColor(set.getColor());
            linePaint.setStrokeWidth(dp(set.getLineWidth()));
            canvas.drawPath(path, linePaint);
        }

        // The circles.
        if (set.isDrawCirclesEnabled() && circleRadiusPx > 0f) {
            for (int k = 0; k < count; k++) {
                circlePaint.setColor(set.getCircleColor());
                canvas.drawCircle(px[k], py[k], circleRadiusPx, circlePaint);
                if (set.isDrawCircleHoleEnabled()) {
                    circlePaint.setColor(Color.WHITE);
                    canvas.drawCircle(px[k], py[k], circleRadiusPx / 2f, circlePaint);
                }
            }
        }

        if (!limitsBehind) {
            drawLimitLines(canvas, left, top, right, bottom, yMin, yMax);
        }

        // Value labels above the points.
        IAxisValueFormatter valueFormatter = set.getValueFormatter();
        textPaint.setColor(set.getValueTextColor());
        textPaint.setTextSize(valueTextPx);
        for (int k = 0; k < count; k++) {
            float y = entries.get(k).getY();
            String text = valueFormatter != null
                    ? valueFormatter.getFormattedValue(y, null) : formatNumber(y);
            if (text != null) {
                canvas.drawText(text, px[k], py[k] - circleRadiusPx - gap - valueMetrics.descent,
                        textPaint);
            }
        }

        // X labels, only at the entries' x values.
        if (drawXLabels) {
            IAxisValueFormatter xFormatter = xAxis.getValueFormatter();
            textPaint.setColor(xAxis.getTextColor());
            textPaint.setTextSize(xLabelTextPx);
            float baseline = labelsOnTop
                    ? contentTop - labelMetrics.ascent
                    : bottom + gap - labelMetrics.ascent;
            for (int k = 0; k < count; k++) {
                float x = entries.get(k).getX();
                String text = xFormatter != null
                        ? xFormatter.getFormattedValue(x, xAxis) : formatNumber(x);
                if (text != null) {
                    canvas.drawText(text, px[k], baseline, textPaint);
                }
            }
        }
    }

    private void drawLimitLines(Canvas canvas, float left, float top, float right, float bottom,
                                float yMin, float yMax) {
        for (LimitLine line : axisLeft.getLimitLines()) {
            float y = mapY(line.getLimit(), yMin, yMax, top, bottom);
            if (y < top || y > bottom) {
                continue;
            }
            limitPaint.setColor(line.getLineColor());
            limitPaint.setStrokeWidth(dp(line.getLineWidth()));
            canvas.drawLine(left, y, right, y, limitPaint);
        }
    }

    private static float mapX(float x, float xMin, float xMax, float left, float right) {
        if (!(xMax - xMin > 0f)) {
            return (left + right) / 2f;
        }
        return left + (x - xMin) / (xMax - xMin) * (right - left);
    }

    private static float mapY(float y, float yMin, float yMax, float top, float bottom) {
        return bottom - (y - yMin) / (yMax - yMin) * (bottom - top);
    }

    private static String formatNumber(float value) {
        if (value == (long) value) {
            return String.valueOf((long) value);
        }
        return String.format(Locale.US, "%.1f", value);
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    private float sp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value,
                getResources().getDisplayMetrics());
    }
}
