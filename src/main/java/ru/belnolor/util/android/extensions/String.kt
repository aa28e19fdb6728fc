/*
 * Wraps the string in a SpannableString with one foreground color span covering every character,
 * from 0 to its length.
 */
package ru.belnolor.util.android.extensions

import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import androidx.annotation.ColorInt

fun String.withForegroundColor(@ColorInt color: Int): CharSequence {
    val spannable = SpannableString(this)
    spannable.setSpan(ForegroundColorSpan(color), 0, spannable.length, 0)
    return spannable
}
