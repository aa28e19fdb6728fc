/*
 * Describes a caption chip as its text plus an optional background.
 */
package ru.belnolor.rents_long.ui.common

import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color

@Immutable data class LabelUiData(
        val title: String,
        val background: Background?,
) {

    /**
     * In LabelItem, null and Image backgrounds both get a white fill.
     */
    sealed interface Background {

        data class Colorized(val value: Color) : Background

        data class Image(val url: String) : Background
    }
}
