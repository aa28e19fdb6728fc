/*
 * Gathers anchor, content view, gravity (bottom unless set) and colour for ToolTipLayout; the
 * pointer size and context are accepted but not kept, so no pointer is drawn.
 */
package com.ryanharter.android.tooltips;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

/**
 * Stand-in for ryanharter's android-tooltips (not served): a tooltip is a content view shown next
 * to an anchor view, on a coloured background, by a ToolTipLayout.
 */
public class ToolTip {

    final View anchor;
    final View contentView;
    final int gravity;
    final int color;

    private ToolTip(Builder builder) {
        anchor = builder.anchor;
        contentView = builder.contentView;
        gravity = builder.gravity;
        color = builder.color;
    }

    public static class Builder {

        private View anchor;
        private View contentView;
        private int gravity = Gravity.BOTTOM;
        private int color;

        public Builder(Context context) {
        }

        public Builder anchor(View anchor) {
            this.anchor = anchor;
            return this;
        }

        public Builder gravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public Builder color(int color) {
            this.color = color;
            return this;
        }

        public Builder pointerSize(int size) {
            return this;
        }

        public Builder contentView(View contentView) {
            this.contentView = contentView;
            return this;
        }

        public ToolTip build() {
            return new ToolTip(this);
        }
    }
}
