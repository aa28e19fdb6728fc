/*
 * Turns the rent invoice screen state into a flat list of UI items for a list view, plus the
 * bottom sheet header, the bottom action button, the feedback dialog and toasts shown around that
 * list. createInvoiceItems is the main path: addScreenItems walks the data blocks in order, adds
 * dividers and spaces around each block, and hands block bodies to the injected common, rate and
 * action mappers through helpers in the private companion. Those helpers take the mapper instance
 * as an argument to read its private lazy pixel sizes and injected mappers, and they keep no state
 * of their own. Map preview and route history items are placed by the block order: after the last
 * promo banner, or, when there is no banner, after each forgotten block. Click ids set here, such
 * as the share id, "copy", "map_open" and "map_retry_load_route", are what click handlers receive.
 */
package ru.belnolor.rent.invoice.presentation.mapper

import androidx.compose.runtime.internal.StabilityInferred
import ru.belnolor.common.domain.ScreenState
import ru.belnolor.common.domain.entity.ForgottenUiBlock
import ru.belnolor.common.domain.entity.ToastNotificationUiBlock
import ru.belnolor.common.domain.entity.UiBlock
import ru.belnolor.common.domain.entity.rent_route.RentsHistoryRouteUiBlock
import ru.belnolor.common.domain.entity.sdui.promo_banner.PromoBannerUiBlock
import ru.belnolor.components.data.ui.ActionButtonWidgetUiData
import ru.belnolor.components.data.ui.ShineLoadingButtonUiData
import ru.belnolor.components.data.ui.TitledDialogUiData
import ru.belnolor.components.data.ui.action_button.GridActionButtonsUiData
import ru.belnolor.components.presentation.mapper.ActionButtonUiBlockMapper
import ru.belnolor.components.presentation.mapper.BottomSheetHeaderUiDataMapper
import ru.belnolor.components.presentation.mapper.CommonUiBlockMapper
import ru.belnolor.components.presentation.mapper.ToastNotificationUiMapper
import ru.belnolor.components.presentation.mapper.ToolbarUiDataMapper
import ru.belnolor.design_system.components.bottom_sheet_header.data.BottomSheetHeaderData
import ru.belnolor.design_system.components.bottom_sheet_header.data.BottomSheetHeaderText
import ru.belnolor.design_system.components.button_48.Button48Data
import ru.belnolor.design_system.components.button_48.Button48Style
import ru.belnolor.design_system.components.chip_48.Chip48Data
import ru.belnolor.design_system.components.chip_48.Chip48Style
import ru.belnolor.design_system.components.chip_48.delegate.Chip48UiData
import ru.belnolor.design_system.components.details_list_item_double.DetailsListItemDoubleData
import ru.belnolor.design_system.components.details_list_item_double.DetailsListItemDoubleStyle
import ru.belnolor.design_system.components.details_list_item_double.l.delegate.DetailsListItemDoubleLUiData
import ru.belnolor.design_system.components.details_list_item_double.s.delegate.DetailsListItemDoubleSUiData
import ru.belnolor.design_system.components.details_list_item_triple.DetailsListItemTripleConfiguration
import ru.belnolor.design_system.components.details_list_item_triple.DetailsListItemTripleData
import ru.belnolor.design_system.components.details_list_item_triple.DetailsListItemTripleStyle
import ru.belnolor.design_system.components.details_list_item_triple.delegate.DetailsListItemTripleUiData
import ru.belnolor.design_system.components.divider.DividerData
import ru.belnolor.design_system.components.divider.delegate.DividerUiData
import ru.belnolor.design_system.components.label_group.LabelGroupData
import ru.belnolor.design_system.components.label_group.LabelGroupMode
import ru.belnolor.design_system.components.label_map.LabelMapData
import ru.belnolor.design_system.components.label_map.delegate.LabelMapUiData
import ru.belnolor.design_system.components.list_item_big.ListItemBigData
import ru.belnolor.design_system.components.list_item_big.ListItemBigStyle
import ru.belnolor.design_system.components.list_item_big.delegate.ListItemBigUiData
import ru.belnolor.design_system.components.map_preview.MapPreviewData
import ru.belnolor.design_system.components.map_preview.MapPreviewStyle
import ru.belnolor.design_system.components.map_preview.delegate.MapPreviewUiData
import ru.belnolor.design_system.components.promo_card.PromoCardData
import ru.belnolor.design_system.components.promo_card_group.PromoCardGroupData
import ru.belnolor.design_system.components.promo_card_group.delegate.PromoCardGroupUiData
import ru.belnolor.design_system.components.ride_review_card.RideReviewCardData
import ru.belnolor.design_system.components.secondary_button_main.SecondaryButtonMainData
import ru.belnolor.design_system.components.secondary_button_main.delegate.SecondaryButtonMainUiData
import ru.belnolor.design_system.components.space.delegate.SpaceUiData
import ru.belnolor.design_system.compose.toast.ToastUiData
import ru.belnolor.design_system.data.ColorParams
import ru.belnolor.design_system.data.ComponentIcon
import ru.belnolor.design_system.data.ComponentPadding
import ru.belnolor.design_system.data.ComponentWidthMode
import ru.belnolor.design_system.extensions.toComponentText
import ru.belnolor.feedback_rate.domain.entity.RateUiBlock
import ru.belnolor.feedback_rate.presentation.mapper.FeedbackRateUiDataMapper
import ru.belnolor.rent.invoice.R
import ru.belnolor.rent.invoice.domain.entity.RentCarFeedbackFormResponse
import ru.belnolor.rent.invoice.domain.entity.RentInvoiceData
import ru.belnolor.rent.invoice.domain.entity.RentInvoiceItem
import ru.belnolor.rent.invoice.domain.entity.RentInvoiceItem.Invoice
import ru.belnolor.rent.invoice.domain.entity.RentInvoiceItem.Promo
import ru.belnolor.rent.invoice.presentation.data.RentInvoiceStubUiData
import ru.belnolor.ride_route_ui.presentation.common.data.MapRouteData
import ru.belnolor.ride_route_ui.presentation.common.data.MapRouteUiState
import ru.belnolor.util.android.extensions.addItem
import ru.belnolor.util.android.extensions.addItems
import ru.belnolor.util.android.extensions.buildList
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.android.utils.recycler.UiData
import ru.belnolor.util.domain.ResourceManager

/**
 * Keeps no mutable state apart from the lazily resolved pixel sizes, so the same instance can
 * rebuild the list for every new combination of state and flags.
 */
@StabilityInferred(parameters = 0)
internal class RentInvoiceUiDataMapper(
    private val resourceManager: ResourceManager,
    private val bottomSheetHeaderMapper: BottomSheetHeaderUiDataMapper,
    private val commonBlockMapper: CommonUiBlockMapper,
    private val feedbackRateMapper: FeedbackRateUiDataMapper,
    private val actionButtonMapper: ActionButtonUiBlockMapper,
    private val toolbarMapper: ToolbarUiDataMapper,
    private val toastMapper: ToastNotificationUiMapper,
) {

    /**
     * Id for the close button's click. createActionButtons builds that button from an identical
     * local string and does not read this field.
     */
    val closeActionId: String = "action close id"
    /**
     * Used as both the item id and the click id of each voucher's share chip, with the voucher
     * code as the click payload.
     */
    val shareActionId: String = "action share id"

    /**
     * Fills R.string.share_action_title with the promo code first and the text of R.string.deli
     * second, in that argument order.
     */
    fun formatCodeTitle(code: String) = resourceManager.getFormattedString(
        R.string.share_action_title,
        code,
        resourceManager.getString(R.string.deli),
    )

    /**
     * Returns the mapped header only when the state is Data and its header is non-null. Loading,
     * Error and a Data state without a header all fall back to a stub title.
     */
    fun createBottomSheetHeader(dataState: ScreenState<RentInvoiceData>): BottomSheetHeaderData {
        val block = if (dataState is ScreenState.Data) dataState.data.header else null
        if (block != null) return bottomSheetHeaderMapper.mapHeaderUiBlock(block)
        return BottomSheetHeaderData(title = BottomSheetHeaderText.Stub)
    }

    /**
     * Copy status, the selected review mark, banner scrolling and the loaded map route are passed
     * in separately from the data state. A change in any of them is shown by calling this again
     * with the same state.
     */
    fun createInvoiceItems(
        dataState: ScreenState<RentInvoiceData>,
        rentId: String,
        rideReviewMark: RideReviewCardData.Mark?,
        codeCopied: Boolean,
        mapRoute: MapRouteData?,
        isPromoBannerScrollEnabled: Boolean,
    ): List<UiData> {
        // Each call returns a new list. This mapper is passed in as the instance that the
        // companion helpers read spaces and mappers from.
        return buildList {
            addScreenItems(
                dataState = dataState,
                mapper = this@RentInvoiceUiDataMapper,
                promoCodeCopied = codeCopied,
                promoBannerScrollEnabled = isPromoBannerScrollEnabled,
                rideReviewMark = rideReviewMark,
                rentId = rentId,
                mapRoute = mapRoute,
            )
        }
    }

    /**
     * Maps every form button to an action widget with the same second argument of 0. All of them
     * go into one grid item under a toolbar built from the form header, with the dialog divider
     * turned off.
     */
    fun createFeedbackDialog(form: RentCarFeedbackFormResponse): TitledDialogUiData {
        val buttons = form.buttons.map { actionButtonMapper.mapWidget(it, 0) }
        return TitledDialogUiData(
            toolbar = toolbarMapper.map(form.header),
            divider = false,
            items = listOf(
                GridActionButtonsUiData(uiItems = buttons),
            ),
        )
    }

    /**
     * Always returns exactly one action widget. Only its inner button depends on the state.
     */
    fun createActionButtons(dataState: ScreenState<RentInvoiceData>): List<UiData> {
        // The same id is used for the widget, the button and its click data, so a click on Close
        // reports this id.
        val actionButtonId = "action close id"
        return listOf(
            ActionButtonWidgetUiData(
                id = actionButtonId,
                buttonData = when (dataState) {
                    is ScreenState.Data -> {
                        // The Close button is shown only when data is loaded, and it is always
                        // enabled.
                        SecondaryButtonMainUiData(
                            id = actionButtonId,
                            secondaryButtonMainData = SecondaryButtonMainData.Content(
                                title = resourceManager.getString(R.string.close).toComponentText(),
                                enabled = true,
                            ),
                            padding = ComponentPadding.horizontalPadding,
                            clickData = ClickData(actionButtonId),
                        )
                    }
                    else -> {
                        // Loading and Error share this placeholder. It shines only in Loading, so
                        // in Error it shows without the animation.
                        ShineLoadingButtonUiData(
                            id = "",
                            shining = dataState is ScreenState.Loading,
                        )
                    }
                },
                sidePadding = 0,
            ),
        )
    }

    /**
     * Passes the block straight to the toast mapper and adds no processing of its own.
     */
    fun createToast(toastUiBlock: ToastNotificationUiBlock): ToastUiData {
        return toastMapper.toUiData(toastUiBlock)
    }

    /**
     * Collects the map preview and route history items for one invoice into a new list. The
     * companion route helpers call it.
     */
    private fun createRouteItems(
        rentId: String,
        data: RentInvoiceData,
        mapRoute: MapRouteData?,
    ) = buildList { addRouteItems(rentId, data, mapRoute) }

    /**
     * Returns null when the data says not to load a map, so addRouteItems adds neither the preview
     * nor its trailing space.
     */
    private fun createMapPreview(
        rentId: String,
        data: RentInvoiceData,
        mapRoute: MapRouteData?,
    ): MapPreviewUiData? {
        if (!data.shouldLoadMap) return null
        // A null mapRoute does not count as an error. Before the route has loaded, the content
        // state is built with a null preview image.
        val isMapRouteError = mapRoute?.state is MapRouteUiState.Error
        return MapPreviewUiData(
            id = rentId,
            mapPreviewData = MapPreviewData(
                id = rentId,
                style = MapPreviewStyle.defaultStyle(),
                state = when {
                    // The error state drops the labels, image and button. Taps then go through
                    // errorClickData with id "map_retry_load_route". The open button in the
                    // content state reports "map_open".
                    isMapRouteError -> MapPreviewData.State.Error
                    else -> MapPreviewData.State.Content(
                        labelGroupData = LabelGroupData(
                            uiItems = data.labels.mapRouteLabels(),
                            mode = LabelGroupMode.FIXED,
                        ),
                        previewImage = mapRoute?.routePreview,
                        button = Button48Data.Content(
                            title = resourceManager.getString(R.string.map_open_route_title).toComponentText(),
                            enabled = true,
                            style = Button48Style.createWithBackground(),
                        ),
                        overlay = ColorParams(defaultColor = R.color.map_label_bg),
                    )
                },
            ),
            errorClickData = ClickData("map_retry_load_route"),
            buttonClickData = ClickData("map_open"),
        )
    }

    /**
     * Appends the items for one screen state. Data blocks are handled strictly in list order, and
     * each branch adds its own surrounding space, so the gaps on screen depend on which block
     * types sit next to each other.
     */
    private fun MutableList<UiData>.addScreenItems(
        dataState: ScreenState<RentInvoiceData>,
        mapper: RentInvoiceUiDataMapper,
        promoCodeCopied: Boolean,
        promoBannerScrollEnabled: Boolean,
        rideReviewMark: RideReviewCardData.Mark?,
        rentId: String,
        mapRoute: MapRouteData?,
    ) {
        when (dataState) {
            is ScreenState.Data -> {
                // True when at least one promo banner block exists. It decides whether route items
                // follow the forgotten blocks or the last banner.
                val isMoreThanOnePromoBanner = dataState.data.blocks
                    .filterIsInstance<PromoBannerUiBlock>()
                    .isNotEmpty()
                // Compared by reference further down. Route items therefore attach to this banner
                // instance, not to an earlier banner that is only equal to it.
                val lastPromoBanner = dataState.data.blocks.lastOrNull { it is PromoBannerUiBlock }
                // A block that matches none of the branches below adds no items.
                dataState.data.blocks
                    .forEach { rentInvoiceBlocks ->
                        when (rentInvoiceBlocks) {
                            is RentInvoiceItem.Invoice -> {
                                // Every invoice block opens with a thick divider, even when it has
                                // no rows, total or hints.
                                addItem { dividerThick() }
                                // Default rows form a group only when at least one exists. An
                                // empty filter skips the leading space, the rows and the closing
                                // thin divider together.
                                rentInvoiceBlocks.items
                                    .filter { it.type == Invoice.Item.Type.Default }
                                    .takeIf { it.isNotEmpty() }
                                    ?.let { items ->
                                        addItem { invoiceLeadingSpace(mapper) }
                                        // Each row is followed by a space. Example: three rows at
                                        // indices 0, 1 and 2 get medium, medium and large spaces,
                                        // because lastIndex is 2.
                                        items.forEachIndexed { index, item ->
                                            addItem { invoiceItemRow(item) }
                                            addItem { invoiceItemSpacing(index, items, mapper) }
                                        }
                                        addItem { invoiceDivider(mapper) }
                                    }
                                // Only the first Total item is shown. Any further Total items are
                                // ignored, as are items whose type is neither Default nor Total.
                                rentInvoiceBlocks.items
                                    .find { it.type == Invoice.Item.Type.Total }
                                    ?.let { addItems { invoiceTotalRow(mapper, it) } }
                                // Each hint adds its own thin divider above its row. Hints are
                                // therefore separated from the total and from each other.
                                rentInvoiceBlocks.hints
                                    .forEach { addItems { invoiceHintRow(mapper, it) } }
                            }
                            is RentInvoiceItem.Promo -> {
                                // The promo section supplies its own thick divider and spaces, so
                                // nothing is added around it here.
                                addItems {
                                    promoSectionItems(
                                        mapper = this@RentInvoiceUiDataMapper,
                                        blocks = rentInvoiceBlocks,
                                        promoCodeCopied = promoCodeCopied,
                                    )
                                }
                            }
                            is RateUiBlock -> {
                                addItems {
                                    // The rate block is drawn with the mark currently chosen on
                                    // screen, not with the mark stored in the block.
                                    rateBlockItems(
                                        mapper = mapper,
                                        block = rentInvoiceBlocks,
                                        rideReviewMark = rideReviewMark,
                                        rentId = rentId,
                                    )
                                }
                                // A large space always follows the rate items, whatever the
                                // feedback mapper returned.
                                addItem { rateTrailingSpace(mapper) }
                            }
                            is ForgottenUiBlock -> {
                                addItems { forgottenBlockItems(mapper, rentInvoiceBlocks) }
                                // Route items follow a forgotten block only when no promo banner
                                // exists. Otherwise the last banner carries them.
                                if (!isMoreThanOnePromoBanner) {
                                    addItem { forgottenSpace(mapper) }
                                    addItems {
                                        forgottenRouteItems(
                                            mapper = mapper,
                                            rentId = rentId,
                                            dataState = dataState,
                                            mapRoute = mapRoute,
                                        )
                                    }
                                }
                            }
                            is PromoBannerUiBlock -> {
                                // Each banner gets a large space on both sides. Example: two
                                // banners in a row get two large spaces between them.
                                addItem { promoBannerLeadingSpace(mapper) }
                                addItems {
                                    promoBannerBlockItems(
                                        mapper,
                                        rentInvoiceBlocks,
                                        promoBannerScrollEnabled,
                                    )
                                }
                                addItem { promoBannerTrailingSpace(mapper) }
                                // Only the last banner gets the route items, so they come after
                                // all banners.
                                if (rentInvoiceBlocks === lastPromoBanner) {
                                    addItems {
                                        promoBannerRouteItems(
                                            mapper = mapper,
                                            rentId = rentId,
                                            dataState = dataState,
                                            mapRoute = mapRoute,
                                        )
                                    }
                                }
                            }
                        }
                    }
            }
            is ScreenState.Loading -> addItem { loadingStubItem() }
            is ScreenState.Error -> addItem { errorStubItem() }
        }
    }

    /**
     * Adds the map preview followed by a large space, then a thick divider and the route history
     * block when the data has a route. Either part can be missing without affecting the other.
     */
    private fun MutableList<UiData>.addRouteItems(
        rentId: String,
        data: RentInvoiceData,
        mapRoute: MapRouteData?,
    ) {
        createMapPreview(
            rentId = rentId,
            data = data,
            mapRoute = mapRoute,
        )?.let { mapPreview ->
            addItem { mapPreviewItem(mapPreview) }
            addItem { mapPreviewTrailingSpace(mapper = this@RentInvoiceUiDataMapper) }
        }
        // The route history part does not depend on the map preview. It is added even when
        // shouldLoadMap is false or the map is in error.
        data.route?.let { block ->
            addItem { routeDivider() }
            addItems { routeHistoryBlockItems(mapper = this@RentInvoiceUiDataMapper, block = block) }
        }
    }

    private companion object {

        /**
         * The divider items built in the companion all use the id "divider", including this thick
         * one, the thin ones and routeDivider.
         */
        fun dividerThick() = DividerUiData(
            id = "divider",
            dividerData = DividerData.Thick,
        )

        /**
         * Forgotten blocks are drawn entirely by the common block mapper, using its default
         * options.
         */
        fun forgottenBlockItems(
            mapper: RentInvoiceUiDataMapper,
            block: ForgottenUiBlock,
        ) = mapper.commonBlockMapper.mapBlock(block)

        /**
         * The large gap between a forgotten block and the route items that follow it.
         */
        fun forgottenSpace(mapper: RentInvoiceUiDataMapper) = SpaceUiData(mapper.spaceLarge)

        /**
         * Requires dataState to be Data, otherwise the cast throws. The only caller is the Data
         * branch of addScreenItems, which meets this.
         */
        fun forgottenRouteItems(
            mapper: RentInvoiceUiDataMapper,
            rentId: String,
            dataState: ScreenState<RentInvoiceData>,
            mapRoute: MapRouteData?,
        ) = mapper.createRouteItems(
            rentId = rentId,
            data = (dataState as ScreenState.Data).data,
            mapRoute = mapRoute,
        )

        /**
         * The large gap before a banner, added even when the banner follows another banner.
         */
        fun promoBannerLeadingSpace(mapper: RentInvoiceUiDataMapper) = SpaceUiData(mapper.spaceLarge)

        /**
         * Unlike forgotten blocks, banners are mapped with horizontal scrolling switched by the
         * caller's flag.
         */
        fun promoBannerBlockItems(
            mapper: RentInvoiceUiDataMapper,
            block: UiBlock,
            promoBannerScrollEnabled: Boolean,
        ) = mapper.commonBlockMapper.mapBlock(
            block = block,
            horizontalContentScrollEnabled = promoBannerScrollEnabled,
        )

        /**
         * The large gap after a banner; the route items come after it when this is the last
         * banner.
         */
        fun promoBannerTrailingSpace(mapper: RentInvoiceUiDataMapper) = SpaceUiData(mapper.spaceLarge)

        /**
         * Has the same cast rule and the same result as forgottenRouteItems; only the place it is
         * called from differs.
         */
        fun promoBannerRouteItems(
            mapper: RentInvoiceUiDataMapper,
            rentId: String,
            dataState: ScreenState<RentInvoiceData>,
            mapRoute: MapRouteData?,
        ) = mapper.createRouteItems(
            rentId = rentId,
            data = (dataState as ScreenState.Data).data,
            mapRoute = mapRoute,
        )

        /**
         * The large gap between the invoice's thick divider and its first default row.
         */
        fun invoiceLeadingSpace(mapper: RentInvoiceUiDataMapper) = SpaceUiData(mapper.spaceLarge)

        // Rows without a center text are shown as a two-column item.
        fun invoiceItemRow(item: Invoice.Item): UiData =
            if (item.texts.middle.isEmpty()) {
                DetailsListItemDoubleSUiData(
                    id = item.toString(),
                    detailsListItemDoubleData = DetailsListItemDoubleData(
                        style = DetailsListItemDoubleStyle.createDefault(),
                        textLeft = item.texts.start.toComponentText(),
                        textRight = item.texts.end.toComponentText(),
                    ),
                )
            } else {
                DetailsListItemTripleUiData(
                    id = item.toString(),
                    detailsListItemTripleData = DetailsListItemTripleData(
                        configuration = DetailsListItemTripleConfiguration.Center,
                        style = DetailsListItemTripleStyle.ofDefaultColors(),
                        textLeft = item.texts.start.toComponentText(),
                        textCenter = item.texts.middle.toComponentText(),
                        textRight = item.texts.end.toComponentText(),
                    ),
                )
            }

        /**
         * The space after a default row is large after the final row and medium after every other
         * row.
         */
        fun invoiceItemSpacing(
            index: Int,
            items: List<Invoice.Item>,
            mapper: RentInvoiceUiDataMapper,
        ) = SpaceUiData(
            size = if (index == items.lastIndex) mapper.spaceLarge else mapper.spaceMedium,
        )

        /**
         * Thin divider that closes the default rows, with its margin set to the large space.
         */
        fun invoiceDivider(mapper: RentInvoiceUiDataMapper) = DividerUiData(
            id = "divider",
            dividerData = DividerData.Thin(margin = mapper.spaceLarge),
        )

        /**
         * The total uses the L variant of the two-column row, while default rows use the S
         * variant. It has a small space above it and a large space below.
         */
        fun invoiceTotalRow(
            mapper: RentInvoiceUiDataMapper,
            item: Invoice.Item,
        ): List<UiData> {
            return listOf(
                SpaceUiData(size = mapper.spaceSmall),
                DetailsListItemDoubleLUiData(
                    id = item.toString(),
                    detailsListItemDoubleData = DetailsListItemDoubleData(
                        style = DetailsListItemDoubleStyle.createDefault(),
                        textLeft = item.texts.start.toComponentText(),
                        textRight = item.texts.end.toComponentText(),
                    ),
                ),
                SpaceUiData(size = mapper.spaceLarge),
            )
        }

        /**
         * The click data carries the hint's action as payload and the hint's string form as id.
         * The leading icon is loaded from the hint URL, and the trailing arrow is a fixed
         * drawable.
         */
        fun invoiceHintRow(
            mapper: RentInvoiceUiDataMapper,
            hint: Invoice.Hint,
        ): List<UiData> {
            return listOf(
                DividerUiData(
                    id = "divider",
                    dividerData = DividerData.Thin(margin = mapper.spaceLarge),
                ),
                ListItemBigUiData(
                    id = hint.toString(),
                    listItemBigData = ListItemBigData(
                        style = ListItemBigStyle.White(),
                        titlePrimary = hint.title.toComponentText(),
                        iconPrimary = ComponentIcon.Image.Url(url = hint.iconUrl),
                        iconEnd = ComponentIcon.Image.Drawable(resId = R.drawable.recepit_double_right_arrow_icon),
                    ),
                    clickData = ClickData(id = hint.toString(), payload = hint.action),
                ),
            )
        }

        /**
         * Requires blocks to be a Promo, otherwise the cast throws. The result is always a thick
         * divider, a large space, one card group and an extra-large space, with one card per promo
         * item.
         */
        fun promoSectionItems(
            mapper: RentInvoiceUiDataMapper,
            blocks: UiBlock,
            promoCodeCopied: Boolean,
        ): List<UiData> {
            // A default item gets one full-width chip only when it has a button and that button
            // has an action. Otherwise its chip list is empty. The chip's click id is empty, and
            // the action travels as the payload.
            return listOf(
                DividerUiData(
                    id = "divider",
                    dividerData = DividerData.Thick,
                ),
                SpaceUiData(size = mapper.spaceLarge),
                PromoCardGroupUiData(
                    id = (blocks as Promo).toString(),
                    promoCardGroupData = PromoCardGroupData(
                        items = blocks.items.map { item ->
                            PromoCardData(
                                title = item.title.toComponentText(),
                                subtitlePrimary = item.subtitle.primary.toComponentText(),
                                subtitleSecondary = item.subtitle.secondary.toComponentText(),
                                chips = when (item) {
                                    is Promo.Item.Default -> item.button
                                        ?.let { button ->
                                            button.action?.let { action ->
                                                Chip48UiData(
                                                    id = item.toString(),
                                                    chip48Data = Chip48Data(
                                                        style = Chip48Style.create(),
                                                        title = button.title.toComponentText(),
                                                    ),
                                                    width = ComponentWidthMode.Full,
                                                    clickData = ClickData(
                                                        id = "",
                                                        payload = action,
                                                    ),
                                                )
                                            }
                                        }
                                        .let { listOfNotNull(it) }
                                    is Promo.Item.Voucher -> {
                                        // A voucher always gets two chips, copy and then share,
                                        // and both pass the voucher code as the click payload.
                                        listOf(
                                            Chip48UiData(
                                                id = "copy",
                                                chip48Data = Chip48Data(
                                                    style = Chip48Style.create(),
                                                    iconStart = ComponentIcon.Image.Drawable(
                                                        resId = if (promoCodeCopied) {
                                                            // After copying, the copy chip switches to the
                                                            // active icon and is marked selected.
                                                            R.drawable.recepit_copy_active_icon
                                                        } else {
                                                            R.drawable.recepit_copy_icon
                                                        },
                                                    ),
                                                    isSelected = promoCodeCopied,
                                                ),
                                                width = ComponentWidthMode.Full,
                                                clickData = if (promoCodeCopied) {
                                                    // A copied chip has no click data, so tapping it
                                                    // again reports nothing until promoCodeCopied is
                                                    // false again.
                                                    null
                                                } else {
                                                    // Before copying, the tap reports id "copy" with the
                                                    // code, which the handler can then copy.
                                                    ClickData(
                                                        id = "copy",
                                                        payload = item.code,
                                                    )
                                                },
                                            ),
                                            Chip48UiData(
                                                id = mapper.shareActionId,
                                                chip48Data = Chip48Data(
                                                    style = Chip48Style.create(),
                                                    iconStart = ComponentIcon.Image.Drawable(resId = R.drawable.recepit_share_icon),
                                                ),
                                                width = ComponentWidthMode.Full,
                                                clickData = ClickData(
                                                    id = mapper.shareActionId,
                                                    payload = item.code,
                                                ),
                                            ),
                                        )
                                    }
                                },
                            )
                        },
                    ),
                ),
                SpaceUiData(size = mapper.spaceXLarge),
            )
        }

        /**
         * Requires block to be a RateUiBlock. copy replaces markValue with the on-screen mark, so
         * a null mark also clears any mark stored in the block.
         */
        fun rateBlockItems(
            mapper: RentInvoiceUiDataMapper,
            block: UiBlock,
            rideReviewMark: RideReviewCardData.Mark?,
            rentId: String,
        ) = mapper.feedbackRateMapper.mapBlocks(
            rateUiBlock = (block as RateUiBlock).copy(markValue = rideReviewMark?.value),
            rentId = rentId,
        )

        /**
         * The large gap after the rate items.
         */
        fun rateTrailingSpace(mapper: RentInvoiceUiDataMapper) = SpaceUiData(mapper.spaceLarge)

        /**
         * In Loading and Error this stub is the only list item. The loader flag is true only for
         * Loading.
         */
        fun loadingStubItem() = RentInvoiceStubUiData(loader = true)

        fun errorStubItem() = RentInvoiceStubUiData(loader = false)

        /**
         * Returns the preview unchanged, so it can be added through addItem like the other items.
         */
        fun mapPreviewItem(data: MapPreviewUiData) = data

        fun mapPreviewTrailingSpace(mapper: RentInvoiceUiDataMapper) = SpaceUiData(mapper.spaceLarge)

        /**
         * Thick divider that separates the map preview, or the block before it, from the route
         * history.
         */
        fun routeDivider() = DividerUiData(
            id = "divider",
            dividerData = DividerData.Thick,
        )

        /**
         * Route history is drawn entirely by the common block mapper.
         */
        fun routeHistoryBlockItems(
            mapper: RentInvoiceUiDataMapper,
            block: RentsHistoryRouteUiBlock,
        ) = mapper.commonBlockMapper.mapBlock(block)

        /**
         * Each label becomes a map label item keyed by its string form, and only its title is
         * shown.
         */
        fun toLabelMapUiData(label: RentInvoiceData.MapRouteLabel) = LabelMapUiData(
            id = label.toString(),
            labelMapData = LabelMapData(
                title = label.title.toComponentText(),
            ),
        )

        /**
         * Keeps the labels' order. It is placed in the companion so that mapRouteLabels can call
         * it inside buildList.
         */
        fun MutableList<UiData>.addRouteLabels(labels: List<RentInvoiceData.MapRouteLabel>) {
            labels.forEach { label -> addItem { toLabelMapUiData(label) } }
        }
    }

    /**
     * These values are lazy, so they are resolved through resourceManager on first use, not at
     * construction. They are the dimensions' pixel sizes.
     */
    private val spaceSmall by lazy {
        // Companion helpers read these values through their mapper argument, which works because
        // private members of the class are visible to its companion.
        resourceManager.getDimensionPixelSize(R.dimen.space_small)
    }

    private val spaceMedium by lazy {
        resourceManager.getDimensionPixelSize(R.dimen.space_medium)
    }

    private val spaceLarge by lazy {
        resourceManager.getDimensionPixelSize(R.dimen.space_large)
    }

    private val spaceXLarge by lazy {
        resourceManager.getDimensionPixelSize(R.dimen.space_x_large)
    }

    /**
     * Builds the items for the map preview's fixed label group, in the same order as the labels in
     * the data.
     */
    private fun List<RentInvoiceData.MapRouteLabel>.mapRouteLabels() = buildList {
        addRouteLabels(this@mapRouteLabels)
    }
}
