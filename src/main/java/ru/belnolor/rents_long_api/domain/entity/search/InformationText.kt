package ru.belnolor.rents_long_api.domain.entity.search

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
sealed interface InformationText {
    val text: String

    /**
     *
     * @formatter:off
     * @param text - Текст информреса на баннере
     * @formatter:on
     */
    @Serializable
    @SerialName("Banner")
    data class Banner(
        override val text: String
    ) : InformationText

    /**
     *
     * @formatter:off
     * @param text - Текст информреса в плейсхолдере
     * @formatter:on
     */
    @Serializable
    @SerialName("Placeholder")
    data class Placeholder(
        override val text: String
    ) : InformationText
}
