/*
 * Models a serializable response that extends PayloadErrorResponse and pairs a sheet header with a
 * list of titled zone descriptions.
 */
package ru.belnolor.fix.data.dto

import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable
import ru.belnolor.common.data.dto.response.PayloadErrorResponse
import ru.belnolor.core_entity.entity.common.Url
import ru.belnolor.core_entity.entity.deli_kit.SheetHeader

@Serializable
data class GeoZonesInfoResponse(
    val header: SheetHeader,
    val zonesDescriptions: List<ZonesDescription>
) : PayloadErrorResponse() {

    /**
     * Decoding needs a contextual serializer for Url registered in the serializer module, and an
     * absent iconUrl becomes null.
     */
    @Serializable
    data class ZonesDescription(
        val title: String,
        @Contextual
        val iconUrl: Url? = null
    )
}
