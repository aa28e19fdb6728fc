/*
 * Shows offer badges in one horizontal row: the view builds its own adapter and layout manager at
 * construction, so callers only pass items to setBadges.
 */
package ru.belnolor.deli_ui_kit.badge_offer.group

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ru.belnolor.deli_ui_kit.badge_offer.group.adapter.BadgesOfferGroupAdapter
import ru.belnolor.util.android.extensions.setupDefaults

class OfferBadgesGroup @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : RecyclerView(context, attrs) {

    private val adapter = BadgesOfferGroupAdapter()

    init {
        // Children and padding are not clipped, so badges may draw past their bounds.
        clipChildren = false
        clipToPadding = false
        setAdapter(adapter)
        layoutManager = LinearLayoutManager(context, HORIZONTAL, false)
        isNestedScrollingEnabled = false
        setupDefaults()
    }

    fun setBadges(badges: List<Any>) {
        adapter.setItems(badges)
    }
}
