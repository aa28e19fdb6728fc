/*
 * Keeps the custom views of an existing TabLayout in step with the filter pages, giving tab i the
 * title of page i.
 */
package ru.belnolor.search.ui.filter.adapter

import com.google.android.material.tabs.TabLayout
import ru.belnolor.search.presentation.filter.data.FilterPageUiData
import ru.belnolor.search.ui.filter.view.FilterTabView
import ru.belnolor.util.android.extensions.forEachTab

internal class FilterTabsAdapter(
    private val parentProvider: () -> TabLayout
) {

    fun bindTabs(data: List<FilterPageUiData>) {
        // The TabLayout is fetched on every call instead of being held.
        val parent = parentProvider()
        parent.forEachTab { index, tab -> tab.bind(data, parent, index) }
    }

    private fun TabLayout.Tab.bind(
        data: List<FilterPageUiData>,
        parent: TabLayout,
        position: Int
    ) {
        // A tab with no matching page keeps whatever view and text it already had.
        val tabUiData = data.getOrNull(position) ?: return
        val view = customView as? FilterTabView

        if (view != null) {
            view.text = tabUiData.title
        } else {
            customView = null
            customView = FilterTabView(parent.context).also {
                it.text = tabUiData.title
            }
        }
    }
}
