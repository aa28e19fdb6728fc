package ru.belnolor.design_system.compose.buttons.styles

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color
import ru.belnolor.design_system.compose.mappers.ComposeColorParams
import ru.belnolor.design_system.compose.mappers.colorParams
import ru.belnolor.design_system.compose.theme.colorToken
import ru.belnolor.design_system.design_tokens.generated.ColorTokens

/**
 * Each member returns ComposeColorParams built from a main color and an optional second color; the
 * pair comments above each function record which primary or secondary text token fills each slot.
 */
@Immutable
public sealed interface ButtonContentStyle {

    // primary secondary | primary primary
    @Composable
    public fun titleColor(): ComposeColorParams

    // primary secondary | secondary -
    @Composable
    public fun subtitleColor(): ComposeColorParams

    // primary primary | primary secondary
    @Composable
    public fun iconColor(): ComposeColorParams

    // primary secondary | secondary -
    @Composable
    public fun counterTextColor(): ComposeColorParams

    public companion object {
        public val buttonColor: ColorTokens.Color.Button
            @Composable get() = colorToken.button

        public val textColor: ColorTokens.Color.Text
            @Composable get() = colorToken.text
    }

    // Предполагаентся что кастомные стили в проекте всегда будут одного типа
    @Immutable
    public sealed interface Custom : ButtonContentStyle

    /**
     * Invert uses the light primary and secondary text tokens for all four parts, so title,
     * subtitle, icon and counter always look the same.
     */
    public data object Invert : ButtonContentStyle {
        @Composable
        override fun titleColor(): ComposeColorParams {
            return textColor.run { primary.light.colorParams(secondary.light) }
        }

        @Composable
        override fun subtitleColor(): ComposeColorParams {
            return textColor.run { primary.light.colorParams(secondary.light) }
        }

        // primary primary | primary secondary
        @Composable
        override fun iconColor(): ComposeColorParams {
            return textColor.run { primary.light.colorParams(secondary.light) }
        }

        @Composable
        override fun counterTextColor(): ComposeColorParams = textColor.run { primary.light.colorParams(secondary.light) }
    }

    public data object Primary : ButtonContentStyle {
        // primary secondary | primary primary
        @Composable
        override fun titleColor(): ComposeColorParams {
            // Only the enabled color comes from the button token group; the second argument stays
            // text.secondary.light, so a button token edit changes the main color but not the
            // alternate one.
            return buttonColor.run { text.primary }.colorParams(textColor.secondary.light)
        }

        // primary secondary | secondary -
        @Composable
        override fun subtitleColor(): ComposeColorParams {
            return textColor.run { secondary.light }.colorParams()
        }

        // primary primary | primary secondary
        @Composable
        override fun iconColor(): ComposeColorParams {
            // This mirrors titleColor on purpose, so Primary keeps its icon and title in the same
            // colors; reading colorToken.text directly gives the same token as textColor.
            return buttonColor.run { text.primary }.colorParams(colorToken.text.secondary.light)
        }

        @Composable
        override fun counterTextColor(): ComposeColorParams = textColor.run { secondary.light }.colorParams()
    }

    public data object Secondary : ButtonContentStyle {
        // primary secondary | primary primary
        @Composable
        override fun titleColor(): ComposeColorParams {
            // Secondary uses the dark primary token while the fallback stays light secondary, the
            // same alternate color as Primary.
            return textColor.run { primary.dark.colorParams(secondary.light) }
        }

        // primary secondary | secondary -
        @Composable
        override fun subtitleColor(): ComposeColorParams {
            return textColor.run { secondary.light.colorParams() }
        }

        // primary primary | primary secondary
        @Composable
        override fun iconColor(): ComposeColorParams {
            return textColor.run { primary.dark.colorParams(secondary.light) }
        }

        @Composable
        override fun counterTextColor(): ComposeColorParams {
            // Unlike the other styles, this counter color comes from Color.b.i() rather than from
            // the text or button tokens, so theme changes to textColor do not reach it.
            return Color.b.i().colorParams()
        }
    }

    /**
     * Disabled passes no second color anywhere, so every part shows only the light secondary
     * token.
     */
    public data object Disabled : ButtonContentStyle {
        @Composable
        override fun titleColor(): ComposeColorParams {
            return textColor.run { secondary.light.colorParams() }
        }

        @Composable
        override fun subtitleColor(): ComposeColorParams {
            return textColor.run { secondary.light.colorParams() }
        }

        @Composable
        override fun iconColor(): ComposeColorParams {
            return textColor.run { secondary.light.colorParams() }
        }

        @Composable
        override fun counterTextColor(): ComposeColorParams = textColor.run { secondary.light.colorParams() }
    }

    public data object Danger : ButtonContentStyle {

        // primary secondary | primary primary
        @Composable
        override fun titleColor(): ComposeColorParams {
            // Danger and Warning color only the title and icon with the system token; the subtitle
            // and counter fall back to the light secondary color.
            return textColor.run { system.danger.colorParams(secondary.light) }
        }

        // primary secondary | secondary -
        @Composable
        override fun subtitleColor(): ComposeColorParams {
            return textColor.run { secondary.light.colorParams() }
        }

        // primary primary | primary secondary
        @Composable
        override fun iconColor(): ComposeColorParams {
            return textColor.run { system.danger.colorParams(secondary.light) }
        }

        @Composable
        override fun counterTextColor(): ComposeColorParams {
            return textColor.run { secondary.light.colorParams() }
        }
    }

    public data object Warning : ButtonContentStyle {

        // primary secondary | primary primary
        @Composable
        override fun titleColor(): ComposeColorParams {
            return textColor.run { system.warning.colorParams(secondary.light) }
        }

        // primary secondary | secondary -
        @Composable
        override fun subtitleColor(): ComposeColorParams {
            return textColor.run { secondary.light.colorParams() }
        }

        // primary primary | primary secondary
        @Composable
        override fun iconColor(): ComposeColorParams {
            return textColor.run { system.warning.colorParams(secondary.light) }
        }

        @Composable
        override fun counterTextColor(): ComposeColorParams {
            return textColor.run { secondary.light.colorParams() }
        }
    }
}
