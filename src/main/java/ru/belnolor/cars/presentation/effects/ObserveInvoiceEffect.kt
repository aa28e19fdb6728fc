/*
 * Opens the invoice overlay when the invoice observer reports one. Values from observe() are
 * filtered down to RentInvoiceStartParams, and any other emitted type is dropped without effect.
 * Each remaining value is wrapped in OverlayPath.Invoice and passed to the overlay coordinator,
 * which is a different coordinator from the one using cars paths. Collection runs in the scope
 * passed to apply. None of the payload or output callbacks are used.
 */
package ru.belnolor.cars.presentation.effects

import kotlinx.coroutines.CoroutineScope
import ru.belnolor.cars.presentation.CarsViewCommand
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import ru.belnolor.cars.navigation.OverlayPath
import ru.belnolor.cars.presentation.CarsControlsViewPayload
import ru.belnolor.cars.presentation.CarsObjectsViewPayload
import ru.belnolor.cars.presentation.data.MapIntent
import ru.belnolor.cars.presentation.effects.base.MapEffect
import ru.belnolor.core.navigation.Coordinator
import ru.belnolor.rent_invoice.domain.interactor.RentInvoiceObserver
import ru.belnolor.rent_invoice.navigation.params.RentInvoiceStartParams
import ru.belnolor.util.coroutine.ignoreError
import ru.belnolor.util.domain.DispatchersProvider

internal class ObserveInvoiceEffect(
    private val invoiceObserver: RentInvoiceObserver,
    private val coordinator: Coordinator<OverlayPath>,
) : MapEffect<MapIntent.ObserveInvoice> {

    override fun apply(
        intent: MapIntent.ObserveInvoice,
        coroutineScope: CoroutineScope,
        dispatchersProvider: DispatchersProvider,
        objectsPayloadIn: () -> CarsObjectsViewPayload,
        controlsPayloadIn: () -> CarsControlsViewPayload,
        objectsPayloadOut: (CarsObjectsViewPayload) -> Unit,
        controlsPayloadOut: (CarsControlsViewPayload) -> Unit,
        commandsOut: (List<CarsViewCommand>) -> Unit,
        intentsOut: (List<MapIntent>) -> Unit,
    ) {
        // filterIsInstance both drops other emissions and narrows the type, so invoiceParams can
        // be used directly as start params.
        invoiceObserver.observe()
            .filterIsInstance<RentInvoiceStartParams>()
            .onEach { invoiceParams ->
                val invoicePath = OverlayPath.Invoice(invoiceParams)
                // Navigation happens once per emitted params value, so repeated emissions navigate
                // again each time.
                coordinator.navigate(invoicePath)
            }
            .ignoreError()
            .launchIn(coroutineScope)
    }
}
