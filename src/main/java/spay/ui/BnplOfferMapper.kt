/*
 * Pulls URLs out of a BNPL plan's offer text and tracks them through the view model's analytics
 * tracker.
 */
package spay.ui

import kotlinx.coroutines.Dispatchers
import spay.sdk.domain.model.response.PaymentPlanBnplResponseBody

@Suppress("unused", "unused", "unused", "unused", "unused", "unused", "unused")
internal class BnplOfferMapper(
    private val offerStore: BnplOrderViewModelImpl
) {
    /**
     * A null body or offerText yields null and skips tracking; otherwise the extracted value is
     * returned unchanged.
     */
    suspend fun map(body: PaymentPlanBnplResponseBody?) =
        body?.offerText?.extractUrls()?.also {
            offerStore.analyticsTracker.track(
                TrackedOffer(it.url),
                Dispatchers.IO
            )
        }
}
