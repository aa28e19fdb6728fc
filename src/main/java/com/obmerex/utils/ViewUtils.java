package com.obmerex.utils;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

/**
 * The content of the tooltip that shows a payment's whole comment.
 */
public class ViewUtils {

    private static final int PADDING_DP = 8;

    public static View createToolTipView(String text, int backgroundColor, int textColor, Context context) {
        TextView view = new TextView(context);
        int padding = (int) (PADDING_DP * context.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        view.setBackgroundColor(backgroundColor);
        view.setTextColor(textColor);
        view.setText(text);
        return view;
    }
}
