/*
 * Hands every click to the common action processor and calls back with parsed consent parameters
 * only when the resolved action is an Ok action with the consent request id; for every other
 * action this class does nothing beyond that dispatch.
 */
package ru.belnolor.cars_partner.presentation

import com.google.gson.Gson
import ru.belnolor.cars_partner.data.dto.ConsentParams
import ru.belnolor.common.domain.entity.UiBlockAction
import ru.belnolor.components.presentation.action.CommonActionProcessor
import ru.belnolor.util.android.utils.recycler.ClickData

internal class CarsPartnerActionProcessor(
    private val gson: Gson,
    private val commonActionProcessor: CommonActionProcessor
) {

    private fun parseConsentParams(params: String): ConsentParams {
        // Any exception while parsing the JSON yields a default ConsentParams instead of
        // propagating.
        return runCatching { gson.fromJson<ConsentParams>(params, ConsentParams::class.java) }
            .getOrElse { ConsentParams() }
    }

    fun processClick(data: ClickData, onConsentGranted: (ConsentParams) -> Unit) {
        commonActionProcessor.dispatchAction(data) { action ->
            if (action is UiBlockAction.Ok && action.actionId == REQUEST_CONSENT) {
                onConsentGranted(parseConsentParams(params = action.params))
            }
        }
    }

    private companion object {
        private const val REQUEST_CONSENT = "partnerCarsConsent"
    }
}
