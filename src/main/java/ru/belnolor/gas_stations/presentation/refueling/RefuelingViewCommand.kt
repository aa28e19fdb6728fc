/*
 * One-off refueling screen commands: a single error with a String callback, an item list with a
 * click handler, or a prepared dialog.
 */
package ru.belnolor.gas_stations.presentation.refueling

import ru.belnolor.components.error.UiError
import ru.belnolor.gas_stations.presentation.refueling.data.RefuelingDialogData
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.android.utils.recycler.UiData

sealed class RefuelingViewCommand {

    data class ShowError(
        val uiError: UiError,
        val onActionClick: ((String) -> Unit)
    ) : RefuelingViewCommand()

    /**
     * The items have the same List<UiData> shape that RefuelingUiDataMapper.mapErrors returns.
     */
    class ShowErrorWithReasons(
        val items: List<UiData>,
        val clickAction: ((ClickData) -> Unit)
    ) : RefuelingViewCommand()

    class ShowDialog(val dialogData: RefuelingDialogData) : RefuelingViewCommand()
}
