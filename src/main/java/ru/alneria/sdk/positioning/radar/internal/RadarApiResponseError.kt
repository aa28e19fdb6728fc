/*
 * Failures a radar API call can end in: fixed server conditions as singletons, plus cases that
 * carry a description, the thrown exception, or an unrecognised status code with its message.
 */
package ru.alneria.sdk.positioning.radar.internal

sealed class RadarApiResponseError {
    data class BadRequest(val description: String) : RadarApiResponseError()
    object InvalidApiKey : RadarApiResponseError()
    object ServiceUnavailable : RadarApiResponseError()
    object QuotaExceeded : RadarApiResponseError()
    object RateLimitExceeded : RadarApiResponseError()
    data class NetworkError(val throwable: Throwable) : RadarApiResponseError()
    data class UnexpectedError(val code: Int, val message: String?) : RadarApiResponseError()
}
