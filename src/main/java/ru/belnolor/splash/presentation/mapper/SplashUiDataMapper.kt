package ru.belnolor.splash.presentation.mapper

import ru.belnolor.components.view.base.DialogData
import ru.belnolor.settings.domain.entity.UpdateAppDialog

internal class SplashUiDataMapper {

    /**
     * Turns the update dialog's text and button label into dialog items.
     */
    fun toDialogData(info: UpdateAppDialog): List<DialogData<*>> {
        return DialogData.addSmokyActionItems(info.text, info.okButtonText)
    }
}
