package ru.belnolor.components.dialog

import ru.belnolor.components.presentation.mapper.CommonUiBlockMapper
import ru.belnolor.components.presentation.mapper.DialogActionsMapper
import ru.belnolor.components.presentation.mapper.ToolbarUiDataMapper

/**
 * Helper that holds the mappers used to build dialogs from ui blocks.
 */
class UiBlocksDialogHelper(
    private val commonUiBlockMapper: CommonUiBlockMapper,
    private val toolbarUiDataMapper: ToolbarUiDataMapper,
    private val dialogActionsMapper: DialogActionsMapper,
)
