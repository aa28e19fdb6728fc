/*
 * Lets the shared domain-header interceptor add its header only to requests for which
 * hasHeaderValue with pathUrl "promo" returns true.
 */
package ru.belnolor.promo_banner.data.network.interceptor

import okhttp3.Request
import ru.belnolor.network.interceptors.domain.DomainHeaderRequestValidator
import ru.belnolor.network.utils.hasHeaderValue

internal class PromoDomainHeaderRequestValidator : DomainHeaderRequestValidator {

    override fun shouldAddDomainHeader(request: Request): Boolean {
        return request.hasHeaderValue(pathUrl = "promo")
    }
}
