/*
 * Holds toast state for the main map. Each published action goes to an event stream, which
 * observeToast filters by toast type. The last SetToast is kept in a state flow, which getToast
 * and getCurrentToast read. HideAndRemove and ClearData reset the held toast to null, and other
 * actions only pass through as events.
 */
package ru.belnolor.cars.domain.interactor.toast

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filter
import ru.belnolor.cars.domain.entity.MainMapToastActionState
import ru.belnolor.cars.domain.entity.MainMapToastActionState.ClearData
import ru.belnolor.cars.domain.entity.MainMapToastActionState.HideAndRemove
import ru.belnolor.cars.domain.entity.MainMapToastActionState.SetToast
import ru.belnolor.cars.domain.entity.MainMapToastActionState.ToastType
import ru.belnolor.common.domain.entity.ToastNotificationUiBlock
import ru.belnolor.core.viewmodel.extensions.createEventSharedFlow

class MainMapToastActionStateHolder :
    MainMapToastActionStatePublisher,
    MainMapToastActionStateObserver {

    private val toastState = MutableStateFlow<SetToast?>(null)
    private val toastEvents = createEventSharedFlow<MainMapToastActionState>()

    /**
     * Returns the block only when the held toast's first component equals toastType. For example,
     * after a SetToast of type A, getToast(A) gives its block and getToast(B) gives null.
     */
    override fun getToast(
        toastType: ToastType
    ): ToastNotificationUiBlock? = toastState.value
        ?.takeIf { (toastBy) -> toastBy == toastType }
        ?.toastNotificationUiBlock

    override fun observeToast(
        toastType: ToastType
    ): Flow<MainMapToastActionState> = toastEvents
        .filter { it.toastType == toastType }

    override fun getCurrentToast(): SetToast? = toastState.value

    override fun publish(toastActionState: MainMapToastActionState) {
        // The event is emitted before the state changes. tryEmit never suspends, and its Boolean
        // result is ignored here.
        toastEvents.tryEmit(toastActionState)

        val emitNullableToast = toastActionState is HideAndRemove ||
            toastActionState is ClearData

        when (toastActionState) {
            is SetToast -> toastState.value = toastActionState
            else -> if (emitNullableToast) toastState.value = null
        }
    }
}
