/*
 * Adds the domain header only to requests for which hasHeaderValue finds the "analytic-event"
 * marker, leaving other requests untouched.
 */
package ru.belnolor.analytics_events.data.api.interceptor

import okhttp3.Request
import ru.belnolor.network.interceptors.domain.DomainHeaderRequestValidator
import ru.belnolor.network.utils.hasHeaderValue

internal class AnalyticsEventDomainHeaderRequestValidator : DomainHeaderRequestValidator {

    override fun shouldAddDomainHeader(request: Request): Boolean {
        return request.hasHeaderValue("analytic-event")
    }

}
