/*
 * Sends a geolocation request as JSON to the service's v2 geolocation endpoint and turns the HTTP
 * status into a Result. The constructor builds the endpoint URL and the header map once, and every
 * call to getGeolocation reuses them. Each call encodes the request, posts it on the IO
 * dispatcher, then maps known status codes to a decoded success or a typed RadarApiResponseError.
 * Any exception thrown inside the IO block becomes a NetworkError instead of escaping to the
 * caller.
 */
package ru.alneria.sdk.positioning.radar.internal

import android.net.Uri
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import ru.alneria.sdk.Logger
import ru.alneria.sdk.Result
import ru.alneria.sdk.globalApplicationContext
import ru.alneria.sdk.positioning.radar.RadarApiHttpClient

internal class RadarGeolocationClient(
    apiKey: String,
    baseUrl: String,
    appId: String?,
    private val httpClient: RadarApiHttpClient
) {

    /**
     * Without an explicit appId, the X-App-Id header falls back to the host application's package
     * name, read once at construction.
     */
    private val xAppId = appId ?: globalApplicationContext.packageName
    /**
     * The result is baseUrl with the path segments v2 and geolocation appended, plus key=apiKey as
     * a query parameter. The key is percent-encoded by appendQueryParameter.
     */
    private val url: String = Uri.parse(baseUrl)
        .buildUpon()
        .appendPath("v2")
        .appendPath("geolocation")
        .appendQueryParameter("key", apiKey)
        .build()
        .toString()

    private val headers: Map<String, String> =
        mapOf(
            "Content-Type" to "application/json",
            "Accept" to "application/json",
            "X-App-Id" to xAppId
        )

    suspend fun getGeolocation(request: RadarRequest): Result<RadarResponse, RadarApiResponseError> {
        // Encoding runs before the switch to IO and outside the try, so a serialization exception
        // here reaches the caller rather than becoming a NetworkError.
        val requestBody = Json.encodeToString(request)
        return withContext(Dispatchers.IO) {
            try {
                val response = httpClient.post(url = url, body = requestBody, headers = headers)
                Logger.v("RADAR: ${response.code} received.")

                when (response.code) {
                    200 -> {
                        val deserializedResponse = Json.decodeFromString<RadarResponse>(response.body)
                        Logger.v("RADAR message: " + deserializedResponse.state)
                        Result.Success(deserializedResponse)
                    }

                    // A 204 response has no body to decode, so a RadarResponse with that state and
                    // statusCode 204 is built instead and returned as a Success.
                    204 -> {
                        Logger.v("RADAR message: geoposition_is_not_located")
                        val deserializedResponse =
                            RadarResponse(state = "geoposition_is_not_located", statusCode = 204)
                        Result.Success(deserializedResponse)
                    }

                    // If this body cannot be decoded, the exception is caught below and reported
                    // as a NetworkError, not as a BadRequest.
                    400 -> {
                        val deserializedResponse = Json.decodeFromString<RadarResponse>(response.body)
                        Logger.v("RADAR message: " + (deserializedResponse.error?.description
                            ?: deserializedResponse.state))
                        Result.Failure(
                            RadarApiResponseError.BadRequest(deserializedResponse.error?.description
                                ?: "Bad request")
                        )
                    }

                    402 -> {
                        Logger.w("RADAR message: quota exceeded")
                        Result.Failure(error = RadarApiResponseError.QuotaExceeded)
                    }

                    403 -> {
                        Logger.w("RADAR message: invalid api key")
                        Result.Failure(error = RadarApiResponseError.InvalidApiKey)
                    }

                    429 -> {
                        Logger.w("RADAR message: failure: rate limit exceeded")
                        Result.Failure(error = RadarApiResponseError.RateLimitExceeded)
                    }

                    503 -> {
                        Logger.w("RADAR message: failure: service unavailable")
                        Result.Failure(error = RadarApiResponseError.ServiceUnavailable)
                    }

                    else -> {
                        // Unlisted codes keep the raw status and body; for example, a 500 becomes
                        // UnexpectedError(code = 500, message = body).
                        Logger.w("RADAR message: failure: unexpected error")
                        Result.Failure(
                            error = RadarApiResponseError.UnexpectedError(
                                code = response.code,
                                message = response.body
                            )
                        )
                    }
                }
            } catch (exc: Exception) {
                // This also catches decoding failures from the 200 and 400 branches, not only
                // transport errors.
                Logger.w("RADAR message: failure: unexpected network error")
                Result.Failure(error = RadarApiResponseError.NetworkError(exc))
            }
        }
    }

}
