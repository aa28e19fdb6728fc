/*
 * Answers the shared domain-header interceptor's question for long-rent calls: a request qualifies
 * only if it carries the "long-rent" header value and the LongRents feature is enabled.
 */
package ru.belnolor.rents_long.data.network.api.interceptor

import okhttp3.Request
import ru.belnolor.feature_toggle.domain.entity.Feature
import ru.belnolor.feature_toggle.isEnabled
import ru.belnolor.network.interceptors.domain.DomainHeaderRequestValidator
import ru.belnolor.network.utils.hasHeaderValue

class RentLongDomainHeaderRequestValidator : DomainHeaderRequestValidator {

    override fun shouldAddDomainHeader(request: Request): Boolean {
        val hasHeader = request.hasHeaderValue(DELIBASE_HEADER_VALUE)
        // If the header is present but the toggle is off, the result is false.
        return Feature.LongRents.isEnabled() && hasHeader
    }

    private companion object {

        const val DELIBASE_HEADER_VALUE = "long-rent"
    }
}
