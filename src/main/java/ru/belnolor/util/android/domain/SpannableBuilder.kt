/*
 * Builds styled text by wrapping a string in a SpannableString and attaching bold, color, size or
 * font spans over a character range. Each call starts again from the plain string, so styles are
 * not carried from one call to another. Only applyStyles puts several spans over the same range.
 */
package ru.belnolor.util.android.domain

import android.content.Context
import android.graphics.Typeface
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import androidx.annotation.ColorInt
import androidx.annotation.FontRes
import androidx.core.content.res.ResourcesCompat
import ru.belnolor.util.android.domain.span.CustomTypefaceSpan

class SpannableBuilder(
  private val context: Context
) {

  /**
   * A null start or end means the whole text; indices outside 0..length make setSpan throw.
   */
  fun applyBold(text: String, flags: Int, start: Int?, end: Int?): CharSequence {
    return SpannableString(text).apply {
      setSpan(
        StyleSpan(Typeface.BOLD),
        start ?: 0,
        end ?: this.length,
        flags
      )
    }
  }

  fun applyColor(
    text: String,
    @ColorInt color: Int,
    flags: Int,
    start: Int? = null,
    end: Int? = null
  ): CharSequence {
    return SpannableString(text).apply {
      setSpan(
        ForegroundColorSpan(color),
        start ?: 0,
        end ?: this.length,
        flags
      )
    }
  }

  fun applySize(
    text: String,
    textSize: Int,
    start: Int? = null,
    end: Int? = null
  ): CharSequence {
    return SpannableString(text).apply {
      // The size is in pixels, because AbsoluteSizeSpan gets no dip flag, and the flags are always
      // 0 here.
      setSpan(
        AbsoluteSizeSpan(textSize),
        start ?: 0,
        end ?: this.length,
        0
      )
    }
  }

  /**
   * end defaults to text.length, so a call without a range styles the whole string with every
   * span.
   */
  @Suppress("LongParameterList")
  fun applyStyles(
    text: String,
    @ColorInt color: Int? = null,
    size: Int? = null,
    @FontRes font: Int? = null,
    start: Int = 0,
    end: Int = text.length,
    flags: Int = 0
  ): CharSequence = SpannableString(text).apply {
    // Each style is applied only when its argument is non-null, so a call with none of them
    // returns unstyled text.
    color?.let {
      setSpan(
        ForegroundColorSpan(it),
        start,
        end,
        flags
      )
    }
    size?.let {
      setSpan(
        AbsoluteSizeSpan(it),
        start,
        end,
        flags
      )
    }
    // The font is loaded from resources on every call; nothing caches the typeface.
    font?.let {
      setSpan(
        CustomTypefaceSpan(
          ResourcesCompat.getFont(
            context,
            it
          )
        ),
        start,
        end,
        flags
      )
    }
  }
}
