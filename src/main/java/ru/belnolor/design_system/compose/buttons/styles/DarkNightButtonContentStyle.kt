/*
 * Fixes the content colors of one button variant: subtitle, title and counter text all read the
 * theme's primary text color2, the icon reads icon color2, and colorParams wraps each.
 */
package ru.belnolor.design_system.compose.buttons.styles

import androidx.compose.runtime.Composable
import ru.belnolor.design_system.compose.mappers.ComposeColorParams
import ru.belnolor.design_system.compose.mappers.colorParams
import ru.belnolor.design_system.compose.theme.colorToken

/**
 * Being internal, it can be chosen as a content style only within this module.
 */
internal object DarkNightButtonContentStyle : ButtonContentStyle.Custom {

    @Composable
    override fun subtitleColor(): ComposeColorParams = colorParams(colorToken().text.primary.color2)

    @Composable
    override fun titleColor(): ComposeColorParams = colorParams(colorToken().text.primary.color2)

    @Composable
    override fun counterTextColor(): ComposeColorParams = colorParams(colorToken().text.primary.color2)

    @Composable
    override fun iconColor(): ComposeColorParams = colorParams(colorToken().icon.color2)
}
