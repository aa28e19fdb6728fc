/*
 * Turns a ProfileRatingChanges entity into what the rating changes bottom sheet shows: its header,
 * an optional tinted background, action buttons and a list of items. buildItems assembles the list
 * from three optional sections (progress, widgets and goals) separated by fixed spacers, and uses
 * ratingCommonUiDataMapper for the widget and checklist items. header and sheetBackground both
 * depend on gradientColor. With a gradient, the sheet gets a transparent header over a tinted
 * decoration. Without one, it gets the default header and no background.
 */
package ru.belnolor.profile_rating.presentation.rating_changes.mapper

import ru.belnolor.common.domain.entity.HeaderUiBlock
import ru.belnolor.components.presentation.mapper.ActionButtonUiBlockMapper
import ru.belnolor.components.presentation.mapper.BottomSheetHeaderUiDataMapper
import ru.belnolor.components.sheets.single_sheet.SheetBackground
import ru.belnolor.design_system.Dimens
import ru.belnolor.design_system.components.bottom_sheet_header.BottomSheetHeaderStyle
import ru.belnolor.design_system.components.bottom_sheet_header.data.BottomSheetHeaderData
import ru.belnolor.design_system.components.space.delegate.SpaceUiData
import ru.belnolor.design_system.data.ColorParams
import ru.belnolor.design_system.data.ComponentHeightMode
import ru.belnolor.design_system.data.ComponentIcon
import ru.belnolor.design_system.extensions.toComponentText
import ru.belnolor.profile_rating.R
import ru.belnolor.profile_rating.domain.entity.ProfileRatingChanges
import ru.belnolor.profile_rating.presentation.common.mapper.RatingCommonUiDataMapper
import ru.belnolor.profile_rating.presentation.rating_changes.data.RatingChangesProgressData
import ru.belnolor.profile_rating.presentation.rating_changes.data.RatingChangesProgressStyle
import ru.belnolor.profile_rating.presentation.rating_changes.data.RatingChangesProgressUIData
import ru.belnolor.profile_rating.presentation.widget_details.data.description.RatingInfoWidgetDescriptionData
import ru.belnolor.profile_rating.presentation.widget_details.data.description.RatingInfoWidgetDescriptionUIData
import ru.belnolor.util.android.extensions.addItem
import ru.belnolor.util.android.extensions.addItems
import ru.belnolor.util.android.extensions.buildList
import ru.belnolor.util.android.utils.recycler.UiData
import ru.belnolor.util.domain.ResourceManager

internal class RatingChangesUiDataMapper(
    private val resourceManager: ResourceManager,
    private val actionButtonUiBlockMapper: ActionButtonUiBlockMapper,
    private val bottomSheetHeaderUiDataMapper: BottomSheetHeaderUiDataMapper,
    private val ratingCommonUiDataMapper: RatingCommonUiDataMapper,
) {

    /**
     * Resolved once, on first use, so the dimension is looked up only when sheetBackground builds
     * a background.
     */
    private val exactHeight by lazy { resourceManager.getDimensionPixelSize(R.dimen.profile_rating_changes_sheet_height) }

    val ratingTitle: String
        get() = ratingCommonUiDataMapper.widgetDetailsActionId

    /**
     * Produces one UiData per button, in the entity's order, and always passes 0 as the mapper's
     * second argument.
     */
    fun actionButtons(data: ProfileRatingChanges): List<UiData> =
        data.buttons.map { actionButtonUiBlockMapper.mapWidget(it, 0) }

    fun buildItems(
        data: ProfileRatingChanges,
        isReadyToShowProgress: Boolean
    ): List<UiData> = buildList {
        // The scope lets createRatingTitle, createWidgetGroupUiData and createChecklist resolve to
        // ratingCommonUiDataMapper. Each null section below is skipped, so if all three are null
        // the list is empty.
        with(ratingCommonUiDataMapper) {
            data.progress?.let { progress ->
                addItem { createProgressItem(progress, isReadyToShowProgress) }
                // The 20 spacer follows the progress item even when no widgets or goals come after
                // it.
                addItem { SpaceUiData(Dimens.dimen20) }
            }
            data.widgets?.let { widgets ->
                addItem { createRatingTitle(widgets.title) }
                addItem { createWidgetGroupUiData(widgets.items) }
            }
            data.goals?.let { goals ->
                addItem { SpaceUiData(Dimens.dimen32) }
                addItem {
                    RatingInfoWidgetDescriptionUIData(
                        "goal_description",
                        RatingInfoWidgetDescriptionData(goals.title.toComponentText())
                    )
                }
                addItem { SpaceUiData(Dimens.dimen12) }
                addItems { createChecklist(goals.items) }
            }
        }
    }

    fun header(data: ProfileRatingChanges): BottomSheetHeaderData {
        // Any non-null gradientColor selects Transparent, which matches sheetBackground: it draws
        // the tinted decoration in exactly that case.
        val sheetColorParams = data.gradientColor?.let { BottomSheetHeaderStyle.Transparent }
            ?: BottomSheetHeaderStyle.Default

        return bottomSheetHeaderUiDataMapper.mapHeaderUiBlock(
            block = HeaderUiBlock(
                title = data.title,
                subTitle = data.subtitle
            ),
            style = sheetColorParams
        )
    }

    /**
     * Returns null when there is no gradient color. Otherwise it tints the decoration drawable
     * with that color and fixes it to the exactHeight pixel size.
     */
    fun sheetBackground(data: ProfileRatingChanges): SheetBackground? = data.gradientColor?.let {
        SheetBackground(
            drawable = ComponentIcon.Image.Drawable(R.drawable.profile_rating_changes_sheet_decoration),
            tintColor = it,
            height = ComponentHeightMode.Exact(exactHeight),
        )
    }

    private fun createProgressItem(
        progress: ProfileRatingChanges.Progress,
        isReadyToShowProgress: Boolean
    ): UiData {
        // FROM_START animates from 0. Any other animation starts at 100, the same value as
        // maxProgress.
        val startProgress =
            if (progress.animation == ProfileRatingChanges.ProgressAnimation.FROM_START) 0 else PROGRESS_PERCENT
        // Only a percent strictly above 95 selects the star drawable: 96 gets the star, while 95
        // gets the default.
        val iconRes = if (progress.percent > PROGRESS_PERCENT_FOR_STAR_STYLE)
            R.drawable.profile_rating_conveyor_style_star else R.drawable.profile_rating_conveyor_style_default

        return RatingChangesProgressUIData(
            id = PROGRESS_ID,
            data = RatingChangesProgressData(
                title = progress.title.toComponentText(),
                subtitle = progress.subtitle.toComponentText(),
                iconUrl = ComponentIcon.Image.Url(progress.iconUrl),
                maxProgress = PROGRESS_PERCENT,
                currentProgress = progress.percent,
                startProgressAnimation = startProgress,
                isProgressAnimationEnabled = isReadyToShowProgress,
                style = RatingChangesProgressStyle(
                    drawableRes = iconRes,
                    indicatorColor = progress.backgroundColor,
                    trackColor = ColorParams(R.color.black_40),
                    iconColor = ColorParams(R.color.white_100),
                ),
            ),
        )
    }

    companion object {
        private const val PROGRESS_ID = "rating_progress"
        /**
         * Serves both as maxProgress and as the animation start for progress that is not
         * FROM_START.
         */
        private const val PROGRESS_PERCENT = 100
        private const val PROGRESS_PERCENT_FOR_STAR_STYLE = 95
    }
}
