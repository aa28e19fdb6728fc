/*
 * Maps JSON type labels to the error DTOs under TypedErrorDto, building the factory once on first
 * request and sharing it afterwards.
 */
package ru.belnolor.components.di

import ru.belnolor.common.data.dto.TypedErrorDto
import ru.belnolor.common.data.dto.error.ModularErrorDto
import ru.belnolor.common.data.dto.error.RatingGoalErrorDto
import ru.belnolor.common.data.dto.error.RestrictionsErrorDto
import ru.belnolor.network.gson.RuntimeTypeAdapterFactory

object CommonTypedErrorsAdapterProvider {

    private val lazyTypedErrorsAdapterFactory: Lazy<RuntimeTypeAdapterFactory<TypedErrorDto>> =
        lazy { buildTypedErrorsAdapterFactory() }

    /**
     * "ratingGoal" also labels an action in another factory, but the two do not clash because each
     * factory resolves only its own base type.
     */
    private fun buildTypedErrorsAdapterFactory() = RuntimeTypeAdapterFactory.of(TypedErrorDto::class.java)
        .registerSubtype(ModularErrorDto::class.java, "modularError")
        .registerSubtype(RestrictionsErrorDto::class.java, "restrictions")
        .registerSubtype(RatingGoalErrorDto::class.java, "ratingGoal")

    fun getTypedErrorsAdapterFactory(): RuntimeTypeAdapterFactory<TypedErrorDto> = lazyTypedErrorsAdapterFactory.value
}
