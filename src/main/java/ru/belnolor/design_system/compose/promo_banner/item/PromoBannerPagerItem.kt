/*
 * Renders one promo banner page: a 164dp tall rounded card with a gradient, holding a left column
 * of title and button and a right area of image and badge. Each tap is reported through dispatch
 * as a PromoBannerPagerItemUiAction: the card sends Banner, the button sends Button and the badge
 * sends Badge. BannerLeftSideMeasurePolicy arranges the left column, finding its children by the
 * "text" and "button" layout ids set here. The title is an Android TextView inside AndroidView so
 * that it can auto-size. Each optional piece of data is simply skipped when null.
 */
package ru.belnolor.design_system.compose.promo_banner.item

import android.text.TextUtils
import android.widget.TextView
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.key
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.layoutId
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.compose.ui.zIndex
import androidx.core.widget.TextViewCompat
import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage
import ru.belnolor.deli_resources.R
import ru.belnolor.design_system.compose.badge.Badge
import ru.belnolor.design_system.compose.badge.BadgeUiData
import ru.belnolor.design_system.compose.buttons.ButtonUiData
import ru.belnolor.design_system.compose.buttons.applyDefaultButtonModifier
import ru.belnolor.design_system.compose.buttons.ButtonCompose
import ru.belnolor.design_system.compose.common.gradient.gradientBackground
import ru.belnolor.design_system.compose.theme.AppTheme
import ru.belnolor.design_system.extensions.bindText
import ru.belnolor.design_system.extensions.toComponentText

/**
 * dispatch defaults to a no-op, so the item can be shown without handling taps.
 */
@Composable
fun PromoBannerPagerItem(
    data: PromoBannerPagerItemUiData,
    modifier: Modifier = Modifier,
    dispatch: (PromoBannerPagerItemUiAction) -> Unit = { _ -> },
) {
    // Clipping before the gradient and clickable keeps both the background and the press feedback
    // inside the rounded shape.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .height(164.dp)
            .clip(shape = AppTheme.shape.roundCornerMedium)
            .gradientBackground(data.background)
            .clickable { dispatch(PromoBannerPagerItemUiAction.Banner) },
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.SpaceBetween
    ) {
        // zIndex 2 against the image's 1 draws the left column on top wherever the two sides
        // overlap. Each side is capped at 164dp wide, and SpaceBetween pushes them to opposite
        // edges.
        BannerLeftSide(
            title = data.title,
            titleSize = data.titleSize,
            button = data.button,
            dispatch = dispatch,
            modifier = Modifier
                .sizeIn(maxWidth = 164.dp)
                .fillMaxHeight()
                .padding(12.dp)
                .zIndex(2f),
        )
        BannerRightSide(
            url = data.imageUrl,
            badge = data.badge,
            dispatch = dispatch,
            modifier = Modifier
                .sizeIn(maxWidth = 164.dp)
                .fillMaxHeight()
                .zIndex(1f),
        )
    }
}

@Composable
private fun BannerLeftSide(
    title: String?,
    titleSize: PromoBannerPagerItemUiData.TitleSize?,
    button: ButtonUiData?,
    dispatch: (PromoBannerPagerItemUiAction) -> Unit,
    modifier: Modifier = Modifier,
) {
    Layout(
        content = {
            if (title != null) {
                // The layout ids must match the strings BannerLeftSideMeasurePolicy looks up, or
                // the child is never measured or placed.
                AutoSizeText(text = title, size = titleSize, modifier = Modifier.layoutId("text"))
            }
            if (button != null) {
                ButtonCompose(
                    data = button,
                    modifier = Modifier.applyDefaultButtonModifier(button).layoutId("button"),
                    onClick = { dispatch(PromoBannerPagerItemUiAction.Button) },
                )
            }
        },
        modifier = modifier,
        measurePolicy = BannerLeftSideMeasurePolicy,
    )
}

@Composable
private fun AutoSizeText(
    text: String,
    size: PromoBannerPagerItemUiData.TitleSize?,
    modifier: Modifier
) {
    // The factory runs once per view, so a change of size recreates the view through key;
    // only the text is rebound in update.
    key(size) {
    // The four-argument constructor passes 0 as the default style attribute and the chosen style
    // resource last. A null size passes 0, meaning no style resource is applied.
    AndroidView(
        factory = { context ->
            TextView(
                context,
                null,
                0,
                when (size) {
                    null -> 0
                    PromoBannerPagerItemUiData.TitleSize.SMALL -> R.style.i
                    PromoBannerPagerItemUiData.TitleSize.LARGE -> R.style.h
                },
            ).apply {
                ellipsize = TextUtils.TruncateAt.END
                maxLines = 3
                // Both bounds start from the pixel text size the style applied, so the text never
                // grows past the style's size. The configuration steps by 1, and the trailing 0
                // selects pixels as the unit.
                val minTextSize = textSize.toInt()
                val maxTextSize = textSize.toInt()
                // Shrinks the text down to half of the style's size to fit
                TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
                    this,
                    minTextSize / 2,
                    maxTextSize,
                    1,
                    0,
                )
            }
        },
        modifier = modifier,
    ) { textView ->
        textView.bindText(text.toComponentText())
    }
    }
}

@OptIn(ExperimentalGlideComposeApi::class)
@Composable
private fun BannerRightSide(
    url: String?,
    badge: BadgeUiData?,
    dispatch: (PromoBannerPagerItemUiAction) -> Unit,
    modifier: Modifier = Modifier
) {
    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart
    ) {
        if (url != null) {
            GlideImage(
                model = url,
                contentDescription = null,
                modifier = Modifier
                    .align(Alignment.CenterEnd)
                    .fillMaxSize(),
            )
        }
        // Declared after the image, the badge is drawn above it at the top-right corner, inset by
        // 12dp.
        if (badge != null) {
            Badge(
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .padding(top = 12.dp, end = 12.dp),
                data = badge,
                onClick = { dispatch(PromoBannerPagerItemUiAction.Badge) }
            )
        }
    }
}
