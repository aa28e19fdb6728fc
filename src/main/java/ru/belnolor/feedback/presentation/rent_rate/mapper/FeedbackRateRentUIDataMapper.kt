/*
 * Builds the rent rating sheet's display lists from the loaded data and the current screen state:
 * the header, the body items and the bottom button area. The mapper holds only its injected helper
 * mappers, so each result depends only on the arguments and can be rebuilt whenever the stars,
 * chosen options, comment input or progress state change. buildItems lays out the stars, then the
 * categories of the rating matching the selected stars, then the optional comment field, or a stub
 * while there is no data. Chips emit FeedbackAction.SelectChip, and the comment field and confirm
 * button use fixed ids from the companion object.
 */
package ru.belnolor.feedback.presentation.rent_rate.mapper

import androidx.compose.ui.unit.dp
import ru.belnolor.common.domain.entity.UiBlockAction
import ru.belnolor.common.domain.entity.action_button.ActionButtonUiBlock
import ru.belnolor.components.data.ui.ActionButtonWidgetUiData
import ru.belnolor.components.data.ui.ShineLoadingButtonUiData
import ru.belnolor.components.presentation.mapper.ActionButtonUiBlockMapper
import ru.belnolor.components.presentation.mapper.BottomSheetHeaderUiDataMapper
import ru.belnolor.components.view.base.Spaces
import ru.belnolor.deli_resources.R
import ru.belnolor.design_system.Dimens
import ru.belnolor.design_system.components.bottom_sheet_header.data.BottomSheetHeaderData
import ru.belnolor.design_system.components.bottom_sheet_header.data.BottomSheetHeaderText
import ru.belnolor.design_system.components.divider.DividerData
import ru.belnolor.design_system.components.divider.delegate.DividerUiData
import ru.belnolor.design_system.components.space.delegate.SpaceUiData
import ru.belnolor.design_system.components.stars_group.StarsGroupData
import ru.belnolor.design_system.components.stars_group.delegate.StarsGroupUiData
import ru.belnolor.design_system.components.text_area.helper.TextAreaUiDataMapper
import ru.belnolor.design_system.components.text_input_holder.data.TextInputPayload
import ru.belnolor.design_system.components.title.TitleData
import ru.belnolor.design_system.components.title.delegate.TitleUiData
import ru.belnolor.design_system.compose.chip.ChipComposeSize
import ru.belnolor.design_system.compose.chip.ChipComposeStyle
import ru.belnolor.design_system.compose.chip.ChipComposeUiData
import ru.belnolor.design_system.compose.chip.ChipConfigurationData
import ru.belnolor.design_system.compose.chip.group.multiline.ChipMultiLineGroupUiData
import ru.belnolor.design_system.compose.common.ComponentState
import ru.belnolor.design_system.compose.toast.ToastUiData
import ru.belnolor.design_system.data.ComponentIcon
import ru.belnolor.design_system.data.ComponentPadding
import ru.belnolor.design_system.extensions.toComponentText
import ru.belnolor.feedback.presentation.rent_rate.FeedbackRateRentProgressState
import ru.belnolor.feedback.presentation.rent_rate.data.FeebackRateRentData
import ru.belnolor.feedback.presentation.rent_rate.data.FeedbackRateRentStubUiData
import ru.belnolor.feedback.ui.rent_rate.action.FeedbackAction
import ru.belnolor.util.android.extensions.addItem
import ru.belnolor.util.android.extensions.buildList
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.android.utils.recycler.UiData

internal class FeedbackRateRentUIDataMapper(
    private val bottomSheetHeaderMapper: BottomSheetHeaderUiDataMapper,
    private val actionButtonMapper: ActionButtonUiBlockMapper,
    private val textAreaMapper: TextAreaUiDataMapper,
) {

    /**
     * With no data or no header block, this falls back to a stub header, so a header is always
     * returned.
     */
    fun buildHeader(
        data: FeebackRateRentData?,
    ) = data?.headerBlock?.let(bottomSheetHeaderMapper::mapHeaderUiBlock)
        ?: BottomSheetHeaderData(BottomSheetHeaderText.Stub)

    /**
     * Returns the same id the comment text area is built with in buildItems.
     */
    fun getCommentId(): String = COMMENT_ID

    /**
     * Information toast with the given title and a fixed drawable from the feedback module as its
     * start icon.
     */
    fun createInfoToast(title: String): ToastUiData {
        return ToastUiData.Information(
            title = title,
            iconStart = ComponentIcon.Image.Drawable(
                resId = ru.belnolor.feedback.R.drawable.a,
            ),
        )
    }

    /**
     * Always returns a one-item list: a primary button when the data has a button, otherwise a
     * placeholder.
     */
    fun buildActionButtons(
        data: FeebackRateRentData?,
        progressState: FeedbackRateRentProgressState,
    ): List<UiData> {
        // The button shows loading while the state is Sending, and its click carries
        // UiBlockAction.Ok with the accept id.
        if (data?.button != null) {
            return listOf(
                actionButtonMapper.mapPrimaryWidget(
                    block = ActionButtonUiBlock(
                        id = ID_ACCEPT_BUTTON,
                        title = data.button.title,
                    ),
                    sidePadding = 0,
                    clickData = ClickData(
                        id = ID_ACCEPT_BUTTON,
                        payload = UiBlockAction.Ok(ID_ACCEPT_BUTTON),
                    ),
                    loading = progressState is FeedbackRateRentProgressState.Sending,
                ),
            )
        }
        // With no button, or with null data, a shine-loading placeholder takes its place and
        // shines only during Loading.
        return listOf(
            ActionButtonWidgetUiData(
                id = "",
                buttonData = ShineLoadingButtonUiData(
                    id = "",
                    shining = progressState is FeedbackRateRentProgressState.Loading,
                ),
                sidePadding = 0,
            ),
        )
    }

    /**
     * Present data wins over progress state. With null data, Loading gives a stub with a loader,
     * Error gives one without, and any other state gives an empty list.
     */
    fun buildItems(
        rateValue: Int,
        selectedOptionIds: List<String>,
        progressState: FeedbackRateRentProgressState,
        data: FeebackRateRentData?,
        commentPayload: TextInputPayload,
    ): List<UiData> {
        return buildList {
            if (data != null) {
                addItem {
                    // The stars id is the string form of the whole data, so it changes when any
                    // field of the data changes, while the mark shown follows rateValue.
                    StarsGroupUiData(
                        id = data.toString(),
                        starsGroupData = StarsGroupData(StarsGroupData.Mark.fromValue(rateValue)),
                        padding = ComponentPadding(start = Dimens.dimen16, end = Dimens.dimen16),
                    )
                }
                addItem {
                    SpaceUiData(
                        size = Spaces.space20,
                    )
                }

                // Only the first rating whose value equals rateValue is used. With no match, for
                // example rateValue 0 when ratings hold 1 to 5, no categories appear and the
                // comment follows the stars directly.
                data.ratings.find { it.value == rateValue }?.let { rating ->
                    rating.categories.forEach { category ->
                        addItem {
                            // Each category gets a divider above it and a space20 gap below, with
                            // its title and chip group in between.
                            DividerUiData(
                                id = "id_divider_${category.title}",
                                padding = ComponentPadding(start = Dimens.dimen12, end = Dimens.dimen12),
                                dividerData = DividerData.Thin(
                                    backgroundColor = R.color.j,
                                ),
                            )
                        }
                        addItem {
                            TitleUiData(
                                id = category.toString(),
                                titleData = TitleData(
                                    title = category.title.toComponentText(),
                                ),
                            )
                        }
                        // Chip states come from selectedOptionIds, so rebuilding after a selection
                        // changes shows the updated checked chips.
                        addCategoryChips(
                            category = category,
                            selectedOptionIds = selectedOptionIds,
                        )
                        addItem {
                            SpaceUiData(
                                size = Spaces.space20,
                            )
                        }
                    }
                }

                // The comment field and its trailing space are added only when the data has a
                // comment. The text area receives commentPayload, and its input is capped at
                // maxLength.
                data.comment?.let { comment ->
                    addItem {
                        textAreaMapper.createUiData(
                            id = COMMENT_ID,
                            hint = comment.placeholder.toComponentText(),
                            maxInputLength = comment.maxLength,
                            payload = commentPayload,
                        )
                    }
                    addItem {
                        SpaceUiData(
                            size = Spaces.space20,
                        )
                    }
                }
            } else if (progressState is FeedbackRateRentProgressState.Loading) {
                // There is no data yet during loading, so a single stub with its loader on is
                // shown.
                addItem {
                    FeedbackRateRentStubUiData(
                        loader = true,
                    )
                }
            } else if (progressState is FeedbackRateRentProgressState.Error) {
                // Loading failed and there is no data, so the same stub is shown without the
                // loader.
                addItem {
                    FeedbackRateRentStubUiData(
                        loader = false,
                    )
                }
            }
        }
    }

    /**
     * Adds one multi-line chip group per category, with one chip per option in option order.
     */
    private fun MutableList<UiData>.addCategoryChips(
        category: FeebackRateRentData.Category,
        selectedOptionIds: List<String>,
    ) {
        addItem {
            ChipMultiLineGroupUiData(
                id = category.toString(),
                items = category.options.map { option ->
                    ChipComposeUiData(
                        configurationData = ChipConfigurationData.Text(title = option.title),
                        size = ChipComposeSize.Medium,
                        style = ChipComposeStyle.Main,
                        componentState = when (option.id in selectedOptionIds) {
                            true -> ComponentState.Checked
                            false -> ComponentState.Normal
                        },
                        uiAction = FeedbackAction.SelectChip(id = option.id),
                    )
                },
                horizontalPadding = Dimens.dimen8.dp,
            )
        }
    }

    companion object {
        /**
         * Used both as the widget id and in its click payload.
         */
        private const val ID_ACCEPT_BUTTON = "accept"
        private const val COMMENT_ID = "id comment"
    }

}
