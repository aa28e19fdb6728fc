/*
 * Draws a Material 3 switch styled with the design system's color tokens. SwitchCompose turns off
 * the press ripple and hands everything to DrawSwitch, which reads the checked and enabled state
 * from data. The default thumb content is DrawIcon, a circle drawable that is greyed out when
 * disabled. Callers can replace both the colors and the thumb content. The switch keeps no state
 * of its own: a tap only calls onCheckedChange, and the caller must supply new data for the switch
 * to move.
 */
package ru.belnolor.design_system.compose.toggle.switch_compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.height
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
import ru.belnolor.design_system.compose.theme.AppTheme
import ru.belnolor.design_system.compose.theme.colorToken
import ru.belnolor.design_system.compose.toggle.ToggleControlData

/**
 * Переключатель
 *
 * @param data Данные переключателя
 * @param modifier [Modifier]
 * @param onCheckedChange Callback изменения состояния
 * @param colors Цвета переключателя. см. [SwitchDefaults.colors]
 * @param icon Контент ползунка переключателя
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SwitchCompose(
    data: ToggleControlData,
    modifier: Modifier = Modifier,
    onCheckedChange: (Boolean) -> Unit = {},
    colors: SwitchColors = SwitchDefaults.colors(
        checkedTrackColor = colorToken().switch.background.color2,
        checkedBorderColor = colorToken().switch.background.color2,
        uncheckedThumbColor = colorToken().switch.dot.color1,
        uncheckedTrackColor = colorToken().switch.background.color1,
        uncheckedBorderColor = colorToken().switch.background.color1,
        disabledCheckedThumbColor = colorToken().switch.dot.color2,
        disabledCheckedTrackColor = colorToken().switch.background.color3,
        disabledCheckedBorderColor = colorToken().switch.background.color3,
        disabledUncheckedThumbColor = colorToken().switch.dot.color2,
        disabledUncheckedTrackColor = colorToken().switch.background.color3,
        disabledUncheckedBorderColor = colorToken().switch.background.color3
    ),
    icon: @Composable (() -> Unit) = { DrawIcon(data) }
) {
    // Providing null as the ripple configuration removes the ripple indication from the switch and
    // its thumb inside this scope.
    CompositionLocalProvider(
        LocalRippleConfiguration provides null
    ) {
        DrawSwitch(modifier, data, onCheckedChange, icon, colors)
    }
}

@Composable
private fun DrawIcon(data: ToggleControlData) {
    // When enabled, the tint is null, so no color filter is applied and the drawable keeps its own
    // colors. When disabled, it is tinted with iconDisabled.
    val iconTint = if (!data.isEnabled) AppTheme.color.iconDisabled else null
    // The thumb image is fixed at 24dp, whatever size the switch is.
    Image(
        painter = painterResource(R.drawable.ic_circle),
        contentDescription = null,
        colorFilter = iconTint?.let { ColorFilter.tint(it) },
        modifier = Modifier.size(24.dp),
    )
}

@Composable
private fun DrawSwitch(
    modifier: Modifier,
    data: ToggleControlData,
    onCheckedChange: (Boolean) -> Unit,
    icon: @Composable () -> Unit,
    colors: SwitchColors,
) {
    // The 32dp height is chained after the caller's modifier, so it overrides any earlier height
    // the caller set.
    Switch(
        checked = data.isChecked,
        onCheckedChange = onCheckedChange,
        modifier = modifier
            .height(32.dp),
        thumbContent = icon,
        enabled = data.isEnabled,
        colors = colors
    )
}
