/*
 * Draws a map pin for choosing a location: a rounded label bubble with an optional discount badge,
 * placed above an arrow image. PinChooserLocation gives a custom Layout two children, in this
 * order: first the Box that holds the bubble and the badge, then the arrow.
 * PinChooserLocationMeasurePolicy measures and places them. PinContent picks what goes inside the
 * bubble from the PinChooserLocationUiData variant. Data, Empty and PositionMoving show a line of
 * text, Loading shows the placeholder block inside ShineLoaderViewCompose, and Stub shows the bare
 * placeholder block.
 */
package ru.belnolor.address.ui.select.compose.pin

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import ru.belnolor.address.R
import ru.belnolor.deli_compose.ui.stub.ShineLoaderViewCompose
import ru.belnolor.design_system.compose.common.shadow.ShadowComposeUiData
import ru.belnolor.design_system.compose.common.shadow.coloredShadow
import ru.belnolor.design_system.compose.theme.AppTheme
import ru.belnolor.design_system.compose.theme.colorToken
import ru.belnolor.design_system.compose.theme.shadowToken
import ru.belnolor.design_system.compose.theme.textToken
import ru.belnolor.design_system.extensions.toAnnotatedString

@Composable
internal fun PinChooserLocation(data: PinChooserLocationUiData) {
    Layout(
        modifier = Modifier.fillMaxSize(),
        content = {
            Box {
                // The bubble is emitted before the badge, so the badge is drawn over it.
                PinBubble {
                    PinContent(data)
                }

                // The badge aligns to the top-end of the enclosing Box. The bubble's 12dp padding
                // on the start, top and end sits outside its background, which leaves room for the
                // badge to overlap the bubble's corner.
                BadgeDiscount(data)
            }

            PinBottomArrow()
        },
        measurePolicy = rememberPinChooserLocationMeasurePolicy()
    )
}

/**
 * Because remember has no keys, one policy instance is kept for the life of the composition and
 * reused on every recomposition.
 */
@Composable
private fun rememberPinChooserLocationMeasurePolicy(): MeasurePolicy =
    remember { PinChooserLocationMeasurePolicy() }

@Composable
private fun PinBubble(content: @Composable BoxScope.() -> Unit) {
    val shape = AppTheme.shape
    val colors = colorToken()
    val shadow = shadowToken().pin.label.shadow
    // The shadow is built once from the token and kept for the lifetime of the composition
    val shadowData = remember {
        ShadowComposeUiData(
            color = shadow.color,
            shadowRadius = shadow.blurRadius.dp,
            offsetY = shadow.offset.y.dp,
        )
    }

    // Padding comes first in the chain, so the shadow and background are inset 12dp from the Box
    // edges. sizeIn keeps the bubble at least 120×32dp and caps its width at 215dp. There is no
    // height cap, so long text wraps and the bubble grows taller.
    Box(
        modifier = Modifier
            .padding(start = 12.dp, top = 12.dp, end = 12.dp)
            .coloredShadow(shadowData)
            .sizeIn(minWidth = 120.dp, minHeight = 32.dp, maxWidth = 215.dp)
            .background(colors.pin.label.color, shape.roundCornerMedium),
        content = content,
    )
}

@Composable
private fun BoxScope.BadgeDiscount(data: PinChooserLocationUiData) {
    val shape = AppTheme.shape
    val colors = colorToken()
    // Only the Data variant carries a badge. Any other variant, a null value or an empty string
    // leaves the slot empty.
    val badgeText = (data as? PinChooserLocationUiData.Data)?.badgeText
    if (!badgeText.isNullOrEmpty()) {
        Text(
            modifier = Modifier
                .background(colors.surface.background.color1, shape.roundCornerSmall)
                .padding(horizontal = 3.dp, vertical = 2.dp)
                .align(Alignment.TopEnd),
            text = badgeText.toAnnotatedString(),
            textAlign = TextAlign.Center,
            style = textToken().caption.small.regularStyle,
            color = colors.text.primary.color2
        )
    }
}

@Composable
private fun PinBottomArrow() {
    Image(
        painter = painterResource(R.drawable.ic_pin_bottom_arrow),
        contentDescription = null
    )
}

@Composable
private fun BoxScope.PinContent(data: PinChooserLocationUiData) {
    // Loading and Stub are matched without `is`, by equality with single instances.
    when (data) {
        is PinChooserLocationUiData.Data -> PinText(data.title)
        is PinChooserLocationUiData.Empty -> PinText(data.placeholder)
        is PinChooserLocationUiData.PositionMoving -> PinText(data.placeholder)
        PinChooserLocationUiData.Loading -> PinLoader()
        PinChooserLocationUiData.Stub -> PinStub()
    }
}

@Composable
private fun PinStub() {
    val shape = AppTheme.shape
    val colors = colorToken()
    Box(
        modifier = Modifier
            .padding(8.dp)
            .size(width = 127.dp, height = 20.dp)
            .background(colors.button.background.secondary.color2, shape.roundCornerSmall)
    )
}

@Composable
private fun PinLoader() {
    // This reuses the 127×20dp stub block as its content, so the loading and stub states take up
    // the same space in the bubble.
    ShineLoaderViewCompose(content = {
        PinStub()
    })
}

@Composable
private fun BoxScope.PinText(text: String) {
    // This uses the same 8dp padding as the stub block, so the text and the placeholders are inset
    // equally inside the bubble.
    Text(
        modifier = Modifier
            .padding(8.dp)
            .align(Alignment.Center),
        text = text.toAnnotatedString(),
        textAlign = TextAlign.Center,
        style = textToken().body.large.mediumStyle,
        color = colorToken().text.primary.color1
    )
}
