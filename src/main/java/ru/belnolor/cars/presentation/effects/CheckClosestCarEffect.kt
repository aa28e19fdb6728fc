/*
 * Consumes a pending nearest-car deeplink, if there is one, and turns it into a SelectClosestCar
 * intent that is emitted in every case. It then clears the holder so the same deeplink is not
 * applied twice.
 */
package ru.belnolor.cars.presentation.effects

import kotlinx.coroutines.CoroutineScope
import ru.belnolor.cars.presentation.CarsViewCommand
import ru.belnolor.cars.presentation.CarsControlsViewPayload
import ru.belnolor.cars.presentation.CarsObjectsViewPayload
import ru.belnolor.cars.presentation.data.MapIntent
import ru.belnolor.cars.presentation.effects.base.MapEffect
import ru.belnolor.deeplink.domain.data.entity.DeliDeeplink
import ru.belnolor.deeplink.domain.data.interactor.DeeplinkHolder
import ru.belnolor.util.domain.DispatchersProvider
import ru.belnolor.util.extensions.orFalse

/**
 * Эффект для проверки ближайшей машины
 * и выбора машины, если она была
 */
internal class CheckClosestCarEffect(
    private val nearestCarDeeplinkHolder: DeeplinkHolder<DeliDeeplink.NearestCar>
) : MapEffect<MapIntent.StartAppBlockerStep.CheckClosestCar> {

    override fun apply(
        intent: MapIntent.StartAppBlockerStep.CheckClosestCar,
        coroutineScope: CoroutineScope,
        dispatchersProvider: DispatchersProvider,
        objectsPayloadIn: () -> CarsObjectsViewPayload,
        controlsPayloadIn: () -> CarsControlsViewPayload,
        objectsPayloadOut: (CarsObjectsViewPayload) -> Unit,
        controlsPayloadOut: (CarsControlsViewPayload) -> Unit,
        commandsOut: (List<CarsViewCommand>) -> Unit,
        intentsOut: (List<MapIntent>) -> Unit,
    ) {
        // The holder's value is null when no deeplink is pending; then modelId is null,
        // isCardExpanded goes through orFalse, and ignoreAutoChoose is false. With a deeplink,
        // ignoreAutoChoose is true.
        val closestCar = nearestCarDeeplinkHolder.get() as DeliDeeplink.NearestCar?
        intentsOut(
            listOf(
                MapIntent.SelectClosestCar(
                    modelId = closestCar?.modelId,
                    isCardExpanded = closestCar?.isCardExpanded.orFalse(),
                    ignoreAutoChoose = closestCar != null
                )
            )
        )
        // Clearing comes after the values have been read into the intent, so a later apply sees no
        // deeplink.
        nearestCarDeeplinkHolder.clear()
    }
}
