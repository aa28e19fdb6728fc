package ru.belnolor.common.data.mapper

import androidx.core.text.HtmlCompat

/**
 * Builds styled text from HTML; a colour given as "#RRGGBB" paints the text, an empty one leaves it
 * as is.
 */
class HtmlBuilder {

    fun applyColor(text: String, hexColor: String): CharSequence =
        HtmlCompat.fromHtml("<font color=\"$hexColor\">$text</font>", HtmlCompat.FROM_HTML_MODE_LEGACY)
}
