/*
 * Builds a promo code activation request from a JSON string, sends it through the loyalty API and
 * turns the reply into either an applied or not-applied result with a toast, or an error carrying
 * a modular sheet. It also looks up subscription details for a promo code. Holds no state beyond
 * the injected API and JSON instance.
 */
package ru.belnolor.account_subscriptions.domain.interactor

import kotlinx.serialization.json.Json
import ru.belnolor.account_subscriptions.domain.entity.PromoCodeSubscriptionActivation
import ru.belnolor.common.data.dto.response.payload.ModularSheetPayload
import ru.belnolor.common.data.dto.response.payload.SduiToastPayload
import ru.belnolor.common.domain.entity.ModularSheetJson
import ru.belnolor.common.domain.exceptions.ApplicationDataException
import ru.belnolor.loyalty.data.network.api.LoyaltyApi
import ru.belnolor.loyalty.data.network.api.request.PromocodeActivationRequest
import ru.belnolor.loyalty.domain.entity.SubscriptionInfo
import ru.belnolor.util.extensions.orFalse

class PromoCodeSubscriptionInteractor(
    private val loyaltyApi: LoyaltyApi,
    private val json: Json,
) {

    suspend fun activatePromoCodeSubscription(
        params: String
    ): PromoCodeSubscriptionActivation {
        // decodeFromString throws a serialization exception when params is not valid JSON for the
        // request shape, before any network call is made.
        val request = json.decodeFromString<PromocodeActivationRequest>(
            string = params,
        )
        val response = loyaltyApi.applyPromoCode(request)
        when (val result = response.payload) {
            is SduiToastPayload -> {
                // A missing context or a missing flag counts as false, so a toast reply is
                // reported as applied only when the server sets the flag to true.
                val isSuccess = response.context?.promoCodeApplied.orFalse()
                return PromoCodeSubscriptionActivation.Result(
                    notification = result.toast,
                    commands = response.commands,
                    isApplied = isSuccess,
                )
            }
            is ModularSheetPayload -> {
                val sheet = result.modularSheetJson
                // Only the Data variant becomes an Error; any other sheet falls through to the
                // exception below.
                if (sheet is ModularSheetJson.Data) {
                    return PromoCodeSubscriptionActivation.Error(
                        modularSheet = sheet,
                    )
                }
            }
        }

        // Reached for any payload type other than the two handled ones, or for a sheet that is not
        // Data.
        throw ApplicationDataException(
            message = "Неверный тип данных в $response",
        )
    }

    suspend fun getSubscriptionInfo(promoCode: String): SubscriptionInfo? {
        // A null result from the API is passed straight to the caller.
        return loyaltyApi.getPromoCodeSubscription(promoCode)
    }
}
