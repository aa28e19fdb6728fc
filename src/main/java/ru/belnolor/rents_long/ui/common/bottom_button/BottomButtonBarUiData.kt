/*
 * Models the two states of the bottom bar. Content carries a title, an optional icon and an
 * optional subtitle, and Loader carries no text. Both hold a ButtonType, which defaults to Primary
 * and picks the button style.
 */
package ru.belnolor.rents_long.ui.common.bottom_button

import androidx.compose.runtime.Immutable

import ru.belnolor.design_system.data.ComponentIcon

@Immutable
sealed class BottomButtonBarUiData(open val type: ButtonType) {
    @Immutable
    data class Content(
        val title: String,
        override val type: ButtonType = ButtonType.Primary,
        val icon: ComponentIcon.Image? = null,
        val subtitle: String? = null,
    ) : BottomButtonBarUiData(type)

    @Immutable
    data class Loader(override val type: ButtonType = ButtonType.Primary) : BottomButtonBarUiData(type)

    /**
     * Sealed, so Primary and Secondary are the only possible values.
     */
    sealed interface ButtonType {
        data object Primary : ButtonType
        data object Secondary : ButtonType
    }
}
