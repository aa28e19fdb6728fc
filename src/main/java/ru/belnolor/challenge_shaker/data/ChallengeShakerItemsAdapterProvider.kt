/*
 * Extends the shared typed-items adapter factory so that JSON modules labelled "promo" and "timer"
 * deserialize into the shaker's own DTO classes.
 */
package ru.belnolor.challenge_shaker.data

import ru.belnolor.challenge_shaker.data.dto.modules.PromoModuleDto
import ru.belnolor.challenge_shaker.data.dto.modules.TimerModuleDto
import ru.belnolor.components.di.CommonTypedItemsAdapterProvider
import ru.belnolor.network.gson.RuntimeTypeAdapterFactory

/**
 * Each new shaker module type needs its own registerSubtype label here.
 */
object ChallengeShakerItemsAdapterProvider {

    // Adds the shaker module types to the common typed items factory
    fun createAdapterFactory() =
        CommonTypedItemsAdapterProvider.typedItemsAdapterFactory
            .registerSubtype(PromoModuleDto::class.java, "promo")
            .registerSubtype(TimerModuleDto::class.java, "timer")

}
