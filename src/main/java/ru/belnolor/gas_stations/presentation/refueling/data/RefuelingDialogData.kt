/*
 * Bundles dialog rows with the handler that receives their clicks, as built by
 * RefuelingUiDataMapper's dialog factories.
 */
package ru.belnolor.gas_stations.presentation.refueling.data

import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.android.utils.recycler.UiData

data class RefuelingDialogData(
    val data: List<UiData>,
    val clickAction: (ClickData) -> Unit
)
