/*
 * Holds one divider row for a recycler list, keyed by its id, with padding that defaults to
 * allPadding rather than zero.
 */
package ru.belnolor.design_system.components.divider.delegate

import ru.belnolor.design_system.components.divider.DividerData
import ru.belnolor.design_system.data.ComponentPadding
import ru.belnolor.util.android.utils.recycler.UiData

data class DividerUiData(
    val id: String,
    val dividerData: DividerData,
    val padding: ComponentPadding = ComponentPadding.allPadding,
) : UiData {
    override val itemKey get() = id
}
