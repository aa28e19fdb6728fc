/*
 * Row model for a list adapter that shows one tabs component, keyed by its id, with horizontal
 * padding by default.
 */
package ru.belnolor.design_system.components.tabs.delegate

import androidx.compose.runtime.internal.StabilityInferred
import ru.belnolor.design_system.components.tabs.TabsData
import ru.belnolor.design_system.components.tabs.TabsStyle
import ru.belnolor.design_system.data.ComponentPadding
import ru.belnolor.util.android.utils.recycler.UiData

@StabilityInferred(parameters = 0)
data class TabsUiData(
  val id: String,
  val tabsData: TabsData,
  val tabsStyle: TabsStyle,
  val padding: ComponentPadding = ComponentPadding.horizontalPadding,
) : UiData {
  override val itemKey: String
    get() = id
}
