/*
 * Rewrites the field after each edit: it drops every non-digit, keeps the first six digits and
 * puts a dash before the fourth, so typing 1234567 leaves 123-456.
 */
package com.obmerex.utils;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Lays the digits typed into the passport's division code out as XXX-XXX.
 */
public class DivisionCodeFormatWatcher implements TextWatcher {

    private static final int MAX_DIGITS = 6;
    private boolean editing;

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // s.replace below calls afterTextChanged again, and this flag makes that nested call
        // return at once.
        if (editing) return;
        editing = true;
        String digits = s.toString().replaceAll("\\D", "");
        if (digits.length() > MAX_DIGITS) digits = digits.substring(0, MAX_DIGITS);
        StringBuilder formatted = new StringBuilder();
        for (int i = 0; i < digits.length(); i++) {
            // Three digits or fewer get no dash.
            if (i == 3) formatted.append('-');
            formatted.append(digits.charAt(i));
        }
        s.replace(0, s.length(), formatted);
        editing = false;
    }
}
