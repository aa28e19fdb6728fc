/*
 * Expands a list of rating descriptions into screen rows, placing one gap row before every Range
 * or Topic entry. fillDescriptions picks the row builder by subtype, and each builder casts back
 * to that subtype. A builder may therefore be reached only from its matching branch. An empty list
 * yields no rows.
 */
package ru.belnolor.rating.presentation.details.mapper

import ru.belnolor.common.domain.entity.rating.RatingDescription
import ru.belnolor.design_system.components.space.delegate.SpaceUiData
import ru.belnolor.rating.R
import ru.belnolor.rating.presentation.details.data.ui.DescriptionRangeUiData
import ru.belnolor.rating.presentation.details.data.ui.DescriptionTopicUiData
import ru.belnolor.util.android.extensions.addItem
import ru.belnolor.util.android.extensions.buildList
import ru.belnolor.util.android.utils.recycler.UiData
import ru.belnolor.util.domain.ResourceManager

internal class RatingDetailDescriptionUiDataMapper(
    private val resourceManager: ResourceManager,
) {

    fun mapDescriptions(descriptions: List<RatingDescription>): List<UiData> = buildList {
        fillDescriptions(descriptions, this)
    }

    private fun fillDescriptions(descriptions: List<RatingDescription>, container: MutableList<UiData>) = with(container) {
        // Read once per call; both kinds of description get a gap of the same size.
        val spaceSize = resourceManager.getDimensionPixelSize(R.dimen.i)
        descriptions.forEach { description ->
            when (description) {
                is RatingDescription.Range -> {
                    addItem { createRangeSpace(spaceSize) }
                    addItem { createRange(description) }
                }
                is RatingDescription.Topic -> {
                    addItem { createTopicSpace(spaceSize) }
                    addItem { createTopic(description) }
                }
            }
        }
    }

    private fun createRangeSpace(space: Int): UiData = SpaceUiData(space)

    private fun createRange(description: RatingDescription): UiData {
        // A non-empty title is formatted through R.string.b with the title as the argument. An
        // empty title becomes an empty string rather than a formatted one, so a title of "" gives
        // "". The from and to bounds are passed through unchanged.
        return with(description as RatingDescription.Range) {
            val rangeDescription = description.title
                .takeUnless { it.isEmpty() }
                ?.let { description -> resourceManager.getFormattedString(R.string.b, description) }
                .orEmpty()

            DescriptionRangeUiData(
                title = rangeDescription,
                from = from,
                to = to,
            )
        }
    }

    private fun createTopicSpace(space: Int): UiData = SpaceUiData(space)

    private fun createTopic(description: RatingDescription): UiData {
        return with(description as RatingDescription.Topic) {
            DescriptionTopicUiData(
                title = title,
                text = text,
            )
        }
    }
}
