/*
 * Builds stock parts for input fields: a small inverted-style button that carries a given label
 * and state, and a fixed drawable icon.
 */
package ru.belnolor.design_system.compose.text_input

import ru.belnolor.design_system.R
import ru.belnolor.design_system.compose.buttons.ButtonUiData
import ru.belnolor.design_system.compose.buttons.invert.InvertButtonUiData
import ru.belnolor.design_system.compose.common.ComponentState
import ru.belnolor.design_system.data.ComponentIcon

object DefaultInputFieldComponent {

    /**
     * Wraps the label in a text configuration and returns the small inverted variant. The state is
     * Normal when the caller omits it.
     */
    fun createSmallButton(
        text: String,
        componentState: ComponentState = ComponentState.Normal
    ): ButtonUiData {
        val textConfiguration = ButtonUiData.TextConfiguration(title = text)

        return InvertButtonUiData.Small(
            textConfiguration = textConfiguration,
            componentState = componentState
        )
    }

    fun createIcon(): ComponentIcon.Image {
        return ComponentIcon.Image.Drawable(R.drawable.q)
    }
}
