/*
 * Builds the list items for a RatingTopics stats section, or returns null when it has no topics.
 * The layout matches RatingInfoUiDataMapper, except that topics become StatTopicUiData rows and
 * each topic spacer reuses the title space, so only two dimension resources are read. The passive
 * action uses the same string resource as the info section.
 */
package ru.belnolor.rating.presentation.details.mapper

import ru.belnolor.components.data.ui.DividerUiData
import ru.belnolor.components.data.ui.PassiveActionUiData
import ru.belnolor.design_system.components.space.delegate.SpaceUiData
import ru.belnolor.rating.R
import ru.belnolor.rating.domain.entity.RatingTopics
import ru.belnolor.rating.presentation.details.data.ui.InfoTitleUiData
import ru.belnolor.rating.presentation.details.data.ui.StatTopicUiData
import ru.belnolor.util.android.extensions.addItem
import ru.belnolor.util.android.extensions.buildMutableList
import ru.belnolor.util.android.utils.recycler.UiData
import ru.belnolor.util.domain.ResourceManager

internal class RatingStatsUiDataMapper(
    private val resourceManager: ResourceManager
) {

    fun map(topics: RatingTopics): List<UiData>? {
        // An empty topic list skips the build entirely and yields null, not an empty list.
        return takeIf { topics.topics.isNotEmpty() }?.let {
            buildMutableList {
                // This one height serves above and below the title and before every topic row.
                val space = resourceManager.getDimensionPixelSize(R.dimen.rating_title_space)
                val actionSpace = resourceManager.getDimensionPixelSize(R.dimen.rating_action_space)

                addItem { spaceTop(space) }
                addItem { infoTitle(topics) }
                addItem { spaceAfterTitle(space) }
                addItem { divider() }
                // Two entries per topic: two topics give 4 + 4 + 3 = 11 items.
                topics.topics.forEach { topic ->
                    addItem { spaceBeforeTopic(space) }
                    addItem { statTopic(topic) }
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

    private fun statTopic(topic: RatingTopics.Topic): UiData {
        return StatTopicUiData(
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
