/*
 * Tells the domain-header interceptor whether to handle an outgoing OkHttp request, answering true
 * only when hasHeaderValue finds "customer" on it.
 */
package ru.belnolor.customers.data.network.api.interceptor

import okhttp3.Request

import ru.belnolor.network.interceptors.domain.DomainHeaderRequestValidator
import ru.belnolor.network.utils.hasHeaderValue

class CustomersDomainHeaderRequestValidator: DomainHeaderRequestValidator {

    override fun shouldAddDomainHeader(request: Request): Boolean =
        request.hasHeaderValue("customer")
}
