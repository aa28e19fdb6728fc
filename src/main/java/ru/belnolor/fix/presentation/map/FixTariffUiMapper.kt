/*
 * Builds the UI items for the fix tariff map screen by overriding hooks of
 * MapSelectAddressUiMapper. Each payload module is turned into items by commonUiModuleMapper, and
 * every list item carrying the bonuses toggle is then set to the payload's bonus flag. The three
 * screen texts are read from string resources through resourceManager.
 */
package ru.belnolor.fix.presentation.map

import ru.belnolor.address.presentation.select.compose.MapSelectAddressUiMapper
import ru.belnolor.common.domain.entity.sdui.ControlUiBlockAction
import ru.belnolor.components.compose.ControlUiAction
import ru.belnolor.components.presentation.mapper.BottomSheetHeaderUiDataMapper
import ru.belnolor.components.presentation.mapper.CommonUiModuleMapper
import ru.belnolor.components.presentation.mapper.ErrorUiMapper
import ru.belnolor.components.presentation.mapper.sdui.ButtonUiMapper
import ru.belnolor.core_entity.entity.sdui.action.SwitchActionId
import ru.belnolor.design_system.compose.list_item.ListItemUiData
import ru.belnolor.design_system.compose.toggle.ToggleControlData
import ru.belnolor.fix.R
import ru.belnolor.util.android.utils.recycler.UiData
import ru.belnolor.util.domain.ResourceManager

internal class FixTariffUiMapper(
    private val commonUiModuleMapper: CommonUiModuleMapper,
    private val resourceManager: ResourceManager,
    bottomSheetHeaderUiDataMapper: BottomSheetHeaderUiDataMapper,
    buttonUiMapper: ButtonUiMapper,
    errorUiMapper: ErrorUiMapper
) : MapSelectAddressUiMapper<FixTariffMapViewPayload>(
    bottomSheetHeaderUiDataMapper,
    commonUiModuleMapper,
    buttonUiMapper,
    errorUiMapper
) {

    /**
     * A null modules list gives an empty result. Module order and the item order within each
     * module are kept, and items that are not ListItemUiData pass through unchanged.
     */
    override fun buildModules(viewPayload: FixTariffMapViewPayload): List<UiData> {
        val isBonusUsageOn = viewPayload.isBonusUsageOn
        val modules = viewPayload.modules.orEmpty()
        return buildList {
            for (module in modules) {
                addAll(commonUiModuleMapper.toUiItems(module))
            }
        }.map { uiData ->
            if (uiData is ListItemUiData) {
                uiData.withBonusUsage(isBonusUsageOn)
            } else {
                uiData
            }
        }
    }

    /**
     * Syncs the bonuses toggle of a list item with the current bonus usage setting.
     * A right configuration that is not a switch is dropped.
     */
    private fun ListItemUiData.withBonusUsage(isBonusUsageEnabled: Boolean): UiData {
        val blockAction = (uiAction as? ControlUiAction)?.blockAction
        // Only a Toggle block action with actionId SwitchActionId.BONUSES matches. Any other
        // action, or a uiAction that is not a ControlUiAction, returns the item unchanged.
        val invalidToggleAction = (blockAction is ControlUiBlockAction.Toggle
                && blockAction.actionId == SwitchActionId.BONUSES)
        if (invalidToggleAction) {
            // The action's isToggled and the switch's isChecked both come from the same flag, so
            // the shown toggle and the action it carries agree.
            val action = (uiAction as ControlUiAction)
                .withBlockAction((blockAction as ControlUiBlockAction.Toggle).copy(
                    isToggled = isBonusUsageEnabled
                ))
            val switchConfiguration = rightConfiguration as? ListItemUiData.RightConfiguration.Switch
            // The existing switch data is reused with only isChecked replaced; for example,
            // isChecked = false with the flag true becomes true.
            // ToggleControlData(isBonusUsageEnabled) is the fallback.
            val toggleData = switchConfiguration?.data?.copy(isChecked = isBonusUsageEnabled)
                ?: ToggleControlData(isBonusUsageEnabled)
            val rightConfiguration = switchConfiguration?.copy(data = toggleData)
            return this.copy(rightConfiguration = rightConfiguration, uiAction = action)
        }
        return this
    }

    /**
     * Each of these texts is looked up again on every call.
     */
    override fun getEmptyPinText(): String = resourceManager.getString(R.string.fix_empty_pin_text)

    override fun getEmptyAddressText(): String = resourceManager.getString(R.string.fix_empty_address_text)

    override fun getMovingPositionText(): String = resourceManager.getString(R.string.fix_moving_position_text)

}
