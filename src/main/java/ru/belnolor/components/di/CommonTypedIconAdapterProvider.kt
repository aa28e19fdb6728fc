/*
 * Maps labels to TypedIconDto subclasses for Gson, creating a new factory on each call.
 */
package ru.belnolor.components.di

import ru.belnolor.common.data.dto.TypedIconDto
import ru.belnolor.network.gson.RuntimeTypeAdapterFactory

object CommonTypedIconAdapterProvider {

    /**
     * Both "icon" and "image" decode to Image, so either label yields the same class.
     */
    fun getTypedIconAdapterFactory(): RuntimeTypeAdapterFactory<TypedIconDto> = RuntimeTypeAdapterFactory.of(TypedIconDto::class.java)
        .registerSubtype(TypedIconDto.Image::class.java, "icon")
        .registerSubtype(TypedIconDto.Image::class.java, "image")
        .registerSubtype(TypedIconDto.Animation::class.java, "animation")
}
