package ru.belnolor.util.android.extensions.view

import android.os.Build
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.core.widget.doOnTextChanged

/** Calls [listener] with the whole text after each change. */
fun TextView.setOnTextChangedListener(listener: (text: String) -> Unit) {
    doOnTextChanged { text, _, _, _ -> listener(text?.toString().orEmpty()) }
}

/** Draws the text cursor with [res] (API 29+); 0 keeps the theme's cursor. */
fun TextView.setCursorDrawableRes(@DrawableRes res: Int) {
    if (res != 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) setTextCursorDrawable(res)
}
