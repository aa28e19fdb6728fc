package com.obmerex.utils;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.obmerex.R;

/**
 * The app's two button looks, orange and white: a pressed button takes the other look until the
 * finger is lifted.
 */
public class TouchUtils {

    /**
     * bg and textColor are the button's look at rest, pressedBg and pressedTextColor while it is
     * held down.
     */
    @SuppressLint("ClickableViewAccessibility")
    public static void setButtonOnTouchListener(final Button button, final int bg, final int pressedBg,
                                                final int textColor, final int pressedTextColor) {
        button.setBackgroundResource(bg);
        button.setTextColor(textColor);
        button.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        button.setBackgroundResource(pressedBg);
                        button.setTextColor(pressedTextColor);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        button.setBackgroundResource(bg);
                        button.setTextColor(textColor);
                        break;
                }
                // The click itself is left to the button.
                return false;
            }
        });
    }

    public static void setButtonOrange(Button button, Resources resources) {
        setButtonOnTouchListener(button, R.drawable.button_orange, R.drawable.button_white,
                resources.getColor(R.color.white), resources.getColor(R.color.orange));
    }

    public static void setButtonWhite(Button button, Resources resources) {
        setButtonOnTouchListener(button, R.drawable.button_white, R.drawable.button_orange,
                resources.getColor(R.color.orange), resources.getColor(R.color.white));
    }
}
