package ru.belnolor.common.domain.entity

/**
 * Keeps only module entries in original order; nulls and other types are dropped without error.
 */
fun List<Any?>.toApiModules() =
    filterIsInstance<CompositeModule.MApi>().map(CompositeModule.MApi::toApi)
