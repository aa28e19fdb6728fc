/*
 * Converts details domain blocks into UI models by delegating to shared mappers for headers,
 * blocks, action buttons and SDUI modules. It adds no mapping logic of its own. Its one extra step
 * is building the click data for action buttons.
 */
package ru.belnolor.details.presentation.mapper

import ru.belnolor.common.domain.entity.HeaderUiBlock
import ru.belnolor.common.domain.entity.UiBlock
import ru.belnolor.common.domain.entity.action_button.ActionButtonUiBlock
import ru.belnolor.components.data.ui.ActionButtonWidgetUiData
import ru.belnolor.components.presentation.mapper.ActionButtonUiBlockMapper
import ru.belnolor.components.presentation.mapper.BottomSheetHeaderUiDataMapper
import ru.belnolor.components.presentation.mapper.CommonUiBlockMapper
import ru.belnolor.components.presentation.mapper.CommonUiModuleMapper
import ru.belnolor.core_entity.entity.sdui.SduiButton
import ru.belnolor.core_entity.entity.sdui.SduiModule
import ru.belnolor.design_system.components.bottom_sheet_header.data.BottomSheetHeaderData
import ru.belnolor.design_system.components.primary_button.PrimaryButtonStyle
import ru.belnolor.util.android.utils.recycler.ClickData

internal class DetailsUiDataMapper(
    private val headerMapper: BottomSheetHeaderUiDataMapper,
    private val blockMapper: CommonUiBlockMapper,
    private val actionButtonMapper: ActionButtonUiBlockMapper,
    private val moduleMapper: CommonUiModuleMapper
) {

    fun mapHeader(headerUiBlock: HeaderUiBlock): BottomSheetHeaderData = headerMapper.mapHeaderUiBlock(
        block = headerUiBlock,
    )

    fun mapBlocks(block: UiBlock): List<Any> = blockMapper.mapBlock(block)

    fun mapActionButton(block: ActionButtonUiBlock): ActionButtonWidgetUiData {
        // The click payload is the block's own action, keyed by the block id. The view model's
        // click handling inspects this payload type.
        val data = ClickData(id = block.id, payload = block.action)
        // Enabled state comes from the block, and the default primary style is passed in for cases
        // the block leaves open.
        return actionButtonMapper.mapPrimaryWidget(
            block = block,
            clickData = data,
            enabled = block.isEnable,
            defaultPrimaryStyle = PrimaryButtonStyle.defaultStyle,
        )
    }

    fun mapSduiButton(button: SduiButton): ActionButtonWidgetUiData = actionButtonMapper.mapSduiButton(
        button = button,
    )

    /**
     * A single SDUI module may produce any number of UI items.
     */
    fun mapModule(module: SduiModule): List<Any> = moduleMapper.toUiItems(
        module = module,
    )
}
