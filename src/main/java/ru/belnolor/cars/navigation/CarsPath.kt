/*
 * Defines, as a sealed hierarchy, every destination the cars screens can be sent to through a
 * router typed on CarsPath. Destinations without arguments are singleton objects. The rest carry
 * start params from other modules, a story feed or id with optional callback data, a bonus value,
 * a URL or an email-confirmation flag. Because the class is sealed, an exhaustive when over
 * CarsPath must handle any subclass added here.
 */
package ru.belnolor.cars.navigation

import ru.belnolor.car.navigation.info.CarInfoStartParams
import ru.belnolor.car.navigation.preview.CarPreviewStartParams
import ru.belnolor.challenge_shaker.navigation.ChallengeShakerStartParams
import ru.belnolor.details.navigation.DetailsStartParams
import ru.belnolor.maas.navigation.MaasStartParams
import ru.belnolor.poi.navigation.PoiDetailsStartParams
import ru.belnolor.rent_feedback.navigation.RentFeedbackStartParams
import ru.belnolor.search.navigation.DeliSearchStartParams
import ru.belnolor.search_car.navigation.SearchCarStartParams
import ru.belnolor.stories.domain.presentation.StoriesCallbackData
import ru.belnolor.support.navigation.SupportStartParams
import ru.belnolor.web_viewer_api.navigation.params.DeliWebViewStartParams

sealed class CarsPath {
    object Cars : CarsPath()

    object Store : CarsPath()

    object MoveToAddress : CarsPath()

    object DialSupport : CarsPath()

    object RentsHistory : CarsPath()

    data object GetBookingPackages : CarsPath()

    data class Support(val params: SupportStartParams) : CarsPath()

    data class Filters(val params: DeliSearchStartParams) : CarsPath()

    data class SearchCar(val params: SearchCarStartParams) : CarsPath()

    data class InAppStories(
        val feed: String,
        val storiesCallbackData: StoriesCallbackData?,
    ) : CarsPath()

    /**
     * storiesCallbackData defaults to null here, unlike in InAppStories, so a single story can be
     * opened by its id alone.
     */
    data class InAppSingleStory(
        val storyId: String,
        val storiesCallbackData: StoriesCallbackData? = null,
    ) : CarsPath()

    data class Details(val params: DetailsStartParams) : CarsPath()

    data class PoiDetails(val params: PoiDetailsStartParams) : CarsPath()

    data class Feedback(val params: RentFeedbackStartParams) : CarsPath()

    data class Bonus(val value: String) : CarsPath()

    data class Maas(val params: MaasStartParams) : CarsPath()

    data class Shaker(val params: ChallengeShakerStartParams) : CarsPath()

    data class CarInfo(val params: CarInfoStartParams) : CarsPath()

    data class CarPreview(val params: CarPreviewStartParams) : CarsPath()

    /**
     * The no-argument constructor is protected; instances come from the constructor taking
     * params, which assigns it.
     */
    class UrlApp protected constructor() : CarsPath() {
        /**
         * Only the params constructor assigns this; reading it on an instance built through the
         * no-argument constructor alone throws UninitializedPropertyAccessException.
         */
        lateinit var params: DeliWebViewStartParams
            private set

        constructor(params: DeliWebViewStartParams) : this() {
            this.params = params
        }

        /**
         * Equality and hashCode depend only on params, so two UrlApp paths with equal params
         * compare equal, as the data-class siblings do.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is UrlApp) return false
            return params == other.params
        }

        override fun hashCode(): Int = params.hashCode()

        override fun toString(): String = "UrlApp(params=$params)"
    }

    data class UrlBrowser(val url: String) : CarsPath()

    data class EmailConfirmation(val isConfirmed: Boolean) : CarsPath()
}
