/*
 * Maps JSON type labels to ActionDto subclasses through a RuntimeTypeAdapterFactory, so that a
 * Gson holding it can pick the concrete action class from each payload's label. The factory is
 * built on the first request and then shared.
 */
package ru.belnolor.components.di

import ru.belnolor.common.data.dto.ActionDto
import ru.belnolor.network.gson.RuntimeTypeAdapterFactory

object CommonActionsAdapterProvider {

    /**
     * Kotlin's default lazy is synchronized, so concurrent first calls still build one factory,
     * and every later read returns that same instance.
     */
    private val lazyActionsAdapterFactory: Lazy<RuntimeTypeAdapterFactory<ActionDto>> =
        lazy { buildActionsAdapterFactory() }

    /**
     * Labels must match the payload exactly, case included: "deepLink" maps to Deeplink.
     */
    private fun buildActionsAdapterFactory() = RuntimeTypeAdapterFactory.of(ActionDto::class.java)
        .registerSubtype(ActionDto.Deeplink::class.java, "deepLink")
        .registerSubtype(ActionDto.UrlApp::class.java, "urlApp")
        .registerSubtype(ActionDto.UrlBrowser::class.java, "urlBrowser")
        .registerSubtype(ActionDto.Details::class.java, "details")
        .registerSubtype(ActionDto.Hint::class.java, "hint")
        .registerSubtype(ActionDto.Ok::class.java, "ok")
        .registerSubtype(ActionDto.RatingGoal::class.java, "ratingGoal")
        .registerSubtype(ActionDto.SystemShare::class.java, "systemShare")
        .registerSubtype(ActionDto.Story::class.java, "story")
        .registerSubtype(ActionDto.Copy::class.java, "copy")

    fun getActionsAdapterFactory(): RuntimeTypeAdapterFactory<ActionDto> = lazyActionsAdapterFactory.value
}
