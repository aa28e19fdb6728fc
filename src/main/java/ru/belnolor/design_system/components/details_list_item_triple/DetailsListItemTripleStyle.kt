/*
 * Color resource ids for the three texts of a triple row, with preset factories;
 * DetailsListItemTriple resolves each id to a color when it binds data.
 */
package ru.belnolor.design_system.components.details_list_item_triple

import androidx.annotation.ColorRes
import ru.belnolor.design_system.R

data class DetailsListItemTripleStyle(
    @ColorRes val textLeftColor: Int,
    @ColorRes val textCenterColor: Int,
    @ColorRes val textRightColor: Int
) {
    companion object {
        fun ofDefaultColors() = DetailsListItemTripleStyle(
            textLeftColor = R.color.text_default,
            textCenterColor = R.color.text_default,
            textRightColor = R.color.text_default
        )

        /**
         * The same as the default preset except for the center text, which uses the highlighted
         * color.
         */
        fun ofCenterHighlighted() = DetailsListItemTripleStyle(
            textLeftColor = R.color.text_default,
            textCenterColor = R.color.text_highlighted,
            textRightColor = R.color.text_default
        )

        /**
         * Every column uses the accent color.
         */
        fun ofAccent() = DetailsListItemTripleStyle(
            textLeftColor = R.color.text_accent,
            textCenterColor = R.color.text_accent,
            textRightColor = R.color.text_accent
        )
    }
}
