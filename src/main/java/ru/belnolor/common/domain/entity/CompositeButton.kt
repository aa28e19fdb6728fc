package ru.belnolor.common.domain.entity

/**
 * Non-button entries are dropped silently, so an empty or all-null list yields an empty result.
 */
fun List<Any?>.toApiButtons() =
    filterIsInstance<CompositeButton.MApi>().map(CompositeButton.MApi::toApi)
