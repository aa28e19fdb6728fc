/*
 * Configures a rent camera step: photo count limits, serialized payloads for the button and hint
 * plus an optional animation, and whether photos may be skipped.
 */
package ru.belnolor.rent.domain.entity

import ru.belnolor.core.navigation.SerializedField

data class RentCameraData(
    val photos: Photos,
    val animationPayload: SerializedField?,
    val buttonPayload: SerializedField,
    val hintPayload: SerializedField,
    val allowSkipPhotos: Boolean,
) {
    data class Photos(
        val max: Int,
        val min: Int,
        val total: Int,
    )
}
