/*
 * Builds a ModularErrorException for local BLE failures. It has a header with two resource
 * strings, no content and a single retry button. Every text goes through ResourceManager, so each
 * call resolves the strings again.
 */
package ru.belnolor.ble_interaction

import ru.belnolor.common.domain.entity.HeaderUiBlock
import ru.belnolor.common.domain.entity.ModularError
import ru.belnolor.common.domain.entity.UiBlockAction
import ru.belnolor.common.domain.entity.action_button.ActionButtonUiBlock
import ru.belnolor.common.domain.entity.action_button.ActionButtonUiBlockStyle
import ru.belnolor.common.domain.exceptions.ModularErrorException
import ru.belnolor.util.domain.ResourceManager

class BleLocalErrorFactory(
    private val resourceManager: ResourceManager
) {

    /**
     * The button and its UiBlockAction.Ok share the id "retry". The error's own id is the resource
     * number of R.string.c turned to text, not the resolved string.
     */
    fun createError() = ModularErrorException(
        modularError = ModularError(
            id = R.string.c.toString(),
            title = HeaderUiBlock(
                title = resourceManager.getString(R.string.c),
                subTitle = resourceManager.getString(R.string.b),
            ),
            content = emptyList(),
            actions = listOf(
                ActionButtonUiBlock(
                    id = "retry",
                    title = resourceManager.getString(R.string.a),
                    style = ActionButtonUiBlockStyle.DAY_PRIMARY,
                    action = UiBlockAction.Ok(
                        actionId = "retry"
                    )
                )
            )
        )
    )

}
