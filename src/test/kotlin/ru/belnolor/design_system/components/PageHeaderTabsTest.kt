/*
 * Builds PageHeaderTabs under a MaterialComponents theme and fills it with a title and two tabs
 * through setData. It then checks the header's text, the tab layout's count and selection, and
 * what a tap on a tab's custom view does: it reports that tab's ClickData and selects the tab.
 */
package ru.belnolor.design_system.components

import android.view.ContextThemeWrapper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.children
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ru.belnolor.design_system.components.page_header.PageHeaderData
import ru.belnolor.design_system.components.page_header_tabs.PageHeaderTabs
import ru.belnolor.design_system.components.page_header_tabs.PageHeaderTabsData
import ru.belnolor.design_system.components.tabs.TabData
import ru.belnolor.design_system.components.tabs.TabsData
import ru.belnolor.design_system.extensions.toComponentText
import ru.belnolor.util.android.utils.recycler.ClickData

@RunWith(RobolectricTestRunner::class)
class PageHeaderTabsTest {

    /**
     * Collects text depth first: a TextView gives its own text, a ViewGroup gives the texts of all
     * its descendants, and any other view gives nothing.
     */
    private fun View.texts(): List<String> = when (this) {
        is TextView -> listOf(text.toString())
        is ViewGroup -> children.flatMap { it.texts() }.toList()
        else -> emptyList()
    }

    @Test
    fun `the header shows its title and one tab per item, and a tab tap reports that tab`() {
        // Material's TabLayout needs a MaterialComponents or AppCompat theme, so the bare
        // application context is wrapped in one.
        val context = ContextThemeWrapper(
            RuntimeEnvironment.getApplication(),
            com.google.android.material.R.style.Theme_MaterialComponents_Light_NoActionBar,
        )
        val header = PageHeaderTabs(context)
        val rides = TabData(id = "rides", text = "Rides".toComponentText())
        val payments = TabData(id = "payments", text = "Payments".toComponentText())
        val clicks = mutableListOf<ClickData>()
        // Every ClickData the header reports is recorded in order.
        header.setTabClickListener { clicks += it }

        header.setData(
            PageHeaderTabsData(
                pageHeaderData = PageHeaderData(title = PageHeaderData.Title("Trips".toComponentText())),
                tabsData = TabsData(tabs = listOf(rides, payments), selectedTabId = "rides"),
            ),
        )

        assertTrue(header.texts().contains("Trips"))
        val tabs = header.getTabLayout()
        assertEquals(2, tabs.tabCount)
        // selectedTabId "rides" matches the first tab, so position 0 is selected.
        assertEquals(0, tabs.selectedTabPosition)

        // The tap goes to tab 1's custom view, which setData must have created, hence the non-null
        // asserts.
        tabs.getTabAt(1)!!.customView!!.performClick()

        // The click reports the tab's id and the TabData object itself as the payload.
        assertEquals(listOf(ClickData(id = "payments", payload = payments)), clicks)
    }

    @Test
    fun `a tap on a tab selects that tab`() {
        val context = ContextThemeWrapper(
            RuntimeEnvironment.getApplication(),
            com.google.android.material.R.style.Theme_MaterialComponents_Light_NoActionBar,
        )
        val header = PageHeaderTabs(context)
        val tabs = listOf("rides", "payments").map { TabData(id = it, text = it.toComponentText()) }
        header.setData(
            PageHeaderTabsData(
                pageHeaderData = PageHeaderData(title = PageHeaderData.Title("Trips".toComponentText())),
                tabsData = TabsData(tabs = tabs, selectedTabId = "rides"),
            ),
        )

        header.getTabLayout().getTabAt(1)!!.customView!!.performClick()

        // After the tap, the selection moves from position 0 to position 1.
        assertEquals(1, header.getTabLayout().selectedTabPosition)
    }
}
