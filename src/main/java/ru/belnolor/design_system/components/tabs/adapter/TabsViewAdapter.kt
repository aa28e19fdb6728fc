/*
 * Keeps a TabLayout in step with a list of TabData. Each entry is bound into a custom Tab view:
 * tabs already at a position are reused, missing ones are added and extra ones are removed. It
 * then picks the tab whose id matches the selected id, or the first tab if none does. It moves the
 * optional ViewPager2 to that index without animation and selects the tab. The layout and the
 * pager are fetched through providers on each call.
 */
package ru.belnolor.design_system.components.tabs.adapter

import android.content.Context
import android.view.View
import androidx.compose.runtime.internal.StabilityInferred
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import ru.belnolor.design_system.components.tabs.Tab
import ru.belnolor.design_system.components.tabs.TabData
import ru.belnolor.util.android.extensions.forEachTab

@StabilityInferred(parameters = 0)
internal class TabsViewAdapter(
  private val parentProvider: () -> TabLayout,
  private val viewPagerProvider: () -> ViewPager2?,
  private val onTabClicked: ((TabData) -> Unit)?,
) {

  // Set once the view pager has been brought to the selected tab
  private var isSyncing = false

  /**
   * Reuses existing tabs by position and appends new ones; tabs beyond the size of data are
   * removed.
   */
  fun setTabs(data: List<TabData>, selectedTabId: String?) {
    val tabLayout = parentProvider()
    data.forEachIndexed { index, tabData ->
      tabLayout.getTabAt(index)
        ?.let { tab ->
          tab.customView = (tab.customView as? Tab)?.bindTab(tabData)
            ?: createTab(tabLayout.context, tabData)
        }
        ?: run {
          tabLayout.addTab(
            tabLayout
              .newTab()
              .apply {
                customView = createTab(tabLayout.context, tabData)
              },
          )
        }
    }
    // Removing from the end keeps the indices of the kept tabs unchanged.
    while (tabLayout.tabCount > data.size) {
      tabLayout.removeTabAt(tabLayout.tabCount - 1)
    }

    var newTab: TabLayout.Tab? = null
    var selectedIndex = 0

    tabLayout
      .forEachTab { index, tab ->
        if (index == 0) {
          newTab = tab
        }

        // With no match the index stays 0; with duplicate ids the last match wins.
        if (data.getOrNull(index)?.id == selectedTabId) {
          selectedIndex = index
          newTab = tab
        }
      }

    newTab
      ?.let { tab ->

        val currentViewPagerPosition = viewPagerProvider()?.currentItem ?: 0
        // The pager moves only while isSyncing is false, and nothing resets the flag. Example:
        // pager at 0, selected index 2, so the pager jumps to 2. A later call with index 1 leaves
        // the pager at 2 and only selects the tab.
        if (!isSyncing && currentViewPagerPosition != selectedIndex) {
          isSyncing = true
          viewPagerProvider()?.setCurrentItem(selectedIndex, false)
        } else if (currentViewPagerPosition == selectedIndex) {
          isSyncing = true
        }

        if (!tab.isSelected) {
          tab.select()
        }
      }
  }

  private fun createTab(context: Context, data: TabData) =
    Tab(context)
      .bindTab(data)

  /**
   * Clickability and focus are cleared first. Attaching a listener makes the view clickable again,
   * so only tabs with a listener take clicks. A click reports the data, then calls performClick on
   * the parent view.
   */
  private fun Tab.bindTab(data: TabData): Tab {
    setData(data)
    isClickable = false
    isFocusable = false
    onTabClicked?.let { listener ->
      setOnClickListener {
        listener(data)
        (parent as? View)?.performClick()
      }
    }
    return this
  }
}
