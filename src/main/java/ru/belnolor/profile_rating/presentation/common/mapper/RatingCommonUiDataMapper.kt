/*
 * Turns profile rating domain entities into recycler items: checklists, a title row and a group of
 * rating widgets. The public methods are independent of each other. Each delegates the per-item
 * work to helpers in the private companion object, which appends items through the `addItem`
 * extension. The companion also holds two ids that are generated once and shared by every mapper
 * instance. Widget items carry `widgetDetailsActionId` as their click action id and the widget id
 * as the payload, so click handlers can recognise them.
 */
package ru.belnolor.profile_rating.presentation.common.mapper

import java.util.UUID
import ru.belnolor.design_system.Dimens
import ru.belnolor.design_system.components.space.delegate.SpaceUiData
import ru.belnolor.design_system.data.ComponentIcon
import ru.belnolor.design_system.extensions.toComponentText
import ru.belnolor.profile_rating.domain.entity.ProfileRatingCheckListItem
import ru.belnolor.profile_rating.domain.entity.ProfileRatingWidget
import ru.belnolor.profile_rating.presentation.common.data.checked.RatingInfoWidgetChecklistData
import ru.belnolor.profile_rating.presentation.common.data.checked.RatingInfoWidgetChecklistStyle
import ru.belnolor.profile_rating.presentation.common.data.checked.RatingInfoWidgetChecklistUIData
import ru.belnolor.profile_rating.presentation.common.data.rating_title.RatingTitleData
import ru.belnolor.profile_rating.presentation.common.data.rating_title.RatingTitleUiData
import ru.belnolor.profile_rating.presentation.common.data.rating_widget.RatingWidgetInfoData
import ru.belnolor.profile_rating.presentation.common.data.rating_widget.RatingWidgetInfoSize
import ru.belnolor.profile_rating.presentation.common.data.rating_widget.RatingWidgetInfoUiData
import ru.belnolor.profile_rating.presentation.common.data.rating_widget_group.RatingWidgetInfoGroupData
import ru.belnolor.profile_rating.presentation.common.data.rating_widget_group.RatingWidgetInfoGroupMode
import ru.belnolor.profile_rating.presentation.common.data.rating_widget_group.RatingWidgetInfoGroupUiData
import ru.belnolor.util.android.extensions.addItem
import ru.belnolor.util.android.extensions.buildList
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.android.utils.recycler.UiData

internal class RatingCommonUiDataMapper {

    /**
     * Output alternates a spacer and an entry, spacer first, so three checklist items produce six
     * list entries.
     */
    fun createChecklist(checklist: List<ProfileRatingCheckListItem>) =
        buildList {
            addChecklistItems(checklist, this)
        }

    /**
     * The id is the shared random prefix plus the title text, so two titles with equal text get
     * the same id.
     */
    fun createRatingTitle(title: String) = RatingTitleUiData(
        id = titleIdPrefix + title,
        titleData = RatingTitleData(title.toComponentText())
    )


    /**
     * Every group built here gets the same `groupId`, whatever widgets it holds.
     */
    fun createWidgetGroupUiData(widgets: List<ProfileRatingWidget>) = RatingWidgetInfoGroupUiData(
        id = groupId,
        widgetRatingInfoGroupData = createWidgetGroup(widgets)
    )

    fun createWidgetGroup(widgets: List<ProfileRatingWidget>): RatingWidgetInfoGroupData {
        // The widget count alone picks the size, so every widget in one group shares it.
        val size = RatingWidgetInfoSize.sizeForCount(widgets.size)
        val items = buildList<RatingWidgetInfoUiData> {
            addWidgetItems(widgets, size, this@RatingCommonUiDataMapper, this)
        }
        return RatingWidgetInfoGroupData(
            uiItems = items,
            mode = if (size == RatingWidgetInfoSize.Small) {
                RatingWidgetInfoGroupMode.SCROLLABLE
            } else {
                RatingWidgetInfoGroupMode.FIXED
            }
        )
    }

    /**
     * A fixed string that tags widget clicks, which the companion reads through the `mapper`
     * argument.
     */
    val widgetDetailsActionId: String
        get() = "id_action_widget_details"

    private companion object {
        /**
         * Generated once when the companion is initialised, so the value stays the same for all
         * instances within a process but differs between runs.
         */
        private val titleIdPrefix = UUID.randomUUID().toString()
        private val groupId = UUID.randomUUID().toString()

        private fun addChecklistItems(
            it: List<ProfileRatingCheckListItem>,
            ui: MutableList<UiData>
        ) {
            it.forEach {
                // The spacer goes before each entry, so the list starts with a gap and has no
                // trailing one.
                ui.addItem(this::createSpaceItem)
                ui.addItem { createChecklistItem(it) }
            }
        }

        private fun createSpaceItem(): UiData = SpaceUiData(Dimens.dimen10)

        /**
         * `isChecked` alone chooses between the two styles.
         */
        private fun createChecklistItem(ratingCheckListItem: ProfileRatingCheckListItem): UiData {
            val checklistStyle = when {
                ratingCheckListItem.isChecked -> RatingInfoWidgetChecklistStyle.Checked
                else -> RatingInfoWidgetChecklistStyle.Unchecked
            }

            return RatingInfoWidgetChecklistUIData(
                id = ratingCheckListItem.toString(),
                checklistData = RatingInfoWidgetChecklistData(
                    text = ratingCheckListItem.title.toComponentText(),
                    style = checklistStyle
                )
            )
        }

        /**
         * Receives the mapper instance because the companion object cannot read the instance
         * property `widgetDetailsActionId` directly.
         */
        private fun addWidgetItems(
            widgets: List<ProfileRatingWidget>,
            size: RatingWidgetInfoSize,
            mapper: RatingCommonUiDataMapper,
            ui: MutableList<RatingWidgetInfoUiData>
        ) {
            widgets.forEach { widget ->
                // Large widgets fit their texts into a single line
                val maxLines = when (size) {
                    is RatingWidgetInfoSize.Large -> 1
                    else -> 2
                }
                // The title and the subtitle share one line limit, while the widget's raw colour
                // is passed through unchanged.
                val data = RatingWidgetInfoData(
                    icon = ComponentIcon.Image.Url(widget.iconUrl),
                    title = widget.title.toComponentText(),
                    subtitle = widget.subtitle.toComponentText(),
                    titleMaxLines = maxLines,
                    subtitleMaxLines = maxLines,
                    size = size,
                    badgeIcon = ComponentIcon.Image.Url(widget.badgeIconUrl),
                    steps = widget.steps.toComponentText(),
                    backgroundColor = widget.backgroundColor
                )
                // The widget id serves both as the item id and as the click payload that a details
                // screen can use.
                val uiData = RatingWidgetInfoUiData(
                    widgetRatingInfoData = data,
                    clickData = ClickData(
                        mapper.widgetDetailsActionId,
                        widget.id
                    ),
                    id = widget.id
                )
                ui.addItem { uiData }
            }
        }
    }
}
