/*
 * Turns the address search screen's data state and lists into the flat list of rows the screen
 * shows. For loading and error it returns one marker item. For empty it returns a message between
 * two spaces. For data or updating it returns a leading space, then a suggestions group and a
 * delivery zones group, each present only when its list is non-empty and each followed by a space.
 * mapItems is the only public method. The other builders keep no state and use resourceManager
 * only for the empty message. Each clickable row carries its suggestion or zone as the click
 * payload.
 */
package ru.belnolor.rents_long.presentation.address.search

import ru.belnolor.address.R
import ru.belnolor.address.domain.entity.AddressSuggestion
import ru.belnolor.address.presentation.search.data.AddressSearchDataState
import ru.belnolor.address.presentation.search.data.AddressSearchLoader
import ru.belnolor.components.data.TextStyle
import ru.belnolor.components.data.ui.TextUiData
import ru.belnolor.components.view.base.Spaces
import ru.belnolor.design_system.components.space.delegate.SpaceUiData
import ru.belnolor.design_system.compose.common.CommonUiActions
import ru.belnolor.design_system.compose.list_item.ListItemGroupUiData
import ru.belnolor.design_system.compose.list_item.ListItemUiData
import ru.belnolor.design_system.data.ComponentIcon
import ru.belnolor.rents_long.presentation.address.data.DeliveryZonesLoadError
import ru.belnolor.rents_long_api.domain.entity.address.DeliveryZones.DeliveryZone
import ru.belnolor.util.android.data.toCharSequenceString
import ru.belnolor.util.android.extensions.addItem
import ru.belnolor.util.android.extensions.buildList
import ru.belnolor.util.android.extensions.dpToPx
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.android.utils.recycler.UiData
import ru.belnolor.util.domain.ResourceManager

class RentsLongAddressSearchUiDataMapper(
    private val resourceManager: ResourceManager
) {

    /**
     * The order is fixed, suggestions above zones. With both lists empty the result is just the
     * leading space, so one item.
     */
    private fun buildDataItems(
        suggestions: List<AddressSuggestion>,
        deliveryZones: List<DeliveryZone>
    ) = buildList {
        addItem { createLeadingSpace() }
        if (suggestions.isNotEmpty()) {
            addItem { createSuggestionsGroup(suggestions) }
            addItem { createSuggestionsSpace() }
        }
        if (deliveryZones.isNotEmpty()) {
            addItem { createZonesGroup(deliveryZones) }
            addItem { createZonesSpace() }
        }
    }

    private fun createLeadingSpace(): UiData =
        SpaceUiData(Spaces.space20)

    private fun createSuggestionsSpace(): UiData =
        SpaceUiData(Spaces.space20)

    /**
     * The group gets a constant id from the companion, so the suggestions group and the zones
     * group always have different ids.
     */
    private fun createSuggestionsGroup(suggestions: List<AddressSuggestion>): UiData {
        return ListItemGroupUiData(
            items = suggestions.map { it.toSuggestionItem() },
            id = ID_GROUP_ADDRESS
        )
    }

    private fun createZonesSpace(): UiData =
        SpaceUiData(Spaces.space20)

    /**
     * Zone rows keep the order of the incoming list. No sorting or filtering happens here.
     */
    private fun createZonesGroup(zones: List<DeliveryZone>): UiData {
        return ListItemGroupUiData(
            items = zones.map { toZoneItem(it) },
            id = ID_GROUP_ZONES
        )
    }

    /**
     * The row id and the click id both come from zone.toString(), so zones that print the same get
     * the same id. The payload is the zone itself, which the view model's onItemClick detects by
     * type.
     */
    private fun toZoneItem(zone: DeliveryZone): ListItemUiData {
        return ListItemUiData(
            id = zone.toString(),
            leftConfiguration = ListItemUiData.LeftConfiguration(
                title = zone.name,
            ),
            rightConfiguration = ListItemUiData.RightConfiguration.TextIcon(
                icon = ComponentIcon.Image.Drawable(R.drawable.c),
                title = zone.price,
            ),
            uiAction = CommonUiActions.Click(
                clickData = ClickData(
                    id = zone.toString(),
                    payload = zone,
                )
            )
        )
    }

    private fun buildEmptyItems() = buildList {
        addItem { createEmptySpace() }
        addItem { createEmptyText() }
        addItem { createEmptyBottomSpace() }
    }

    /**
     * A fixed 42 dp, converted to pixels, is used here instead of a Spaces constant like the other
     * gaps.
     */
    private fun createEmptySpace(): UiData =
        SpaceUiData(42.dpToPx())

    /**
     * The message text and its color are both resolved through resourceManager when the list is
     * built.
     */
    private fun createEmptyText(): UiData {
        return TextUiData(
            text = resourceManager.getString(R.string.e).toCharSequenceString(),
            style = TextStyle(
                appearance = R.style.a,
                color = resourceManager.getInt(R.color.a),
            ),
            paddingHorizontal = Spaces.space20
        )
    }

    private fun createEmptyBottomSpace(): UiData =
        SpaceUiData(Spaces.space20)

    private fun buildLoadingItems() = buildList {
        addItem { createLoadingItem() }
    }

    private fun createLoadingItem(): UiData =
        AddressSearchLoader

    private fun buildErrorItems() = buildList {
        addItem { createErrorItem() }
    }

    private fun createErrorItem(): UiData =
        DeliveryZonesLoadError

    /**
     * cachedHash serves as both the row id and the click id. primary becomes the title and
     * secondary the subtitle. Because the payload is an AddressSuggestion, the view model hands
     * this click to the base class.
     */
    private fun AddressSuggestion.toSuggestionItem(): ListItemUiData {
        return ListItemUiData(
            id = cachedHash.toString(),
            leftConfiguration = ListItemUiData.LeftConfiguration(
                title = primary,
                subtitle = ListItemUiData.LeftConfiguration.Subtitle(
                    secondary
                )
            ),
            uiAction = CommonUiActions.Click(
                clickData = ClickData(
                    id = cachedHash.toString(),
                    payload = this,
                )
            )
        )
    }

    /**
     * The lists are read only for UPDATING and DATA, which render the same way. For example, EMPTY
     * with three suggestions still shows only the empty message.
     */
    fun mapItems(
        dataState: AddressSearchDataState,
        suggestions: List<AddressSuggestion>,
        deliveryZones: List<DeliveryZone>
    ): List<UiData> = when (dataState) {
        AddressSearchDataState.LOADING -> buildLoadingItems()
        AddressSearchDataState.ERROR -> buildErrorItems()
        AddressSearchDataState.EMPTY -> buildEmptyItems()
        AddressSearchDataState.UPDATING, AddressSearchDataState.DATA -> buildDataItems(
            suggestions = suggestions,
            deliveryZones = deliveryZones
        )
    }

    private companion object {
        const val ID_GROUP_ADDRESS = "ID_GROUP_ADDRESS"
        const val ID_GROUP_ZONES = "ID_GROUP_ZONES"
    }

}
