/*
 * Maps JSON type labels to ControlActionDto subclasses for Gson; the factory is built once,
 * lazily, and shared through the getter.
 */
package ru.belnolor.components.di

import ru.belnolor.common.data.dto.delikit_optimized.ControlActionDto
import ru.belnolor.network.gson.RuntimeTypeAdapterFactory

object CommonControlActionsAdapterProvider {

    private val lazyControlActionsAdapterFactory: Lazy<RuntimeTypeAdapterFactory<ControlActionDto>> =
        lazy { buildControlActionsAdapterFactory() }

    /**
     * Toggle answers to three labels, "switch", "radioButton" and "checkbox", so all three
     * payloads decode to the same class, while only "tap" yields Tap.
     */
    private fun buildControlActionsAdapterFactory() = RuntimeTypeAdapterFactory.of(ControlActionDto::class.java)
        .registerSubtype(ControlActionDto.Tap::class.java, "tap")
        .registerSubtype(ControlActionDto.Toggle::class.java, "switch")
        .registerSubtype(ControlActionDto.Toggle::class.java, "radioButton")
        .registerSubtype(ControlActionDto.Toggle::class.java, "checkbox")

    fun getControlActionsAdapterFactory(): RuntimeTypeAdapterFactory<ControlActionDto> = lazyControlActionsAdapterFactory.value
}
