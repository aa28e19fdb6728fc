/*
 * Contract for changing stop-flow data by transforming its current value, or for clearing it.
 */
package ru.belnolor.rent.domain.interactor

import ru.belnolor.rent.domain.entity.RentStopFlowData

interface RentStopFlowDataPublisher {

    fun updateStopFlowData(block: (RentStopFlowData) -> RentStopFlowData)
    fun clear()

}
