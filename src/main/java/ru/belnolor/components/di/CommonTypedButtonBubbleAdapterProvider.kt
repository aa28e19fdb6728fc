/*
 * Maps the labels "icon" and "text" to TypedBubbleDto subclasses for Gson; unlike the lazy
 * providers, every call builds a new factory.
 */
package ru.belnolor.components.di

import ru.belnolor.common.data.dto.TypedBubbleDto
import ru.belnolor.network.gson.RuntimeTypeAdapterFactory

object CommonTypedButtonBubbleAdapterProvider {

    fun getTypedButtonBubbleAdapterFactory(): RuntimeTypeAdapterFactory<TypedBubbleDto> = RuntimeTypeAdapterFactory.of(TypedBubbleDto::class.java)
        .registerSubtype(TypedBubbleDto.Icon::class.java, "icon")
        .registerSubtype(TypedBubbleDto.Text::class.java, "text")
}
