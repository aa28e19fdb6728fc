/*
 * Holds a table's background drawable parameters; createDefault supplies a single-colour
 * background.
 */
package ru.belnolor.design_system.components.table

import ru.belnolor.design_system.R
import ru.belnolor.util.android.utils.drawable.DrawableParams

data class TableStyle(
    val background: DrawableParams,
) {

    companion object {

        /**
         * Used as TableData's default style.
         */
        fun createDefault() = TableStyle(
            background = DrawableParams(
                defaultValue = R.color.b,
            )
        )
    }

}
