/*
 * Describes an insurance block in collapsed form, with titles, subtitles, an icon URL, optional
 * typed details and a source name that defaults to empty, and forwards its id to UiBlock.
 */
package ru.belnolor.common.domain.entity.insurance

import ru.belnolor.common.data.dto.TypedDetailsDto
import ru.belnolor.common.domain.entity.UiBlock

/**
 * Any use of this type raises a deprecation warning that names InsuranceGroupUiBlock as its
 * replacement.
 */
@Deprecated(
    "Заменен на InsuranceGroupUiBlock," +
        " см. описание issue https://tracker.example/issues/6689" +
        " TypedDetailsDto также будет убран",
)
data class InsuranceCollapsedUiBlock(
    override val id: String,
    val title: String,
    val subTitle: String,
    val iconUrl: String,
    val additionalTitle: String,
    val additionalSubTitle: String,
    val details: TypedDetailsDto?,
    val sourceName: String = "",
) : UiBlock(id)
