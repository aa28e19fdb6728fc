package ru.belnolor.common.data.dto.response.payload

import ru.belnolor.common.domain.entity.ModularSheetJson

/**
 * Returns false for any non-Data variant and for Data with empty jsonValue.
 */
fun ModularSheetPayload.hasNonEmptyData(): Boolean =
    modularSheetJson.let { it is ModularSheetJson.Data && it.jsonValue.isNotEmpty() }
