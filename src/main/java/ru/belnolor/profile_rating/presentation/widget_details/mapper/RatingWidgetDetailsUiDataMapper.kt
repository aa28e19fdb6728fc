/*
 * Turns a ScreenState of ProfileRatingWidgetDetails into the parts of a bottom sheet: list
 * content, action buttons, header and background. Each public map method switches on the state:
 * ScreenState.Data builds real items from the details, while any other state yields a load stub,
 * an empty list or null. The content list is built in a fixed order of icon, top space,
 * description, bottom space, then checklist rows from RatingCommonUiDataMapper. Pixel sizes are
 * read lazily from ResourceManager on first use and then kept for the mapper's lifetime.
 */
package ru.belnolor.profile_rating.presentation.widget_details.mapper

import ru.belnolor.common.domain.ScreenState
import ru.belnolor.common.domain.entity.HeaderUiBlock
import ru.belnolor.components.data.ui.ActionButtonWidgetUiData
import ru.belnolor.components.presentation.mapper.BottomSheetHeaderUiDataMapper
import ru.belnolor.components.sheets.single_sheet.SheetBackground
import ru.belnolor.design_system.Dimens
import ru.belnolor.design_system.components.bottom_sheet_header.BottomSheetHeaderStyle
import ru.belnolor.design_system.components.bottom_sheet_header.data.BottomSheetHeaderData
import ru.belnolor.design_system.components.bottom_sheet_header.data.BottomSheetHeaderIllustration
import ru.belnolor.design_system.components.bottom_sheet_header.data.BottomSheetHeaderText
import ru.belnolor.design_system.components.secondary_button_main.SecondaryButtonMainData
import ru.belnolor.design_system.components.secondary_button_main.delegate.SecondaryButtonMainUiData
import ru.belnolor.design_system.components.space.delegate.SpaceUiData
import ru.belnolor.design_system.data.ComponentHeightMode
import ru.belnolor.design_system.data.ComponentIcon
import ru.belnolor.design_system.data.ComponentPadding
import ru.belnolor.design_system.data.ComponentSize
import ru.belnolor.design_system.extensions.toComponentText
import ru.belnolor.profile_rating.R
import ru.belnolor.profile_rating.domain.entity.ProfileRatingWidgetDetails
import ru.belnolor.profile_rating.presentation.common.mapper.RatingCommonUiDataMapper
import ru.belnolor.profile_rating.presentation.widget_details.data.RatingWidgetDetailsLoadStubUiData
import ru.belnolor.profile_rating.presentation.widget_details.data.description.RatingInfoWidgetDescriptionData
import ru.belnolor.profile_rating.presentation.widget_details.data.description.RatingInfoWidgetDescriptionUIData
import ru.belnolor.profile_rating.presentation.widget_details.data.image.RatingInfoWidgetImageData
import ru.belnolor.profile_rating.presentation.widget_details.data.image.RatingInfoWidgetImageUIData
import ru.belnolor.util.android.extensions.addItem
import ru.belnolor.util.android.extensions.addItems
import ru.belnolor.util.android.extensions.buildList
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.android.utils.recycler.UiData
import ru.belnolor.util.domain.ResourceManager

internal class RatingWidgetDetailsUiDataMapper(
    private val resourceManager: ResourceManager,
    private val bottomSheetHeaderUiDataMapper: BottomSheetHeaderUiDataMapper,
    private val ratingCommonUiDataMapper: RatingCommonUiDataMapper
) {

    /**
     * Read on first access and cached; used only by the load stub header as both the width and
     * height of the stub illustration.
     */
    private val largeDimen by lazy {
        resourceManager.getDimensionPixelSize(R.dimen.c)
    }

    /**
     * Read on first access and cached; used as the exact height of the sheet background in the
     * Data state.
     */
    private val smallDimen by lazy {
        resourceManager.getDimensionPixelSize(R.dimen.b)
    }

    /**
     * Any state other than Data, such as loading, yields exactly one stub item in place of the
     * content.
     */
    fun mapContent(state: ScreenState<ProfileRatingWidgetDetails>): List<UiData> {
        return when (state) {
            is ScreenState.Data -> createItems(state.data)
            else -> listOf(RatingWidgetDetailsLoadStubUiData())
        }
    }

    /**
     * Each button in the details becomes one action row; outside Data the list is empty, so no
     * buttons are shown.
     */
    fun mapActionButtons(state: ScreenState<ProfileRatingWidgetDetails>): List<UiData> {
        return when (state) {
            is ScreenState.Data -> state.data.buttons.map {
                // All rows carry the same ClickData id, CLOSE_CLICK_ID, so that id alone does not
                // tell the buttons apart; the button's own id keys both the row and the inner
                // button. Side padding is 0 here, and the horizontal padding comes from the inner
                // button.
                ActionButtonWidgetUiData(
                    id = it.id,
                    buttonData = SecondaryButtonMainUiData(
                        id = it.id,
                        secondaryButtonMainData = SecondaryButtonMainData.Content(
                            title = it.title.toComponentText(),
                            subtitle = it.subTitle.toComponentText(),
                            enabled = true,
                        ),
                        padding = ComponentPadding.horizontalPadding,
                        clickData = ClickData(CLOSE_CLICK_ID)
                    ),
                    sidePadding = 0
                )
            }
            else -> emptyList()
        }
    }

    /**
     * Data gets a transparent header with the details title; other states get placeholder text and
     * a placeholder illustration.
     */
    fun mapHeader(state: ScreenState<ProfileRatingWidgetDetails>): BottomSheetHeaderData {
        return when (state) {
            is ScreenState.Data -> createHeader(state.data)
            else -> createLoadStubHeader()
        }
    }

    /**
     * Null outside Data means no background; in Data the drawable is tinted with the gradientColor
     * from the details.
     */
    fun mapBackground(state: ScreenState<ProfileRatingWidgetDetails>): SheetBackground? {
        return when (state) {
            is ScreenState.Data -> SheetBackground(
                drawable = ComponentIcon.Image.Drawable(R.drawable.d),
                tintColor = state.data.gradientColor,
                height = ComponentHeightMode.Exact(smallDimen)
            )
            else -> null
        }
    }

    /**
     * The order of these calls is the order of the items on screen.
     */
    private fun createItems(data: ProfileRatingWidgetDetails) = buildList<UiData> {
        addItem { createIconItem(data) }
        addItem { createTopSpace() }
        addItem { createDescriptionItem(data) }
        addItem { createBottomSpace() }
        addItems { createCheckItems(data) }
    }

    private fun createIconItem(data: ProfileRatingWidgetDetails): UiData {
        // The icon is active when every checklist item is checked, and an empty checklist also
        // counts as active. For example, checked states [true, true] give active, [true, false]
        // give inactive, and [] gives active.
        val isActive = data.checklist.isEmpty() || data.checklist.all { it.isChecked }

        return RatingInfoWidgetImageUIData(
            id = WIDGET_ICON_ID,
            imageData = RatingInfoWidgetImageData(
                image = ComponentIcon.Image.Url(data.iconUrl),
                isActive = isActive,
            )
        )
    }

    private fun createDescriptionItem(data: ProfileRatingWidgetDetails): UiData {
        return RatingInfoWidgetDescriptionUIData(
            id = WIDGET_DESCRIPTION_ID,
            ratingInfoWidgetDescriptionData = RatingInfoWidgetDescriptionData(data.description.toComponentText())
        )
    }

    /**
     * The top space separates the icon from the description, and the bottom space separates the
     * description from the checklist.
     */
    private fun createTopSpace() = SpaceUiData(Dimens.dimen20)

    private fun createBottomSpace() = SpaceUiData(Dimens.dimen12)

    /**
     * An empty checklist adds no checklist rows after the bottom space.
     */
    private fun createCheckItems(data: ProfileRatingWidgetDetails): List<UiData> {
        return ratingCommonUiDataMapper.createChecklist(data.checklist)
    }

    /**
     * Only the title from the details goes into the header block, which the shared mapper turns
     * into header data with the transparent style.
     */
    private fun createHeader(data: ProfileRatingWidgetDetails): BottomSheetHeaderData {
        return bottomSheetHeaderUiDataMapper.mapHeaderUiBlock(
            HeaderUiBlock(
                title = data.title
            ),
            style = BottomSheetHeaderStyle.Transparent
        )
    }

    /**
     * Title, subtitle and illustration are all stubs, and the illustration is a square of
     * largeDimen per side.
     */
    private fun createLoadStubHeader(): BottomSheetHeaderData {
        return BottomSheetHeaderData(
            title = BottomSheetHeaderText.Stub,
            subtitle = BottomSheetHeaderText.Stub,
            illustration = BottomSheetHeaderIllustration.Stub(ComponentSize(largeDimen, largeDimen))
        )
    }

    /**
     * The icon and description keys are constants because the content list holds one of each.
     */
    private companion object {
        const val WIDGET_ICON_ID = "widget_icon"
        const val WIDGET_DESCRIPTION_ID = "widget_description"
        const val CLOSE_CLICK_ID = "id_close"
    }
}
