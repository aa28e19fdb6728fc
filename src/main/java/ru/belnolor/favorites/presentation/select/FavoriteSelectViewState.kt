/*
 * The state the favorite-select screen renders: a result block, an optional toolbar, action rows,
 * pin data and a flag that turns user interaction on or off.
 */
package ru.belnolor.favorites.presentation.select

import ru.belnolor.address.presentation.select.data.AddressSelectResultUiData
import ru.belnolor.components.data.ui.ToolbarUiData
import ru.belnolor.favorites.presentation.select.data.FavoriteAddressSelectPinUiData
import ru.belnolor.util.android.utils.recycler.UiData

internal data class FavoriteSelectViewState(
    val resultUiData: AddressSelectResultUiData,
    val toolbarUiData: ToolbarUiData?,
    val actionsUiData: List<UiData>,
    val pinUiData: FavoriteAddressSelectPinUiData,
    val interactionsAllowed: Boolean
)
