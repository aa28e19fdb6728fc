/*
 * Numeric input field whose text, cursor and background are hidden, and whose selection is always
 * forced to the end of the text.
 */
package spay.ui;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;

import androidx.appcompat.widget.AppCompatEditText;

import spay.sdk.R;

public final class SelectionLockedEditText extends AppCompatEditText {
    public SelectionLockedEditText(Context context) {
        super(context);
        setCursorVisible(false);
        setTextColor(context.getResources().getColor(R.color.spay_transparent));
        setBackgroundDrawable(null);
        setInputType(InputType.TYPE_CLASS_NUMBER);
        setSelectAllOnFocus(false);
        setTextIsSelectable(false);
    }

    @Override
    public final void onSelectionChanged(int selStart, int selEnd) {
        Editable editable = getText();
        // A selection anywhere else, such as a tap at index 1 of "123", is replaced by
        // setSelection(3, 3), which re-enters this method with the end values and so reaches
        // super.
        if (editable == null || (selStart == editable.length() && selEnd == editable.length())) {
            super.onSelectionChanged(selStart, selEnd);
        } else {
            setSelection(editable.length(), editable.length());
        }
    }
}
