package ru.belnolor.rents_long.ui.common.error.manager

import androidx.annotation.StringRes

/**
 * A text of an error message: given as it is, or as a string resource read when it is shown.
 */
sealed interface TextComponent {

    data class Param(val value: String) : TextComponent

    data class ResId(@StringRes val resId: Int) : TextComponent
}
