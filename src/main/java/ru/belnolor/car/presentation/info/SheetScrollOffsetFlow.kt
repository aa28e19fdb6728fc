/*
 * Exposes a view-state flow as a flow of sheet scroll offsets, collecting the source again for
 * each collector.
 */
package ru.belnolor.car.presentation.info

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class SheetScrollOffsetFlow(private val source: Flow<CarInfoViewState>) : Flow<Float> {
    override suspend fun collect(collector: FlowCollector<Float>) {
        source.collect(SheetScrollOffsetCollector(collector))
    }
}
