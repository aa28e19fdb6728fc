/*
 * Builds the single-button action row for safety dialogs, resolving the button label through
 * ResourceManager.
 */
package ru.belnolor.safety_check.ui

import androidx.annotation.StringRes
import org.koin.core.annotation.Single
import ru.belnolor.common.domain.entity.UiBlockAction
import ru.belnolor.common.domain.entity.action_button.ActionButtonUiBlock
import ru.belnolor.common.domain.entity.action_button.ActionButtonUiBlockStyle
import ru.belnolor.safety_check.entity.Ok
import ru.belnolor.util.domain.ResourceManager

@Single
class SafetyDialogActionFactory(private val resourceManager: ResourceManager) {

    /**
     * Always returns a one-element list. The button id and the Ok action are both built from
     * Ok.id, the same string SafetyDialogActionHandlerImpl compares against.
     */
    fun createActionButtons(@StringRes primaryButtonTextResId: Int): List<ActionButtonUiBlock> {
        val action = Ok

        // Style is fixed to DAY_PRIMARY for every call, whatever label is passed.
        return listOf(
            ActionButtonUiBlock(
                id = action.id,
                title = resourceManager.getString(primaryButtonTextResId),
                style = ActionButtonUiBlockStyle.DAY_PRIMARY,
                action = UiBlockAction.Ok(action.id)
            )
        )
    }
}
