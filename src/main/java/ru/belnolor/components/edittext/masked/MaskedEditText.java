/*
 * An Android text field that reads a mask and an optional placeholder color from its XML
 * attributes and installs a MaskFormatWatcher as its text-change listener. The watcher reports
 * values back through onValueChanged, which pushes each one to the object returned by
 * getTextChangeObservable. Selection changes are passed on to the watcher. Once a watcher is
 * installed, getExtractedValue and setRawValue go through it; otherwise they fall back to the
 * plain text.
 */
package ru.belnolor.components.edittext.masked;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;

import com.google.android.material.textfield.TextInputEditText;

import f30.i_2;

import hm.n_2;

public class MaskedEditText extends TextInputEditText implements MaskFormatWatcher.ValueListener {

    private hn.b_2<CharSequence> textChangeSubject = hn.b_2.I0();

    private String mask;
    private MaskFormatWatcher maskWatcher;
    private PlaceholderStyle placeholderStyle;

    public MaskedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray styledAttributes = context.obtainStyledAttributes(attrs, i_2.Y);
        if (styledAttributes.hasValue(i_2.a0)) {
            mask = styledAttributes.getString(i_2.a0);

            // A placeholder is only shown when it is enabled and a color is given
            if (styledAttributes.hasValue(i_2.b0)
                    && styledAttributes.getBoolean(i_2.b0, false)
                    && styledAttributes.hasValue(i_2.Z)) {
                placeholderStyle = new PlaceholderStyle(androidx.core.content.a_2.d(context, f30.b_2.k))
                    .withColor(styledAttributes.getColor(i_2.Z, Color.LTGRAY));
            }

            // The constructor passes this as the listener, so the watcher's values arrive at
            // onValueChanged.
            applyMask(mask, placeholderStyle, this);
        }
        // Recycling sits outside the if, so the typed array is released whether or not a mask
        // attribute exists.
        styledAttributes.recycle();
    }

    @Override
    public void onValueChanged(String maskValue, boolean isCompleted) {
        jb1.a_2.a("extracted value: %s, input completed: %b", maskValue, isCompleted);
        textChangeSubject.onNext(maskValue);
    }

    /**
     * A null or empty mask returns early and leaves any current watcher and mask in place.
     */
    public void applyMask(String mask, PlaceholderStyle placeholderStyle, MaskFormatWatcher.ValueListener listener) {
        if (mask == null || mask.isEmpty()) {
            return;
        }
        try {
            // The new watcher is built before the old one is detached, so if construction throws
            // s30.b_2 the previous watcher and mask stay active and the error is only logged.
            MaskFormatWatcher newWatcher = new MaskFormatWatcher(mask, placeholderStyle, this, null, listener);
            if (maskWatcher != null) {
                // Detaching the old watcher keeps two watchers from both reacting to the same
                // edits.
                removeTextChangedListener(maskWatcher);
            }

            maskWatcher = newWatcher;

            addTextChangedListener(maskWatcher);
            // The text already in the field is handed to the new watcher as its raw value.
            maskWatcher.setRawValue(getText().toString());
            // The mask field changes only after the watcher was created and attached without an
            // exception.
            this.mask = mask;
        } catch (s30.b_2 e) {
            jb1.a_2.d(e);
        }
    }

    public String getExtractedValue() {
        if (maskWatcher != null) {
            return maskWatcher.getExtractedValue();
        } else {
            return getText().toString();
        }
    }

    public String getMask() {
        return mask;
    }

    public n_2<CharSequence> getTextChangeObservable() {
        return textChangeSubject;
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        if (maskWatcher != null) {
            maskWatcher.onSelectionChanged(selStart, selEnd);
        }
    }

    public void setMask(String mask) {
        // Masks set this way carry no placeholder style, even when the XML attributes defined one.
        applyMask(mask, null, this);
    }

    public void setRawValue(String text) {
        // Without a mask or an attached watcher, the text is set directly and no formatting
        // happens.
        if (mask == null || mask.isEmpty() || maskWatcher == null) {
            setText(text);
        } else {
            maskWatcher.setRawValue(text);
        }
    }
}
