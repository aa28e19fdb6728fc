/*
 * Builds the rows for two screens about a goal. mapContent wraps a plain string in a dialog
 * layout: a dialog spacing row, the text, a fixed gap and an action block. mapGoal lays out the
 * goal detail page in the same order as the achievement mapper, using the shared description and
 * items mappers: top gap, header, descriptions, details, gap, footer button and final gap. The two
 * paths share only the ResourceManager.
 */
package ru.belnolor.rating.presentation.details.mapper

import android.view.Gravity
import ru.belnolor.common.domain.entity.rating.Goal
import ru.belnolor.components.data.TextStyle
import ru.belnolor.components.data.ui.PassiveActionUiData
import ru.belnolor.components.data.ui.TextUiData
import ru.belnolor.components.view.base.DialogData
import ru.belnolor.components.view.base.Spaces
import ru.belnolor.design_system.components.space.delegate.SpaceUiData
import ru.belnolor.rating.R
import ru.belnolor.rating.presentation.details.data.ui.DetailHeadUiData
import ru.belnolor.util.android.data.toCharSequenceString
import ru.belnolor.util.android.extensions.addItem
import ru.belnolor.util.android.extensions.addItems
import ru.belnolor.util.android.extensions.buildList
import ru.belnolor.util.android.utils.recycler.UiData
import ru.belnolor.util.domain.ResourceManager

/**
 * Возвращает данные для построения представления подробной информации о цели/достижении.
 */
internal class RatingGoalDetailUiDataMapper(
    private val resourceManager: ResourceManager,
    private val descriptionMapper: RatingDetailDescriptionUiDataMapper,
    private val itemsMapper: RatingDetailItemsUiDataMapper,
) {

    fun mapContent(content: String): List<UiData> = buildList {
        fillContent(content, this)
    }

    fun mapGoal(goal: Goal): List<UiData> = buildList {
        fillGoal(goal, this)
    }

    private fun createFooterButton(): UiData {
        return PassiveActionUiData(title = resourceManager.getString(R.string.c))
    }

    private fun createBottomSpace(space: Int): UiData = SpaceUiData(space)

    /**
     * The content string arrives here as title and is shown as the body text row, not as a
     * heading.
     */
    private fun fillContent(title: String, container: MutableList<UiData>) = with(container) {
        addItem { createDialog() }
        addItem { createTextItem(title) }
        addItem { createTextSpace() }
        addItems { createDialogButtons() }
    }

    private fun createDialog(): UiData = DialogData.defaultSpace()

    private fun createTextItem(title: String): UiData {
        // plainCentered() is only the base style. copy overrides gravity to START and adds side
        // padding from R.dimen.f, so the text is start-aligned.
        return TextUiData(
            text = title.toCharSequenceString(),
            style = TextStyle.plainCentered().copy(
                gravity = Gravity.START,
                extraSidePadding = resourceManager.getDimensionPixelSize(R.dimen.f),
            ),
        )
    }

    /**
     * Uses the fixed Spaces.space15 value rather than a dimension read through ResourceManager,
     * unlike the other gaps in this class.
     */
    private fun createTextSpace(): UiData = SpaceUiData(Spaces.space15)

    private fun createDialogButtons(): List<UiData> {
        return DialogData.actionBlock(
            text = resourceManager.getString(R.string.a),
        )
    }

    private fun fillGoal(goal: Goal, container: MutableList<UiData>) = with(container) {
        val topSpace = resourceManager.getDimensionPixelSize(R.dimen.b)
        // One dimension, R.dimen.i, sizes both the gap above the footer button and the gap after
        // it.
        val bottomSpace = resourceManager.getDimensionPixelSize(R.dimen.i)

        addItem { createTopSpace(topSpace) }
        addItem { createHead(goal) }
        addItems { createDescriptions(goal) }
        addItems { createDetails(goal) }
        addItem { createMiddleSpace(bottomSpace) }
        addItem { createFooterButton() }
        addItem { createBottomSpace(bottomSpace) }
    }

    private fun createTopSpace(space: Int): UiData = SpaceUiData(space)

    private fun createHead(goal: Goal): UiData {
        val more = goal.moreInfo?.run {
            DetailHeadUiData.More(title = title, text = htmlData)
        }
        return DetailHeadUiData(
            iconUrl = goal.icon,
            title = goal.title,
            subtitle = goal.subtitle,
            more = more,
        )
    }

    private fun createDescriptions(goal: Goal): List<UiData> {
        return descriptionMapper.mapDescriptions(descriptions = goal.descriptions)
    }

    private fun createDetails(goal: Goal): List<UiData> {
        // forGoal = true switches Text details to R.color.f. The footer label for this page comes
        // from R.string.c, whereas the achievement page uses R.string.d.
        return itemsMapper.mapDetails(details = goal.details, forGoal = true)
    }

    private fun createMiddleSpace(space: Int): UiData = SpaceUiData(space)

}
