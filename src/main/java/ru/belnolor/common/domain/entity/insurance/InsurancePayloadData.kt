/*
 * Pairs a source name, empty by default, with optional typed details.
 */
package ru.belnolor.common.domain.entity.insurance

import ru.belnolor.common.data.dto.TypedDetailsDto

data class InsurancePayloadData(
    val sourceName: String = "",
    val details: TypedDetailsDto?,
)
