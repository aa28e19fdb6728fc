/*
 * Forwards only the sheet scroll offset of each received view state to a float collector.
 */
package ru.belnolor.car.presentation.info

import kotlinx.coroutines.flow.FlowCollector

internal class SheetScrollOffsetCollector(
    private val downstream: FlowCollector<Float>
) : FlowCollector<CarInfoViewState> {

    override suspend fun emit(value: CarInfoViewState) {
        downstream.emit(value.sheetScrollOffset)
    }
}
