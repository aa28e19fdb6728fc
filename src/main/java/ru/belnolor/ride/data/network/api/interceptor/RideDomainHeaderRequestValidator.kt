/*
 * Decides whether a request gets the domain header: it must carry the "ride" header value, and
 * either the RadarBff or NewParkingRequest feature toggle must be on.
 */
package ru.belnolor.ride.data.network.api.interceptor

import okhttp3.Request
import ru.belnolor.feature_toggle.domain.entity.Feature
import ru.belnolor.feature_toggle.isEnabled
import ru.belnolor.network.interceptors.domain.DomainHeaderRequestValidator
import ru.belnolor.network.utils.hasHeaderValue

class RideDomainHeaderRequestValidator : DomainHeaderRequestValidator {

    override fun shouldAddDomainHeader(request: Request): Boolean {
        val isRideRequest = request.hasHeaderValue("ride")
        val isRadarBffEnabled = Feature.RadarBff.isEnabled()
        val isNewParkingRequestEnabled = Feature.NewParkingRequest.isEnabled()
        // Both toggles are read on every call rather than cached here.
        return (isRadarBffEnabled || isNewParkingRequestEnabled) && isRideRequest
    }
}
