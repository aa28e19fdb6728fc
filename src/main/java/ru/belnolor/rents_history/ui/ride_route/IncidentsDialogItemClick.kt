/*
 * Wraps IncidentsDialogViewModel as a (ClickData) -> Unit function, so each list click is passed
 * straight to its onItemClick.
 */
package ru.belnolor.rents_history.ui.ride_route

import ru.belnolor.rents_history.presentation.ride_route.IncidentsDialogViewModel
import ru.belnolor.util.android.utils.recycler.ClickData

internal class IncidentsDialogItemClick(private val receiver: IncidentsDialogViewModel) :
    (ClickData) -> Unit {

    override fun invoke(data: ClickData) {
        receiver.onItemClick(data)
    }
}
