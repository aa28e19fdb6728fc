/*
 * Supplies a status-bar style helper: in inspection mode it only records the flag, otherwise it
 * restyles the current activity. In both cases the helper is reset to light mode when this call
 * leaves composition.
 */
package ru.belnolor.deli_compose.ui.status_bar

import androidx.activity.ComponentActivity
import androidx.activity.compose.LocalActivity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalInspectionMode
import ru.belnolor.design_system.compose.theme.AppTheme

@Composable
fun rememberStatusBarStyleHelper(): StatusBarStyleHelperState {
    val appTheme = AppTheme.color
    val statusBarHelperState: StatusBarStyleHelperState = if (LocalInspectionMode.current) {
        StatusBarStyleHelperStateInspectionModeImpl()
    } else {
        StatusBarStyleHelperStateImpl(
            activity = LocalActivity.current as ComponentActivity,
            transparentColorArgb = appTheme.transparent.toArgb(),
        )
    }

    // Keyed on Unit, so reset runs only when this call leaves composition, not on each
    // recomposition.
    DisposableEffect(Unit) {
        onDispose { statusBarHelperState.reset() }
    }

    return statusBarHelperState
}
