/*
 * Stop info pairs required dialog payloads with camera data defaulting to null.
 */
package ru.belnolor.rent.domain.entity.inner

import ru.belnolor.core.navigation.SerializedField
import ru.belnolor.rent.domain.entity.RentCameraData

data class RentStopInfo(
    val dialogData: DialogData,
    val cameraData: RentCameraData? = null
) {

    /**
     * One serialized header plus lists of content and action fields.
     */
    data class DialogData(
        val headerPayload: SerializedField,
        val contentPayload: List<SerializedField>,
        val actionsPayload: List<SerializedField>
    )
}
