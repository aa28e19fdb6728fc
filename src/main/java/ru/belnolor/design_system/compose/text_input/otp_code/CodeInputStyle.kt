package ru.belnolor.design_system.compose.text_input.otp_code

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Immutable
import ru.belnolor.design_system.compose.mappers.ComposeColorParams
import ru.belnolor.design_system.compose.mappers.colorParams
import ru.belnolor.design_system.compose.theme.colorToken

/**
 * Style is read from composable getters, so token colors resolve against the current theme at each
 * composition instead of being cached in the object.
 */
@Immutable
sealed interface CodeInputStyle {

    val placeHolderTextColor: Long
        /**
         * Shared by every style, so the placeholder color stays the same in error and default
         * states.
         */
        @Composable get() = ru.belnolor.design_system.compose.theme.colorToken().text().secondary().muted()

    @Immutable
    data object Default : CodeInputStyle {

        @get:Composable
        val textColor: ComposeColorParams
            get() = with(colorToken().text()) {
                colorParams(
                    light = primary().main(),
                    dark = secondary().muted()
                )
            }

        @get:Composable
        val backgroundColor: ComposeColorParams
            get() = with(colorToken().input().background()) {
                colorParams(
                    light = main(),
                    dark = muted()
                )
            }

        @get:Composable
        val borderColor: ComposeColorParams
            get() = with(colorToken().input()) {
                // Only Default passes a focused color; the border takes the muted border token
                // while focused and otherwise matches the background.
                colorParams(
                    light = background().main(),
                    focused = border().muted(),
                    dark = background().muted()
                )
            }
    }

    @Immutable
    data object Error : CodeInputStyle {

        @get:Composable
        val backgroundColor: ComposeColorParams
            get() = with(colorToken().input()) {
                // Error sets only a light color, so dark theme gets whatever colorParams uses when
                // dark is omitted.
                colorParams(
                    light = background().muted()
                )
            }

        @get:Composable
        val borderColor: ComposeColorParams
            get() = with(colorToken().input()) {
                colorParams(
                    light = border().main()
                )
            }

        @get:Composable
        val textColor: ComposeColorParams
            get() = with(colorToken().text().primary()) {
                colorParams(
                    light = main()
                )
            }
    }
}
