/*
 * Serializable error payload holding only a description string, nested in RadarResponse.
 */
package ru.alneria.sdk.positioning.radar.internal

import kotlinx.serialization.Serializable

@Serializable
internal data class RadarResponseErrorDetails(val description: String)
