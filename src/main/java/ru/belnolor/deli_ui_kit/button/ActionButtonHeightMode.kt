/*
 * Fixed height and corner-radius pairs for action buttons: Default is 64 dp, Middle is 56 dp and
 * Thin is 48 dp. Thin uses the sheet corner radius instead of the button radius. Custom accepts
 * any values.
 */
package ru.belnolor.deli_ui_kit.button

import ru.belnolor.design_system.Corner
import ru.belnolor.util.android.extensions.dp

sealed class ActionButtonHeightMode(open val height: Int, open val corners: Float) {

    object Default : ActionButtonHeightMode(
        height = 64.dp,
        corners = Corner.buttonRadius.toFloat()
    )

    object Middle : ActionButtonHeightMode(
        height = 56.dp,
        corners = Corner.buttonRadius.toFloat()
    )

    object Thin : ActionButtonHeightMode(
        height = 48.dp,
        corners = Corner.sheetRadius.toFloat()
    )

    /**
     * Custom overrides the open properties, so data class equality and copy work on height and
     * corners.
     */
    data class Custom(override val height: Int, override val corners: Float) :
        ActionButtonHeightMode(height, corners)
}
