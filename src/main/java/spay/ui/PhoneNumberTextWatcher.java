/*
 * Text watcher that reformats the phone number view's text after every edit and moves the cursor
 * to the end of the formatted string.
 */
package spay.ui;

import android.text.Editable;
import android.text.TextWatcher;

import spay.sdk.view.PhoneNumberCompositeView;

public final class PhoneNumberTextWatcher implements TextWatcher {
    public final PhoneNumberCompositeView view;

    public PhoneNumberTextWatcher(PhoneNumberCompositeView view) {
        this.view = view;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
        // setText fires this watcher again; the isFormatting flag kept on the view makes that
        // nested call do nothing, which stops endless recursion. A null Editable is ignored.
        if (!view.isFormatting && s != null) {
            view.isFormatting = true;
            String stringFormatted = PhoneNumberCompositeView.formatPhoneNumber(s.toString());
            view.setText(stringFormatted);
            view.setSelection(stringFormatted.length());
            view.isFormatting = false;
        }
    }
}
