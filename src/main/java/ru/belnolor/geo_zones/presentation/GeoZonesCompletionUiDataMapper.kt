/*
 * Turns the zone-completion screen state, together with the address-select map state, into what
 * the screen shows: the list rows, the map pin, the address result and the toolbar. The list and
 * toolbar fall back to placeholders while the payload is loading or the map reports Moving.
 * Otherwise isAtInitialPosition picks the source: the current zone's descriptions and hint at the
 * initial position, the payload hint elsewhere. Texts, colors and styles come from resources, and
 * one color is resolved lazily and cached for styling the address text.
 */
package ru.belnolor.geo_zones.presentation

import ru.belnolor.address.presentation.common.data.ChooseMapPinUIData
import ru.belnolor.address.presentation.select.AddressSelectViewPayload
import ru.belnolor.address.presentation.select.data.AddressSelectMapState
import ru.belnolor.address.presentation.select.data.AddressSelectResultUiData
import ru.belnolor.common.domain.entity.InfoTopicUiBlock
import ru.belnolor.common.domain.entity.action_button.ActionButtonUiBlock
import ru.belnolor.components.data.ui.ToolbarUiData
import ru.belnolor.components.presentation.mapper.ActionButtonUiBlockMapper
import ru.belnolor.components.presentation.mapper.InfoTopicUiDataMapper
import ru.belnolor.components.view.base.Spaces
import ru.belnolor.design_system.components.space.delegate.SpaceUiData
import ru.belnolor.design_system.compose.list_item.ListItemSize
import ru.belnolor.design_system.compose.list_item.ListItemStyle
import ru.belnolor.design_system.compose.list_item.ListItemUiData
import ru.belnolor.design_system.data.ColorParams
import ru.belnolor.design_system.data.ComponentIcon
import ru.belnolor.geo_zones.R
import ru.belnolor.geo_zones.domain.entity.GeoZoneDescription
import ru.belnolor.geo_zones.presentation.data.GeoZoneCompletionLoadingUiData
import ru.belnolor.util.android.data.CharSequenceString
import ru.belnolor.util.android.data.toCharSequenceString
import ru.belnolor.util.android.domain.SpannableBuilder
import ru.belnolor.util.android.extensions.addItem
import ru.belnolor.util.android.extensions.buildList
import ru.belnolor.util.android.utils.recycler.UiData
import ru.belnolor.util.domain.ResourceManager

internal class GeoZonesCompletionUiDataMapper(
    private val resourceManager: ResourceManager,
    private val spannableBuilder: SpannableBuilder,
    private val infoTopicUiDataMapper: InfoTopicUiDataMapper,
    private val actionButtonUiBlockMapper: ActionButtonUiBlockMapper,
) {

    fun mapListItems(
        geoZonesPayload: GeoZonesCompletionViewPayload,
        addressSelectPayload: AddressSelectViewPayload,
    ): List<UiData> {
        // A Moving map counts the same as isLoading in both this method and mapToolbar.
        val isMapAnimating = addressSelectPayload.mapState == AddressSelectMapState.Moving

        // Branch order matters: with isLoading false, the map Moving and isAtInitialPosition true,
        // the first branch wins and only the loading placeholder is returned.
        return when {
            geoZonesPayload.isLoading || isMapAnimating ->
                createLoadingItems()

            // At the initial position the rows come from the current zone's descriptions; anywhere
            // else they come from the hint's content blocks.
            geoZonesPayload.isAtInitialPosition ->
                buildZoneItems(geoZonesPayload)

            else ->
                buildDetailItems(geoZonesPayload)
        }
    }

    /**
     * All three conditions must hold; for example isPinVisible true with isAtInitialPosition true
     * gives Gone, and so does a null initialPosition.
     */
    fun mapChooseMapPin(payload: GeoZonesCompletionViewPayload): ChooseMapPinUIData =
        if (payload.isPinVisible && !payload.isAtInitialPosition && payload.initialPosition != null)
            ChooseMapPinUIData.Pin
        else
            ChooseMapPinUIData.Gone

    /**
     * A null or empty address, or being at the initial position, falls back to the default result;
     * for example address "" gives the default text with style b.
     */
    fun mapAddressResult(payload: GeoZonesCompletionViewPayload): AddressSelectResultUiData =
        payload.address
            ?.takeIf { it.isNotEmpty() && !payload.isAtInitialPosition }
            ?.let(::createAddressResult)
            ?: createDefaultResult()

    fun mapToolbar(
        geoZonesPayload: GeoZonesCompletionViewPayload,
        addressSelectPayload: AddressSelectViewPayload,
    ): ToolbarUiData {

        val isMapAnimating = addressSelectPayload.mapState == AddressSelectMapState.Moving

        return when {
            // Uses the same gate as mapListItems, so the list and the toolbar switch to
            // placeholders together.
            geoZonesPayload.isLoading || isMapAnimating -> {
                ToolbarUiData(titleStub = true)
            }

            // The branch checks payload.hint, but at the initial position the text is read from
            // currentZone's hint instead, so it can come out empty even when a hint is present.
            geoZonesPayload.hint != null -> {
                // buildSubtitle returns the header title and buildTitle returns the header
                // subtitle, so the toolbar title shows headerBlock.title and its subtitle shows
                // headerBlock.subTitle.
                ToolbarUiData(
                    title = buildSubtitle(geoZonesPayload),
                    subTitle = buildTitle(geoZonesPayload),
                )
            }

            else -> {
                // Without a hint there is no header text to show, so the stub stays.
                ToolbarUiData(titleStub = true)
            }
        }
    }

    /**
     * A missing zone, hint or header block collapses to an empty string through orEmpty, never to
     * null.
     */
    private fun buildTitle(payload: GeoZonesCompletionViewPayload): CharSequenceString {
        val title = when {
            payload.isAtInitialPosition ->
                payload.currentZone
                    ?.hint
                    ?.headerBlock
                    ?.subTitle

            else ->
                payload.hint
                    ?.headerBlock
                    ?.subTitle
        }.orEmpty()

        return title.toCharSequenceString()
    }

    /**
     * Mirrors buildTitle, with the same source choice, but reads the header's title field.
     */
    private fun buildSubtitle(payload: GeoZonesCompletionViewPayload): CharSequenceString {
        val subTitle = when {
            payload.isAtInitialPosition ->
                payload.currentZone
                    ?.hint
                    ?.headerBlock
                    ?.title

            else ->
                payload.hint
                    ?.headerBlock
                    ?.title
        }.orEmpty()

        return subTitle.toCharSequenceString()
    }

    /**
     * Fallback used when there is no usable address; it has its own text resource and style b,
     * unlike the style a of a real address.
     */
    private fun createDefaultResult(): AddressSelectResultUiData =
        AddressSelectResultUiData(
            address = resourceManager.getString(R.string.a).toCharSequenceString(),
            addressStyle = R.style.b,
            loading = false,
        )

    private fun createTextColorParams() = ColorParams(defaultColor = R.color.a)

    /**
     * Takes the mapper as a parameter so the lazy initializer below can pass this.
     */
    private fun resolveColor(mapper: GeoZonesCompletionUiDataMapper) =
        mapper.resourceManager.getInt(R.color.b)

    /**
     * Resolved on the first createAddressResult call and then cached for the life of this mapper,
     * so later resource changes are not picked up.
     */
    private val lazyColor: Lazy<Int> = lazy { resolveColor(this) }

    private val color by lazyColor

    /**
     * Gives an empty list when there is no current zone or the zone has no descriptions.
     */
    private fun buildZoneItems(payload: GeoZonesCompletionViewPayload): List<UiData> =
        buildList {
            fillZoneItems(payload, this@GeoZonesCompletionUiDataMapper, this)
        }

    private fun fillZoneItems(
        payload: GeoZonesCompletionViewPayload,
        mapper: GeoZonesCompletionUiDataMapper,
        list: MutableList<UiData>,
    ) {
        // Adds one row per description, in the description list's order.
        payload.currentZone
            ?.description
            ?.forEach { geoZoneDescription ->
                list.addItem {
                    mapper.createZoneItem(geoZoneDescription)
                }
            }
    }

    /**
     * A small row in the shared style, with the description's icon loaded by URL and its title on
     * the left.
     */
    private fun createZoneItem(description: GeoZoneDescription): UiData =
        ListItemUiData(
            size = ListItemSize.Small,
            style = createItemStyle(),
            iconStart = ComponentIcon.Image.Url(description.iconUrl),
            leftConfiguration = ListItemUiData.LeftConfiguration(
                title = description.title,
            ),
        )

    /**
     * A null hint leaves the list empty, because each pass starts from orEmpty.
     */
    private fun buildDetailItems(payload: GeoZonesCompletionViewPayload): List<UiData> =
        buildList {
            fillDetailItems(payload, this@GeoZonesCompletionUiDataMapper, this)
        }

    private fun fillDetailItems(
        payload: GeoZonesCompletionViewPayload,
        mapper: GeoZonesCompletionUiDataMapper,
        list: MutableList<UiData>,
    ) {
        // First pass adds only info-topic blocks, each followed by a 24 spacer; blocks of any
        // other type are skipped by both passes. For example, blocks [button, topic] give topic,
        // space, button, space.
        payload.hint?.contentBlocks
            .orEmpty()
            .filterIsInstance<InfoTopicUiBlock>()
            .forEach { block ->
                list.addItem {
                    mapper.createTopicItem(block)
                }
                list.addItem {
                    mapper.createSpaceItem()
                }
            }

        // Runs as a second pass over the same blocks, so buttons come after all topics whatever
        // their order in the hint.
        payload.hint?.contentBlocks
            .orEmpty()
            .filterIsInstance<ActionButtonUiBlock>()
            .forEach { block ->
                list.addItem {
                    mapper.createActionButtonItem(block)
                }
                list.addItem {
                    mapper.createButtonSpaceItem()
                }
            }
    }

    /**
     * Topic blocks get start and end padding of 20; the shared topic mapper builds the rest.
     */
    private fun createTopicItem(block: InfoTopicUiBlock): UiData =
        infoTopicUiDataMapper.toUiData(
            block = block,
            paddingStart = Spaces.space20,
            paddingEnd = Spaces.space20,
        )

    private fun createSpaceItem(): UiData =
        SpaceUiData(size = Spaces.space24)

    private fun createActionButtonItem(block: ActionButtonUiBlock): UiData =
        actionButtonUiBlockMapper.mapWidget(block)

    /**
     * Uses the same 24 gap as the topic spacer, but from its own factory.
     */
    private fun createButtonSpaceItem(): UiData =
        SpaceUiData(size = Spaces.space24)

    /**
     * A single placeholder row stands in for the whole list while loading.
     */
    private fun createLoadingItems(): List<UiData> =
        listOf(GeoZoneCompletionLoadingUiData)

    /**
     * Styles the address text with the cached color, which triggers its lazy resolution on first
     * use.
     */
    private fun createAddressResult(address: String): AddressSelectResultUiData =
        AddressSelectResultUiData(
            address = spannableBuilder.applyStyles(address, color).toCharSequenceString(),
            addressStyle = R.style.a,
            loading = false,
        )

    /**
     * Main style with the left title in color a and the right title in color c; the colors are
     * passed as factories, not values.
     */
    private fun createItemStyle(): ListItemStyle {
        val style = ListItemStyle.Main
        // The style extension is declared on ListItemStyle's companion
        return with(ListItemStyle) {
            style.withLegacyColorParams(
                leftTitleColor = { createTextColorParams() },
                rightTitleColor = { createSecondaryColorParams() },
            )
        }
    }

    private fun createSecondaryColorParams() = ColorParams(defaultColor = R.color.c)
}
