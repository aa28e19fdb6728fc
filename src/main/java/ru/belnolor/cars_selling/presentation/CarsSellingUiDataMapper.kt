/*
 * Turns a screen state into list items and a bottom sheet header for the cars selling screen. A
 * data state yields one primary button per block, each followed by a space, then the additional
 * subtitle text and a trailing space. Loading and error states yield a single stub item that
 * differs only in its loading flag. The processing action id passed in by the caller decides which
 * button shows progress.
 */
package ru.belnolor.cars_selling.presentation

import android.view.Gravity
import ru.belnolor.cars_selling.domain.entity.CarsSellingInfoData
import ru.belnolor.cars_selling.presentation.data.CarsSellingStubUIData
import ru.belnolor.common.domain.ScreenState
import ru.belnolor.common.domain.entity.UiBlockAction
import ru.belnolor.components.R
import ru.belnolor.components.data.TextStyle
import ru.belnolor.components.data.ui.TextUiData
import ru.belnolor.components.presentation.mapper.ActionButtonUiBlockMapper
import ru.belnolor.components.view.base.Spaces
import ru.belnolor.design_system.Dimens
import ru.belnolor.design_system.components.bottom_sheet_header.data.BottomSheetHeaderData
import ru.belnolor.design_system.components.bottom_sheet_header.data.BottomSheetHeaderText
import ru.belnolor.design_system.components.primary_button.PrimaryButtonStyle
import ru.belnolor.design_system.components.space.delegate.SpaceUiData
import ru.belnolor.design_system.extensions.toComponentText
import ru.belnolor.util.android.data.toCharSequenceString
import ru.belnolor.util.android.extensions.addItem
import ru.belnolor.util.android.extensions.addItems
import ru.belnolor.util.android.extensions.buildList
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.android.utils.recycler.UiData

class CarsSellingUiDataMapper(
    private val actionButtonMapper: ActionButtonUiBlockMapper
) {
    /**
     * A Data payload must be CarsSellingInfoData, because the cast is unchecked and throws
     * ClassCastException for any other type.
     */
    fun toUiItems(dataState: ScreenState<*>, processingActionId: String?): List<UiData> {
        return when (dataState) {
            is ScreenState.Data<*> -> {
                buildDataItems(
                    data = dataState.data as CarsSellingInfoData,
                    processingActionId = processingActionId
                )
            }
            is ScreenState.Loading -> createLoadingStubItems()
            is ScreenState.Error -> createErrorStubItems()
        }
    }

    fun toBottomSheetHeader(dataState: ScreenState<*>): BottomSheetHeaderData {
        // Any state other than Data gives null here, so the header shows a stub title until the
        // data has loaded.
        val data = (dataState as? ScreenState.Data<*>)?.data as CarsSellingInfoData?
        return if (data != null) {
            BottomSheetHeaderData(
                title = BottomSheetHeaderText.Value(data.title.toComponentText()),
                subtitle = BottomSheetHeaderText.Value(data.subtitle.toComponentText()),
            )
        } else {
            BottomSheetHeaderData(title = BottomSheetHeaderText.Stub)
        }
    }

    /**
     * Buttons are added first and the additional subtitle after them, so in list order the text
     * sits below every button.
     */
    private fun buildDataItems(data: CarsSellingInfoData, processingActionId: String?): List<UiData> = buildList {
        addItems { buildButtons(data = data, processingActionId = processingActionId) }
        addItem { createTitleItem(data = data) }
        addItem { createTitleSpaceItem() }
    }

    private fun buildButtons(data: CarsSellingInfoData, processingActionId: String?): List<UiData> = buildList {
        data.buttons.forEach { button ->
            val clickData = ClickData(id = button.id, payload = button.action)
            // A button shows progress while its action (or the button itself) is being processed
            val processing = ((button.action as? UiBlockAction.Ok)?.actionId ?: button.id) == processingActionId
            // Example: a button whose action is Ok with actionId "sell" loads when
            // processingActionId is "sell". A button with any other action is matched on its own
            // id instead.
            addItem {
                actionButtonMapper.mapPrimaryWidget(
                    block = button,
                    clickData = clickData,
                    loading = processing,
                )
            }
            // A space follows every button, including the last, so the last button is also
            // separated from the subtitle text.
            addItem { createSpaceItem() }
        }
    }

    private fun createSpaceItem() = SpaceUiData(Dimens.dimen8)

    /**
     * Renders additionalSubtitle rather than title, start-aligned and with horizontal padding.
     * Title and subtitle appear only in the bottom sheet header.
     */
    private fun createTitleItem(data: CarsSellingInfoData) = TextUiData(
        text = data.additionalSubtitle.toCharSequenceString(),
        style = TextStyle(R.style.SubtitleTextStyle, gravity = Gravity.START),
        paddingHorizontal = Spaces.space20
    )

    private fun createTitleSpaceItem() = SpaceUiData(Dimens.dimen8)

    /**
     * Loading and error use the same stub id, so the stub keeps one identity when the state
     * switches between them.
     */
    private fun createLoadingStubItems(): List<UiData> = listOf(
        CarsSellingStubUIData(id = "id_cars_selling_stub", loading = true)
    )

    private fun createErrorStubItems(): List<UiData> = listOf(
        CarsSellingStubUIData(id = "id_cars_selling_stub", loading = false)
    )

    companion object
}
