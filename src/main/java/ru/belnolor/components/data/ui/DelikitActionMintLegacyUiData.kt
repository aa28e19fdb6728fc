package ru.belnolor.components.data.ui

import ru.belnolor.util.android.utils.recycler.UiData

/**
 * A DeliKit action drawn in the MintLegacy style by DelikitActionMintLegacyViewDelegate.
 */
data class DelikitActionMintLegacyUiData(
    val action: DeliKitActionUiData,
) : UiData {

    override val itemKey: String get() = action.id
}
