/*
 * Declares an internal mapper that holds amount, centered-text and space DTO mappers as
 * dependencies but defines no methods.
 */
package ru.belnolor.components.data.mapper

import androidx.compose.runtime.internal.StabilityInferred

@StabilityInferred(parameters = 0) internal class UiItemDtoMapper(
    private val amountDtoMapper: AmountDtoMapper,
    private val centeredTextDtoMapper: CenteredTextDtoMapper,
    private val spaceDtoMapper: SpaceDtoMapper,
)
