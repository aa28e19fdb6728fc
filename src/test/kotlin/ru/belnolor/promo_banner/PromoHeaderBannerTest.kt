/*
 * Builds PromoHeaderBannerViewModel by hand from real mappers and a real action processor. The
 * interactor sits over a PromoApi that answers with the served field, the manager's state flow
 * says both show and load, and the analytics sender records event titles into sent. Each test sets
 * the toggle provider and served before calling viewModel(), then idles the main looper so the
 * queued loading runs before uiState is read. The toggle provider is a global object, so tearDown
 * puts the default back after every test.
 */
package ru.belnolor.promo_banner

import android.os.Looper
import kotlinx.coroutines.flow.MutableStateFlow
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.belnolor.analytics_events_api.data.interactor.CommonAnalyticsSender
import ru.belnolor.common.domain.entity.analytics.AnalyticsData
import ru.belnolor.common.domain.entity.sdui.common.Color
import ru.belnolor.common.domain.entity.sdui.common.GradientBackground
import ru.belnolor.components.presentation.RealScreenMappers
import ru.belnolor.components.presentation.mapper.sdui.ColorMapper
import ru.belnolor.components.presentation.mapper.sdui.GradientMapper
import ru.belnolor.core_entity.entity.AnalyticsEvent
import ru.belnolor.core_entity.entity.common.Icon
import ru.belnolor.core_entity.entity.common.Url
import ru.belnolor.core_entity.entity.sdui.action.SduiAction
import ru.belnolor.deli_compose.presentation.toast_notification.ToastManagerImpl
import ru.belnolor.feature_toggle.DefaultToggleDependencyProvider
import ru.belnolor.feature_toggle.FeatureToggle
import ru.belnolor.feature_toggle.FeatureToggleDependencies
import ru.belnolor.feature_toggle.FeatureToggleReader
import ru.belnolor.feature_toggle.ToggleDependencyProvider
import ru.belnolor.feature_toggle.domain.entity.Feature
import ru.belnolor.promo_banner.data.analytics.promo_header_banner.PromoHeaderBannerAnalyticsSender
import ru.belnolor.promo_banner.data.network.api.PromoApi
import ru.belnolor.promo_banner.data.network.response.PromoHeaderBannerResponse
import ru.belnolor.promo_banner.domain.entity.PromoHeaderBanner
import ru.belnolor.promo_banner.domain.interactor.PromoBannerInteractor
import ru.belnolor.promo_banner.domain.manager.PromoHeaderBannerManager
import ru.belnolor.promo_banner.presentation.promo_header_banner.PromoHeaderBannerMapper
import ru.belnolor.promo_banner.presentation.promo_header_banner.PromoHeaderBannerUiHandler
import ru.belnolor.promo_banner.presentation.promo_header_banner.PromoHeaderBannerViewModel
import ru.belnolor.promo_banner.ui.promo_header_banner.PromoHeaderBannerAction

/**
 * The rent screen's promo header banner (PromoHeaderBannerWidget's view model): the banner the
 * promo service gives is shown and reported, a tap is reported, and without a banner nothing shows.
 */
@RunWith(RobolectricTestRunner::class)
class PromoHeaderBannerTest {

    /**
     * Holds the title of every analytics event sent, in send order. Both tests compare it against
     * whole lists, so an extra or reordered event fails them.
     */
    private val sent = mutableListOf<String>()
    /**
     * Both flags are true, so in every test the manager tells the view model to show the banner
     * and to load it.
     */
    private val bannerState = MutableStateFlow(PromoHeaderBannerManager.BannerState(isShowBanner = true, isLoadBanner = true))
    /**
     * This is what the PromoApi answers, and null means the service has no banner. Tests set it
     * before viewModel(), and the API reads it again on each fetch.
     */
    private var served: PromoHeaderBanner? = null

    /**
     * The one banner that gets served. Its action carries the click event and its own list carries
     * the show event, which is how the tests tell a show from a tap in sent.
     */
    private val banner = PromoHeaderBanner(
        gradientBackground = GradientBackground(GradientBackground.Axis.HORIZONTAL, listOf(Color(-1), Color(-16777216))),
        icon = Icon(Url("https://localhost/promo.png")),
        title = "Minus 20% on the next rent",
        subtitle = "Until Sunday",
        action = SduiAction.Deeplink("deli://promo", listOf(AnalyticsEvent("e_promo_banner_click", emptyMap()))),
        arrowIconColor = null,
        promoCode = null,
        advertisement = null,
        analyticsEventsWithParameters = listOf(AnalyticsEvent("s_promo_banner_show", emptyMap())),
    )

    /**
     * Each call makes a new view model, so a test can build a second one after changing the toggle
     * or served.
     */
    private fun viewModel() = PromoHeaderBannerViewModel(
        promoHeaderBannerManager = object : PromoHeaderBannerManager {
            override fun getBannerState() = bannerState
        },
        promoBannerInteractor = PromoBannerInteractor(object : PromoApi {
            // Reads served at fetch time, not when the object is made.
            override suspend fun fetchRentBanner() = PromoHeaderBannerResponse(served)
        }),
        uiHandler = PromoHeaderBannerUiHandler(PromoHeaderBannerMapper(GradientMapper(ColorMapper()))),
        commonActionProcessor = RealScreenMappers(RuntimeEnvironment.getApplication()).commonActionProcessor(ToastManagerImpl()),
        analyticsSender = PromoHeaderBannerAnalyticsSender(object : CommonAnalyticsSender {
            // Only the event titles are kept, and their parameters are dropped.
            override fun sendEvents(events: List<AnalyticsEvent>) {
                sent += events.map { it.title }
            }

            override fun sendAnalyticsData(data: AnalyticsData) = Unit
        }),
    )

    private fun bannerOn() {
        // Replaces the global provider with one whose reader answers true for Feature.RentBanner
        // alone and false for every other feature.
        FeatureToggleDependencies.provider = object : ToggleDependencyProvider {
            override val toggleReader = object : FeatureToggleReader {
                override fun read(feature: FeatureToggle) = feature == Feature.RentBanner
            }
        }
    }

    @After
    fun tearDown() {
        // Restores the default provider so the replaced one does not carry over into later tests
        // in the same process.
        FeatureToggleDependencies.provider = DefaultToggleDependencyProvider
    }

    @Test
    fun `the served banner is shown and its show and tap are reported`() {
        bannerOn()
        served = banner
        val model = viewModel()
        // Runs the work queued on the main looper, so the fetch and the state update finish before
        // the asserts.
        shadowOf(Looper.getMainLooper()).idle()

        // Non-null here because a banner was served and the feature is on.
        val shown = model.uiState.value!!
        assertEquals("Minus 20% on the next rent", shown.title)
        // The image URL comes from the icon's Url.
        assertEquals("https://localhost/promo.png", shown.imageUrl)
        // Showing the banner sends its own analyticsEventsWithParameters, exactly once.
        assertEquals(listOf("s_promo_banner_show"), sent)

        // A tap on the banner sends the action's events after the show event.
        model.onAction(PromoHeaderBannerAction.Banner)
        assertEquals(listOf("s_promo_banner_show", "e_promo_banner_click"), sent)
    }

    @Test
    fun `without a banner from the service, or with the banner feature off, nothing is shown`() {
        // served is still null here, so this first model gets a response with no banner.
        bannerOn()
        val empty = viewModel()
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(empty.uiState.value)

        // Back to the default provider, which this test expects to leave the banner off. served
        // now holds the banner, so only the toggle differs from the first test.
        FeatureToggleDependencies.provider = DefaultToggleDependencyProvider
        served = banner
        val off = viewModel()
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(off.uiState.value)
        // Neither model sent anything, since no show event goes out without a shown banner.
        assertEquals(emptyList<String>(), sent)
    }
}
