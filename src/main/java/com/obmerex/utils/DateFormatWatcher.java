/*
 * After each edit it strips non-digits, keeps at most eight, and rewrites the whole text with dots
 * before the third and fifth digits.
 */
package com.obmerex.utils;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Lays the digits typed into a date field out as DD.MM.YYYY.
 */
public class DateFormatWatcher implements TextWatcher {

    private static final int MAX_DIGITS = 8;
    private boolean editing;

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // s.replace calls afterTextChanged again on this watcher, and the flag makes that nested
        // call return at once.
        if (editing) return;
        editing = true;
        String digits = s.toString().replaceAll("\\D", "");
        if (digits.length() > MAX_DIGITS) digits = digits.substring(0, MAX_DIGITS);
        StringBuilder formatted = new StringBuilder();
        for (int i = 0; i < digits.length(); i++) {
            // Example: "251219901" is cut to 25121990 and becomes 25.12.1990, while "251" becomes
            // 25.1.
            if (i == 2 || i == 4) formatted.append('.');
            formatted.append(digits.charAt(i));
        }
        s.replace(0, s.length(), formatted);
        editing = false;
    }
}
