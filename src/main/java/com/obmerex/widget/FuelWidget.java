package com.obmerex.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The car's fuel gauge: a bar filled as far as the tank is (the server sends percent), red when
 * it runs low.
 */
public class FuelWidget extends View {

    private static final int LOW = 20;
    private final Paint frame = new Paint();
    private final Paint level = new Paint();
    private int percent;

    public FuelWidget(Context context) {
        this(context, null);
    }

    public FuelWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        frame.setStyle(Paint.Style.STROKE);
        frame.setStrokeWidth(2f);
        frame.setColor(Color.GRAY);
        level.setStyle(Paint.Style.FILL);
    }

    /**
     * Absent or unreadable values show an empty gauge.
     */
    public void setFuel(String fuel) {
        int value;
        try {
            value = fuel == null ? 0 : (int) Math.round(Double.parseDouble(fuel));
        } catch (NumberFormatException e) {
            value = 0;
        }
        percent = Math.max(0, Math.min(100, value));
        setContentDescription(percent + "%");
        invalidate();
    }

    public int getFuel() {
        return percent;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = getWidth() - 2f;
        float height = getHeight() - 2f;
        level.setColor(percent <= LOW ? Color.RED : Color.rgb(0x4C, 0xAF, 0x50));
        canvas.drawRect(1f, 1f, 1f + width * percent / 100f, height, level);
        canvas.drawRect(1f, 1f, width, height, frame);
    }
}
