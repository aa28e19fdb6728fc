/*
 * Connects a RatingHeader to the design system's dots indicator: the indicator gets the header's
 * levels adapter, a page mediator and a change hook. The mediator reads page count and position
 * from the adapter and forwards level scroll callbacks to the indicator's helper. observeChanges
 * makes onChanged run whenever pageCount is set, so the indicator follows changes in the number of
 * levels.
 */
package ru.belnolor.profile_rating.ui.rating_details.rating_header

import ru.belnolor.design_system.components.dots_indicator.DotsIndicatorAttacher
import ru.belnolor.design_system.components.dots_indicator.OnPageChangeListenerHelper
import ru.belnolor.design_system.components.dots_indicator.PageMediator

internal class RatingHeaderLevelsAttacher :
    DotsIndicatorAttacher<RatingHeader, RatingHeaderLevelsDataAdapter>() {

    override fun getAdapter(attachable: RatingHeader): RatingHeaderLevelsDataAdapter =
        attachable.ratingHeaderLevelsAdapter

    override fun createMediator(
        attachable: RatingHeader,
        adapter: RatingHeaderLevelsDataAdapter
    ): PageMediator = object : PageMediator {

        private var listener: RatingHeader.OnLevelChangeListener? = null

        override val count: Int
            get() = adapter.pageCount.value

        // Position is the selected level (targetIndex), not the user's current level; it is -1
        // when nothing matches or no levels are loaded.
        override val currentPosition: Int
            get() = adapter.targetIndex

        override fun registerListener(helper: OnPageChangeListenerHelper) {
            val listener = object : RatingHeader.OnLevelChangeListener {
                override fun onLevelChanged(position: Int, positionOffset: Float) {
                    helper.onPageScrolled(position, positionOffset)
                }
            }
            attachable.addOnLevelChangeListener(listener)
            // Kept so unregisterListener can remove this exact instance from the header.
            this.listener = listener
        }

        override fun unregisterListener() {
            // Does nothing if registerListener was never called.
            listener?.let(attachable::removeOnLevelChangeListener)
        }
    }

    override fun observeChanges(
        attachable: RatingHeader,
        adapter: RatingHeaderLevelsDataAdapter,
        onChanged: () -> Unit
    ) {
        adapter.pageCount.addObserver { onChanged() }
    }
}
