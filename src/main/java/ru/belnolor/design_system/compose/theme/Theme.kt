/*
 * Wraps content in a CompositionLocalProvider that supplies the typography, colour, round, shape
 * and token objects, then in a MaterialTheme that uses its own defaults. AppTheme's getters read
 * these locals. Each local's default factory returns the same object the provider gives, so reads
 * outside AppTheme see the same values.
 */
package ru.belnolor.design_system.compose.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf

@Composable
fun AppTheme(
    content: @Composable () -> Unit,
) {
    CompositionLocalProvider(
        LocalTypography provides Typography,
        LocalColor provides Color,
        LocalRound provides Round,
        LocalShape provides Shape,
        LocalTokens provides DesignTokens
    ) {
        MaterialTheme(
            content = content
        )
    }
}

/**
 * A staticCompositionLocalOf suits values that never change: a new provided value recomposes the
 * whole provided subtree, not only the readers.
 */
internal val LocalColor: ProvidableCompositionLocal<Color> =
    staticCompositionLocalOf {
        defaultColor()
    }

private val LocalRound: ProvidableCompositionLocal<Round> =
    staticCompositionLocalOf {
        defaultRound()
    }

internal val LocalShape: ProvidableCompositionLocal<Shape> =
    staticCompositionLocalOf {
        defaultShape()
    }

internal val LocalTypography: ProvidableCompositionLocal<Typography> =
    staticCompositionLocalOf {
        defaultTypography()
    }

internal val LocalTokens: ProvidableCompositionLocal<DesignTokens> =
    staticCompositionLocalOf {
        defaultTokens()
    }

private fun defaultColor(): Color {
    return Color
}

private fun defaultRound(): Round {
    return Round
}

private fun defaultShape(): Shape {
    return Shape
}

private fun defaultTypography(): Typography {
    return Typography
}

private fun defaultTokens(): DesignTokens {
    return DesignTokens
}
