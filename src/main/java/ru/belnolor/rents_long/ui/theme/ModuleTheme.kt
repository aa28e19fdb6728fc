/*
 * Exposes the module's colours, typography, shape and rounding through static composition locals
 * whose defaults are the module's singleton objects; ModuleTheme reads the current colour and
 * typography from those locals, so its getters work only inside composition.
 */
package ru.belnolor.rents_long.ui.theme

import androidx.compose.runtime.Composable
import androidx.compose.runtime.staticCompositionLocalOf
import ru.belnolor.design_system.compose.theme.Round

private fun defaultColor() = ModuleColor

private fun defaultRound() = Round

private fun defaultTypography() = ModuleTypography

private fun defaultShape() = ModuleShape

/**
 * Static locals: providing a new value recomposes the whole subtree under the provider, not only
 * the readers.
 */
val LocalModuleColor = staticCompositionLocalOf { defaultColor() }
val LocalModuleTypography = staticCompositionLocalOf { defaultTypography() }
internal val LocalRound = staticCompositionLocalOf { defaultRound() }
val LocalModuleShape = staticCompositionLocalOf { defaultShape() }

/**
 * Only colour and typography have accessors here; shape and rounding have none.
 */
object ModuleTheme {
    val color: ModuleColor
        @Composable
        get() = LocalModuleColor.current

    val typography: ModuleTypography
        @Composable
        get() = LocalModuleTypography.current
}
