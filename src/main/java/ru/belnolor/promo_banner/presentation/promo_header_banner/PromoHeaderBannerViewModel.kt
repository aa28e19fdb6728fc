/*
 * Drives the promo header banner. When the rent banner feature is on, it follows the manager's
 * states and loads the banner through the interactor when needed. It caches the domain banner for
 * click handling and pushes mapped UI data through the UI handler, whose state it exposes by
 * delegation.
 */
package ru.belnolor.promo_banner.presentation.promo_header_banner

import androidx.lifecycle.viewModelScope
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.onEach
import ru.belnolor.components.presentation.action.CommonActionProcessor
import ru.belnolor.core.viewmodel.BaseViewModel
import ru.belnolor.deli_compose.presentation.ui_handler.UiState
import ru.belnolor.feature_toggle.domain.entity.Feature
import ru.belnolor.feature_toggle.isEnabled
import ru.belnolor.promo_banner.data.analytics.promo_header_banner.PromoHeaderBannerAnalyticsSender
import ru.belnolor.promo_banner.domain.entity.PromoHeaderBanner
import ru.belnolor.promo_banner.domain.interactor.PromoBannerInteractor
import ru.belnolor.promo_banner.domain.manager.PromoHeaderBannerManager
import ru.belnolor.promo_banner.ui.promo_header_banner.PromoHeaderBannerAction
import ru.belnolor.promo_banner.ui.promo_header_banner.PromoHeaderBannerUiData
import timber.log.Timber

class PromoHeaderBannerViewModel(
    private val promoHeaderBannerManager: PromoHeaderBannerManager,
    private val promoBannerInteractor: PromoBannerInteractor,
    private val uiHandler: PromoHeaderBannerUiHandler,
    private val commonActionProcessor: CommonActionProcessor,
    private val analyticsSender: PromoHeaderBannerAnalyticsSender
) : BaseViewModel(), UiState<PromoHeaderBannerUiData?> by uiHandler {

    /**
     * Last banner passed to setBanner. The state flow reads it to decide whether to reload, and
     * onAction reads it to find the action to dispatch.
     */
    private var banner: PromoHeaderBanner? = null

    init {
        // With the feature off, nothing subscribes and the UI state stays null.
        if (Feature.RentBanner.isEnabled()) {
            subscribeOnData()
        }
    }

    internal fun onAction(headerBannerAction: PromoHeaderBannerAction) {
        val action = when (headerBannerAction) {
            PromoHeaderBannerAction.Banner -> {
                // Analytics are sent even when no banner is cached. In that case the action is
                // null and nothing is dispatched.
                analyticsSender.sendBannerActionAnalytics(banner)
                banner?.action
            }

            PromoHeaderBannerAction.PromoCode -> {
                analyticsSender.sendPromoCodeAnalytics(banner)
                banner?.promoCode?.action
            }

            PromoHeaderBannerAction.Advertisement -> {
                analyticsSender.sendAdvertisementAnalytics(banner)
                banner?.advertisement?.action
            }
        }
        action?.let(commonActionProcessor::dispatchAction)
    }

    /**
     * Cancellation is rethrown so that mapLatest can cancel a stale load. Any other failure is
     * logged and treated as no banner, which clears the UI.
     */
    private suspend fun loadBanner(): PromoHeaderBanner? = try {
        promoBannerInteractor
            .getPromoHeaderBanner()
    } catch (exception: CancellationException) {
        throw exception
    } catch (exception: Throwable) {
        Timber.e(exception)
        null
    }

    private fun setBanner(promoHeaderBanner: PromoHeaderBanner?, isTrackShowEvent: Boolean) {
        banner = promoHeaderBanner
        if (promoHeaderBanner == null) {
            uiHandler.clearBanner()
        } else {
            // The show event is tracked only after a fresh load that returned a banner, never when
            // the cached one is re-emitted.
            if (isTrackShowEvent) analyticsSender.sendEventsWithParameters(promoHeaderBanner)
            uiHandler.updateBanner(promoHeaderBanner)
        }
    }

    private fun subscribeOnData() {
        promoHeaderBannerManager.getBannerState()
            .mapLatest { state ->
                // Reload when requested, or when the banner should be shown but none is cached yet
                if (!state.isLoadBanner && (!state.isShowBanner || banner != null)) {
                    // For example, a state with the load flag false and the show flag true, while
                    // a banner is cached, re-emits that banner untracked.
                    Pair(banner, false)
                } else {
                    // If a newer state arrives first, mapLatest cancels this load, so only the
                    // latest state's result reaches setBanner.
                    val newBanner = loadBanner()
                    Pair(newBanner, newBanner != null)
                }
            }
            .onEach { (newPromoHeaderBanner, isTrackShowEvent) ->
                setBanner(newPromoHeaderBanner, isTrackShowEvent)
            }
            .launchIn(viewModelScope)
    }
}
