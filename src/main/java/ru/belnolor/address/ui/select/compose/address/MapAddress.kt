/*
 * Draws the tappable address bar of the map selection screen: a shadowed, rounded row with an icon
 * and one line of address text. A tap anywhere in the box sends SearchAddress, whichever variant
 * is shown. Data maps to ComponentState.Normal and Empty to Disabled. Three remembered colour
 * helpers then turn that state into background, icon and text colours.
 */
package ru.belnolor.address.ui.select.compose.address

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import ru.belnolor.address.R
import ru.belnolor.address.presentation.select.compose.MapSelectAddressScreenUiAction
import ru.belnolor.design_system.compose.common.ComponentState
import ru.belnolor.design_system.compose.common.clickableWithoutRipple
import ru.belnolor.design_system.compose.common.shadow.inputFlyingShadow
import ru.belnolor.design_system.compose.image.ComponentIconCompose
import ru.belnolor.design_system.compose.mappers.ComposeColorParams
import ru.belnolor.design_system.compose.mappers.toColorState
import ru.belnolor.design_system.compose.theme.Shape
import ru.belnolor.design_system.compose.theme.colorToken
import ru.belnolor.design_system.compose.theme.textToken
import ru.belnolor.design_system.data.ColorParams
import ru.belnolor.design_system.data.ComponentIcon
import ru.belnolor.design_system.extensions.toAnnotatedString

@Composable
internal fun MapAddress(
    modifier: Modifier = Modifier,
    data: MapAddressUiData,
    onAction: (MapSelectAddressScreenUiAction) -> Unit
) {
    val backgroundColor = rememberAddressBackgroundColor()
    val iconColor = rememberAddressIconColor()
    val textColor = rememberAddressTextColor()

    // The when is used as a value with no else branch, so Empty and Data must be the only
    // variants; each carries its own text.
    val text = when (data) {
        is MapAddressUiData.Empty -> data.text
        is MapAddressUiData.Data -> data.text
    }

    // Keyed on data, so the state is recomputed when new data arrives. For example, Data("улица
    // Макаренко, 4с1") gives Normal and Empty gives Disabled. This changes only the colours, not
    // whether the box can be tapped.
    val state = remember(data) {
        if (data is MapAddressUiData.Data) ComponentState.Normal else ComponentState.Disabled
    }

    // Has no remember key, so the icon description is built once and reused across recompositions.
    val icon = remember {
        ComponentIcon.Image.Drawable(
            resId = R.drawable.f,
            tintColor = ColorParams(R.color.b),
        )
    }

    // Padding comes before clickableWithoutRipple, so the 20dp side margins and the 8dp top margin
    // lie outside the tappable area.
    Box(
        modifier
            .padding(start = 20.dp, top = 8.dp, end = 20.dp)
            .clickableWithoutRipple { onAction(MapSelectAddressScreenUiAction.SearchAddress) },
        contentAlignment = Alignment.Center
    ) {
        // The shadow is applied before the rounded background, then 16dp inner padding; spacedBy
        // puts 8dp between the icon and the text.
        Row(
            Modifier
                .fillMaxWidth()
                .inputFlyingShadow()
                .background(backgroundColor.toColorState(state), Shape.roundCornerSmall)
                .padding(16.dp),
            Arrangement.spacedBy(8.dp, Alignment.CenterHorizontally),
            Alignment.CenterVertically
        ) {
            ComponentIconCompose(
                image = icon,
                modifier = Modifier.size(24.dp),
                colorFilter = ColorFilter.tint(iconColor.toColorState(state)),
            )

            // With softWrap off, maxLines 1 and Ellipsis, a long address stays on one line and is
            // cut with an ellipsis.
            Text(
                text = text.toAnnotatedString(),
                color = textColor.toColorState(state),
                textAlign = TextAlign.Start,
                overflow = TextOverflow.Ellipsis,
                softWrap = false,
                maxLines = 1,
                style = textToken().body.large.regularStyle
            )
        }
    }
}

@Composable
private fun rememberAddressBackgroundColor(): ComposeColorParams {
    // The token is read on each call, but remember has no key, so the params keep the colour from
    // the first composition.
    val background = colorToken().input.background.flying.color
    return remember { ComposeColorParams(background) }
}

@Composable
private fun rememberAddressIconColor(): ComposeColorParams {
    // The icon is tinted color1 when Normal and color4 when Disabled; toColorState picks between
    // them.
    val normal = colorToken().icon.color1
    val disabled = colorToken().icon.color4
    return remember { ComposeColorParams(normal, disabled) }
}

@Composable
private fun rememberAddressTextColor(): ComposeColorParams {
    // The text uses primary color1 when Normal and secondary color1 when Disabled.
    val normal = colorToken().text.primary.color1
    val disabled = colorToken().text.secondary.color1
    return remember { ComposeColorParams(normal, disabled) }
}
