/*
 * Builds a Compose MeasurePolicy that lays out a promo header banner from children tagged by
 * layoutId. A square promo image sits at the bottom left, promo content beside it, an optional
 * advertisement at the top right and an optional arrow icon at the right. Each pass computes two
 * reference heights from the expanded and collapsed image widths and reports them, scaled by
 * heightFactor, through the callback. It then measures the content at the image's actual width and
 * lays out at the scaled current height. A MeasureInfo snapshot is filled during the pass; if
 * anything throws, it is logged, zero heights are reported and an empty layout is returned.
 */
package ru.belnolor.promo_banner.ui.promo_header_banner

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.layout.layoutId
import androidx.compose.ui.unit.Constraints
import ru.belnolor.design_system.extensions.roundToPx
import ru.belnolor.promo_banner.domain.entity.BannerHeightData
import ru.belnolor.util.extensions.orZeroInt
import timber.log.Timber

/**
 * Remember rebuilds the policy only when the image data, height factor or callback instance
 * changes; the pixel paddings are not keys.
 */
@Composable
fun rememberPromoHeaderBannerMeasurePolicy(
    imageData: ImageData,
    heightFactor: Float,
    onBannerHeightDataChanged: (BannerHeightData) -> Unit,
): MeasurePolicy {
    // Fixed paddings are converted to whole pixels with roundToPx before being handed to the
    // policy.
    val bannerTopPaddingPx = 12f.roundToPx()
    val bannerEndPaddingPx = 20f.roundToPx()
    val contentBottomPaddingRelatedImagePx = 10f.roundToPx()
    return remember(imageData, heightFactor, onBannerHeightDataChanged) {
        PromoHeaderBannerMeasurePolicy(
            bannerTopPaddingPx = bannerTopPaddingPx,
            bannerEndPaddingPx = bannerEndPaddingPx,
            contentBottomPaddingRelatedImagePx = contentBottomPaddingRelatedImagePx,
            imageData = imageData,
            heightFactor = heightFactor,
            onBannerHeightDataChanged = onBannerHeightDataChanged,
        )
    }
}

private class PromoHeaderBannerMeasurePolicy(
    private val bannerTopPaddingPx: Int,
    private val bannerEndPaddingPx: Int,
    private val contentBottomPaddingRelatedImagePx: Int,

    private val imageData: ImageData,
    private val heightFactor: Float,
    private val onBannerHeightDataChanged: (BannerHeightData) -> Unit,
) : MeasurePolicy {
    /**
     * Diagnostic snapshot that is replaced on every measure pass; its contents feed only the
     * logged exception.
     */
    private var measureInfo = MeasureInfo()

    /**
     * Catches any Throwable, including a missing PromoContent child that makes first throw, so a
     * layout failure yields a zero-size banner.
     */
    override fun MeasureScope.measure(
        measurables: List<Measurable>,
        constraints: Constraints,
    ): MeasureResult = try {
        // Starting from all-null fields means null entries in a logged snapshot mark the steps the
        // failed pass never reached.
        measureInfo = MeasureInfo() // сброс информации перед измерением
        measureBanner(measurables, constraints)
    } catch (e: Throwable) {
        Timber.d(MeasureBannerErrorException(measureInfo, e))
        measureFallback()
    }

    /**
     * Reports 0 for both heights and produces a 0×0 layout with no children placed.
     */
    private fun MeasureScope.measureFallback(): MeasureResult {
        onBannerHeightDataChanged(
            BannerHeightData(minHeight = 0, maxHeight = 0)
        )
        return layout(0, 0) { }
    }

    @Suppress("LongMethod", "CyclomaticComplexMethod")
    private fun MeasureScope.measureBanner(
        measurables: List<Measurable>,
        constraints: Constraints,
    ): MeasureResult {
        measureInfo = measureInfo.copy(
            imageData = imageData,
            bannerTopPaddingPx = bannerTopPaddingPx,
            bannerEndPaddingPx = bannerEndPaddingPx,
            contentBottomPaddingRelatedImagePx = contentBottomPaddingRelatedImagePx,
            heightFactor = heightFactor,
        )
        val promoImageSize = imageData.size
        // The image is forced into an imageData.size square, while the arrow and advertisement get
        // unbounded constraints and size themselves; each of the three may be absent, giving a
        // null placeable.
        val promoImagePlaceable = measurables.firstOrNull { it.layoutId == "PromoImage" }
            ?.measure(Constraints.fixed(promoImageSize, promoImageSize))
        val arrowIconPlaceable = measurables.firstOrNull { it.layoutId == "ArrowIcon" }
            ?.measure(Constraints())
        val advertisementPlaceable = measurables.firstOrNull { it.layoutId == "Advertisement" }
            ?.measure(Constraints())

        // The banner always takes the full incoming maximum width.
        val totalWidth = constraints.maxWidth
        val promoImageWidth = promoImagePlaceable?.width.orZeroInt()
        measureInfo = measureInfo.copy(
            totalWidth = totalWidth,
            promoImageWidth = promoImageWidth,
            arrowIconWidth = arrowIconPlaceable?.width,
            advertisementHeight = advertisementPlaceable?.height
        )

        // PromoContent is the only required child: first throws when it is missing, which sends
        // the pass to the fallback.
        val promoContentMeasurable = measurables.first { it.layoutId == "PromoContent" }
        // Both reference heights query the same content measurable through minIntrinsicHeight, so
        // the content is measured only once; minBannerHeight uses the expanded image width and
        // maxBannerHeight the collapsed width.
        val minBannerHeight = calculateBannerHeight(
            totalWidth = totalWidth,
            promoImageWidth = imageData.expandedSize,
            advertisementPlaceable = advertisementPlaceable,
            arrowIconPlaceable = arrowIconPlaceable,
            promoContentMeasurable = promoContentMeasurable,
        )
        measureInfo = measureInfo.copy(minBannerHeight = minBannerHeight)
        val maxBannerHeight = calculateBannerHeight(
            totalWidth = totalWidth,
            promoImageWidth = imageData.collapsedSize,
            advertisementPlaceable = advertisementPlaceable,
            arrowIconPlaceable = arrowIconPlaceable,
            promoContentMeasurable = promoContentMeasurable,
        )
        measureInfo = measureInfo.copy(maxBannerHeight = maxBannerHeight)

        // Here calculateArrowIconX returns the width left for content at the image's actual
        // measured width.
        val promoContentWidth = calculateArrowIconX(
            totalWidth = totalWidth,
            promoImageWidth = promoImageWidth,
            arrowIconPlaceable = arrowIconPlaceable
        )
        measureInfo = measureInfo.copy(promoContentWidth = promoContentWidth)
        val promoContentPlaceable = promoContentMeasurable.measure(Constraints.fixedWidth(promoContentWidth))
        // currentBannerHeight is the unscaled height at the current image width; promoContentY is
        // the same top offset calculateContentY adds, so content starts below the advertisement,
        // or below the top padding when there is none.
        val currentBannerHeight = calculateContentY(promoContentPlaceable.height, advertisementPlaceable)
        measureInfo = measureInfo.copy(currentBannerHeight = currentBannerHeight)
        val promoContentY = advertisementPlaceable?.height ?: bannerTopPaddingPx

        // Heights are scaled by heightFactor and truncated by toInt, e.g. 266 × 0.5 gives 133 and
        // 267 × 0.5 also gives 133.
        onBannerHeightDataChanged(
            BannerHeightData(
                minHeight = (minBannerHeight * heightFactor).toInt(),
                maxHeight = (maxBannerHeight * heightFactor).toInt(),
            )
        )
        val bannerHeight = (currentBannerHeight * heightFactor).toInt()
        // Only the reported size is scaled; all placements below use unscaled coordinates, so with
        // a factor below 1 children are positioned as for the full height.
        return layout(totalWidth, bannerHeight) {
            if (promoImagePlaceable != null) {
                // Bottom-aligns the image to the unscaled height: with height 266 and a 200 px
                // image it sits at y = 66.
                promoImagePlaceable.place(y = currentBannerHeight - promoImagePlaceable.height, x = 0)
            }

            // Content starts right after the image, at x = 0 when there is no image child.
            promoContentPlaceable.place(y = promoContentY, x = promoImagePlaceable?.width.orZeroInt())
            // The advertisement is pinned to the top-right corner.
            advertisementPlaceable?.place(y = 0, x = totalWidth - advertisementPlaceable.width)
            // The arrow is vertically centred on the content and kept bannerEndPaddingPx from the
            // right edge; content at y 36 with height 200 and a 48 px arrow gives y = 36 + 100 -
            // 24 = 112.
            arrowIconPlaceable?.place(
                y = promoContentY + promoContentPlaceable.height / 2 - arrowIconPlaceable.height / 2,
                x = totalWidth - bannerEndPaddingPx - arrowIconPlaceable.width,
            )
        }
    }

    /**
     * Returns a total banner height, not a y: the top offset (advertisement height, else top
     * padding) plus content height plus bottom padding; no advertisement, padding 36, content 200
     * and bottom 30 give 266.
     */
    private fun calculateContentY(
        promoContentHeight: Int,
        advertisementPlaceable: Placeable?
    ): Int {
        val ploppedBannerHeight = promoContentHeight + contentBottomPaddingRelatedImagePx
        return (advertisementPlaceable?.height ?: bannerTopPaddingPx) + ploppedBannerHeight
    }

    /**
     * Estimates the banner height for a given image width by asking the content for its min
     * intrinsic height at the remaining width, without measuring it.
     */
    private fun calculateBannerHeight(
        totalWidth: Int,
        promoImageWidth: Int,
        advertisementPlaceable: Placeable?,
        arrowIconPlaceable: Placeable?,
        promoContentMeasurable: Measurable
    ): Int {
        val promoContentWidth = calculateArrowIconX(
            totalWidth = totalWidth,
            promoImageWidth = promoImageWidth,
            arrowIconPlaceable = arrowIconPlaceable
        )
        val promoContentHeight = promoContentMeasurable.minIntrinsicHeight(promoContentWidth)
        return calculateContentY(promoContentHeight, advertisementPlaceable)
    }

    /**
     * Returns the horizontal space left for content: the total width minus the image, the arrow (0
     * if absent) and the end padding; e.g. 1080 - 300 - 48 - 60 = 672.
     */
    private fun calculateArrowIconX(
        totalWidth: Int,
        promoImageWidth: Int,
        arrowIconPlaceable: Placeable?
    ): Int = totalWidth - promoImageWidth - arrowIconPlaceable?.width.orZeroInt() - bannerEndPaddingPx

    /**
     * Snapshot of the inputs and intermediate values of a pass; every field defaults to null, so
     * unreached steps stay visible in its toString.
     */
    @Deprecated("~( ^_^)ノ")
    private data class MeasureInfo(
        val imageData: ImageData? = null,
        val totalWidth: Int? = null,
        val promoImageWidth: Int? = null,
        val arrowIconWidth: Int? = null,
        val advertisementHeight: Int? = null,
        val minBannerHeight: Int? = null,
        val maxBannerHeight: Int? = null,
        val promoContentWidth: Int? = null,
        val currentBannerHeight: Int? = null,
        val bannerTopPaddingPx: Int? = null,
        val bannerEndPaddingPx: Int? = null,
        val contentBottomPaddingRelatedImagePx: Int? = null,
        val heightFactor: Float? = null,
    )

    /**
     * Carries the snapshot's toString as the message and the original failure as the cause, so the
     * Timber log shows both.
     */
    @Deprecated("~( ^_^)ノ")
    private class MeasureBannerErrorException(
        measureInfo: MeasureInfo,
        override val cause: Throwable,
    ) : IllegalStateException("$measureInfo")
}
