/*
 * Contract for hosting the Compose banner in a View hierarchy: hosts push a scale factor in and
 * receive height data back through a listener.
 */
package ru.belnolor.promo_banner.ui.promo_header_banner.interop

import android.content.Context
import android.util.AttributeSet
import androidx.compose.ui.platform.AbstractComposeView
import ru.belnolor.promo_banner.domain.entity.BannerHeightData

abstract class PromoHeaderBannerWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
) : AbstractComposeView(
    context = context,
    attrs = attrs,
) {

    abstract val heightFactor: Int

    abstract fun setImageScaleFactor(factor: Float)

    /**
     * The listener can receive null once height data is cleared.
     */
    abstract fun setOnBannerHeightDataChanged(listener: (BannerHeightData?) -> Unit)
}
