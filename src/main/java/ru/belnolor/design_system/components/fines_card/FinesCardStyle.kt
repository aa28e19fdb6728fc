/*
 * Holds the amount color. Calling fromAmountColor() with no argument or with null falls back to
 * R.color.amount_default.
 */
package ru.belnolor.design_system.components.fines_card

import ru.belnolor.design_system.R
import ru.belnolor.design_system.data.ColorParams

data class FinesCardStyle(val amount: ColorParams) {
    companion object {
        fun fromAmountColor(amountColor: Int? = null) =
            FinesCardStyle(amount = ColorParams(defaultColor = amountColor ?: R.color.amount_default))
    }
}
