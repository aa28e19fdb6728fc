/*
 * Closed set of outcomes for opening a point: nothing, an info view, or a story.
 */
package ru.belnolor.poi.domain.entity

import ru.belnolor.common.domain.entity.HeaderUiBlock

sealed class PoiOpenAction {

    object Empty : PoiOpenAction()

    data class ShowInfo(
        val header: HeaderUiBlock?,
        val items: List<Any>,
        val buttons: List<Any>,
    ) : PoiOpenAction()

    /**
     * storyId may be null here, unlike PoiStoryPath.Story.
     */
    data class Story(val storyId: String?) : PoiOpenAction()

}
