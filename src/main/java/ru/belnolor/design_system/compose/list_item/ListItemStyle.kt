/*
 * Defines a list item's colors as composable lookups that return ComposeColorParams built from the
 * current theme's tokens through colorToken(). Main and Invert supply every required color and
 * differ only in which listItem.background branch feeds backgroundColor. Neither overrides the
 * icon colors, so both report null for them. withLegacyColorParams wraps any style in an anonymous
 * style that asks per-color providers of older ColorParams first and otherwise defers to the
 * wrapped style. Every lookup is @Composable, so colors are resolved during composition from the
 * active theme rather than stored.
 */
package ru.belnolor.design_system.compose.list_item

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Immutable
import ru.belnolor.design_system.compose.mappers.ComposeColorParams
import ru.belnolor.design_system.compose.mappers.colorParams
import ru.belnolor.design_system.compose.mappers.toComposable
import ru.belnolor.design_system.compose.theme.colorToken
import ru.belnolor.design_system.data.ColorParams

@Immutable
interface ListItemStyle {
    @Composable
    fun leftTitleColor(): ComposeColorParams

    @Composable
    fun leftSubtitleColor(): ComposeColorParams

    @Composable
    fun counterTextColor(): ComposeColorParams

    @Composable
    fun rightTitleColor(): ComposeColorParams

    @Composable
    fun rightSubtitleColor(): ComposeColorParams

    /**
     * Nullable with a null default, meaning this style supplies no icon tint; anything reading it
     * has to handle null.
     */
    @Composable
    fun startIconColor(): ComposeColorParams? = null

    @Composable
    fun endIconColor(): ComposeColorParams? = null

    @Composable
    fun dividerColor(): ComposeColorParams

    @Composable
    fun backgroundColor(): ComposeColorParams

    /**
     * Reads the listItem.background.invert tokens for its background; every text and divider token
     * is the same one Main uses.
     */
    @Immutable
    data object Invert : ListItemStyle {
        /**
         * Left title starts from text.primary.color1, while the subtitle and right-side texts
         * start from text.secondary.color1; all of them pass text.secondary.color2 as the second
         * argument.
         */
        @Composable
        override fun leftTitleColor(): ComposeColorParams = colorParams(
            colorToken().text.primary.color1,
            colorToken().text.secondary.color2,
        )

        @Composable
        override fun leftSubtitleColor(): ComposeColorParams = colorParams(
            colorToken().text.secondary.color1,
            colorToken().text.secondary.color2,
        )

        /**
         * Both arguments are the same token, so the counter text keeps one color whichever role
         * colorParams gives each position.
         */
        @Composable
        override fun counterTextColor(): ComposeColorParams = colorParams(
            colorToken().text.secondary.color2,
            colorToken().text.secondary.color2,
        )

        @Composable
        override fun rightTitleColor(): ComposeColorParams = colorParams(
            colorToken().text.secondary.color1,
            colorToken().text.secondary.color2,
        )

        @Composable
        override fun rightSubtitleColor(): ComposeColorParams = colorParams(
            colorToken().text.secondary.color1,
            colorToken().text.secondary.color2,
        )

        /**
         * A single token is passed, leaving colorParams's other arguments at whatever it uses when
         * they are omitted.
         */
        @Composable
        override fun dividerColor(): ComposeColorParams = colorParams(
            colorToken().divider.background.color,
        )

        /**
         * The pressed default and the selected state share invert.color2, while only the plain
         * default uses invert.color1.
         */
        @Composable
        override fun backgroundColor(): ComposeColorParams = colorParams(
            defaultColor = colorToken().listItem.background.invert.color1,
            selectedColor = colorToken().listItem.background.invert.color2,
            pressedDefaultColor = colorToken().listItem.background.invert.color2,
        )
    }

    /**
     * Identical to Invert except for backgroundColor, which reads the listItem.background.main
     * tokens.
     */
    @Immutable
    data object Main : ListItemStyle {
        @Composable
        override fun leftTitleColor(): ComposeColorParams = colorParams(
            colorToken().text.primary.color1,
            colorToken().text.secondary.color2,
        )

        @Composable
        override fun leftSubtitleColor(): ComposeColorParams = colorParams(
            colorToken().text.secondary.color1,
            colorToken().text.secondary.color2,
        )

        @Composable
        override fun counterTextColor(): ComposeColorParams = colorParams(
            colorToken().text.secondary.color2,
            colorToken().text.secondary.color2,
        )

        @Composable
        override fun rightTitleColor(): ComposeColorParams = colorParams(
            colorToken().text.secondary.color1,
            colorToken().text.secondary.color2,
        )

        @Composable
        override fun rightSubtitleColor(): ComposeColorParams = colorParams(
            colorToken().text.secondary.color1,
            colorToken().text.secondary.color2,
        )

        @Composable
        override fun dividerColor(): ComposeColorParams = colorParams(
            colorToken().divider.background.color,
        )

        @Composable
        override fun backgroundColor(): ComposeColorParams = colorParams(
            defaultColor = colorToken().listItem.background.main.color1,
            selectedColor = colorToken().listItem.background.main.color2,
            pressedDefaultColor = colorToken().listItem.background.main.color2,
        )
    }

    /**
     * The extension is declared in the companion, so the companion must be in scope, for example
     * through an import or a with(ListItemStyle) block, to call it on a style.
     */
    companion object {
        // Each color comes from its legacy provider when that yields a value, otherwise from this style.
        fun ListItemStyle.withLegacyColorParams(
            leftTitleColor: (() -> ColorParams?)? = null,
            leftSubtitleColor: (() -> ColorParams?)? = null,
            counterTextColor: (() -> ColorParams?)? = null,
            rightTitleColor: (() -> ColorParams?)? = null,
            rightSubtitleColor: (() -> ColorParams?)? = null,
            startIconColor: (() -> ColorParams?)? = null,
            endIconColor: (() -> ColorParams?)? = null,
            dividerColor: (() -> ColorParams?)? = null,
            backgroundColor: (() -> ColorParams?)? = null,
        ): ListItemStyle {
            // Providers are invoked on every color lookup rather than once at wrapping time, so
            // each composition sees their current result. They are plain lambdas, not @Composable,
            // so they cannot call composable functions.
            return object : ListItemStyle {
                @Composable
                override fun leftTitleColor(): ComposeColorParams {
                    // Example: a null provider and a provider returning null both end at the
                    // wrapped style's leftTitleColor(). Only a non-null ColorParams is converted
                    // by toComposable() and used. The this@withLegacyColorParams label targets the
                    // wrapped receiver, so the fallback does not call back into this override.
                    return leftTitleColor?.invoke()?.toComposable()
                        ?: this@withLegacyColorParams.leftTitleColor()
                }

                @Composable
                override fun leftSubtitleColor(): ComposeColorParams {
                    return leftSubtitleColor?.invoke()?.toComposable()
                        ?: this@withLegacyColorParams.leftSubtitleColor()
                }

                @Composable
                override fun counterTextColor(): ComposeColorParams {
                    return counterTextColor?.invoke()?.toComposable()
                        ?: this@withLegacyColorParams.counterTextColor()
                }

                @Composable
                override fun rightTitleColor(): ComposeColorParams {
                    return rightTitleColor?.invoke()?.toComposable()
                        ?: this@withLegacyColorParams.rightTitleColor()
                }

                @Composable
                override fun rightSubtitleColor(): ComposeColorParams {
                    return rightSubtitleColor?.invoke()?.toComposable()
                        ?: this@withLegacyColorParams.rightSubtitleColor()
                }

                @Composable
                override fun startIconColor(): ComposeColorParams? {
                    // The fallback may itself be null, as when wrapping Main or Invert without a
                    // startIconColor provider, so the result stays nullable.
                    return startIconColor?.invoke()?.toComposable()
                        ?: this@withLegacyColorParams.startIconColor()
                }

                @Composable
                override fun endIconColor(): ComposeColorParams? {
                    return endIconColor?.invoke()?.toComposable()
                        ?: this@withLegacyColorParams.endIconColor()
                }

                @Composable
                override fun dividerColor(): ComposeColorParams {
                    return dividerColor?.invoke()?.toComposable()
                        ?: this@withLegacyColorParams.dividerColor()
                }

                @Composable
                override fun backgroundColor(): ComposeColorParams {
                    // A legacy value replaces the wrapped style's whole background result; nothing
                    // is merged state by state.
                    return backgroundColor?.invoke()?.toComposable()
                        ?: this@withLegacyColorParams.backgroundColor()
                }
            }
        }
    }
}
