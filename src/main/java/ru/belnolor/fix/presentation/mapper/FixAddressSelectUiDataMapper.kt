/*
 * Turns the fix payload, the shared address-select payload and the start params into the parts of
 * the fix address screen: pin label and colour, price result, toolbar, action buttons, map area
 * and recycler items. Each build method stands alone and picks its output with a when over
 * allowedForFix, map motion and the calculation state. The first matching branch wins, so branch
 * order sets priority. Colours are read from resources on first use and kept for the life of the
 * mapper. getBookActionId exposes the id the book button carries, so a click can be matched
 * against it.
 */
package ru.belnolor.fix.presentation.mapper

import android.graphics.Color
import ru.belnolor.address.presentation.common.data.AddressPinUiData
import ru.belnolor.address.presentation.select.AddressSelectViewPayload
import ru.belnolor.address.presentation.select.data.AddressSelectMapState
import ru.belnolor.address.presentation.select.data.AddressSelectResultUiData
import ru.belnolor.common.domain.entity.UiBlock
import ru.belnolor.common.domain.entity.UiBlockAction
import ru.belnolor.common.domain.entity.action_button.ActionButtonUiBlock
import ru.belnolor.common.domain.entity.action_button.ActionButtonUiBlockStyle
import ru.belnolor.common.domain.entity.insurance.InsuranceCollapsedUiBlock
import ru.belnolor.components.data.ui.ActionButtonWidgetUiData
import ru.belnolor.components.data.ui.BadgesBlockUiData
import ru.belnolor.components.data.ui.ToolbarUiData
import ru.belnolor.components.presentation.mapper.ActionButtonUiBlockMapper
import ru.belnolor.components.presentation.mapper.CommonUiBlockMapper
import ru.belnolor.components.view.base.Spaces
import ru.belnolor.design_system.components.space.delegate.SpaceUiData
import ru.belnolor.fix.R
import ru.belnolor.fix.navigation.params.FixAddressSelectStartParams
import ru.belnolor.fix.presentation.FixAddressSelectViewPayload
import ru.belnolor.fix.presentation.data.FixAddressSelectLoaderUiData
import ru.belnolor.fix.presentation.data.FixCalculationState
import ru.belnolor.geo_zones.findGeoZoneArea
import ru.belnolor.geo_zones.domain.entity.GeoZoneType
import ru.belnolor.map_new.presentation.mapper.circle.FixDestinationAreaFactory
import ru.belnolor.util.android.data.CharSequenceString
import ru.belnolor.util.android.data.asCharSequenceString
import ru.belnolor.util.android.domain.SpannableBuilder
import ru.belnolor.util.android.extensions.addItem
import ru.belnolor.util.android.extensions.addItems
import ru.belnolor.util.android.extensions.buildMutableList
import ru.belnolor.util.android.extensions.parseColor
import ru.belnolor.util.android.utils.recycler.UiData
import ru.belnolor.util.domain.ResourceManager

internal class FixAddressSelectUiDataMapper(
    private val resourceManager: ResourceManager,
    private val spannableBuilder: SpannableBuilder,
    private val commonUiBlockMapper: CommonUiBlockMapper,
    private val actionButtonUiBlockMapper: ActionButtonUiBlockMapper,
    private val destinationAreaFactory: FixDestinationAreaFactory
) {

    /**
     * Resolved on first access and cached, so each colour lookup runs at most once per mapper
     * instance.
     */
    private val highlightColor by lazy {
        resourceManager.getColor(R.color.fix_address_select_price)
    }

    private val defaultColor by lazy {
        resourceManager.getColor(R.color.fix_address_select_pin_default)
    }

    private val errorColor by lazy {
        resourceManager.getColor(R.color.fix_address_select_pin_important)
    }

    /**
     * A null text falls back to the default error string. The important flag later picks the pin
     * colour in buildAddressPin.
     */
    fun createErrorState(text: String? = null, important: Boolean): FixCalculationState.Error {
        val errorText = text ?: resourceManager.getString(R.string.fix_address_select_error_default)
        return FixCalculationState.Error(errorText, important)
    }

    /**
     * Priority runs: not allowed, then map moving, then calculation state. So a pending error or
     * price stays hidden while the map moves.
     */
    fun buildAddressPin(
        fixPayload: FixAddressSelectViewPayload,
        viewPayload: AddressSelectViewPayload
    ): AddressPinUiData = when {
        !fixPayload.allowedForFix -> AddressPinUiData(
            text = resourceManager.getString(R.string.fix_address_select_pin_unavailable).asCharSequenceString(),
            textColor = defaultColor
        )
        viewPayload.mapState is AddressSelectMapState.Moving -> AddressPinUiData(
            text = resourceManager.getString(R.string.fix_address_select_pin_moving).asCharSequenceString(),
            textColor = defaultColor
        )
        fixPayload.calculationState is FixCalculationState.Progress -> AddressPinUiData(
            text = resourceManager.getString(R.string.fix_address_select_pin_calculating).asCharSequenceString(),
            textColor = defaultColor
        )
        // An error shows its own text. Important errors use errorColor; all others use the default
        // colour.
        fixPayload.calculationState is FixCalculationState.Error -> AddressPinUiData(
            fixPayload.calculationState.text.asCharSequenceString(),
            textColor = if (fixPayload.calculationState.important) errorColor else defaultColor
        )
        // The pin colour comes from the paid zone. The zone area containing the target is found,
        // then the pin with that area's id, then its colour code is parsed. A null at any step,
        // such as no target, no paid zone, no matching area or pin, or no colour code, falls back
        // to defaultColor.
        fixPayload.calculationState is FixCalculationState.Done -> {
            // The paid zone may be absent; the search below then runs over an empty area list.
            val paidZone = viewPayload.geoZones[GeoZoneType.Paid]
            AddressPinUiData(
                text = fixPayload.calculationState.info.uiData.pinText
                    .asCharSequenceString(),
                textColor = fixPayload.currentTarget
                    ?.let { target ->
                        target.findGeoZoneArea(paidZone?.areas ?: emptyList())
                            ?.let { area ->
                                paidZone?.pins
                                    ?.firstOrNull { it.areaId == area.id }
                                    ?.let { pin ->
                                        pin.color
                                            ?.let { pinColorCode ->
                                                pinColorCode.parseColor()
                                            }
                                    }

                            }
                    }
                    ?: defaultColor
            )
        }
        else -> AddressPinUiData(
            text = CharSequenceString(),
            textColor = Color.BLACK
        )
    }

    /**
     * Unlike the pin, map motion is not checked here. Error and a disallowed fix share the
     * disabled "unavailable" title; progress shows a spinner with no title.
     */
    fun buildSelectResult(fixPayload: FixAddressSelectViewPayload) = when {
        fixPayload.calculationState is FixCalculationState.Error || !fixPayload.allowedForFix -> AddressSelectResultUiData(
            title = resourceManager.getString(R.string.fix_address_select_unavailable).asCharSequenceString(),
            priceTextStyle = R.style.FixAddressSelectPriceTextDisabled,
            showPriceProgress = false
        )
        fixPayload.calculationState is FixCalculationState.Progress -> AddressSelectResultUiData(
            title = CharSequenceString(),
            priceTextStyle = R.style.FixAddressSelectPriceText,
            showPriceProgress = true
        )
        fixPayload.calculationState is FixCalculationState.Done -> {
            // The raw priceText and highlightColor go to spannableBuilder; how the highlight is
            // placed is decided there.
            val title = spannableBuilder.buildSpannable(
                fixPayload.calculationState.info.uiData.priceText,
                highlightColor
            ).asCharSequenceString()
            AddressSelectResultUiData(
                title = title,
                priceTextStyle = R.style.FixAddressSelectPriceText,
                showPriceProgress = false
            )
        }
        else -> AddressSelectResultUiData(
            title = CharSequenceString(),
            priceTextStyle = R.style.FixAddressSelectPriceTextDisabled,
            showPriceProgress = false
        )
    }

    /**
     * A disallowed fix keeps the title and adds an "unavailable" subtitle. Progress replaces the
     * title with a spinner. Every other case, Error included, shows the plain title.
     */
    fun buildToolbar(
        fixPayload: FixAddressSelectViewPayload,
        params: FixAddressSelectStartParams
    ) = when {

        !fixPayload.allowedForFix -> ToolbarUiData(
            title = params.title.asCharSequenceString(),
            subtitle = resourceManager.getString(R.string.fix_address_select_toolbar_unavailable).asCharSequenceString()
        )
        fixPayload.calculationState is FixCalculationState.Progress -> ToolbarUiData(
            showTitleProgress = true
        )
        else -> ToolbarUiData(
            title = params.title.asCharSequenceString()
        )
    }

    /**
     * Lets the caller compare a clicked action id with the book button's id.
     */
    fun getBookActionId(): String = BOOK_ACTION_ID

    /**
     * Yields at most one button: enabled on Done, disabled on Error, and none when not allowed or
     * in progress. listOfNotNull turns a null into an empty list.
     */
    fun buildActions(
        fixPayload: FixAddressSelectViewPayload
    ): List<ActionButtonWidgetUiData?> = listOfNotNull(fixPayload.run {
        // Lazy, so the block and its string lookup are created only in the branches that map it.
        val bookButton by lazy {
            ActionButtonUiBlock(
                action_id = BOOK_ACTION_ID,
                text = resourceManager.getString(R.string.fix_address_select_book),
                style = ActionButtonUiBlockStyle.DAY_PRIMARY,
                action = UiBlockAction.Ok(
                    action_id = BOOK_ACTION_ID
                )
            )
        }
        when {
            !allowedForFix -> null
            calculationState is FixCalculationState.Done -> actionButtonUiBlockMapper.map(bookButton, 0)
            // On error the same book button stays visible but is passed as disabled.
            calculationState is FixCalculationState.Error -> actionButtonUiBlockMapper.map(bookButton, 0, isEnabled = false)
            else -> null
        }
    })

    /**
     * An area is returned only when the calculation is Done with destination data, the map is
     * still, the fix is allowed and a paid zone exists. Otherwise the result is null. The inner
     * Done check repeats the safe cast above, so it always holds once destinationData is reached.
     */
    fun buildFixArea(
        fixPayload: FixAddressSelectViewPayload,
        viewPayload: AddressSelectViewPayload
    ) = (fixPayload.calculationState as? FixCalculationState.Done)?.info
        ?.destinationData
        ?.let { destinationData ->
            if (fixPayload.calculationState is FixCalculationState.Done
                && viewPayload.mapState !is AddressSelectMapState.Moving
                && fixPayload.allowedForFix
            ) {
                val paidZone = viewPayload.geoZones[GeoZoneType.Paid]
                if (paidZone != null) {
                    // The factory receives the destination centre and radius together with the
                    // whole paid zone.
                    destinationAreaFactory.createArea(
                        location = destinationData.location,
                        currentRadius = destinationData.radius,
                        paidZone = paidZone
                    )
                } else {
                    null
                }
            } else {
                null
            }
        }

    /**
     * Not allowed yields one spacer, progress one loader, and Done the mapped blocks in order.
     * Error yields an empty list, because the else branch adds nothing.
     */
    fun buildItems(fixPayload: FixAddressSelectViewPayload, sourceName: String): List<UiData> =
        buildMutableList<UiData> {
            fixPayload.run {
                when {
                    !allowedForFix -> {
                        addItem { createSpacer() }
                    }
                    calculationState is FixCalculationState.Progress -> {
                        addItem { createLoaderItem() }
                    }
                    calculationState is FixCalculationState.Done -> {
                        calculationState.info.uiData.uiBlocks
                            .forEach { block ->
                                addItems {
                                    // One block may map to several items or to none.
                                    mapBlock(block, sourceName)
                                }
                                // Badges get a trailing spacer after them; lastOrNull() reads the
                                // list built so far, so a block mapping to nothing re-checks the
                                // previous item, and a first one adds no spacer.
                                if (lastOrNull() is BadgesBlockUiData) {
                                    addItem {
                                        createTrailingSpacer()
                                    }
                                }
                            }
                    }
                    else -> null
                }
            }
        }

    /**
     * Same gap as createTrailingSpacer, one blockSpacing; it is used alone when the fix is not
     * allowed.
     */
    private fun createSpacer(): UiData = SpaceUiData(Spaces.blockSpacing)

    /**
     * The loader is a singleton object, so every call returns the same instance.
     */
    private fun createLoaderItem(): UiData = FixAddressSelectLoaderUiData

    private fun createTrailingSpacer(): UiData = SpaceUiData(Spaces.blockSpacing)

    private fun mapBlock(
        block: UiBlock,
        sourceName: String
    ): List<UiData> {
        // Insurance blocks carry the source screen name
        val mapped = when (block) {
            is InsuranceCollapsedUiBlock -> {
                // copy leaves the incoming block untouched and replaces only its source.
                block.copy(source = sourceName)
            }
            else -> block
        }
        // Every block, rewritten or not, goes through the common mapper.
        return commonUiBlockMapper.mapBlock(mapped)
    }

    private companion object {
        /**
         * Used both as the button's own id and as the id of its Ok action.
         */
        const val BOOK_ACTION_ID = "action_book"
    }
}
