// Stand-in for the littlejie CircleProgress view (not served by any registry): only the members this app calls.
package com.littlejie.circleprogress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring filled clockwise from the top in proportion value / maxValue, with the value in the
 * middle and the unit below it.
 */
public class CircleProgress extends View {

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint unitPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ring = new RectF();
    private int[] gradientColors = {Color.WHITE, Color.WHITE};
    private float value;
    private float maxValue = 100f;
    private CharSequence unit = "";

    public CircleProgress(Context context) {
        this(context, null);
    }

    public CircleProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * This stub reads no XML attributes, so values given in a layout (such as max value, unit or
     * arc colors) have no effect. The library's CircleProgress takes them from its styleable
     * attributes.
     */
    public CircleProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        float scaled = context.getResources().getDisplayMetrics().scaledDensity;
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(8 * density);
        trackPaint.setColor(Color.argb(0x55, 0xFF, 0xFF, 0xFF));
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(8 * density);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        valuePaint.setColor(Color.WHITE);
        valuePaint.setTextAlign(Paint.Align.CENTER);
        valuePaint.setTextSize(32 * scaled);
        valuePaint.setFakeBoldText(true);
        unitPaint.setColor(Color.WHITE);
        unitPaint.setTextAlign(Paint.Align.CENTER);
        unitPaint.setTextSize(14 * scaled);
    }

    public void setGradientColors(int[] colors) {
        if (colors != null && colors.length > 0) {
            gradientColors = colors.length == 1 ? new int[]{colors[0], colors[0]} : colors.clone();
            ring.setEmpty();
            invalidate();
        }
    }

    public float getValue() {
        return value;
    }

    /**
     * The new value is drawn at once. The library's CircleProgress animates from the old value to
     * the new one, and this stub has no animation.
     */
    public void setValue(float value) {
        this.value = value;
        invalidate();
    }

    public void setMaxValue(float maxValue) {
        this.maxValue = maxValue;
        invalidate();
    }

    public CharSequence getUnit() {
        return unit;
    }

    public void setUnit(CharSequence unit) {
        this.unit = unit != null ? unit : "";
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        ring.setEmpty();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        float cx = getPaddingLeft() + width / 2f;
        float cy = getPaddingTop() + height / 2f;
        if (ring.isEmpty()) {
            float radius = Math.min(width, height) / 2f - arcPaint.getStrokeWidth() / 2f;
            ring.set(cx - radius, cy - radius, cx + radius, cy + radius);
            arcPaint.setShader(new SweepGradient(cx, cy, gradientColors, null));
        }
        canvas.drawOval(ring, trackPaint);
        float fraction = maxValue > 0 ? Math.max(0f, Math.min(1f, value / maxValue)) : 0f;
        if (fraction > 0) {
            canvas.save();
            canvas.rotate(-90, cx, cy);
            canvas.drawArc(ring, 0, 360 * fraction, false, arcPaint);
            canvas.restore();
        }
        canvas.drawText(String.valueOf(Math.round(value)), cx, cy, valuePaint);
        canvas.drawText(unit.toString(), cx, cy - unitPaint.ascent() + 8 * getResources().getDisplayMetrics().density, unitPaint);
    }
}
