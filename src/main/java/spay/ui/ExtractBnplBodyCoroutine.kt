/*
 * Returns the response's BNPL payment plan body, or null when the response is null.
 */
package spay.ui

import spay.sdk.domain.model.response.OrderScreenDataResponse

internal class ExtractBnplBodyCoroutine {
    suspend fun extract(response: OrderScreenDataResponse?) =
        response?.paymentPlanBnplResponseBody
}
