/*
 * Contract for turning the copyable header line into HeaderAdditionalData, whose fields are all
 * non-null.
 */
package ru.belnolor.common.data.mapper

import ru.belnolor.common.data.dto.HeaderAdditionalInfoDto
import ru.belnolor.common.domain.entity.header.HeaderAdditionalData

interface HeaderAdditionalDtoMapper {

    fun map(dto: HeaderAdditionalInfoDto): HeaderAdditionalData
}
