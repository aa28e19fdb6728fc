/*
 * Builds a one-item list holding a big secondary action button. Its title comes from a string
 * resource looked up through the resource manager. It has no side padding. The same
 * restore-account key is used as both its widget id and its click id.
 */
package ru.belnolor.registration.presentation.form.mapper

import ru.belnolor.components.data.ui.ActionButtonWidgetUiData
import ru.belnolor.design_system.compose.buttons.ButtonUiData
import ru.belnolor.design_system.compose.buttons.secondary.SecondaryButtonUiData
import ru.belnolor.design_system.compose.common.CommonUiActions
import ru.belnolor.registration.R
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.domain.ResourceManager

class FormUiDataMapper(private val resourceManager: ResourceManager) {

    fun createButtons(): List<ActionButtonWidgetUiData> {
        return listOf(
            ActionButtonWidgetUiData(
                id = RESTORE_ACCOUNT,
                buttonData = SecondaryButtonUiData.Big(
                    textConfiguration = ButtonUiData.TextConfiguration(
                        title = resourceManager.getString(R.string.R),
                    ),
                    uiAction = CommonUiActions.Click(
                        clickData = ClickData(id = RESTORE_ACCOUNT),
                    ),
                ),
                sidePadding = 0,
            ),
        )
    }

    companion object {
        private const val RESTORE_ACCOUNT = "restoreAccount"
    }
}
