/*
 * Inflates a styled tab layout and fills its title text with the given tab's title and an icon;
 * bind returns the same view, so it can be chained right after construction.
 */
package ru.belnolor.trips.ui.root.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.TextView
import tripsresources.R
import tripstabs.TripsTab
import uiutils.applyStyle

class TripsRootTabView(
    context: Context, attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    init {
        applyStyle(R.layout.view_trips_root_tab)
    }

    fun bind(tab: TripsTab): TripsRootTabView = apply {
        findViewById<TextView>(R.id.tab_title).apply {
            setText(tab.title)
            // The zeros leave no drawable on the left, top or bottom, so the tab icon appears only
            // after the title text.
            setCompoundDrawablesWithIntrinsicBounds(0, 0, tab.iconRes, 0)
        }
    }

}
