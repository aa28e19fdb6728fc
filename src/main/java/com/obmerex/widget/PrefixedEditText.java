package com.obmerex.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * A phone field that draws a fixed prefix (the country code) before the typed digits; the prefix
 * is not part of the text.
 */
public class PrefixedEditText extends EditText {

    private String prefix = "";
    private int basePaddingLeft = -1;

    public PrefixedEditText(Context context) {
        super(context);
    }

    public PrefixedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix == null ? "" : prefix;
        if (basePaddingLeft < 0) basePaddingLeft = getPaddingLeft();
        setPadding(basePaddingLeft + (int) getPaint().measureText(this.prefix), getPaddingTop(),
                getPaddingRight(), getPaddingBottom());
        invalidate();
    }

    public String getPrefix() {
        return prefix;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!prefix.isEmpty()) {
            canvas.drawText(prefix, basePaddingLeft + getScrollX(), getLineBounds(0, null), getPaint());
        }
    }
}
