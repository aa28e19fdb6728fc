/*
 * Tells the domain-header interceptor to add its header only to requests for which hasHeaderValue
 * finds "loyalty"; all other requests are skipped.
 */
package ru.belnolor.loyalty.data.network.api.interceptor

import okhttp3.Request
import ru.belnolor.network.interceptors.domain.DomainHeaderRequestValidator
import ru.belnolor.network.utils.hasHeaderValue

class LoyaltyDomainHeaderRequestValidator : DomainHeaderRequestValidator {

    override fun shouldAddDomainHeader(request: Request): Boolean {
        return request.hasHeaderValue("loyalty")
    }
}
