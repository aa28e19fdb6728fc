/*
 * Turns an Achievement into the ordered rows of its detail screen: a top gap, a header, the
 * description rows, the detail rows, a gap, a footer button and a final gap. The description and
 * detail rows come from the two injected mappers. The gap sizes and the button text are read
 * through ResourceManager on each call, so every call builds its list from scratch.
 */
package ru.belnolor.rating.presentation.details.mapper

import ru.belnolor.common.domain.entity.rating.RatingLinkInfo
import ru.belnolor.components.data.ui.PassiveActionUiData
import ru.belnolor.design_system.components.space.delegate.SpaceUiData
import ru.belnolor.rating.R
import ru.belnolor.rating.domain.entity.Achievement
import ru.belnolor.rating.presentation.details.data.ui.DetailHeadUiData
import ru.belnolor.util.android.extensions.addItem
import ru.belnolor.util.android.extensions.addItems
import ru.belnolor.util.android.extensions.buildList
import ru.belnolor.util.android.utils.recycler.UiData
import ru.belnolor.util.domain.ResourceManager

/**
 * Возвращает данные для построения представления подробной информации о достижении.
 */
internal class RatingAchievementDetailUiDataMapper(
    private val resourceManager: ResourceManager,
    private val descriptionMapper: RatingDetailDescriptionUiDataMapper,
    private val itemsMapper: RatingDetailItemsUiDataMapper,
) {

    fun mapAchievement(achievement: Achievement): List<UiData> = buildList {
        fillItems(this, achievement)
    }

    /**
     * The call order here is the on-screen order. One dimension, R.dimen.i, sizes both the gap
     * above the footer button and the gap below it, so changing it moves both.
     */
    private fun fillItems(container: MutableList<UiData>, achievement: Achievement) = container.run {
        val topSpace = resourceManager.getDimensionPixelSize(R.dimen.b)
        val bottomSpace = resourceManager.getDimensionPixelSize(R.dimen.i)

        addItem { createTopSpace(topSpace) }
        addItem { createHead(achievement) }
        addItems { createDescriptions(achievement) }
        addItems { createDetails(achievement) }
        addItem { createMiddleSpace(bottomSpace) }
        addItem { createFooterButton() }
        addItem { createBottomSpace(bottomSpace) }
    }

    private fun createTopSpace(space: Int): UiData = SpaceUiData(space)

    private fun createHead(achievement: Achievement): UiData {
        // When moreInfo is null the header gets more = null; otherwise its title and htmlData are
        // copied into DetailHeadUiData.More.
        val more = achievement.moreInfo?.run {
            DetailHeadUiData.More(title = title, text = htmlData)
        }
        return DetailHeadUiData(
            iconUrl = achievement.icon,
            title = achievement.title,
            subtitle = achievement.subtitle,
            more = more,
        )
    }

    private fun createDescriptions(achievement: Achievement): List<UiData> {
        return descriptionMapper.mapDescriptions(descriptions = achievement.descriptions)
    }

    private fun createDetails(achievement: Achievement): List<UiData> {
        // forGoal = false makes the items mapper colour Text details with R.color.a rather than
        // R.color.f, which the goal mapper selects by passing true.
        return itemsMapper.mapDetails(details = achievement.details, forGoal = false)
    }

    private fun createMiddleSpace(space: Int): UiData = SpaceUiData(space)

    private fun createFooterButton(): UiData {
        return PassiveActionUiData(title = resourceManager.getString(R.string.d))
    }

    private fun createBottomSpace(space: Int): UiData = SpaceUiData(space)

}
