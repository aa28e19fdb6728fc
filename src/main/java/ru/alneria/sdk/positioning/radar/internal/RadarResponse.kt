/*
 * Serializable response carrying a state and status code, plus optional location and error details
 * that default to null when absent.
 */
package ru.alneria.sdk.positioning.radar.internal

import kotlinx.serialization.Serializable

@Serializable
internal data class RadarResponse(val state: String, val statusCode: Int,
                             val location: RadarLocation? = null, val error: RadarResponseErrorDetails? = null)
