/*
 * Decides for each OkHttp request whether the domain header is added, which happens only when the
 * FuelStation feature toggle is on and the request host ends with "fueller".
 */
package ru.belnolor.fuel_station.data.network.api.interceptor

import okhttp3.Request
import ru.belnolor.feature_toggle.domain.entity.Feature
import ru.belnolor.feature_toggle.isEnabled
import ru.belnolor.network.interceptors.domain.DomainHeaderRequestValidator

class FuelStationDomainHeaderRequestValidator : DomainHeaderRequestValidator {
    override fun shouldAddDomainHeader(request: Request): Boolean {
        // This is a plain string suffix check on the host, so a host "api.fueller" passes and a
        // host "fueller.ru" does not.
        val isFueller = request.url.host.endsWith("fueller")
        return Feature.FuelStation.isEnabled() && isFueller
    }

    private companion object
}
