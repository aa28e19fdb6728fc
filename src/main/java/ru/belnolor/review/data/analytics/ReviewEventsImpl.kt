package ru.belnolor.review.data.analytics

import ru.belnolor.analytics.AnalyticEvent
import ru.belnolor.review.domain.analytics.ReviewEventParamsProvider
import ru.belnolor.review.domain.analytics.ReviewEvents

/**
 * Builds the review analytics events, each rebuilt on every read so it carries the provider's
 * current rent parameters. Four of them share the inspection event name and differ only by an
 * added state value or none. The cancel event has its own name.
 */
class ReviewEventsImpl(private val paramsProvider: ReviewEventParamsProvider) : ReviewEvents {

    /**
     * The state pair is added with +, so it would replace a provider entry under the same key.
     */
    override val screenOpenedEvent: AnalyticEvent
        get() = AnalyticEvent(
            name = CAR_INSPECTION_EVENT,
            params = paramsProvider.params + mapOf(STATE_KEY to STATE_EMPTY)
        )

    override val submitEvent: AnalyticEvent
        get() = AnalyticEvent(
            name = CAR_INSPECTION_EVENT,
            params = paramsProvider.params + mapOf(STATE_KEY to STATE_WITH_DAMAGES)
        )

    override val cancelEvent: AnalyticEvent
        get() = AnalyticEvent(
            name = CANCEL_BUTTON_EVENT,
            params = paramsProvider.params
        )

    override val problemCheckedEvent: AnalyticEvent
        get() = AnalyticEvent(
            name = CAR_INSPECTION_EVENT,
            params = paramsProvider.params + mapOf(STATE_KEY to STATE_NO_DAMAGES)
        )

    /**
     * Unlike the other inspection events, this one carries no state key. AnalyticsSender tracks it
     * from sendInspectionStart.
     */
    override val commentAddedEvent: AnalyticEvent
        get() = AnalyticEvent(
            name = CAR_INSPECTION_EVENT,
            params = paramsProvider.params
        )

    private companion object {
        const val CAR_INSPECTION_EVENT = "s_car_inspection"
        const val CANCEL_BUTTON_EVENT = "e_car_inspection_cancel_button"
        const val STATE_KEY = "state"
        const val STATE_EMPTY = "empty"
        const val STATE_WITH_DAMAGES = "with_damages"
        const val STATE_NO_DAMAGES = "no_damages"
    }
}
