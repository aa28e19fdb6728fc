package ru.belnolor.components.compose

import ru.belnolor.common.domain.entity.sdui.ControlUiBlockAction
import ru.belnolor.design_system.compose.common.UiAction

/**
 * A UI action that carries the SDUI control action of the component it came from.
 */
data class ControlUiAction(
    val blockAction: ControlUiBlockAction,
) : UiAction {

    fun withBlockAction(blockAction: ControlUiBlockAction) = copy(blockAction = blockAction)
}
