/*
 * Reacts to radar results on the cars map. A found car is selected through a SelectCar intent, and
 * a booking marks rent data as not ready until the rent is published. Each write reads the current
 * controls payload first, so only dataReadyState.rent changes. Other result kinds are ignored.
 */
package ru.belnolor.cars.presentation.effects

import kotlinx.coroutines.CoroutineScope
import ru.belnolor.cars.presentation.CarsViewCommand
import ru.belnolor.cars.presentation.CarsObjectsViewPayload
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import ru.belnolor.cars.domain.entity.CarId
import ru.belnolor.cars.domain.entity.CarInfoId
import ru.belnolor.cars.presentation.CarsControlsViewPayload
import ru.belnolor.cars.presentation.data.MapIntent
import ru.belnolor.cars.presentation.effects.base.MapEffect
import ru.belnolor.radar.domain.entity.RadarResult
import ru.belnolor.radar.domain.interactor.RadarResultObserver
import ru.belnolor.rent.domain.interactor.RentPublisher
import ru.belnolor.util.domain.DispatchersProvider

internal class ObserveRadarResultEffect(
    private val radarResultObserver: RadarResultObserver,
    private val rentPublisher: RentPublisher,
) : MapEffect<MapIntent.ObserveRadarResult> {

    override fun apply(
        mapIntent: MapIntent.ObserveRadarResult,
        coroutineScope: CoroutineScope,
        dispatchersProvider: DispatchersProvider,
        objectsPayloadIn: () -> CarsObjectsViewPayload,
        controlsPayloadIn: () -> CarsControlsViewPayload,
        objectsPayloadOut: (CarsObjectsViewPayload) -> Unit,
        controlsPayloadOut: (CarsControlsViewPayload) -> Unit,
        commandsOut: (List<CarsViewCommand>) -> Unit,
        intentsOut: (List<MapIntent>) -> Unit,
    ) {
        radarResultObserver.observeResult()
            .onEach { result ->
                when (result) {
                    is RadarResult.Founded -> {
                        // The raw car id is wrapped into CarId and then into CarInfoId.Id, the
                        // form that SelectCar takes.
                        val carId = CarId(result.carId)
                        intentsOut(
                            listOf(
                                MapIntent.SelectCar(CarInfoId.Id(carId)),
                            )
                        )
                    }

                    is RadarResult.Booked -> {
                        // Rent data is marked as not ready until the rent is published
                        controlsPayloadOut(
                            controlsPayloadIn().let {
                                it.copy(dataReadyState = it.dataReadyState.copy(rent = false))
                            }
                        )

                        // runCatching keeps a failed wait from ending the flow, so rent is set
                        // back to true whether publishing succeeded or not. Later radar results
                        // wait until this suspension finishes.
                        runCatching { rentPublisher.awaitPublish() }

                        // The payload is read again instead of reusing the earlier copy, so
                        // changes made while waiting are kept.
                        controlsPayloadOut(
                            controlsPayloadIn().let {
                                it.copy(dataReadyState = it.dataReadyState.copy(rent = true))
                            }
                        )
                    }

                    else -> Unit
                }
            }
            .catch {
                // If the radar flow or the onEach block throws, rent is set back to true so the
                // controls are not left in the not-ready state. Collection then ends.
                controlsPayloadOut(
                    controlsPayloadIn().let {
                        it.copy(dataReadyState = it.dataReadyState.copy(rent = true))
                    }
                )
            }
            .launchIn(coroutineScope)
    }
}
