/*
 * Renders a promotional header banner in Compose from UI data that a Koin-provided view model
 * emits. When the data is non-null, it hands that data to an internal composable, which places up
 * to four tagged children through a custom measure policy: an image, a text block, an
 * advertisement label and an arrow. A shared state object holds the image visibility flag and the
 * image data, and the measure policy writes height data back into it. That height data is cleared
 * whenever the view model emits null. Images load through Glide, but a gray box is drawn in
 * inspection mode. A failed banner image load hides the image through the state, and taps are sent
 * to the view model as action values.
 */
package ru.belnolor.promo_banner.ui.promo_header_banner

import android.graphics.drawable.Drawable
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.VisibilityThreshold
import androidx.compose.animation.core.spring
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.layoutId
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import org.koin.compose.viewmodel.koinViewModel
import ru.belnolor.design_system.compose.common.clickableWithoutRipple
import ru.belnolor.design_system.compose.common.gradient.gradientBackground
import ru.belnolor.design_system.compose.theme.AppTheme
import ru.belnolor.design_system.compose.theme.textToken
import ru.belnolor.design_system.extensions.toAnnotatedString
import ru.belnolor.promo_banner.R
import ru.belnolor.promo_banner.presentation.promo_header_banner.PromoHeaderBannerViewModel

/**
 * Lays out the banner with a custom Layout. The image, advertisement and arrow are each optional,
 * so the number and order of children vary. The layoutId tags are therefore what identify each
 * child rather than its position.
 */
@Composable
private fun PromoHeaderBannerInternal(
    data: PromoHeaderBannerUiData,
    onAction: (PromoHeaderBannerAction) -> Unit,
    heightFactor: Int,
    state: PromoHeaderBannerState,
    modifier: Modifier = Modifier,
) {
    val shape = AppTheme.shape
    val advertisement = data.advertisement
    val arrowIconColor = data.arrowIconColor

    // Keyed on the image URL, so it runs on first composition and again for each new URL. This
    // makes the image visible again after an earlier load failure had hidden it.
    LaunchedEffect(data.imageUrl) { state.setVisible(true) }
    // The text block gets a 2dp top inset only when an advertisement label is also shown.
    val originImagePaddingTopDp = if (data.advertisement != null) 2f.dp else 0f.dp
    val imageData = state.imageData
    // Height data the measure policy computes goes back into the same state through setHeightData.
    // The banner's height factor is passed on as a Float.
    val measurePolicy = rememberPromoHeaderBannerMeasurePolicy(
        imageData = imageData,
        heightFactor = heightFactor.toFloat(),
        onBannerHeightDataChanged = state::setHeightData,
    )
    // In the modifier chain, the 14dp start padding comes after the gradient background and the
    // click handler. That inset therefore still shows the gradient and still responds to taps.
    Layout(
        content = {
            if (state.isVisible) {
                // Composed only while the state says visible. A Glide failure flips that flag,
                // which drops the image from the layout on the next composition.
                PromoImage(
                    data.imageUrl,
                    onFailure = { state.setVisible(false) },
                    modifier = Modifier.layoutId("PromoImage")
                )
            }
            PromoContent(
                title = data.title,
                subtitle = data.subtitle,
                promoCode = data.promoCode,
                onAction = onAction,
                modifier = Modifier
                    .padding(start = 2.dp, top = originImagePaddingTopDp)
                    .layoutId("PromoContent")
            )
            if (advertisement != null) {
                // The clip keeps only the top-end corner of cornerXl rounded, because the bottom
                // and start corners are zeroed. Clipping before clickable keeps the click
                // indication inside that shape.
                Advertisement(
                    advertisement = advertisement,
                    modifier = Modifier
                        .clip(with(shape) { cornerXl.copy().withZeroBottomCorners().withZeroStartCorners() })
                        .clickable { onAction(PromoHeaderBannerAction.Advertisement) }
                        .layoutId("Advertisement")
                )
            }
            if (arrowIconColor != null) {
                // Shown only when the data carries an arrow color, which is also used as its tint.
                ArrowIcon(
                    color = arrowIconColor,
                    modifier = Modifier
                        .wrapContentSize()
                        .padding(start = 8.dp)
                        .layoutId("ArrowIcon")
                )
            }
        },
        modifier = modifier
            .wrapContentHeight()
            .gradientBackground(
                colorsUiData = data.gradientUiData,
                shape = with(shape) { roundCornerLarge.withZeroBottomCorners() },
            )
            .clickableWithoutRipple { onAction(PromoHeaderBannerAction.Banner) }
            .padding(start = 14.dp),
        measurePolicy = measurePolicy,
    )
}

/**
 * Public entry point. Its state and view model can be injected, and by default come from
 * rememberPromoHeaderBannerState and koinViewModel.
 */
@Composable
public fun PromoHeaderBanner(
    heightFactor: Int,
    modifier: Modifier = Modifier,
    state: PromoHeaderBannerState = rememberPromoHeaderBannerState(),
    model: PromoHeaderBannerViewModel = koinViewModel(),
) {
    // collectAsStateWithLifecycle collects the view model's flow only while the lifecycle is at
    // least STARTED.
    val uiState = model.uiState.collectAsStateWithLifecycle().value
    if (uiState != null) {
        // Tap handling is delegated wholesale: every action from the banner goes straight to the
        // view model's onAction.
        PromoHeaderBannerInternal(
            data = uiState,
            onAction = model::onAction,
            heightFactor = heightFactor,
            state = state,
            modifier = modifier,
        )
    } else {
        // When there is no data, nothing is drawn, and the stored height data is reset on that
        // composition.
        state.clearHeightData()
    }
}

/**
 * Thin wrapper that forwards the caller's failure callback, so the banner image can hide itself.
 */
@Composable
private fun PromoImage(
    imageUrl: String,
    onFailure: () -> Unit,
    modifier: Modifier = Modifier,
) {
    GlideImageOrStub(
        imageUrl = imageUrl,
        modifier = modifier,
        onFailure = onFailure
    )
}

@Composable
private fun Advertisement(
    advertisement: PromoHeaderBannerUiData.Advertisement,
    modifier: Modifier = Modifier,
) {
    // The background is applied before the padding, so the color fills the padded area behind the
    // title too.
    Box(
        modifier = modifier
            .background(advertisement.backgroundColor)
            .padding(start = 2.dp, end = 6.dp),
        contentAlignment = Alignment.TopStart
    ) {
        Text(
            text = advertisement.title.toAnnotatedString(),
            maxLines = 1,
            style = textToken().caption.small.mediumStyle
        )
    }
}

@Composable
private fun ArrowIcon(
    color: Color,
    modifier: Modifier = Modifier,
) {
    // requiredSize forces 16dp even if the parent's constraints are smaller or larger.
    Image(
        modifier = modifier.requiredSize(16.dp),
        painter = painterResource(R.drawable.ic_arrow),
        contentDescription = null,
        colorFilter = ColorFilter.tint(color),
    )
}

/**
 * Loads a URL with Glide, or draws a gray placeholder box in previews, where LocalInspectionMode
 * is true and no network load should happen.
 */
@OptIn(ExperimentalGlideComposeApi::class)
@Composable
private fun GlideImageOrStub(
    imageUrl: String,
    modifier: Modifier = Modifier,
    onFailure: () -> Unit = ::doNothing
) {
    val isPreview = LocalInspectionMode.current
    if (isPreview) {
        Box(modifier = modifier.background(Color.Gray))
    } else {
        GlideImage(
            model = imageUrl,
            contentDescription = null,
            modifier = modifier,
            requestBuilderTransform = {
                it.listener(object : RequestListener<Drawable> {
                    // Calls the caller's failure callback. Returning true marks the failure as
                    // handled, so Glide does not pass it on to the target.
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Drawable>,
                        isFirstResource: Boolean,
                    ): Boolean {
                        onFailure()
                        return true
                    }

                    // Returning false lets Glide deliver the loaded drawable to the target as
                    // usual.
                    override fun onResourceReady(
                        resource: Drawable,
                        model: Any,
                        target: Target<Drawable>?,
                        dataSource: DataSource,
                        isFirstResource: Boolean,
                    ): Boolean = false
                })
            }
        )
    }
}

/**
 * Default failure callback for callers that ignore load errors, such as the promo code icon.
 */
private fun doNothing() = Unit

/**
 * Pill-shaped promo code chip with a small rounded clip, its own background and its own click
 * action, plus an optional 16dp icon after the text.
 */
@Composable
private fun PromoCode(
    code: PromoHeaderBannerUiData.PromoCode,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val shape = AppTheme.shape
    val promoCodeIconUrl = code.iconUrl
    Row(
        modifier = modifier
            .clip(shape.roundCornerSmall)
            .background(code.backgroundColor)
            .clickable(onClick = onClick)
            .padding(horizontal = 4.dp, vertical = 2.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // A weight of 1 with fill set to false lets a long code shrink and ellipsize so the icon
        // keeps its room. A short code keeps its natural width instead of stretching.
        Text(
            text = code.title.toAnnotatedString(),
            modifier = Modifier.weight(weight = 1f, fill = false),
            style = textToken().body.small.mediumStyle,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
        if (promoCodeIconUrl != null) {
            GlideImageOrStub(
                imageUrl = promoCodeIconUrl,
                modifier = Modifier.size(16.dp)
            )
        }
    }
}

/**
 * Title row plus a subtitle, each capped at two lines with an ellipsis. The promo code chip sits
 * beside the title when present.
 */
@Composable
private fun PromoContent(
    title: String,
    subtitle: String,
    promoCode: PromoHeaderBannerUiData.PromoCode?,
    onAction: (PromoHeaderBannerAction) -> Unit,
    modifier: Modifier = Modifier,
) {
    val color = AppTheme.color

    // A spring with stiffness 10000 settles size changes almost at once, and the IntSize threshold
    // stops the animation at whole pixels.
    Column(
        modifier = modifier.animateContentSize(
            animationSpec = spring(
                stiffness = 10000f,
                visibilityThreshold = IntSize.VisibilityThreshold,
            )
        ),
        verticalArrangement = Arrangement.aligned(Alignment.CenterVertically),
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            Text(
                text = title.toAnnotatedString(),
                color = color.textPrimary,
                style = textToken().body.small.mediumStyle,
                maxLines = 2,
                overflow = TextOverflow.Ellipsis,
            )
            if (promoCode != null) {
                PromoCode(
                    code = promoCode,
                    onClick = { onAction(PromoHeaderBannerAction.PromoCode) },
                    modifier = Modifier.padding(start = 4.dp)
                )
            }
        }
        // Fixed 2dp gap between the title row and the subtitle.
        Spacer(Modifier.height(2.dp))
        Text(
            text = subtitle.toAnnotatedString(),
            color = color.textPrimary,
            style = textToken().caption.large.regularStyle,
            maxLines = 2,
            overflow = TextOverflow.Ellipsis,
        )
    }
}
