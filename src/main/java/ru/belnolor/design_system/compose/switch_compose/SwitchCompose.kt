/*
 * Wraps the Material3 Switch so that its checked and enabled state come from one SwitchData value,
 * while the colors and thumb icon default to the app theme. The ripple is turned off by providing
 * a null ripple configuration around the switch. The switch only shows data.checked and reports
 * taps through onCheckedChange, so the caller must supply updated SwitchData for the thumb to
 * move.
 */
package ru.belnolor.design_system.compose.switch_compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.size
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.LocalRippleConfiguration
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchColors
import androidx.compose.material3.SwitchDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import ru.belnolor.design_system.R
import ru.belnolor.design_system.components.switch_component.SwitchData
import ru.belnolor.design_system.compose.theme.AppTheme

/**
 * Material3 switch styled with the app theme colors; the ripple is disabled.
 * The default thumb shows an icon that is tinted when the switch is disabled.
 *
 * @param data specifies the checked and enabled state for display
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SwitchCompose(
    modifier: Modifier = Modifier,
    data: SwitchData,
    onCheckedChange: ((Boolean) -> Unit) = {},
    colors: SwitchColors = SwitchDefaults.colors(
        checkedTrackColor = AppTheme.colors.primary,
        checkedBorderColor = AppTheme.colors.primary,
        uncheckedThumbColor = AppTheme.colors.background,
        uncheckedTrackColor = AppTheme.colors.disabled,
        uncheckedBorderColor = AppTheme.colors.disabled,
        disabledCheckedThumbColor = AppTheme.colors.disabled,
        disabledCheckedTrackColor = AppTheme.colors.disabledBackground,
        disabledCheckedBorderColor = AppTheme.colors.disabledBackground,
        disabledUncheckedThumbColor = AppTheme.colors.disabled,
        disabledUncheckedTrackColor = AppTheme.colors.disabledBackground,
        disabledUncheckedBorderColor = AppTheme.colors.disabledBackground
    ),
    thumbContent: (@Composable () -> Unit)? = {
        Image(
            painter = painterResource(R.drawable.switch_thumb),
            contentDescription = null,
            modifier = Modifier.size(32.dp),
            colorFilter = if (!data.enabled) {
                // The thumb image is tinted with the disabled color only when data.enabled is
                // false; an enabled switch draws the drawable in its own colors.
                ColorFilter.tint(AppTheme.colors.disabled)
            } else null
        )
    }
) {
    // Providing null here removes the ripple from every ripple-based component inside this block,
    // which is just the Switch.
    CompositionLocalProvider(
        LocalRippleConfiguration provides null
    ) {
        // A thumbContent passed by the caller replaces the default image, including its disabled
        // tint, and passing null leaves the thumb with no content.
        Switch(
            checked = data.checked,
            onCheckedChange = onCheckedChange,
            modifier = modifier,
            thumbContent = thumbContent,
            enabled = data.enabled,
            colors = colors
        )
    }
}
