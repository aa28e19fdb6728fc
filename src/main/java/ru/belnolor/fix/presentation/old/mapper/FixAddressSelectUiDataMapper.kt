/*
 * Turns the fix-address screen payload (whether a fix is allowed, the calculation state and the
 * current target) and the shared address-select payload into UI models: toolbar, map pin, result
 * line, action button, destination circles and the block list. Each public builder checks whether
 * a fix is allowed first and then branches on the calculation state, so a disallowed fix overrides
 * any state. The builders are independent and can be called in any order. The only shared state is
 * three colours that are loaded lazily and cached for the mapper's lifetime. Only buildBlocks uses
 * the private helpers fillBlocks and mapBlock.
 */
package ru.belnolor.fix.presentation.old.mapper

import android.graphics.Color
import androidx.core.graphics.toColorInt
import ru.belnolor.address.presentation.common.data.AddressPinUiData
import ru.belnolor.address.presentation.select.AddressSelectViewPayload
import ru.belnolor.address.presentation.select.data.AddressSelectMapState
import ru.belnolor.address.presentation.select.data.AddressSelectResultUiData
import ru.belnolor.common.domain.entity.UiBlock
import ru.belnolor.common.domain.entity.UiBlockAction
import ru.belnolor.common.domain.entity.action_button.ActionButtonUiBlock
import ru.belnolor.common.domain.entity.action_button.ActionButtonUiBlockStyle
import ru.belnolor.common.domain.entity.insurance.InsuranceCollapsedUiBlock
import ru.belnolor.common.domain.entity.sdui.list_item.SduiListItemUiBlock
import ru.belnolor.components.data.ui.ActionButtonWidgetUiData
import ru.belnolor.components.data.ui.BadgesBlockUiData
import ru.belnolor.components.data.ui.ToolbarUiData
import ru.belnolor.components.presentation.mapper.ActionButtonUiBlockMapper
import ru.belnolor.components.presentation.mapper.BadgeUiMapper
import ru.belnolor.components.presentation.mapper.CommonUiBlockMapper
import ru.belnolor.components.presentation.mapper.sdui.ComponentStateUiMapper
import ru.belnolor.components.presentation.mapper.sdui.list_item.ListUiBlockChanges
import ru.belnolor.components.view.base.Spaces
import ru.belnolor.core_entity.entity.sdui.action.SwitchActionId
import ru.belnolor.deli_dgis.data.DGisCircles
import ru.belnolor.design_system.components.space.delegate.SpaceUiData
import ru.belnolor.design_system.compose.list_item.ListItemGroupUiData
import ru.belnolor.fix.R
import ru.belnolor.fix.navigation.params.FixAddressSelectStartParams
import ru.belnolor.fix.presentation.old.FixAddressSelectViewPayload
import ru.belnolor.fix.presentation.old.data.FixAddressSelectLoaderUiData
import ru.belnolor.fix.presentation.old.data.FixCalculationState
import ru.belnolor.geo_zones.domain.entity.GeoZoneType
import ru.belnolor.geo_zones.findGeoZone
import ru.belnolor.insurance.domain.mapper.InsuranceSourceUpdater
import ru.belnolor.map_new.presentation.mapper.circle.FixDestinationAreaFactory
import ru.belnolor.util.android.data.CharSequenceString
import ru.belnolor.util.android.data.toCharSequenceString
import ru.belnolor.util.android.domain.SpannableBuilder
import ru.belnolor.util.android.extensions.addItem
import ru.belnolor.util.android.extensions.addItems
import ru.belnolor.util.android.extensions.buildList
import ru.belnolor.util.android.utils.recycler.UiData
import ru.belnolor.util.domain.ResourceManager

@Deprecated("")
internal class FixAddressSelectUiDataMapper(
    private val resourceManager: ResourceManager,
    private val spannableBuilder: SpannableBuilder,
    private val commonUiBlockMapper: CommonUiBlockMapper,
    private val actionButtonUiBlockMapper: ActionButtonUiBlockMapper,
    private val destinationAreaFactory: FixDestinationAreaFactory,
    private val insuranceSourceUpdater: InsuranceSourceUpdater,
    private val componentStateUiMapper: ComponentStateUiMapper,
    private val badgeUiMapper: BadgeUiMapper
) {

    /**
     * Each colour is read once, on first use. colorA styles a finished address, colorB is the
     * default pin colour and colorC marks an important error.
     */
    private val colorA by lazy {
        resourceManager.getInt(R.color.a)
    }
    private val colorB by lazy {
        resourceManager.getInt(R.color.b)
    }
    private val colorC by lazy {
        resourceManager.getInt(R.color.c)
    }

    /**
     * A disallowed fix shows the tariff name with the f subtitle, even while a calculation is
     * running. Progress shows only a title placeholder. Every other state shows the tariff name
     * alone.
     */
    fun createToolbar(fixPayload: FixAddressSelectViewPayload, params: FixAddressSelectStartParams): ToolbarUiData {
        return when {
            !fixPayload.allowedForFix -> {
                ToolbarUiData(
                    title = params.tariffName.toCharSequenceString(),
                    subTitle = resourceManager.getString(R.string.f).toCharSequenceString()
                )
            }

            fixPayload.calculationState is FixCalculationState.Progress -> {
                ToolbarUiData(
                    titleStub = true
                )
            }

            else -> {
                ToolbarUiData(
                    title = params.tariffName.toCharSequenceString()
                )
            }
        }
    }

    fun createAddressPin(
        fixPayload: FixAddressSelectViewPayload,
        viewPayload: AddressSelectViewPayload
    ): AddressPinUiData {
        // The order of checks matters. A disallowed fix comes first, then a moving map, then the
        // state. So while the map moves, an error or a result is replaced by the h text.
        return when {
            !fixPayload.allowedForFix -> {
                AddressPinUiData(resourceManager.getString(R.string.e).toCharSequenceString(), colorB)
            }

            viewPayload.mapState is AddressSelectMapState.Moving -> {
                AddressPinUiData(resourceManager.getString(R.string.h).toCharSequenceString(), colorB)
            }

            fixPayload.calculationState is FixCalculationState.Progress -> {
                AddressPinUiData(resourceManager.getString(R.string.d).toCharSequenceString(), colorB)
            }

            fixPayload.calculationState is FixCalculationState.Error -> {
                AddressPinUiData(
                    fixPayload.calculationState.text.toCharSequenceString(),
                    if (fixPayload.calculationState.important) colorC else colorB
                )
            }

            fixPayload.calculationState is FixCalculationState.Done -> {
                val paidZone = viewPayload.zones[GeoZoneType.Paid]
                val info = fixPayload.calculationState.info
                AddressPinUiData(
                    text = info.uiData.label.toCharSequenceString(),
                    pinColor = fixPayload.currentTarget?.let { location ->
                        location.findGeoZone(paidZone?.areas.orEmpty())
                            ?.let { zoneInfo ->
                                paidZone?.pins?.find { it.id == zoneInfo.id }
                            }?.color?.toColorInt()
                    } ?: colorB,
                    badgeData = info.uiData.badgeData?.let { badgeUiMapper.mapBadge(it) }
                )
            }

            else -> {
                // Fallback when no branch above matched: empty text on a black pin.
                AddressPinUiData(CharSequenceString(), Color.BLACK)
            }
        }
    }

    fun createResult(fixPayload: FixAddressSelectViewPayload): AddressSelectResultUiData {
        return when {
            // A disallowed fix and an error share the same output: the b text in the b style, not
            // loading.
            !fixPayload.allowedForFix || fixPayload.calculationState is FixCalculationState.Error -> {
                AddressSelectResultUiData(
                    address = resourceManager.getString(R.string.b).toCharSequenceString(),
                    addressStyle = R.style.b,
                    loading = false
                )
            }
            fixPayload.calculationState is FixCalculationState.Progress -> {
                AddressSelectResultUiData(
                    address = CharSequenceString(),
                    addressStyle = R.style.a,
                    loading = true
                )
            }
            fixPayload.calculationState is FixCalculationState.Done -> {
                AddressSelectResultUiData(
                    address = spannableBuilder
                        .applyStyles(fixPayload.calculationState.info.uiData.address, colorA)
                        .toCharSequenceString(),
                    addressStyle = R.style.a,
                    loading = false
                )
            }

            else -> {
                AddressSelectResultUiData(
                    address = CharSequenceString(),
                    addressStyle = R.style.b,
                    loading = false
                )
            }
        }
    }

    /**
     * Pure delegation, so the switch action's block updates follow the shared component-state
     * rules.
     */
    fun mapBlockChanges(uiBlocks: List<UiBlock>, actionId: SwitchActionId): ListUiBlockChanges {
        return componentStateUiMapper.updateBlocks(uiBlocks, actionId)
    }

    /**
     * Returns at most one button. On Error the button is still mapped but disabled, keeping it in
     * the list at position 0; Progress or a disallowed fix return an empty list.
     */
    fun createActionButtons(fixPayload: FixAddressSelectViewPayload): List<ActionButtonWidgetUiData> {
        // Because it is lazy, the button model is built only when the Done or Error branch
        // actually maps it.
        val bookButton by lazy {
            ActionButtonUiBlock(
                id = BOOK_ACTION_ID,
                title = resourceManager.getString(R.string.a),
                style = ActionButtonUiBlockStyle.DAY_PRIMARY,
                action = UiBlockAction.Ok(BOOK_ACTION_ID)
            )
        }
        // listOfNotNull turns a null branch into an empty list, so callers get either zero buttons
        // or one.
        return listOfNotNull(
            when {
                fixPayload.allowedForFix -> {
                    when (fixPayload.calculationState) {
                        is FixCalculationState.Done -> {
                            actionButtonUiBlockMapper.mapWidget(bookButton)
                        }
                        is FixCalculationState.Error -> {
                            actionButtonUiBlockMapper.mapWidget(bookButton, enabled = false)
                        }
                        else -> null
                    }
                }
                else -> null
            }
        )
    }

    fun createDestinationCircles(
        fixPayload: FixAddressSelectViewPayload,
        viewPayload: AddressSelectViewPayload
    ): DGisCircles? {
        // The safe cast yields null for any state other than Done, so destinationData is only set
        // for a finished calculation.
        val destinationData = (fixPayload.calculationState as? FixCalculationState.Done)?.info?.destinationData
        // Circles are drawn only when the calculation is Done, the map is still, a fix is allowed,
        // destination data exists and a paid zone is present. In every other case the result is
        // null, so a caller can clear the circles.
        return when {
            fixPayload.calculationState is FixCalculationState.Done &&
                viewPayload.mapState !is AddressSelectMapState.Moving &&
                fixPayload.allowedForFix && destinationData != null -> {
                viewPayload.zones[GeoZoneType.Paid]?.let { zone ->
                    destinationAreaFactory.createCircles(
                        center = destinationData.location,
                        radius = destinationData.radius,
                        paidZone = zone
                    )
                }
            }
            else -> {
                null
            }
        }
    }

    /**
     * Exposes the id so a caller can recognise the Ok action sent by the book button.
     */
    fun getBookActionId() : String = BOOK_ACTION_ID

    /**
     * A null text falls back to the generic g string resource. Only the importance flag must
     * always be given.
     */
    fun createError(text: String? = null, important: Boolean): FixCalculationState.Error {
        return FixCalculationState.Error(
            text = text ?: resourceManager.getString(R.string.g),
            important = important
        )
    }

    /**
     * Fills the list according to the state. A disallowed fix adds one spacer and Progress adds
     * one loader. Done adds the mapped blocks. Error, or any other state, leaves the list
     * unchanged.
     */
    private fun fillBlocks(
        payload: FixAddressSelectViewPayload,
        mapper: FixAddressSelectUiDataMapper,
        targetName: String,
        list: MutableList<UiData>
    ) {
        if (!payload.allowedForFix) {
            list.addItem { createSpacer() }
        } else if (payload.calculationState is FixCalculationState.Progress) {
            list.addItem { createLoader() }
        } else if (payload.calculationState is FixCalculationState.Done) {
            val info = payload.calculationState.info
            // A spacer goes after a block only when the last item the block produced is a badges
            // block or a list item group. If mapBlock returns nothing, the item checked belongs to
            // an earlier block, and an empty list adds no spacer.
            info.uiData.uiBlocks.forEach {
                list.addItems { mapBlock(mapper, it, targetName) }
                val lastData = list.lastOrNull()
                if (lastData is BadgesBlockUiData || lastData is ListItemGroupUiData) {
                    list.addItem { createSeparatorSpacer() }
                }
            }
        }
    }

    /**
     * Before mapping, the source name is swapped in. A collapsed insurance block is copied with
     * targetName, a list-item block goes through insuranceSourceUpdater, and any other block
     * passes through unchanged. It then uses the passed mapper's commonUiBlockMapper.
     */
    private fun mapBlock(
        mapper: FixAddressSelectUiDataMapper,
        uiBlock: UiBlock,
        targetName: String
    ): List<UiData> = mapper.commonUiBlockMapper.mapBlock(
        when (uiBlock) {
            is InsuranceCollapsedUiBlock -> uiBlock.copy(sourceName = targetName)
            is SduiListItemUiBlock -> mapper.insuranceSourceUpdater.updateSource(uiBlock, targetName)
            else -> uiBlock
        }
    )

    /**
     * This spacer and the separator spacer have the same height. They are kept separate to mark
     * two different roles: the placeholder for a disallowed fix and the gap after a block.
     */
    private fun createSpacer(): SpaceUiData = SpaceUiData(Spaces.space20)

    private fun createSeparatorSpacer(): SpaceUiData = SpaceUiData(Spaces.space20)

    /**
     * Always returns the same singleton instance.
     */
    private fun createLoader(): FixAddressSelectLoaderUiData = FixAddressSelectLoaderUiData

    /**
     * Public entry point for the block list. It passes itself as the mapper and sourceName as the
     * target name. Example: for Done with two blocks, where the first maps to a badges block and
     * the second to a plain item, the result is badges, then a separator spacer, then the plain
     * item.
     */
    fun buildBlocks(
        fixPayload: FixAddressSelectViewPayload,
        sourceName: String
    ): List<UiData> = buildList {
        fillBlocks(fixPayload, this@FixAddressSelectUiDataMapper, sourceName, this)
    }

    private companion object {

        /**
         * The same value is used as the button id and as the payload of its Ok action.
         */
        const val BOOK_ACTION_ID = "action_book"
    }

}
