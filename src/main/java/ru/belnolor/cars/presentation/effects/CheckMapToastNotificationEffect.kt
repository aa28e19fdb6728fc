/*
 * Shows the main map's pending toast once and then clears it. The current toast comes from the
 * action-state observer, and PromisedPayment toasts are skipped. Server-driven toast data, when it
 * maps to a non-null value, takes priority over the UI-block toast. After a toast is handed to
 * ToastManager, ClearData is published. If nothing could be shown, the state is left unchanged.
 */
package ru.belnolor.cars.presentation.effects

import kotlinx.coroutines.CoroutineScope
import ru.belnolor.cars.domain.entity.MainMapToastActionState
import ru.belnolor.cars.domain.interactor.toast.MainMapToastActionStateObserver
import ru.belnolor.cars.domain.interactor.toast.MainMapToastActionStatePublisher
import ru.belnolor.cars.presentation.CarsControlsViewPayload
import ru.belnolor.cars.presentation.CarsObjectsViewPayload
import ru.belnolor.cars.presentation.CarsViewCommand
import ru.belnolor.cars.presentation.data.MapIntent
import ru.belnolor.cars.presentation.effects.base.MapEffect
import ru.belnolor.common.domain.entity.ToastNotificationUiBlock
import ru.belnolor.components.presentation.mapper.ToastNotificationUiMapper
import ru.belnolor.deli_compose.presentation.toast_notification.ToastManager
import ru.belnolor.design_system.compose.toast.ToastUiData
import ru.belnolor.util.domain.DispatchersProvider

internal class CheckMapToastNotificationEffect(
    private val toastNotificationUiMapper: ToastNotificationUiMapper,
    private val toastActionStateObserver: MainMapToastActionStateObserver,
    private val toastActionStatePublisher: MainMapToastActionStatePublisher,
    private val toastManager: ToastManager,
) : MapEffect<MapIntent.CheckMapToastAction> {

    override fun apply(
        intent: MapIntent.CheckMapToastAction,
        scope: CoroutineScope,
        dispatchersProvider: DispatchersProvider,
        objectsPayloadState: () -> CarsObjectsViewPayload,
        controlsPayloadState: () -> CarsControlsViewPayload,
        objectsPayloadStateModifier: (CarsObjectsViewPayload) -> Unit,
        controlsPayloadStateModifier: (CarsControlsViewPayload) -> Unit,
        commandConsumer: (List<CarsViewCommand>) -> Unit,
        intentSender: (List<MapIntent>) -> Unit,
    ) {
        // A null current toast, or one of type PromisedPayment, makes the whole call a no-op.
        toastActionStateObserver.getCurrentToast()
            ?.takeIf { it.toastType != MainMapToastActionState.ToastType.PromisedPayment }
            ?.let { toast ->

                val uiToastNotificationUiBlock: ToastNotificationUiBlock? = toast.toastNotificationUiBlock
                // The mapper may return null here. In that case the UI block below is used
                // instead.
                val sduiToastUiData: ToastUiData? = toast.toast?.let(toastNotificationUiMapper::toSduiToastUiData)
                // Example: if both toast.toast and the UI block are present, only the
                // server-driven data is shown. With only the UI block, it is mapped with toUiData.
                val toastData = if (sduiToastUiData != null) {
                     sduiToastUiData
                } else if (uiToastNotificationUiBlock != null) {
                    toastNotificationUiMapper.toUiData(uiToastNotificationUiBlock)
                } else {
                    // Neither source is present, so nothing is shown and ClearData is not
                    // published.
                    null
                }

                toastData
                    ?.let {
                        // The second argument is a display duration chosen by toast type.
                        toastManager.show(
                            it,
                            if (toast.toastType == MainMapToastActionState.ToastType.CarHighlights) {
                                // CarHighlights toasts get 4000, which is longer than the 3000
                                // used for every other type.
                                4000L
                            } else {
                                3000L
                            }
                        )
                        // Clearing happens only after show is called, so a toast that could not be
                        // built stays in the state.
                        toastActionStatePublisher.publish(MainMapToastActionState.ClearData)
                    }
            }
    }

}
