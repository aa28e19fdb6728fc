/*
 * Holds three item mappers, for amount, space and centered-text blocks, received through its
 * constructor; the class declares no methods of its own.
 */
package ru.belnolor.components.presentation.mapper

import ru.belnolor.components.presentation.mapper.item.AmountBlockUiDataMapper
import ru.belnolor.components.presentation.mapper.item.CenteredTextBlockUiDataMapper
import ru.belnolor.components.presentation.mapper.item.SpaceBlockUiDataMapper

internal class UiItemsDataMapper(
    private val amountBlockMapper: AmountBlockUiDataMapper,
    private val spaceBlockMapper: SpaceBlockUiDataMapper,
    private val centeredTextBlockMapper: CenteredTextBlockUiDataMapper
)
