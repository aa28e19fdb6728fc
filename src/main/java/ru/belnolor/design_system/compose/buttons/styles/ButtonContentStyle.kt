package ru.belnolor.design_system.compose.buttons.styles

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Immutable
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
            @Composable get() = colorToken().button

        public val textColor: ColorTokens.Color.Text
            @Composable get() = colorToken().text
    }

    // Предполагаентся что кастомные стили в проекте всегда будут одного типа
    @Immutable
    public interface Custom : ButtonContentStyle

    /**
     * Invert uses the light primary text token (color2, for its dark background) and the secondary
     * one when disabled for all four parts, so title, subtitle, icon and counter always look the
     * same.
     */
    public data object Invert : ButtonContentStyle {
        @Composable
        override fun titleColor(): ComposeColorParams {
            return textColor.run { colorParams(primary.color2, secondary.color1) }
        }

        @Composable
        override fun subtitleColor(): ComposeColorParams {
            return textColor.run { colorParams(primary.color2, secondary.color1) }
        }

        // primary primary | primary secondary
        @Composable
        override fun iconColor(): ComposeColorParams {
            return textColor.run { colorParams(primary.color2, secondary.color1) }
        }

        @Composable
        override fun counterTextColor(): ComposeColorParams = textColor.run { colorParams(primary.color2, secondary.color1) }
    }

    public data object Primary : ButtonContentStyle {
        // primary secondary | primary primary
        @Composable
        override fun titleColor(): ComposeColorParams {
            // Only the enabled color comes from the button token group; the second argument stays
            // text.secondary.color1, so a button token edit changes the main color but not the
            // alternate one.
            return colorParams(buttonColor.run { text.color1 }, textColor.secondary.color1)
        }

        // primary secondary | secondary -
        @Composable
        override fun subtitleColor(): ComposeColorParams {
            return colorParams(textColor.run { secondary.color1 })
        }

        // primary primary | primary secondary
        @Composable
        override fun iconColor(): ComposeColorParams {
            // This mirrors titleColor on purpose, so Primary keeps its icon and title in the same
            // colors; reading colorToken().text directly gives the same token as textColor.
            return colorParams(buttonColor.run { text.color1 }, colorToken().text.secondary.color1)
        }

        @Composable
        override fun counterTextColor(): ComposeColorParams = colorParams(textColor.run { secondary.color1 })
    }

    public data object Secondary : ButtonContentStyle {
        // primary secondary | primary primary
        @Composable
        override fun titleColor(): ComposeColorParams {
            // Secondary uses the dark primary token while the fallback stays light secondary, the
            // same alternate color as Primary.
            return textColor.run { colorParams(primary.color1, secondary.color1) }
        }

        // primary secondary | secondary -
        @Composable
        override fun subtitleColor(): ComposeColorParams {
            return textColor.run { colorParams(secondary.color1) }
        }

        // primary primary | primary secondary
        @Composable
        override fun iconColor(): ComposeColorParams {
            return textColor.run { colorParams(primary.color1, secondary.color1) }
        }

        @Composable
        override fun counterTextColor(): ComposeColorParams {
            // Like the other styles, this counter color comes from the text tokens, so theme
            // changes to textColor reach it.
            return textColor.run { colorParams(secondary.color1) }
        }
    }

    /**
     * Disabled passes no second color anywhere, so every part shows only the light secondary
     * token.
     */
    public data object Disabled : ButtonContentStyle {
        @Composable
        override fun titleColor(): ComposeColorParams {
            return textColor.run { colorParams(secondary.color1) }
        }

        @Composable
        override fun subtitleColor(): ComposeColorParams {
            return textColor.run { colorParams(secondary.color1) }
        }

        @Composable
        override fun iconColor(): ComposeColorParams {
            return textColor.run { colorParams(secondary.color1) }
        }

        @Composable
        override fun counterTextColor(): ComposeColorParams = textColor.run { colorParams(secondary.color1) }
    }

    public data object Danger : ButtonContentStyle {

        // primary secondary | primary primary
        @Composable
        override fun titleColor(): ComposeColorParams {
            // Danger and Warning color only the title and icon with the system token; the subtitle
            // and counter fall back to the light secondary color.
            return textColor.run { colorParams(system.color1, secondary.color1) }
        }

        // primary secondary | secondary -
        @Composable
        override fun subtitleColor(): ComposeColorParams {
            return textColor.run { colorParams(secondary.color1) }
        }

        // primary primary | primary secondary
        @Composable
        override fun iconColor(): ComposeColorParams {
            return textColor.run { colorParams(system.color1, secondary.color1) }
        }

        @Composable
        override fun counterTextColor(): ComposeColorParams {
            return textColor.run { colorParams(secondary.color1) }
        }
    }

    public data object Warning : ButtonContentStyle {

        // primary secondary | primary primary
        @Composable
        override fun titleColor(): ComposeColorParams {
            return textColor.run { colorParams(system.color3, secondary.color1) }
        }

        // primary secondary | secondary -
        @Composable
        override fun subtitleColor(): ComposeColorParams {
            return textColor.run { colorParams(secondary.color1) }
        }

        // primary primary | primary secondary
        @Composable
        override fun iconColor(): ComposeColorParams {
            return textColor.run { colorParams(system.color3, secondary.color1) }
        }

        @Composable
        override fun counterTextColor(): ComposeColorParams {
            return textColor.run { colorParams(secondary.color1) }
        }
    }
}
