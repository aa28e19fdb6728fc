/*
 * Forwards each step of the subscription cancellation flow to the loyalty API without enforcing
 * any order between the calls.
 */
package ru.belnolor.account_subscriptions.domain.interactor

import ru.belnolor.loyalty.data.network.api.LoyaltyApi
import ru.belnolor.loyalty.data.network.api.request.SubscriptionCancellationFeedbackRequest

class SubscriptionInfoInteractor(
    private val api: LoyaltyApi,
) {

    suspend fun fetchScenario(scenario: String) =
        api.getCancellationScreens(scenario)

    suspend fun fetchInfo() = api.getSubscriptionSettings()

    suspend fun sendCancellationFeedback(commentText: String) {
        // The comment text is wrapped as given, with no trimming or empty check.
        val request = SubscriptionCancellationFeedbackRequest(commentText)
        api.sendCancellationFeedback(request)
    }

    suspend fun submitCancellation() =
        api.submitCancellation()

}
