/*
 * Calls onTab with each index from 0 to tabCount - 1, skipping any position where getTabAt returns
 * null.
 */
package ru.belnolor.util.android.extensions

import com.google.android.material.tabs.TabLayout

fun TabLayout.forEachTab(onTab: (index: Int, tab: TabLayout.Tab) -> Unit) {
    for (i in 0 until tabCount) {
        getTabAt(i)?.let { tab ->
            onTab(i, tab)
        }
    }
}
