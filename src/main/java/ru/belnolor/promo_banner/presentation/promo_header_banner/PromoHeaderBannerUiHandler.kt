/*
 * Holds the banner UI data in a state flow that starts as null and is exposed read-only. The view
 * model either clears it or replaces it with freshly mapped data.
 */
package ru.belnolor.promo_banner.presentation.promo_header_banner

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import ru.belnolor.deli_compose.presentation.ui_handler.UiState
import ru.belnolor.promo_banner.domain.entity.PromoHeaderBanner
import ru.belnolor.promo_banner.ui.promo_header_banner.PromoHeaderBannerUiData

class PromoHeaderBannerUiHandler(
    private val mapper: PromoHeaderBannerMapper
): UiState<PromoHeaderBannerUiData?>  {


    private val mutableState = MutableStateFlow<PromoHeaderBannerUiData?>(null)

    override val uiState: StateFlow<PromoHeaderBannerUiData?> = mutableState.asStateFlow()

    fun clearBanner() {
        mutableState.value = null
    }

    fun updateBanner(promoHeaderBanner: PromoHeaderBanner) {
        // A banner whose gradient can not be mapped sets the state to null, the same as clearing
        // it.
        mutableState.value = mapper.mapPromoHeaderBanner(promoHeaderBanner)
    }


}
