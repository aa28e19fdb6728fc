/*
 * Presents an untyped flow as Flow<TariffConstructorResult> by collecting it through
 * TariffConstructorResultCollector, which filters by type.
 */
package ru.belnolor.car.presentation.info

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

import ru.belnolor.constructor_tariff.domain.entity.TariffConstructorResult

internal class TariffConstructorResultFlow(
    private val flow: Flow<Any>,
) : Flow<TariffConstructorResult> {
    override suspend fun collect(collector: FlowCollector<TariffConstructorResult>) {
        // Every collect call collects the source again through a new wrapper.
        flow.collect(TariffConstructorResultCollector(collector))
    }
}
