/*
 * Embeds the Compose banner in a View hierarchy. Content loads the feature's Koin modules,
 * remembers a banner state and keeps it in a field so setImageScaleFactor can forward host values.
 * Height data flows back through a LaunchedEffect to the registered listener. Scale factors set
 * before the first composition are dropped.
 */
package ru.belnolor.promo_banner.ui.promo_header_banner.interop

import android.content.Context
import android.util.AttributeSet
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import org.koin.compose.getKoin
import org.koin.core.annotation.KoinInternalApi
import org.koin.compose.module.CompositionKoinModuleLoader
import ru.belnolor.design_system.compose.theme.AppTheme
import ru.belnolor.promo_banner.di.promo_header_banner.PromoHeaderBannerFeatureModule
import ru.belnolor.promo_banner.domain.entity.BannerHeightData
import ru.belnolor.promo_banner.ui.promo_header_banner.PromoHeaderBanner
import ru.belnolor.promo_banner.ui.promo_header_banner.PromoHeaderBannerState
import ru.belnolor.promo_banner.ui.promo_header_banner.rememberPromoHeaderBannerState

class PromoHeaderBannerWidgetImpl @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : PromoHeaderBannerWidget(
    context = context,
    attrs = attrs,
) {

    override val heightFactor = 2

    private var state: PromoHeaderBannerState? = null
    private var heightDataListener: ((BannerHeightData?) -> Unit)? = null

    private fun createModules() = listOf(PromoHeaderBannerFeatureModule.createModule())

    init {
        // Child drawing is not clipped to each child's bounds.
        clipChildren = false
    }

    @OptIn(KoinInternalApi::class)
    @Composable
    override fun Content() {
        val koin = getKoin()

        // Loads the feature's Koin modules once for this composition
        remember {
            CompositionKoinModuleLoader(createModules(), koin, true, false)
        }

        // Reassigned on each composition with the same remembered instance.
        val state = rememberPromoHeaderBannerState()
            .also { this.state = it }

        HeightDataEffect(state)
        AppTheme {
            PromoHeaderBanner(heightFactor = heightFactor, state = state)
        }
    }

    @Composable
    private fun HeightDataEffect(state: PromoHeaderBannerState) {
        val heightData = state.heightData
        // Runs on first composition and whenever heightData becomes unequal to the previous key,
        // reading the listener at that moment.
        LaunchedEffect(heightData) {
            heightDataListener?.invoke(heightData)
        }
    }

    override fun setImageScaleFactor(factor: Float) {
        state?.setImageScaleFactor(factor)
    }

    override fun setOnBannerHeightDataChanged(listener: (BannerHeightData?) -> Unit) {
        // Replaces any previous listener without invoking it with the current value, so a late
        // listener waits for the next change.
        heightDataListener = listener
    }
}
