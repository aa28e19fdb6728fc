/*
 * Renders one car card as a vertical Compose column: title, photo, wrapping labels and a centered
 * price block, drawn over a gray background shape with a slanted bottom edge. CarItem reads
 * CarItemUiData and passes each part to a private composable. The daily, promo and period prices
 * all go through buildPriceText, which styles the number apart from the text around it. The promo
 * row appears only when badges or a pre-discount price exist, and the period line only when a
 * period is given.
 */
@file:OptIn(ExperimentalLayoutApi::class)

package ru.belnolor.rents_long.ui.car

import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.graphics.asComposePath
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import androidx.graphics.shapes.CornerRounding
import androidx.graphics.shapes.RoundedPolygon
import androidx.graphics.shapes.toPath
import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage
import ru.belnolor.design_system.compose.bade_group.BadgeGroup
import ru.belnolor.design_system.compose.bade_group.BadgeGroupUiData
import ru.belnolor.design_system.compose.theme.AppTheme
import ru.belnolor.design_system.compose.theme.Typography
import ru.belnolor.rents_long.ui.common.LabelItem
import ru.belnolor.rents_long.ui.common.LabelUiData
import ru.belnolor.rents_long.ui.theme.ModuleColor
import ru.belnolor.rents_long.ui.theme.ModuleTypography

@Composable
fun CarItem(data: CarItemUiData, modifier: Modifier = Modifier) {
    val price = data.price

    // The background is drawn behind the whole column. Because it starts 22dp down, the title's
    // top area stays unfilled.
    Column(
        modifier = modifier.carItemBackground(22.dp, 4.dp)
    ) {
        // A higher zIndex makes the title draw after the image among the column's children, so it
        // stays on top wherever the two overlap.
        CarTitle(
            data.title,
            modifier = Modifier.zIndex(2f),
        )

        CarImage(
            data.imageUrl, modifier = Modifier
                .padding(top = 12.dp)
                .zIndex(1f)
        )

        Labels(data.labels, Modifier.padding(start = 12.dp, top = 12.dp, end = 12.dp))

        DailyPrice(
            price.daily,
            modifier = Modifier
                .align(Alignment.CenterHorizontally)
                .padding(top = 2.dp),
        )

        // PromoPrice is called only when at least one of its two inputs is non-null, so an empty
        // row is never laid out.
        if (price.badges != null || price.beforeDiscount != null) {
            PromoPrice(
                price.badges,
                price.beforeDiscount,
                modifier = Modifier.align(Alignment.CenterHorizontally)
            )
        }

        if (price.period != null) {
            PeriodPrice(
                price.period,
                modifier = Modifier
                    .align(Alignment.CenterHorizontally)
                    .padding(top = 4.dp)
            )
        }
    }
}

// Fills a quadrilateral with a straight top edge at cutHeight and a slanted bottom edge.
@Composable
private fun Modifier.carItemBackground(cutHeight: Dp, cornerRadius: Dp): Modifier {
    val color = AppTheme.color

    // drawWithCache keeps the built path between draws and rebuilds it only when the size or state
    // read in this block changes. The color is captured from the composition outside the block.
    return drawWithCache {
        val cutHeightPx = cutHeight.toPx()

        // Vertices run clockwise from the top-left. The right side ends at 85% of the height and
        // the left side at 95%, so the bottom edge rises to the right. For a 300px-tall card, that
        // is 255px on the right and 285px on the left. Content below that edge sits on no gray.
        val polygon = RoundedPolygon(
            floatArrayOf(
                0f, cutHeightPx,
                size.width, cutHeightPx,

                size.width, size.height * 0.85f,
                0f, size.height * 0.95f
            ),
            rounding = CornerRounding(
                radius = cornerRadius.toPx(),
                smoothing = 0f
            )
        )
        val roundedPolygonPath = polygon
            .toPath()
            .asComposePath()
        onDrawBehind { drawPath(roundedPolygonPath, color = color.grayF0F3F6) }
    }
}

/**
 * When mainPartStyle is null, beforeValue and afterValue are dropped and only the number is
 * emitted. PromoPrice relies on this to show just the struck-out amount.
 */
private fun buildPriceText(
    value: CarItemUiData.Price.FormattedValue,
    mainPartStyle: SpanStyle?,
    valueStyle: SpanStyle,
) = buildAnnotatedString {
    if (mainPartStyle != null) {
        withStyle(mainPartStyle) { append(value.beforeValue) }
    }

    withStyle(valueStyle) { append(value.value) }

    if (mainPartStyle != null) {
        withStyle(mainPartStyle) { append(value.afterValue) }
    }
}

@OptIn(ExperimentalGlideComposeApi::class)
@Composable
private fun CarImage(imageUrl: String, modifier: Modifier) {
    // With aspectRatio 2.8, the height follows the width: a 280dp-wide card gives a 100dp-tall
    // image.
    GlideImage(model = imageUrl, contentDescription = null, modifier = modifier.run {
        fillMaxWidth().aspectRatio(2.8f)
    })
}

@Composable
private fun CarTitle(title: String, modifier: Modifier = Modifier) {
    Text(
        text = title,
        color = ModuleColor.colorTertiary,
        modifier = modifier,
        style = Typography.ObjectSans.sansHeadlineMedium
    )
}

@Composable
private fun DailyPrice(value: CarItemUiData.Price.FormattedValue, modifier: Modifier = Modifier) {
    val color = AppTheme.color
    // These styles are remembered without keys, so they are built once for this call site and
    // reused across recompositions.
    val beforeValueStyle = remember {
        ModuleTypography.subtitle.toSpanStyle().copy(color = color.gray1F2021)
    }
    val valueStyle = remember {
        ModuleTypography.title.toSpanStyle().copy(color = color.gray1F2021)
    }

    // Keyed on value, so the annotated text is rebuilt only when the price itself changes.
    val valueText = remember(value) { buildPriceText(value, beforeValueStyle, valueStyle) }

    Text(text = valueText, modifier = modifier)
}

@Composable
private fun Labels(labels: List<LabelUiData>, modifier: Modifier = Modifier) {
    // Caps the label area at 48dp tall, however many rows the labels would wrap into.
    FlowRow(
        modifier = modifier
            .heightIn(max = 48.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        labels.forEach { LabelItem(it) }
    }
}

@Composable
private fun PeriodPrice(value: CarItemUiData.Price.FormattedValue, modifier: Modifier = Modifier) {
    val color = AppTheme.color
    val typography = AppTheme.typography
    val style = remember {
        typography.labelMedium.toSpanStyle().copy(color = color.gray1F2021)
    }

    // Passing the same style twice gives the surrounding text and the number one uniform look.
    val valueText = remember(value) { buildPriceText(value, style, style) }

    Text(text = valueText, modifier = modifier)
}

@Composable
private fun PromoPrice(
    data: BadgeGroupUiData?,
    value: CarItemUiData.Price.FormattedValue?,
    modifier: Modifier = Modifier
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        val typography = AppTheme.typography
        val color = AppTheme.color

        // Either part may be absent; when both are present, the 4dp row spacing separates the
        // badges from the struck price.
        if (data != null) {
            BadgeGroup(data)
        }

        if (value != null) {
            val style =
                remember {
                    typography.labelMedium.toSpanStyle()
                        .copy(color = color.gray999C9E, textDecoration = TextDecoration.LineThrough)
                }
            // Only the bare number is shown, in gray with a line through it, as the price before
            // discount.
            val valueText = remember(value) { buildPriceText(value, null, style) }

            Text(text = valueText, modifier = Modifier.padding(start = 4.dp))
        }
    }
}
