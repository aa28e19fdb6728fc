/*
 * Shows offer badges as one horizontal row in a RecyclerView. setBadges hands the list to the
 * single adapter created with the view, which renders each item through its badge delegate.
 */
package ru.belnolor.design_system.components.badge_offer.group

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ru.belnolor.design_system.components.badge_offer.OfferBadgeUiData
import ru.belnolor.design_system.components.badge_offer.group.adapter.BadgesOfferGroupAdapter
import ru.belnolor.util.android.extensions.disableOverScroll

class OfferBadgesGroup(
    context: Context,
    attrs: AttributeSet? = null
) : RecyclerView(context, attrs) {

    private val adapter: BadgesOfferGroupAdapter = BadgesOfferGroupAdapter()

    init {
        // Children and padding are not clipped, so badge content drawn past its bounds stays
        // visible.
        clipChildren = false
        clipToPadding = false

        setAdapter(adapter)
        layoutManager = LinearLayoutManager(context, HORIZONTAL, false)
        // Nested scrolling is off, so the row takes no part in a parent's nested scroll.
        isNestedScrollingEnabled = false

        disableOverScroll()
    }

    /**
     * Устанавливает список "баджей" [OfferBadgeUiData].
     */
    fun setBadges(badges: List<OfferBadgeUiData>) {
        adapter.setItems(badges)
    }
}
