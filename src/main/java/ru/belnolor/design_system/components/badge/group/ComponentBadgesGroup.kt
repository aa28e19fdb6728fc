/*
 * Shows badges as one horizontal row by making this RecyclerView use its own badge adapter and a
 * horizontal linear layout. Callers pass a list of ComponentBadgeData to setBadges, and the
 * adapter draws each item through the badge view delegate.
 */
package ru.belnolor.design_system.components.badge.group

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ru.belnolor.design_system.components.badge.ComponentBadgeData
import ru.belnolor.design_system.components.badge.group.adapter.ComponentBadgesGroupAdapter
import ru.belnolor.util.android.extensions.setupDefaults

/**
 *  Group view of [ComponentBadge]
 */
class ComponentBadgesGroup @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : RecyclerView(context, attrs) {

    private val badgesAdapter = ComponentBadgesGroupAdapter()

    init {
        // With child and padding clipping turned off, badge content can draw past this view's
        // bounds and padding instead of being cut off.
        clipChildren = false
        clipToPadding = false
        adapter = badgesAdapter
        layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        // This row does not join a scrolling parent's nested scrolling, so the parent's scroll is
        // not affected by it.
        isNestedScrollingEnabled = false
        setupDefaults()
    }

    /**
     *  Sets badges data
     *
     *  @param badges list of [ComponentBadgeData]
     */
    fun setBadges(badges: List<ComponentBadgeData>) {
        badgesAdapter.setItems(badges)
    }
}
