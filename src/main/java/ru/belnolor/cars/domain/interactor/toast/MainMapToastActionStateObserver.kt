/*
 * Read side of toast state: the held toast's block filtered by toast type, a per-type stream of
 * toast actions, and the held toast unfiltered.
 */
package ru.belnolor.cars.domain.interactor.toast

import kotlinx.coroutines.flow.Flow
import ru.belnolor.cars.domain.entity.MainMapToastActionState
import ru.belnolor.common.domain.entity.ToastNotificationUiBlock

interface MainMapToastActionStateObserver {

    fun getToast(toastType: MainMapToastActionState.ToastType): ToastNotificationUiBlock?

    fun observeToast(toastType: MainMapToastActionState.ToastType): Flow<MainMapToastActionState>

    fun getCurrentToast(): MainMapToastActionState.SetToast?
}
