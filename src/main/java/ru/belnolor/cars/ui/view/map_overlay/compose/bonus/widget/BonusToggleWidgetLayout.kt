/*
 * Draws the bonus balance card on the map overlay, picking its content from the ui data variant:
 * nothing, a zero balance, a balance, or a balance with a usage switch. The public entry point
 * sends each variant to a private layout. Every visible layout places a shared Counter row inside
 * the same shadowed, rounded card. No state is held here: the balance row and the switch each pass
 * a separate action to the single onClick callback, so the caller owns the switch state and must
 * supply new data before it changes.
 */
package ru.belnolor.cars.ui.view.map_overlay.compose.bonus.widget

import androidx.annotation.DrawableRes
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ru.belnolor.cars.R
import ru.belnolor.cars.presentation.bonus_widget.BonusToggleWidgetLayoutUiData
import ru.belnolor.cars.presentation.bonus_widget.BonusToggleWidgetUiAction
import ru.belnolor.cars.ui.view.map_overlay.compose.bonus.BonusColor
import ru.belnolor.design_system.compose.common.clickableWithoutRipple
import ru.belnolor.design_system.compose.common.shadow.dropShadow
import ru.belnolor.design_system.compose.theme.AppTheme
import ru.belnolor.design_system.compose.theme.Typography
import ru.belnolor.design_system.compose.theme.colorToken
import ru.belnolor.design_system.compose.toggle.ToggleControlData
import ru.belnolor.design_system.compose.toggle.switch_compose.SwitchCompose

@Composable
fun BonusToggleWidgetLayout(
    data: BonusToggleWidgetLayoutUiData,
    onClick: (BonusToggleWidgetUiAction) -> Unit,
    modifier: Modifier = Modifier,
) {
    when (data) {
        // Stub emits nothing, so no card is drawn, no space is taken and the modifier goes unused.
        BonusToggleWidgetLayoutUiData.Stub -> Unit
        BonusToggleWidgetLayoutUiData.Empty -> {
            EmptyBalance(
                onClick = { onClick(BonusToggleWidgetUiAction.ItemClick) },
                modifier = modifier,
            )
        }
        is BonusToggleWidgetLayoutUiData.Counter -> {
            Balance(
                counter = data,
                onClick = { onClick(BonusToggleWidgetUiAction.ItemClick) },
                modifier = modifier,
            )
        }
        is BonusToggleWidgetLayoutUiData.CounterWithToggle -> {
            // The row tap and the switch tap go to the same onClick and differ only in the action
            // they send, ItemClick or SwitchClick.
            BalanceWithToggle(
                toggle = data,
                onClick = { onClick(BonusToggleWidgetUiAction.ItemClick) },
                onToggleClick = { onClick(BonusToggleWidgetUiAction.SwitchClick) },
                modifier = modifier,
            )
        }
    }
}

@Composable
private fun BonusUsageSwitch(data: ToggleControlData, onCheckedChange: () -> Unit) {
    val typography = AppTheme.typography
    // The checked track and border both use the bonus accent, and the unchecked thumb, track and
    // border come from theme tokens. The checked thumb keeps the SwitchDefaults color.
    val colors = SwitchDefaults.colors(
        checkedTrackColor = BonusColor.accent,
        checkedBorderColor = BonusColor.accent,
        uncheckedThumbColor = colorToken().switch.dot.color1,
        uncheckedTrackColor = colorToken().switch.background.color1,
        uncheckedBorderColor = colorToken().switch.background.color1,
    )

    Row(verticalAlignment = Alignment.CenterVertically) {
        Text(
            text = stringResource(R.string.bonus_usage_switch_label),
            color = colorToken().text.primary.color1,
            style = typography.captionMedium,
        )
        // The switch shows the checked state held in data. The callback does not pass a new value
        // on, so the caller works out the next state after SwitchClick.
        SwitchCompose(
            data = data,
            modifier = Modifier.padding(start = 8.dp),
            onCheckedChange = { onCheckedChange() },
            colors = colors,
        )
    }
}

@Composable
private fun CardContainer(
    modifier: Modifier = Modifier,
    content: @Composable ColumnScope.() -> Unit,
) {
    val shape = AppTheme.shape.roundCornerMedium
    // Modifier order matters: the shadow comes first, then the background is drawn in the shape,
    // then padding insets the content by 8dp horizontally and 4dp vertically while the card color
    // still reaches the edges.
    Column(
        modifier = modifier
            .dropShadow()
            .background(colorToken().surface.background.primary.color, shape)
            .padding(horizontal = 8.dp, vertical = 4.dp),
        content = content,
        horizontalAlignment = Alignment.CenterHorizontally,
    )
}

@Composable
private fun Counter(
    text: String,
    @DrawableRes iconRes: Int,
    style: TextStyle,
    color: Color,
    onClick: () -> Unit,
) {
    // Only this 32dp row is clickable, so in the toggle layout taps on the switch area never send
    // ItemClick.
    Row(
        modifier = Modifier
            .height(32.dp)
            .clickableWithoutRipple(onClick = onClick),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = text,
            color = color,
            style = style,
        )
        // Padding is applied inside the 20dp size, which leaves 16dp of width for the drawable.
        // Unspecified tint keeps the drawable's own colors, and a null description marks the icon
        // as decorative.
        Icon(
            painter = painterResource(iconRes),
            contentDescription = null,
            modifier = Modifier
                .size(20.dp)
                .padding(start = 4.dp),
            tint = Color.Unspecified,
        )
    }
}

@Composable
private fun EmptyBalance(onClick: () -> Unit, modifier: Modifier = Modifier) {
    CardContainer(modifier = modifier) {
        // The empty state shows a literal "0" with the empty icon and the secondary bonus color
        // instead of any balance text.
        Counter(
            text = "0",
            iconRes = R.drawable.ic_bonus_empty,
            style = rememberTitleEmptyBonus(),
            color = BonusColor.secondary,
            onClick = onClick,
        )
    }
}

@Composable
private fun rememberTitleEmptyBonus(): TextStyle {
    // With no keys, remember builds this copied style once for the call site and reuses it on
    // every recomposition.
    return remember {
        Typography.ObjectSans.baseStyle.copy(
            fontSize = 20.sp,
            fontWeight = FontWeight.Bold,
            lineHeight = 20.sp,
        )
    }
}

@Composable
private fun Balance(
    counter: BonusToggleWidgetLayoutUiData.Counter,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    CardContainer(modifier = modifier) {
        Counter(
            text = counter.balanceText,
            iconRes = R.drawable.ic_bonus,
            style = Typography.ObjectSans.sansTitleLarge,
            color = colorToken().text.primary.color1,
            onClick = onClick,
        )
    }
}

@Composable
private fun BalanceWithToggle(
    toggle: BonusToggleWidgetLayoutUiData.CounterWithToggle,
    onClick: () -> Unit,
    onToggleClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    CardContainer(modifier = modifier) {
        Counter(
            text = toggle.balanceText,
            iconRes = R.drawable.ic_bonus,
            style = Typography.ObjectSans.sansTitleLarge,
            color = colorToken().text.primary.color1,
            onClick = onClick,
        )
        // The 4dp spacers sit above and below the switch, adding room beyond the card's 4dp
        // vertical padding.
        Spacer(Modifier.height(4.dp))
        BonusUsageSwitch(
            data = toggle.toggleControlData,
            onCheckedChange = onToggleClick,
        )
        Spacer(Modifier.height(4.dp))
    }
}
