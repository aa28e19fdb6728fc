package ru.belnolor.common.data.dto.response.payload

import ru.belnolor.common.domain.entity.ModularSheetJson

/**
 * Payload "ModularSheet": a sheet built from its JSON; decoded by ModularSheetPayloadDeserialization.
 */
class ModularSheetPayload(data: ModularSheetJson) : PayloadData() {
    val modularSheetJson: ModularSheetJson = data
}

/**
 * Returns false for any non-Data variant and for Data with empty jsonValue.
 */
fun ModularSheetPayload.hasNonEmptyData(): Boolean =
    modularSheetJson.let { it is ModularSheetJson.Data && it.jsonValue.isNotEmpty() }
