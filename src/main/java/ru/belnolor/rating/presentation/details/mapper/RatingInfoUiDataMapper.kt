/*
 * Builds the list items for a RatingTopics info section, or returns null when it has no topics.
 * The layout is a title framed by spacers, a divider, a spacer and a topic row for each topic, and
 * a passive action with spacers above and below. Spacer heights are read in pixels from three
 * dimension resources once per call and then reused. The action text comes from a string resource.
 */
package ru.belnolor.rating.presentation.details.mapper

import ru.belnolor.components.data.ui.DividerUiData
import ru.belnolor.components.data.ui.InfoTopicUiData
import ru.belnolor.components.data.ui.PassiveActionUiData
import ru.belnolor.design_system.components.space.delegate.SpaceUiData
import ru.belnolor.rating.R
import ru.belnolor.rating.domain.entity.RatingTopics
import ru.belnolor.rating.presentation.details.data.ui.InfoTitleUiData
import ru.belnolor.util.android.extensions.addItem
import ru.belnolor.util.android.extensions.buildMutableList
import ru.belnolor.util.android.utils.recycler.UiData
import ru.belnolor.util.domain.ResourceManager

internal class RatingInfoUiDataMapper(
    private val resourceManager: ResourceManager
) {

    fun map(topics: RatingTopics): List<UiData>? {
        // takeIf on the mapper only works as a gate: with an empty topic list nothing is built,
        // and callers get null instead of an empty list.
        return takeIf { topics.topics.isNotEmpty() }?.let {
            buildMutableList {
                // The title space is used both above and below the title, and the action space
                // both before and after the action.
                val space = resourceManager.getDimensionPixelSize(R.dimen.rating_title_space)
                val topicSpace = resourceManager.getDimensionPixelSize(R.dimen.rating_topic_space)
                val actionSpace = resourceManager.getDimensionPixelSize(R.dimen.rating_action_space)

                addItem { spaceTop(space) }
                addItem { infoTitle(topics) }
                addItem { spaceAfterTitle(space) }
                addItem { divider() }
                // Each topic adds two entries, so three topics give 4 + 6 + 3 = 13 items in all.
                topics.topics.forEach { topic ->
                    addItem { spaceBeforeTopic(topicSpace) }
                    addItem { infoTopic(topic) }
                }
                addItem { spaceBeforeAction(actionSpace) }
                addItem { passiveAction() }
                addItem { spaceEnd(actionSpace) }
            }
        }
    }

    private fun spaceTop(spaceHeight: Int): UiData {
        return SpaceUiData(spaceHeight)
    }

    private fun infoTitle(topics: RatingTopics): UiData {
        return InfoTitleUiData(topics.title)
    }

    private fun spaceAfterTitle(spaceHeight: Int): UiData {
        return SpaceUiData(spaceHeight)
    }

    private fun divider(): UiData {
        return DividerUiData
    }

    private fun spaceBeforeTopic(spaceHeight: Int): UiData {
        return SpaceUiData(spaceHeight)
    }

    private fun infoTopic(topic: RatingTopics.Topic): UiData {
        return InfoTopicUiData(
            title = topic.title,
            text = topic.text
        )
    }

    private fun spaceBeforeAction(spaceHeight: Int): UiData {
        return SpaceUiData(spaceHeight)
    }

    private fun passiveAction(): UiData {
        return PassiveActionUiData(
            text = resourceManager.getString(R.string.rating_info_action_text)
        )
    }

    private fun spaceEnd(spaceHeight: Int): UiData {
        return SpaceUiData(spaceHeight)
    }
}
