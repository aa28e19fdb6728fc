/*
 * Collects the generated colour, text, shadow and radius tokens into one object that Theme.kt
 * provides through LocalTokens.
 */
package ru.belnolor.design_system.compose.theme

import ru.belnolor.design_system.design_tokens.generated.ColorTokens
import ru.belnolor.design_system.design_tokens.generated.ShadowTokens
import ru.belnolor.design_system.design_tokens.generated.TextTokens

object DesignTokens {
    val colors: ColorTokens.Color = ColorTokens.color

    val text: TextTokens = TextTokens

    val shadows: ShadowTokens.Shadows = ShadowTokens.shadows

    val radius: ColorTokens.Radius = ColorTokens.radius

}
