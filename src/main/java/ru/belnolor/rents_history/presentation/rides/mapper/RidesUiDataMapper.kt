/*
 * Converts the rides screen data into an ordered list of recycler items, and builds two
 * information toasts. createItems hands a fresh list to fillItems, which appends exactly one
 * layout: a full error, a loading stub, an empty stub, or ride cards with an optional paging
 * footer. Each ride card combines the ride's texts, an optional map preview, an optional extra row
 * and an optional pay button. The map preview takes its state from the route found under the
 * ride's rent id. Click ids placed in ClickData are partly exposed as public fields so clicks can
 * be matched to actions.
 */
package ru.belnolor.rents_history.presentation.rides.mapper

import ru.belnolor.design_system.Dimens
import ru.belnolor.design_system.components.badge_notification.BadgeNotificationData
import ru.belnolor.design_system.components.button_48.Button48Data
import ru.belnolor.design_system.components.chip_48.Chip48Data
import ru.belnolor.design_system.components.chip_48.Chip48Style
import ru.belnolor.design_system.components.chip_48.delegate.Chip48UiData
import ru.belnolor.design_system.components.history_card.HistoryCardData
import ru.belnolor.design_system.components.history_card.delegate.HistoryCardUiData
import ru.belnolor.design_system.components.label_group.LabelGroupData
import ru.belnolor.design_system.components.label_group.LabelGroupMode
import ru.belnolor.design_system.components.list_item_big.ListItemBigData
import ru.belnolor.design_system.components.list_item_big.ListItemBigStyle
import ru.belnolor.design_system.components.map_preview.MapPreviewData
import ru.belnolor.design_system.components.map_preview.MapPreviewStyle
import ru.belnolor.design_system.components.secondary_button_main.SecondaryButtonMainData
import ru.belnolor.design_system.components.space.delegate.SpaceUiData
import ru.belnolor.design_system.compose.toast.ToastUiData
import ru.belnolor.design_system.data.ColorParams
import ru.belnolor.design_system.data.ComponentIcon
import ru.belnolor.design_system.data.text.ComponentText
import ru.belnolor.design_system.extensions.toComponentText
import ru.belnolor.rents_history.R
import ru.belnolor.rents_history.domain.entity.RideItem
import ru.belnolor.rents_history.presentation.common.RentsHistoryCommonUiDataMapper
import ru.belnolor.rents_history.presentation.data.LoadPagingUiData
import ru.belnolor.rents_history.presentation.data.LoadStubUiData
import ru.belnolor.rents_history.presentation.data.LoadingErrorUiData
import ru.belnolor.ride_route_ui.presentation.common.data.MapRouteData
import ru.belnolor.ride_route_ui.presentation.common.data.MapRouteUiState
import ru.belnolor.util.android.extensions.addItem
import ru.belnolor.util.android.extensions.buildList
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.android.utils.recycler.UiData
import ru.belnolor.util.domain.ResourceManager

internal class RidesUiDataMapper(
    private val resourceManager: ResourceManager,
    private val commonUiDataMapper: RentsHistoryCommonUiDataMapper,
) {
    /**
     * Public ids reused inside the ClickData built below; a click carrying one of these strings
     * came from the matching item.
     */
    val openRideDetailsId: String = "open_ride_details"
    val retryLoadPageStartId = "id_retry_load_page_start"
    val retryLoadPageNextId = "id_retry_load_page_next"

    fun createItems(
        rideItems: List<RideItem>,
        mapRoutes: Map<String, MapRouteData>,
        loading: Boolean,
        error: Boolean,
        hasNextPage: Boolean,
        currentPayRideId: String?,
        paymentLoader: Boolean
    ): List<UiData> {
        return buildList {
            this.fillItems(
                error = error,
                rideItems = rideItems,
                loading = loading,
                hasNextPage = hasNextPage,
                currentPayRideId = currentPayRideId,
                paymentLoader = paymentLoader,
                mapRoutes = mapRoutes
            )
        }
    }

    fun createToast(): ToastUiData {
        return ToastUiData.Information(
            title = resourceManager.getString(R.string.j),
            iconStart = ComponentIcon.Image.Drawable(
                resId = R.drawable.j,
                tintColor = ColorParams(defaultColor = R.color.l)
            )
        )
    }

    fun createInfoToast(): ToastUiData {
        return ToastUiData.Information(
            title = resourceManager.getString(R.string.n),
            iconStart = ComponentIcon.Image.Drawable(R.drawable.i)
        )
    }

    private fun MutableList<UiData>.fillItems(
        error: Boolean,
        rideItems: List<RideItem>,
        loading: Boolean,
        hasNextPage: Boolean,
        currentPayRideId: String?,
        paymentLoader: Boolean,
        mapRoutes: Map<String, MapRouteData>,
    ) {
        // Branch order matters. An error only replaces the list when no rides are loaded, and
        // loading replaces even a non-empty list with the stub. For example, error=true with 5
        // rides and hasNextPage=true gives 5 cards, 4 spacers, one spacer and a paging footer
        // showing the retry chip.
        when {
            error && rideItems.isEmpty() -> {
                addItem { loadingErrorItem(this@RidesUiDataMapper) }
            }

            loading -> {
                addItem { loadingStubItem() }
            }

            rideItems.isEmpty() -> {
                addItem { emptyStubItem(this@RidesUiDataMapper) }
            }

            else -> {
                // Spacers go only between cards. For 3 rides: card, space, card, space, card.
                rideItems.forEachIndexed { index, rideItem ->
                    addItem {
                        rideItem(
                            item = rideItem,
                            mapper = this@RidesUiDataMapper,
                            mapRoutes = mapRoutes,
                            currentPayRideId = currentPayRideId,
                            paymentLoader = paymentLoader
                        )
                    }
                    if (index != rideItems.lastIndex) {
                        addItem { spaceBeforeItem() }
                    }
                }
                // Without a next page the footer is omitted, so a paging error is then not shown
                // at all.
                if (hasNextPage) {
                    addItem { spaceAfterItem() }
                    addItem { pagingLoaderItem(error, this@RidesUiDataMapper) }
                }
            }
        }
    }

    /**
     * The retry button's click carries retryLoadPageStartId, unlike the paging retry, which uses
     * retryLoadPageNextId.
     */
    private fun loadingErrorItem(mapper: RidesUiDataMapper): UiData {
        return LoadingErrorUiData(
            id = "id_loading_error",
            error = mapper.resourceManager.getString(R.string.i).toComponentText(),
            buttonData = SecondaryButtonMainData.Content(
                title = mapper.resourceManager.getString(R.string.h).toComponentText(),
                enabled = true
            ),
            clickData = ClickData(mapper.retryLoadPageStartId)
        )
    }

    private fun loadingStubItem(): UiData {
        // Shares the id "id_stub" with the empty stub; the empty title leaves only the loader
        // visible.
        return LoadStubUiData(
            id = "id_stub",
            title = ComponentText(),
            loading = true,
        )
    }

    private fun emptyStubItem(mapper: RidesUiDataMapper): UiData {
        // Same id as the loading stub, with loading off and the empty-list text as title.
        return LoadStubUiData(
            id = "id_stub",
            title = mapper.resourceManager.getString(R.string.f).toComponentText(),
            loading = false,
        )
    }

    // On error the loader is hidden and a retry chip is shown instead
    private fun pagingLoaderItem(error: Boolean, mapper: RidesUiDataMapper): UiData {
        val retryData = if (error) {
            // Chip item id and click id are the same string, so the chip is recognised by
            // retryLoadPageNextId.
            Chip48UiData(
                id = mapper.retryLoadPageNextId,
                chip48Data = Chip48Data(
                    style = Chip48Style.create(),
                    title = mapper.resourceManager.getString(R.string.u).toComponentText(),
                ),
                clickData = ClickData(id = mapper.retryLoadPageNextId)
            )
        } else {
            null
        }
        return LoadPagingUiData(
            id = "id_loader",
            loaderEnabled = !error,
            retryAction = retryData
        )
    }

    private fun rideItem(
        item: RideItem,
        mapper: RidesUiDataMapper,
        mapRoutes: Map<String, MapRouteData>,
        currentPayRideId: String?,
        paymentLoader: Boolean,
    ): UiData {
        // The rent id is both the card id and the key compared with currentPayRideId and used for
        // the map route lookup.
        val id = item.rentId
        val map = mapper.buildMapPreview(item, mapRoutes)
        val historyCardInfo = HistoryCardData.Info(
            titleLeft = item.startedAt.title.toComponentText(),
            titleRight = item.cost.title.toComponentText(),
            subtitle = item.car.title.toComponentText()
        )
        // The extra row exists only when item.extra is non-null; a missing badge notification
        // shows a counter of 0.
        val badge = item.extra?.let { extra ->
            ListItemBigData(
                style = ListItemBigStyle.Grey(),
                titlePrimary = extra.title.toComponentText(),
                badge = BadgeNotificationData.Counter(extra.badgeNotification?.value ?: 0),
                iconEnd = ComponentIcon.Image.Drawable(R.drawable.c)
            )
        }
        // Only the ride being paid shows a loader, and only while paymentLoader is true. With
        // currentPayRideId "A", ride A gets Loading, and ride B with payInfo still shows its pay
        // title. Rides without payInfo otherwise get no button.
        val button = when {
            currentPayRideId == id && paymentLoader -> Button48Data.Loading()
            item.payInfo != null -> Button48Data.Content(title = item.payInfo.title.toComponentText())
            else -> null
        }
        val historyCardData = HistoryCardData(
            mapPreview = map,
            info = historyCardInfo,
            penalty = badge,
            button = button
        )
        // Details and map-retry clicks carry the whole ride, the extra click carries the action,
        // which is null when extra is null, and a pay click exists only when payInfo is present.
        return HistoryCardUiData(
            id = id,
            historyCardData = historyCardData,
            rideDetailsClickData = ClickData(mapper.openRideDetailsId, item),
            errorClickData = ClickData("map_retry_load_route", item),
            penaltyClickData = ClickData("extra_action", item.extra?.action),
            buttonClickData = item.payInfo?.let { ClickData("payDebts", it) }
        )
    }

    private fun spaceBeforeItem(): UiData {
        return SpaceUiData(size = Dimens.dimen20)
    }

    /**
     * Same 20 spacing as between cards, placed before the paging footer.
     */
    private fun spaceAfterItem(): UiData {
        return  SpaceUiData(size = Dimens.dimen20)
    }

    private fun buildMapPreview(
        rideItem: RideItem,
        mapRoutes: Map<String, MapRouteData>,
    ): MapPreviewData? {
        // A ride with no entry in mapRoutes still gets a Content preview, with a null preview
        // image rather than an error.
        val mapRoute = mapRoutes[rideItem.rentId]
        val mapRouteState = mapRoute?.state
        // shouldLoadMap false drops the preview entirely, whatever route data exists.
        return if (rideItem.shouldLoadMap) {
            MapPreviewData(
                id = rideItem.rentId,
                style = MapPreviewStyle.defaultStyle(),
                state = if (mapRouteState is MapRouteUiState.Error) {
                    MapPreviewData.State.Error
                } else {
                    MapPreviewData.State.Content(
                        labelGroupData = LabelGroupData(
                            uiItems = commonUiDataMapper.mapIncidents(rideItem.incidents),
                            mode = LabelGroupMode.FIXED
                        ),
                        previewImage = mapRoute?.routePreview,
                        overlay = ColorParams(defaultColor = R.color.j)
                    )
                }
            )
        } else {
            null
        }
    }

    private companion object
}
