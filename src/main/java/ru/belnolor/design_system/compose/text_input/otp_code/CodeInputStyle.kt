/*
 * Supplies the colors for a code input in two styles, Default and Error, all read from the theme's
 * color tokens through colorToken(). The properties are composable getters, so they must be read
 * inside a composable and are rebuilt from the current theme on each read rather than stored. Each
 * style groups its text, background and border colors as ComposeColorParams built by colorParams.
 * The placeholder color is declared once on the interface.
 */
package ru.belnolor.design_system.compose.text_input.otp_code

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color
import ru.belnolor.design_system.compose.mappers.ComposeColorParams
import ru.belnolor.design_system.compose.mappers.colorParams
import ru.belnolor.design_system.compose.theme.colorToken

@Immutable
sealed interface CodeInputStyle {

    /**
     * Both styles share this placeholder color, the secondary text token.
     */
    val placeHolderTextColor: Color
        @Composable get() = colorToken().text.secondary.color1

    @Immutable
    data object Default : CodeInputStyle {

        @get:Composable
        val textColor: ComposeColorParams
            get() = with(colorToken().text) {
                // Disabled text uses the secondary text token, the same color as the placeholder.
                colorParams(
                    defaultColor = primary.color1,
                    disabledColor = secondary.color1
                )
            }

        @get:Composable
        val backgroundColor: ComposeColorParams
            get() = with(colorToken().input.background) {
                // The background is color1 when enabled and color2 when disabled; Error uses that
                // same color2 as its only background.
                colorParams(
                    defaultColor = color1,
                    disabledColor = color2
                )
            }

        @get:Composable
        val borderColor: ComposeColorParams
            get() = with(colorToken().input) {
                // Only Default passes a focused (selected) color; the border takes the accent
                // border token while focused and otherwise matches the background.
                colorParams(
                    defaultColor = background.color1,
                    selectedColor = border.color2,
                    disabledColor = background.color2
                )
            }
    }

    @Immutable
    data object Error : CodeInputStyle {

        @get:Composable
        val backgroundColor: ComposeColorParams
            get() = with(colorToken().input) {
                // Error sets only the default color, which colorParams uses for every state.
                colorParams(
                    defaultColor = background.color2
                )
            }

        @get:Composable
        val borderColor: ComposeColorParams
            get() = with(colorToken().input) {
                // Error's border is border.color1, while Default's focused border is
                // border.color2.
                colorParams(
                    defaultColor = border.color1
                )
            }

        @get:Composable
        val textColor: ComposeColorParams
            get() = with(colorToken().text.primary) {
                colorParams(
                    defaultColor = color1
                )
            }
    }
}
