/*
 * Commands for MapToast: Show queues a toast by id, Dismiss removes toasts.
 */
package ru.belnolor.design_system.components.map_toast

sealed class MapToastAction {
    data class Show(
        val id: String,
        val data: MapToastData,
    ) : MapToastAction()

    data class Dismiss(val id: String?) : MapToastAction()
}
