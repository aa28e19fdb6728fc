/*
 * Turns a ride-minutes screen state into the sheet's buttons, header and list items. Each public
 * method branches only on whether the state is Data. With data it builds one close button, a
 * transparent header with no title or close chip, and the head, description and detail rows. For
 * Loading or Error it returns no buttons, a stub header with a placeholder illustration, and a
 * single load-stub item. Description and detail rows are delegated to the two rating detail
 * mappers.
 */
package ru.belnolor.rating.presentation.ride_minutes.mapper

import ru.belnolor.common.domain.ScreenState
import ru.belnolor.components.data.ui.ActionButtonWidgetUiData
import ru.belnolor.design_system.components.bottom_sheet_header.BottomSheetHeaderStyle
import ru.belnolor.design_system.components.bottom_sheet_header.data.BottomSheetHeaderData
import ru.belnolor.design_system.components.bottom_sheet_header.data.BottomSheetHeaderIllustration
import ru.belnolor.design_system.components.bottom_sheet_header.data.BottomSheetHeaderText
import ru.belnolor.design_system.components.secondary_button_main.SecondaryButtonMainData
import ru.belnolor.design_system.components.secondary_button_main.delegate.SecondaryButtonMainUiData
import ru.belnolor.design_system.data.ComponentPadding
import ru.belnolor.design_system.data.ComponentSize
import ru.belnolor.design_system.extensions.toComponentText
import ru.belnolor.rating.R
import ru.belnolor.rating.domain.entity.RideMinutes
import ru.belnolor.rating.presentation.details.data.ui.DetailHeadUiData
import ru.belnolor.rating.presentation.details.mapper.RatingDetailDescriptionUiDataMapper
import ru.belnolor.rating.presentation.details.mapper.RatingDetailItemsUiDataMapper
import ru.belnolor.rating.presentation.ride_minutes.data.RideMinutesDetailsLoadStubUiData
import ru.belnolor.util.android.extensions.addItem
import ru.belnolor.util.android.extensions.addItems
import ru.belnolor.util.android.extensions.buildList
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.android.utils.recycler.UiData
import ru.belnolor.util.domain.ResourceManager

internal class RideMinutesDetailsUiDataMapper(
    private val resourceManager: ResourceManager,
    private val descriptionMapper: RatingDetailDescriptionUiDataMapper,
    private val itemsMapper: RatingDetailItemsUiDataMapper
) {

    /**
     * Stub size for the header illustration, evaluated once, on first use.
     */
    private val width by lazy { resourceManager.getDimensionPixelSize(R.dimen.ride_minutes_stub_width) }
    private val height by lazy { resourceManager.getDimensionPixelSize(R.dimen.ride_minutes_stub_height) }

    /**
     * The ActionButtonWidgetUiData id and the inner button id both use the localized close string.
     * The click itself carries the ID_CLOSE constant, which the view model passes to
     * CommonActionProcessor before closing the sheet.
     */
    fun getActionButtons(state: ScreenState<RideMinutes>): List<ActionButtonWidgetUiData> {
        return if (state is ScreenState.Data<*>) {
            listOf(
                ActionButtonWidgetUiData(
                    id = resourceManager.getString(R.string.ride_minutes_close),
                    buttonData = SecondaryButtonMainUiData(
                        id = resourceManager.getString(R.string.ride_minutes_close),
                        secondaryButtonMainData = SecondaryButtonMainData.Content(
                            title = resourceManager.getString(R.string.ride_minutes_close).toComponentText(),
                            enabled = true
                        ),
                        padding = ComponentPadding.createZeroPadding(),
                        clickData = ClickData(ID_CLOSE)
                    ),
                    sidePadding = 0
                )
            )
        } else {
            // Loading and Error states both get an empty button list.
            emptyList()
        }
    }

    fun getDetailItems(state: ScreenState<RideMinutes>): List<UiData> {
        // The smart cast types state.data as RideMinutes for buildItems.
        return if (state is ScreenState.Data) {
            buildItems(state.data)
        } else {
            // Error also shows the load stub rather than an error row. The error itself reaches
            // the user through the view model's ShowError command.
            listOf(RideMinutesDetailsLoadStubUiData())
        }
    }

    fun getHeaderData(state: ScreenState<RideMinutes>): BottomSheetHeaderData {
        // With data, the header has no title and no close chip. The head item in the list carries
        // the title instead.
        return if (state is ScreenState.Data<*>) {
            BottomSheetHeaderData(
                title = null,
                chipClose = null,
                style = BottomSheetHeaderStyle.Transparent
            )
        } else {
            // The stub illustration is sized from the lazily read dimension resources, which are
            // pixel sizes from getDimensionPixelSize.
            BottomSheetHeaderData(
                title = BottomSheetHeaderText.Stub,
                subtitle = BottomSheetHeaderText.Stub,
                illustration = BottomSheetHeaderIllustration.Stub(ComponentSize(height, width))
            )
        }
    }

    /**
     * The order is fixed: one head item, then the description items, then the detail rows.
     * forGoal is false: these are the ride minutes' own detail rows, not a goal's.
     */
    private fun buildItems(data: RideMinutes): List<UiData> {
        // addItem adds the single head item, and each addItems call adds the rows its mapper
        // returns, in call order.
        return buildList {
            addItem { createHead(data) }
            addItems { createDescription(data) }
            addItems { createItems(data) }
        }
    }

    /**
     * more is null, so no extra action is passed to the head item.
     */
    private fun createHead(data: RideMinutes) = DetailHeadUiData(
        iconUrl = data.iconUrl,
        title = data.title,
        subtitle = data.subtitle,
        more = null,
    )

    private fun createDescription(data: RideMinutes) = descriptionMapper
        .mapDescriptions(data.descriptions)

    /**
     * The details list goes to the shared items mapper unchanged. That mapper decides how each row
     * is rendered.
     */
    private fun createItems(data: RideMinutes) = itemsMapper
        .mapDetails(data.details, forGoal = false)

    private companion object {
        // The click id of the close button. The view model closes the sheet after any click, not
        // only this one.
        const val ID_CLOSE = "id_close"
    }
}
