package ru.belnolor.common.domain.entity

import ru.belnolor.core_entity.entity.sdui.SduiModule

/**
 * A module of a sheet: either an mApi block or a server-driven (SDUI) module.
 */
sealed class CompositeModule {

    data class MApi(val block: UiBlock) : CompositeModule() {
        fun toApi(): UiBlock = block
    }

    data class Sdui(val module: SduiModule) : CompositeModule()
}

fun List<Any?>.toApiModules() =
    filterIsInstance<CompositeModule.MApi>().map(CompositeModule.MApi::toApi)
