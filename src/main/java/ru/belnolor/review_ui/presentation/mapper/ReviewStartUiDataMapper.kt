/*
 * Builds the start screen's list: one loading item with a Spaces.space20 spacer above and below
 * it.
 */
package ru.belnolor.review_ui.presentation.mapper

import ru.belnolor.components.view.base.Spaces
import ru.belnolor.design_system.components.space.delegate.SpaceUiData
import ru.belnolor.review_ui.presentation.data.ReviewStartLoadUiData
import ru.belnolor.util.android.extensions.addItem
import ru.belnolor.util.android.extensions.buildList

internal class ReviewStartUiDataMapper() {

    /**
     * horizontalSpace is passed unchanged into ReviewStartLoadUiData, and 0 is used when callers
     * give none. The list always has exactly three rows.
     */
    fun buildItems(horizontalSpace: Int = 0) = buildList {
        addItem { createFirstSpace() }
        addItem { createLoadItem(horizontalSpace) }
        addItem { createLastSpace() }
    }

    private fun createFirstSpace(): SpaceUiData {
        return SpaceUiData(
            size = Spaces.space20,
        )
    }

    private fun createLoadItem(horizontalSpace: Int): ReviewStartLoadUiData {
        return ReviewStartLoadUiData(horizontalSpace)
    }

    private fun createLastSpace(): SpaceUiData {
        return SpaceUiData(
            size = Spaces.space20,
        )
    }
}
