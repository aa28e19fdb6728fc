/*
 * Passes only UiBlockAction.Ok values to the downstream collector; every other UI block action is
 * dropped without emitting.
 */
package ru.belnolor.car.presentation.ride

import kotlinx.coroutines.flow.FlowCollector
import ru.belnolor.common.domain.entity.UiBlockAction

internal class UiBlockActionFilterCollector(
    private val downstream: FlowCollector<UiBlockAction.Ok>,
) : FlowCollector<UiBlockAction> {

    override suspend fun emit(value: UiBlockAction) {
        if (value is UiBlockAction.Ok) {
            downstream.emit(value)
        }
    }
}
