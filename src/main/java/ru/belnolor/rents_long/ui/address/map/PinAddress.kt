/*
 * Draws the map pin label in Compose. PinAddress chooses what to show from the MapPinUIData
 * variant: a grey placeholder bar while loading, or the given text. Either one is followed by the
 * pin-bottom image, and Empty shows nothing. Both kinds of content sit in PinContent's white
 * rounded box, and the column gets padding and a colored shadow taken from the theme's pin label
 * shadow token.
 */
package ru.belnolor.rents_long.ui.address.map

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import ru.belnolor.design_system.compose.common.shadow.ShadowComposeUiData
import ru.belnolor.design_system.compose.common.shadow.coloredShadow
import ru.belnolor.design_system.compose.theme.AppTheme
import ru.belnolor.design_system.compose.theme.shadowToken
import ru.belnolor.rents_long.R
import ru.belnolor.rents_long.presentation.address.data.MapPinUIData

@Composable
internal fun PinAddress(
    data: MapPinUIData,
    modifier: Modifier = Modifier
) {
    val shadow = shadowToken().pin.label.shadow
    // Built once and kept while PinAddress stays in composition; remember has no keys, so
    // recomposition does not rebuild it.
    val shadowData = remember {
        ShadowComposeUiData(
            borderRadius = shadow.blurRadius.dp,
            color = shadow.color,
            offsetY = shadow.offset.y.dp
        )
    }
    Column(
        modifier = modifier
            .padding(all = 20.dp)
            .coloredShadow(shadowData = shadowData),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        when (data) {
            MapPinUIData.Loader -> {
                PinLoader()
                PinBottom()
            }
            is MapPinUIData.Text -> {
                PinInformationText(data = data)
                PinBottom()
            }
            // Empty emits no children, so the column holds only its padding of 20 dp per side.
            MapPinUIData.Empty -> {}
        }
    }
}

@Composable
private fun PinBottom() {
    Image(
        painter = painterResource(id = R.drawable.ic_pin_bottom),
        contentDescription = null
    )
}

@Composable
private fun PinContent(
    content: @Composable BoxScope.() -> Unit
) {
    // sizeIn sets only minimums, so short text still gets a label of at least 120 by 32 dp, while
    // longer text widens it.
    Box(
        modifier = Modifier
            .sizeIn(
                minWidth = 120.dp,
                minHeight = 32.dp
            )
            .background(
                color = AppTheme.color.white,
                shape = AppTheme.shape.roundCornerMedium
            )
    ) {
        content()
    }
}

@Composable
private fun PinInformationText(
    data: MapPinUIData.Text
) {
    val colors = AppTheme.color
    val typography = AppTheme.typography
    // Only the Error style switches to red; every other style uses the dark grey text color.
    val textColor = if (data.textStyle is MapPinUIData.Text.Style.Error) {
        colors.redD8394C
    } else {
        colors.gray1F2021
    }
    PinContent {
        Text(
            modifier = Modifier.padding(all = 8.dp),
            text = data.text,
            color = textColor,
            style = typography.labelBoldMedium
        )
    }
}

@Composable
private fun PinLoader() {
    PinContent {
        // Padding comes before size, so the box is 112 + 16 + 16 = 144 dp wide and 16 + 8 + 8 = 32
        // dp tall, which exactly meets PinContent's 32 dp minimum height.
        Box(
            modifier = Modifier
                .align(Alignment.Center)
                .padding(horizontal = 16.dp, vertical = 8.dp)
                .size(width = 112.dp, height = 16.dp)
                .background(
                    color = AppTheme.color.grayEAECEE,
                    shape = AppTheme.shape.roundCornerMedium
                )
        )
    }
}
