package ru.belnolor.components.data.ui

import ru.belnolor.util.android.utils.recycler.UiData

/**
 * A DeliKit action drawn in the Smoky style by DelikitActionSmokyViewDelegate.
 */
data class DelikitActionSmokyUiData(
    val action: DeliKitActionUiData,
) : UiData {

    override val itemKey: String get() = action.id
}
