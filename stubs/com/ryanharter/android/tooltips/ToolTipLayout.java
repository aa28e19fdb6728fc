/*
 * Shows one tooltip at a time, centred across the whole layout rather than on its anchor; any
 * gravity other than Gravity.TOP places it below the anchor.
 */
package com.ryanharter.android.tooltips;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Stand-in for ryanharter's android-tooltips (not served): the layer that shows one tooltip at a
 * time under (or above) its anchor; a tap on the tooltip closes it.
 */
public class ToolTipLayout extends FrameLayout {

    private View shown;

    public ToolTipLayout(Context context) {
        super(context);
    }

    public ToolTipLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addTooltip(ToolTip toolTip) {
        dismiss();
        final FrameLayout frame = new FrameLayout(getContext());
        frame.setBackgroundColor(toolTip.color);
        frame.addView(toolTip.contentView);
        Rect anchor = new Rect();
        toolTip.anchor.getDrawingRect(anchor);
        offsetDescendantRectToMyCoords(toolTip.anchor, anchor);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        params.topMargin = toolTip.gravity == Gravity.TOP ? Math.max(0, anchor.top - toolTip.anchor.getHeight()) : anchor.bottom;
        frame.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        addView(frame, params);
        shown = frame;
    }

    public void dismiss() {
        if (shown != null) {
            removeView(shown);
            shown = null;
        }
    }
}
