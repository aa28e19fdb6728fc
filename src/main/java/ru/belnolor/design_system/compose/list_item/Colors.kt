/*
 * Picks one color value from ColorParams for a component state: Normal and Loading use the default
 * value, Disabled the disabled value, and Pressed the highlighted value.
 */
package ru.belnolor.design_system.compose.list_item

import androidx.compose.runtime.Composable
import ru.belnolor.design_system.compose.common.ComponentState
import ru.belnolor.design_system.compose.mappers.toColors
import ru.belnolor.design_system.data.ColorParams

@Composable
fun ColorParams.toColorState(state: ComponentState): Long {
    val text = toColors()
    return when (state) {
        ComponentState.Normal -> text.defaultValue()
        ComponentState.Disabled -> text.disableValue()
        ComponentState.Loading -> text.defaultValue()
        ComponentState.Pressed -> text.highlightedValue()
    }
}
