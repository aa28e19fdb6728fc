/*
 * Wraps the Material 3 checkbox so that its checked and enabled state come from a
 * ToggleControlData and its press ripple is switched off. When no colors are passed, they are
 * built from AppTheme on each call, which is why the builder must be composable.
 */
package ru.belnolor.design_system.compose.toggle.checkbox

import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxColors
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.LocalRippleConfiguration
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Modifier

import ru.belnolor.design_system.compose.theme.AppTheme
import ru.belnolor.design_system.compose.toggle.ToggleControlData

/**
 * Opt-in is required because LocalRippleConfiguration is experimental Material 3 API.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CheckboxCompose(
    data: ToggleControlData,
    modifier: Modifier = Modifier,
    onCheckedChange: (Boolean) -> Unit = {},
    colors: CheckboxColors = defaultColors()
) {
    // Providing null for the ripple configuration disables the ripple for everything inside this
    // block, so a press shows no ripple.
    CompositionLocalProvider(LocalRippleConfiguration provides null) {
        Checkbox(
            checked = data.isChecked,
            onCheckedChange = onCheckedChange,
            modifier = modifier,
            enabled = data.isEnabled,
            colors = colors,
        )
    }
}

/**
 * Maps theme colors onto the checkbox states: all disabled and indeterminate box and border states
 * share the outline color, and the unchecked checkmark uses the surface color so that it blends
 * into the unchecked box.
 */
@Composable
private fun defaultColors() = CheckboxColors(
    checkedCheckmarkColor = AppTheme.color.onAccent,
    uncheckedCheckmarkColor = AppTheme.color.surface,
    checkedBoxColor = AppTheme.color.accent,
    uncheckedBoxColor = AppTheme.color.surface,
    disabledCheckedBoxColor = AppTheme.color.outline,
    disabledUncheckedBoxColor = AppTheme.color.outline,
    disabledUncheckedBorderColor = AppTheme.color.outline,
    checkedBorderColor = AppTheme.color.accent,
    disabledIndeterminateBoxColor = AppTheme.color.outline,
    uncheckedBorderColor = AppTheme.color.outline,
    disabledBorderColor = AppTheme.color.outline,
    disabledIndeterminateBorderColor = AppTheme.color.outline
)
