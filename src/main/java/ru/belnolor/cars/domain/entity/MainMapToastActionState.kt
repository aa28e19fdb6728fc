/*
 * Commands for main-map toasts: set a toast with optional content, hide it, hide and remove it, or
 * clear data. Each command names a ToastType.
 */
package ru.belnolor.cars.domain.entity

import ru.belnolor.common.domain.entity.ToastNotificationUiBlock
import ru.belnolor.core_entity.entity.sdui.SduiToast

sealed class MainMapToastActionState(open val toastType: ToastType) {

    sealed interface ToastType {
        data object Cars : ToastType
        data object PromisedPayment : ToastType
        data object RestoreAccountSuccess : ToastType
        data object CarHighlights : ToastType
        data object All : ToastType
    }

    /**
     * Both content fields default to null, so a SetToast may carry neither, one or both.
     */
    data class SetToast(
        override val toastType: ToastType,
        val toastNotificationUiBlock: ToastNotificationUiBlock? = null,
        val toast: SduiToast? = null,
    ) : MainMapToastActionState(toastType)

    data class Hide(
        override val toastType: ToastType
    ) : MainMapToastActionState(toastType)

    data class HideAndRemove(
        override val toastType: ToastType
    ) : MainMapToastActionState(toastType)

    /**
     * Fixed to the All type, since it targets every toast.
     */
    data object ClearData : MainMapToastActionState(ToastType.All)
}
