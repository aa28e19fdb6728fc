/*
 * Turns a rent in the ride state into the ordered list of UI items and builds a titled dialog with
 * retry and optional decline buttons. mapContent returns null unless the rent exists and is in
 * RentState.Ride. Otherwise it stacks the header, optional address, payment, tariff and car-info
 * items with spacers, then passes the rent's blocks to the modules mapper last. When FuelStation
 * is enabled, addFuelStationAction first appends an action to each CarActionsUiBlock.
 * createTitledDialog uses no rent data.
 */
package ru.belnolor.car.presentation.ride.mapper

import ru.belnolor.car.R
import ru.belnolor.car.domain.entity.RentTitle
import ru.belnolor.car.presentation.common.CarRentDataState
import ru.belnolor.car.presentation.common.mapper.CarAddressUiDataMapper
import ru.belnolor.car.presentation.common.mapper.CarHeaderUiDataMapper
import ru.belnolor.car.presentation.common.mapper.CarPaymentInfoUiDataMapper
import ru.belnolor.car.presentation.common.mapper.CarRentContentUiDataMapper
import ru.belnolor.car.presentation.common.mapper.CarRentInfoUiDataMapper
import ru.belnolor.car.presentation.common.mapper.CarRentModulesUiDataMapper
import ru.belnolor.common.domain.entity.UiBlock
import ru.belnolor.common.domain.entity.UiBlockAction
import ru.belnolor.common.domain.entity.action_button.ActionButtonUiBlock
import ru.belnolor.common.domain.entity.action_button.ActionButtonUiBlockStyle
import ru.belnolor.components.data.ui.TitledDialogUiData
import ru.belnolor.components.data.ui.ToolbarUiData
import ru.belnolor.components.presentation.mapper.DialogActionsMapper
import ru.belnolor.components.view.base.Spaces
import ru.belnolor.design_system.components.space.delegate.SpaceUiData
import ru.belnolor.feature_toggle.isEnabled
import ru.belnolor.feature_toggle.domain.entity.Feature
import ru.belnolor.rent.domain.entity.Rent
import ru.belnolor.rent.domain.entity.RentState
import ru.belnolor.rent.domain.entity.block.car_actions.CarAction
import ru.belnolor.rent.domain.entity.block.car_actions.CarActionsUiBlock
import ru.belnolor.util.android.data.toCharSequenceString
import ru.belnolor.util.android.extensions.addItem
import ru.belnolor.util.android.extensions.addItems
import ru.belnolor.util.android.extensions.buildList
import ru.belnolor.util.android.utils.recycler.UiData
import ru.belnolor.util.domain.ResourceManager

class CarRideUiDataMapper(
        private val carHeaderUiDataMapper: CarHeaderUiDataMapper,
        private val carRentInfoUiDataMapper: CarRentInfoUiDataMapper,
        private val carRentModulesUiDataMapper: CarRentModulesUiDataMapper,
        private val carTariffUiDataMapper: CarTariffUiDataMapper,
        private val resourceManager: ResourceManager,
        private val dialogActionsUiDataMapper: DialogActionsMapper,
        private val carPaymentInfoUiDataMapper: CarPaymentInfoUiDataMapper,
        private val carAddressUiDataMapper: CarAddressUiDataMapper
) : CarRentContentUiDataMapper() {

    /**
     * Maps the list one to one, so order and length stay the same. Each CarActionsUiBlock is
     * replaced by a copy with the extra action, and other blocks pass through as they are; two
     * action blocks would both get it.
     */
    private fun addFuelStationAction(blocks: List<UiBlock>): List<UiBlock> {
        val id = CarAction.StateId.INITIAL
        // Built anew on every call with a hard-coded id and title; its single state uses the same
        // INITIAL id as stateId.
        val carAction = CarAction(
            id = "id",
            stateId = id,
            states = listOf(
                CarAction.State(
                    id = id,
                    title = "Флоу заправок",
                    media = null,
                )
            ),
            featureAction = CarAction.Action.FuelStation
        )
        return blocks.map { block ->
            if (block is CarActionsUiBlock) {
                // plus returns a new list and copy a new block, so the input is left as is; three
                // actions become four, with the fuel-station action last.
                val newBlocks = block.blocks.plus(carAction)
                block.copy(blocks = newBlocks)
            } else block
        }
    }

    override fun mapContent(rent: Rent?,
                            dataState: CarRentDataState,
                            actionsHeight: Int,
                            rentTitle: RentTitle?
    ): List<UiData>? {
        // A null rent, or a state other than Ride on the next line, yields null rather than an
        // empty list.
        val rentState = rent ?: return null
        val rideState = rentState.state as? RentState.Ride ?: return null

        return buildList {
            addItem {
                carHeaderUiDataMapper.mapToUiData(rideState.header, dataState, rentTitle)
            }

            // The address and its 20 spacer are added together, and only when the address mapper
            // returns non-null.
            carAddressUiDataMapper.mapRentHeader(rideState.header, dataState)?.let { addressUiData ->
                addItem { addressUiData }
                addItem { SpaceUiData(Spaces.space20) }
            }

            // Payment info is followed by a 16 spacer; without payment info neither item appears.
            rentState.paymentInfo?.let {
                addItem { carPaymentInfoUiDataMapper.mapPaymentInfo(it) }
                addItem { SpaceUiData(Spaces.space16) }
            }

            rideState.tariff?.let {
                addItem { carTariffUiDataMapper.mapTariff(it) }
            }

            // The 16 spacer separates tariff and car info, so it is added only when both exist;
            // with no tariff, car info follows the previous item directly.
            rideState.carParams?.let { carParams ->
                if (rideState.tariff != null) {
                    addItem { SpaceUiData(Spaces.space16) }
                }
                addItem { carRentInfoUiDataMapper.mapInfo(rentState, carParams) }
            }

            // The flag is read on each mapping, and the action is injected first so the modules
            // mapper receives it inside the action blocks.
            val updatedBlocks = if (Feature.FuelStation.isEnabled()) {
                addFuelStationAction(rideState.blocks)
            } else {
                rideState.blocks
            }

            // Module items come last, and actionsHeight is passed through unchanged.
            addItems { carRentModulesUiDataMapper.mapModules(updatedBlocks, actionsHeight) }
        }
    }

    /**
     * Retry is always present, while decline is included only when allowSkipPhotos is true;
     * filterNotNull drops the null otherwise, so false yields one button. Each button's id equals
     * its Ok action value.
     */
    fun createTitledDialog(allowSkipPhotos: Boolean): TitledDialogUiData {
        val toolbarUiData = ToolbarUiData(
            title = resourceManager.getString(R.string.H)
                    .toCharSequenceString()
        )

        val actionsUiData = dialogActionsUiDataMapper.buildActionItems(
                listOf(ActionButtonUiBlock(
                        id = "retry",
                        title = resourceManager.getString(R.string.M),
                        style = ActionButtonUiBlockStyle.DAY_PRIMARY,
                        action = UiBlockAction.Ok("retry")
                ),
                        if (allowSkipPhotos) ActionButtonUiBlock(
                                id = "decline",
                                title = resourceManager.getString(R.string.q),
                                style = ActionButtonUiBlockStyle.DAY_SECONDARY,
                                action = UiBlockAction.Ok("decline")
                        ) else null
                ).filterNotNull(),
                0
        )

        // No divider under the title in this dialog.
        return TitledDialogUiData(
                toolbar = toolbarUiData,
                divider = false,
                items = actionsUiData
        )
    }
}
