/*
 * Gives Gson a polymorphic adapter factory that maps the JSON "type" field to one of four
 * UiItemDto subclasses.
 */
package ru.belnolor.components.di

import ru.belnolor.common.data.dto.UiItemDto
import ru.belnolor.network.gson.RuntimeTypeAdapterFactory

internal object UiBlocksAdapterProvider {

    /**
     * Labels do not always echo class names: "amount" selects AmountText and "text" selects
     * CenteredText. Renaming a label changes which payloads are recognised.
     */
    fun createAdapterFactory(): RuntimeTypeAdapterFactory<UiItemDto> =
        RuntimeTypeAdapterFactory.of(
            UiItemDto::class.java,
            "type",
        ).registerSubtype(
            UiItemDto.AmountText::class.java,
            "amount",
        ).registerSubtype(
            UiItemDto.CenteredText::class.java,
            "text",
        ).registerSubtype(
            UiItemDto.Badge::class.java,
            "badge",
        ).registerSubtype(
            UiItemDto.Space::class.java,
            "space",
        )
}
