/*
 * Models what a screen shows: loading, ready content, or an error described by an image icon, a
 * text and a secondary button's data.
 */
package ru.belnolor.fos.presentation

import androidx.compose.runtime.Stable
import ru.belnolor.design_system.components.secondary_button_main.SecondaryButtonMainData
import ru.belnolor.design_system.data.ComponentIcon

@Stable
internal sealed interface UiDataState {
    data object Loading : UiDataState
    data object Content : UiDataState
    data class Error(
        val icon: ComponentIcon.Image,
        val text: String,
        val button: SecondaryButtonMainData,
    ) : UiDataState
}
