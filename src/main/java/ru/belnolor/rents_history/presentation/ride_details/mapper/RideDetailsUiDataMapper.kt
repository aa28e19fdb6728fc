/*
 * Turns a ride-details screen state into the page header, a toast and the recycler item models for
 * the ride details screen. buildItems is the main path: it branches on Loading, Error or Data, and
 * for Data emits the car item, then each UI block in order through mapBlock, then an optional
 * trailing space. mapBlock handles label, extras, rating and route blocks itself and passes every
 * other block to RentsHistoryCommonUiDataMapper. Pay button items come separately from
 * buildBlockItems. The map preview is built only while a route block is being mapped, from the
 * MapRouteData the caller passes in.
 */
package ru.belnolor.rents_history.presentation.ride_details.mapper

import java.util.Date
import ru.belnolor.common.domain.ScreenState
import ru.belnolor.common.domain.entity.BadgeNotificationType
import ru.belnolor.common.domain.entity.UiBlock
import ru.belnolor.common.domain.entity.rent_route.RentsHistoryRouteUiBlock
import ru.belnolor.components.view.base.Sizes
import ru.belnolor.design_system.components.badge_notification.BadgeNotificationData
import ru.belnolor.design_system.components.button_48.Button48Data
import ru.belnolor.design_system.components.button_48.Button48Style
import ru.belnolor.design_system.components.label_group.LabelGroupData
import ru.belnolor.design_system.components.label_group.LabelGroupMode
import ru.belnolor.design_system.components.list_item_big.ListItemBigData
import ru.belnolor.design_system.components.list_item_big.ListItemBigStyle
import ru.belnolor.design_system.components.list_item_big.delegate.ListItemBigUiData
import ru.belnolor.design_system.components.map_preview.MapPreviewData
import ru.belnolor.design_system.components.map_preview.MapPreviewStyle
import ru.belnolor.design_system.components.map_preview.delegate.MapPreviewUiData
import ru.belnolor.design_system.components.page_header.PageHeaderData
import ru.belnolor.design_system.components.ride_review_card.RideReviewCardData
import ru.belnolor.design_system.components.space.delegate.SpaceUiData
import ru.belnolor.design_system.compose.toast.ToastUiData
import ru.belnolor.design_system.data.ColorParams
import ru.belnolor.design_system.data.ComponentIcon
import ru.belnolor.design_system.data.ComponentPadding
import ru.belnolor.design_system.data.list_item.ListItemSectionBuilder
import ru.belnolor.design_system.data.text.ComponentText
import ru.belnolor.design_system.extensions.toComponentText
import ru.belnolor.feedback_rate.domain.entity.RateUiBlock
import ru.belnolor.feedback_rate.presentation.mapper.FeedbackRateUiDataMapper
import ru.belnolor.rents_history.R
import ru.belnolor.rents_history.domain.entity.RentsHistoryExtrasUiBlock
import ru.belnolor.rents_history.domain.entity.RentsHistoryLabelUiBlock
import ru.belnolor.rents_history.domain.entity.RideDetails
import ru.belnolor.rents_history.presentation.common.DateFormatter
import ru.belnolor.rents_history.presentation.common.RentsHistoryCommonUiDataMapper
import ru.belnolor.rents_history.presentation.common.data.DetailsLoadStubUiData
import ru.belnolor.rents_history.presentation.ride_details.data.RideDetailsLabelUiData
import ru.belnolor.ride_route_ui.presentation.common.data.MapRouteData
import ru.belnolor.ride_route_ui.presentation.common.data.MapRouteUiState
import ru.belnolor.util.android.extensions.addItem
import ru.belnolor.util.android.extensions.addItems
import ru.belnolor.util.android.extensions.buildList
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.android.utils.recycler.UiData
import ru.belnolor.util.domain.ResourceManager

/**
 * Holds no state of its own beyond the injected collaborators, so each call rebuilds its output
 * from the arguments alone.
 */
internal class RideDetailsUiDataMapper(
    private val resourceManager: ResourceManager,
    private val rentsHistoryCommonUiDataMapper: RentsHistoryCommonUiDataMapper,
    private val feedbackRateUiDataMapper: FeedbackRateUiDataMapper,
    private val dateFormatter: DateFormatter,
) {
    /**
     * The title stays empty outside the Data state, and the right-button icon appears only for
     * data that has a fileUrl. The loading flag is passed through from fileDownloadInProgress
     * regardless of state, even when the icon is null.
     */
    fun buildPageHeader(
        state: ScreenState<RideDetails>,
        fileDownloadInProgress: Boolean,
    ): PageHeaderData {
        val componentTitle = if (state is ScreenState.Data) {
            state.data.title.toComponentText()
        } else {
            ComponentText()
        }

        val icon = if (state is ScreenState.Data && state.data.fileUrl != null) {
            ComponentIcon.Image.Drawable(R.drawable.e)
        } else {
            null
        }

        return PageHeaderData(
            title = PageHeaderData.Title(default = componentTitle),
            rightButtonOld = PageHeaderData.RightButtonOld(icon, isLoading = fileDownloadInProgress),
        )
    }

    /**
     * Returns null when the ride says no map should load, so the route block then contributes only
     * its own items.
     */
    private fun buildMapPreview(data: RideDetails, mapRoute: MapRouteData?): MapPreviewUiData? {
        if (!data.shouldLoadMap) return null

        // Only the Error route state is checked here. A loading route, or a null mapRoute, still
        // builds the content variant with incident labels and the open button, and its
        // previewImage is simply null until a route preview exists.
        val previewState = when {
            mapRoute?.state is MapRouteUiState.Error -> MapPreviewData.State.Error
            else -> MapPreviewData.State.Content(
                labelGroupData = LabelGroupData(
                    uiItems = rentsHistoryCommonUiDataMapper.mapIncidents(data.incidents),
                    mode = LabelGroupMode.FIXED,
                ),
                previewImage = mapRoute?.routePreview,
                button = Button48Data.Content(
                    title = resourceManager.getString(R.string.a).toComponentText(),
                    enabled = true,
                    style = Button48Style.createWithBackground(),
                ),
                overlay = ColorParams(
                    defaultColor = R.color.j,
                ),
            )
        }

        // Both the preview model and its recycler item take rentId as their id.
        val mapPreviewData = MapPreviewData(
            id = data.rentId,
            style = MapPreviewStyle.defaultStyle(),
            state = previewState,
        )

        // These two ClickData ids are what a click handler receives: one from the error state's
        // retry, one from the content button.
        return MapPreviewUiData(
            id = data.rentId,
            mapPreviewData = mapPreviewData,
            errorClickData = ClickData("map_retry_load_route"),
            buttonClickData = ClickData("map_open"),
        )
    }

    /**
     * Delegates to the common mapper with the ride's payInfo; a null rideDetails passes a null
     * payInfo along with the loading flag.
     */
    fun buildBlockItems(rideDetails: RideDetails?, isLoadingState: Boolean): List<UiData> =
        rentsHistoryCommonUiDataMapper.createPayButton(rideDetails?.payInfo, isLoadingState)

    fun buildInformationToast(): ToastUiData = ToastUiData.Information(
        title = resourceManager.getString(R.string.n),
        iconStart = ComponentIcon.Image.Drawable(R.drawable.i),
    )

    fun formatDate(date: Date): String = dateFormatter.formatIsoDate(date)

    /**
     * Loading and Error each yield exactly one stub. Both stubs share the key id_stub and differ
     * only in the loading flag.
     */
    fun buildItems(
        state: ScreenState<RideDetails>,
        mapRoute: MapRouteData?,
        rentId: String,
        rideReviewMark: RideReviewCardData.Mark?,
    ) = buildList {
        when (state) {
            is ScreenState.Loading -> addItem { createLoadingStub() }
            is ScreenState.Error -> addItem { createErrorStub() }
            is ScreenState.Data -> {
                // The car summary from mapCar always heads the Data list, before any block.
                addItem { createDetailsItem(state) }
                // Blocks keep the order of state.data.items. Each may contribute zero, one or
                // several items.
                state.data.items.forEach { uiBlock ->
                    addItems { mapBlock(uiBlock, mapRoute, state, rideReviewMark, rentId) }
                }
                // The spacer is added only when payInfo exists, the same condition that gives
                // buildBlockItems a non-null payInfo for the pay button.
                if (state.data.payInfo != null) {
                    addItem { createSpaceItem() }
                }
            }
        }
    }

    /**
     * Declared as an extension on the list being built so that the route branch can append into it
     * directly. Every branch also returns a list, which the caller appends afterwards.
     */
    private fun MutableList<UiData>.mapBlock(
        uiBlock: UiBlock,
        mapRoute: MapRouteData?,
        state: ScreenState.Data<RideDetails>,
        rideReviewMark: RideReviewCardData.Mark?,
        rentId: String,
    ): List<UiData> = when (uiBlock) {
        is RentsHistoryLabelUiBlock -> listOf(
            RideDetailsLabelUiData(
                id = uiBlock.toString(),
                icon = ComponentIcon.Image.Url(uiBlock.iconUrl),
                text = uiBlock.title.toComponentText(),
                padding = ComponentPadding.createHorizontalPadding(),
            ),
        )

        is RentsHistoryExtrasUiBlock -> {
            val items = uiBlock.items
            // Index and size together pick each row's section, so the rows of one extras block are
            // styled as one group. For three rows, the calls get index 0, 1 and 2, each with size
            // 3.
            val size = items.size
            items.mapIndexed { index, item ->
                val badgeNotification = item.badgeNotification?.type
                // A BADGE type becomes a numeric Counter passed as badge, while a COUNTER type
                // becomes text passed as counter; any other type leaves both null. The non-null
                // assertions rely on a matched type, which is only possible when badgeNotification
                // is non-null.
                val counter = if (badgeNotification == BadgeNotificationType.BADGE) {
                    BadgeNotificationData.Counter(item.badgeNotification!!.value)
                } else {
                    null
                }

                val notification = if (badgeNotification == BadgeNotificationType.COUNTER) {
                    item.badgeNotification!!.value.toString().toComponentText()
                } else {
                    null
                }
                // The row key comes from the item's toString. A click carries the item title as
                // its id and the item's action as payload.
                ListItemBigUiData(
                    id = item.toString(),
                    listItemBigData = ListItemBigData(
                        style = ListItemBigStyle.Grey(
                            section = ListItemSectionBuilder.sectionFor(index, size),
                        ),
                        titlePrimary = item.title.toComponentText(),
                        counter = notification,
                        badge = counter,
                        iconEnd = ComponentIcon.Image.Drawable(R.drawable.c),
                    ),
                    padding = ComponentPadding.createHorizontalPadding(),
                    clickData = ClickData(
                        id = item.title,
                        payload = item.action,
                    ),
                )
            }
        }

        is RateUiBlock -> {
            // The passed mark replaces the block's markValue, and a null mark clears it, so the
            // rating rows follow the mark supplied by the caller rather than the value delivered
            // with the block.
            val rateUiBlock = uiBlock.copy(markValue = rideReviewMark?.value)
            feedbackRateUiDataMapper.mapBlocks(
                rateUiBlock = rateUiBlock,
                rentId = rentId,
            )
        }

        is RentsHistoryRouteUiBlock -> {
            // The map preview goes straight into the outer list, ahead of the route block's own items
            buildMapPreview(state.data, mapRoute)?.let {
                addItem { it }
            }
            // These are the route block's own items, which the caller appends after the preview.
            rentsHistoryCommonUiDataMapper.mapUiBlock(uiBlock)
        }

        else -> rentsHistoryCommonUiDataMapper.mapUiBlock(uiBlock)
    }

    private fun createLoadingStub() = DetailsLoadStubUiData(
        "id_stub",
        loading = true,
    )

    private fun createErrorStub() = DetailsLoadStubUiData(
        "id_stub",
        loading = false,
    )

    /**
     * A fixed Sizes.size96 spacer, used only as the last Data item.
     */
    private fun createSpaceItem() = SpaceUiData(
        Sizes.size96,
    )

    private fun createDetailsItem(state: ScreenState.Data<RideDetails>) = rentsHistoryCommonUiDataMapper
        .mapCar(state.data.car)

    private companion object
}
