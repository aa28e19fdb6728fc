/*
 * Maps each incoming value, which must be a ListOfCardsResponseBody or the cast throws, into a
 * MerchantUiModel built from the merchant name and logo URL, then emits it to the wrapped
 * collector.
 */
package spay.ui

import kotlinx.coroutines.flow.FlowCollector
import spay.sdk.domain.model.response.listOfCards.ListOfCardsResponseBody

internal class MerchantInfoCollector(val collector: FlowCollector<Any?>) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        val body = value as ListOfCardsResponseBody
        val name = body.merchantInfo?.merchantName ?: ""

        val result = MerchantUiModel(
            ErrorFactory.create(
                name,
                "text",
                name
            ),
            body.merchantInfo?.merchantLogoUrl
        )

        collector.emit(result)
    }
}
