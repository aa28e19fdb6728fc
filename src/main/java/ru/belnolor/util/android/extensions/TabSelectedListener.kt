/*
 * Adapts a lambda to TabLayout's selection listener: only selection calls the callback, while
 * unselect and reselect events are ignored.
 */
package ru.belnolor.util.android.extensions

import com.google.android.material.tabs.TabLayout

class TabSelectedListener(private val callback: (TabLayout.Tab) -> Unit) : TabLayout.OnTabSelectedListener {
    override fun onTabSelected(tab: TabLayout.Tab) {
        callback(tab)
    }

    override fun onTabUnselected(tab: TabLayout.Tab) {}
    override fun onTabReselected(tab: TabLayout.Tab) {}
}
