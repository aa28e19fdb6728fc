/*
 * Maps a header's additional info DTO into HeaderAdditionalData. Null text fields become empty
 * strings, and the icon URL goes through toIconUrl.
 */
package ru.belnolor.components.data.mapper

import ru.belnolor.common.data.dto.HeaderAdditionalInfoDto
import ru.belnolor.common.data.mapper.HeaderAdditionalDtoMapper
import ru.belnolor.common.domain.entity.header.HeaderAdditionalData
import ru.belnolor.network.entity.toIconUrl

internal class HeaderAdditionalDtoMapperImpl : HeaderAdditionalDtoMapper {
    override fun map(dto: HeaderAdditionalInfoDto): HeaderAdditionalData = HeaderAdditionalData(
        title = dto.title.orEmpty(),
        subTitle = dto.subTitle.orEmpty(),
        iconUrl = dto.iconUrl.toIconUrl(),
        textToCopy = dto.textToCopy.orEmpty(),
        copySuccessText = dto.copySuccessText.orEmpty(),
        labels = mapLabels(dto.labels),
    )

    /**
     * A null or empty list gives an empty list. A label with a null title is kept, with an empty
     * title, rather than dropped.
     */
    private fun mapLabels(labels: List<HeaderAdditionalInfoDto.LabelDto>?): List<HeaderAdditionalData.Label> =
        labels
            ?.takeIf { it.isNotEmpty() }
            ?.map { HeaderAdditionalData.Label(it.title.orEmpty()) }
            ?: emptyList()
}
