/*
 * Gives one-off instructions to the view: show a toast, or show an error whose action callback
 * takes a string.
 */
package ru.belnolor.gas_stations.presentation.gas_station

import ru.belnolor.components.error.UiError

sealed class GasStationViewCommand {

    class ShowToast(val text: String) : GasStationViewCommand()

    data class ShowError(
            val uiError: UiError,

            val onActionClick: (String) -> Unit
    ) : GasStationViewCommand()
}
