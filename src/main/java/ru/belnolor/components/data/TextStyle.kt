/*
 * Describes how a piece of text is rendered: a style resource, an optional color override, a
 * gravity and extra horizontal padding. The companion supplies preset instances, each pairing one
 * style resource with its gravity.
 */
package ru.belnolor.components.data

import android.view.Gravity
import androidx.annotation.ColorInt
import androidx.annotation.StyleRes
import ru.belnolor.components.R
import ru.belnolor.util.android.extensions.dpToPx

data class TextStyle(
    @StyleRes
    val appearance: Int,
    @ColorInt
    val color: Int? = null,
    val gravity: Int = Gravity.CENTER,
    val extraSidePadding: Int = 0
) {

    companion object {

        /**
         * The dp value is converted on every call, so each instance is built from the display
         * metrics current at that moment.
         */
        fun largeCentered() = TextStyle(
            appearance = R.style.TextLargeCentered,
            gravity = Gravity.CENTER,
            extraSidePadding = 44.dpToPx()
        )

        fun mediumCentered() = TextStyle(
            appearance = R.style.TextMediumCentered,
            gravity = Gravity.CENTER,
            extraSidePadding = 32.dpToPx()
        )

        fun smallCentered() = TextStyle(
            appearance = R.style.TextSmallCentered,
            gravity = Gravity.CENTER,
            extraSidePadding = 10.dpToPx()
        )

        /**
         * The plain and start-aligned presets keep the default zero side padding and no color
         * override.
         */
        fun plainCentered() = TextStyle(
            appearance = R.style.TextPlainCentered,
            gravity = Gravity.CENTER
        )

        fun startAligned() = TextStyle(
            appearance = R.style.TextStartAligned,
            gravity = Gravity.START
        )

    }

}
