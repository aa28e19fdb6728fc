package ru.belnolor.components.data.ui

import ru.belnolor.util.android.utils.recycler.UiData

/**
 * A DeliKit action drawn in the Mint style by DelikitActionMintViewDelegate.
 */
data class DelikitActionMintUiData(
    val action: DeliKitActionUiData,
) : UiData {

    override val itemKey: String get() = action.id
}
