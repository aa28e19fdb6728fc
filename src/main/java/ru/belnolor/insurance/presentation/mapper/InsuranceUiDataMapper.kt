/*
 * Derives the three parts of the view state from an InsuranceDataState: the toolbar, the list
 * content and the bottom action buttons. Each build method branches on Loading, Error and Data
 * independently, so callers combine their outputs. Buttons are built through
 * ActionButtonUiBlockMapper, and all buttons created here share BUTTON_ID as their block id. Click
 * routing relies on ClickData ids or payloads that match the exposed action-id properties.
 */
package ru.belnolor.insurance.presentation.mapper

import ru.belnolor.common.domain.entity.UiBlockAction
import ru.belnolor.common.domain.entity.action_button.ActionButtonUiBlock
import ru.belnolor.common.domain.entity.action_button.ActionButtonUiBlockStyle
import ru.belnolor.components.data.ui.ActionButtonWidgetUiData
import ru.belnolor.components.data.ui.ToolbarUiData
import ru.belnolor.components.presentation.mapper.ActionButtonUiBlockMapper
import ru.belnolor.components.presentation.mapper.CommonUiBlockMapper
import ru.belnolor.components.presentation.mapper.ToolbarUiDataMapper
import ru.belnolor.insurance.R
import ru.belnolor.insurance.presentation.data.InsuranceDataState
import ru.belnolor.insurance.presentation.data.InsuranceErrorStubUiData
import ru.belnolor.insurance.presentation.data.InsuranceLoadingStubUiData
import ru.belnolor.util.android.data.toCharSequenceString
import ru.belnolor.util.android.extensions.addItem
import ru.belnolor.util.android.extensions.addItems
import ru.belnolor.util.android.extensions.buildList
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.android.utils.recycler.UiData
import ru.belnolor.util.domain.ResourceManager

internal class InsuranceUiDataMapper(
    private val resourceManager: ResourceManager,
    private val actionButtonUiBlockMapper: ActionButtonUiBlockMapper,
    private val commonUiBlockMapper: CommonUiBlockMapper,
    private val toolbarUiDataMapper: ToolbarUiDataMapper,
) {

    /**
     * Returns at most one button. Loading yields none, Error yields a retry button, and Data
     * depends on dataWasChanged and the server-provided button.
     */
    fun buildActionButtons(dataState: InsuranceDataState, dataWasChanged: Boolean): List<ActionButtonWidgetUiData> {
        val actionUiData = when (dataState) {
            is InsuranceDataState.Loading -> null
            is InsuranceDataState.Error -> {
                // The retry button carries retryActionId as its ClickData id.
                ActionButtonUiBlock(
                    id = BUTTON_ID,
                    title = resourceManager.getString(R.string.e),
                    style = ActionButtonUiBlockStyle.DAY_PRIMARY
                ).let { block ->
                    actionButtonUiBlockMapper.mapWidget(
                        block = block,
                        sidePadding = 0,
                        clickData = ClickData(id = retryActionId),
                    )
                }
            }
            is InsuranceDataState.Data -> {
                val action = dataState.data.button

                // The order sets priority. Local changes always show the createApplyButton result,
                // even when the server sent a button. Otherwise the server button is used, and the
                // back button is used last.
                if (dataWasChanged) {
                    createApplyButton(dataState)
                } else if (action != null) {
                    mapActionButton(action)
                } else {
                    createBackButton()
                }
            }
        }

        // A null, as in Loading, produces an empty list rather than a list holding null.
        return listOfNotNull(actionUiData)
    }

    /**
     * Loading and Error each produce exactly one stub item. In Data, each block may expand into
     * several items or none, so empty blocks give an empty list.
     */
    fun buildContentItems(dataState: InsuranceDataState): List<UiData> {
        return buildList {
            when (dataState) {
                is InsuranceDataState.Loading -> addItem { InsuranceLoadingStubUiData }
                is InsuranceDataState.Error -> addItem { InsuranceErrorStubUiData }
                is InsuranceDataState.Data -> {
                    dataState.data.blocks.forEach { block ->
                        addItems { commonUiBlockMapper.mapBlock(block) }
                    }
                }
            }
        }
    }

    fun buildToolbarData(dataState: InsuranceDataState): ToolbarUiData {
        // Loading and Error use fixed resource titles with no divider. Data builds the toolbar
        // from the parsed header.
        return when (dataState) {
            is InsuranceDataState.Loading -> ToolbarUiData(resourceManager.getString(R.string.c).toCharSequenceString(), divider = false)
            is InsuranceDataState.Error -> ToolbarUiData(resourceManager.getString(R.string.d).toCharSequenceString(), divider = false)
            is InsuranceDataState.Data -> toolbarUiDataMapper.map(dataState.data.headerUiBlock)
        }
    }

    /**
     * These are getters with constant values. Internal visibility lets other code in the module
     * compare incoming click ids against them.
     */
    internal val retryActionId: String get() = "id_action_retry"
    internal val backActionId: String get() = "id_action_back"
    internal val applyActionId: String get() = "id_action_apply"

    private fun createBackButton() = ActionButtonUiBlock(
        id = BUTTON_ID,
        title = resourceManager.getString(R.string.b),
        style = ActionButtonUiBlockStyle.DAY_SECONDARY
    ).let { block ->
        actionButtonUiBlockMapper.mapWidget(
            block = block,
            sidePadding = 0,
            clickData = ClickData(id = backActionId),
        )
    }

    /**
     * Unlike the other buttons, this one routes through a payload of
     * UiBlockAction.Ok(applyActionId) and not through the ClickData id. Its loading indicator
     * follows state.sending.
     */
    private fun createApplyButton(state: InsuranceDataState.Data) = ActionButtonUiBlock(
        id = BUTTON_ID,
        title = resourceManager.getString(R.string.a),
        style = ActionButtonUiBlockStyle.DAY_PRIMARY
    ).let { block ->
        actionButtonUiBlockMapper.mapWidget(
            block = block,
            sidePadding = 0,
            clickData = ClickData(payload = UiBlockAction.Ok(applyActionId)),
            loading = state.sending
        )
    }

    private fun mapActionButton(block: ActionButtonUiBlock): ActionButtonWidgetUiData {
        // Only an Ok action with a non-empty actionId supplies the id. For example, Ok("") or any
        // non-Ok action falls back to applyActionId, but the original action is still passed as
        // the payload.
        val buttonId = (block.action as? UiBlockAction.Ok)?.actionId
            ?.takeIf { it.isNotEmpty() }
            ?: applyActionId
        val data = ClickData(id = buttonId, payload = block.action)
        // Enabled state comes from the server block, and the side padding is 0, as with the other
        // buttons.
        return actionButtonUiBlockMapper.mapPrimaryWidget(block, 0, data, enabled = block.isEnable)
    }

    private companion object {
        /**
         * The block id shared by every button this class creates. Click routing instead uses the
         * ClickData id or payload.
         */
        private const val BUTTON_ID = "id_primary_action"
    }
}
