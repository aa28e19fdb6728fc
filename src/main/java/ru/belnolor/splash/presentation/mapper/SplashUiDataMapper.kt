/*
 * Builds the update dialog's item list: the dialog text block, followed by one action block whose
 * id is "accept".
 */
package ru.belnolor.splash.presentation.mapper

import ru.belnolor.components.view.base.DialogData
import ru.belnolor.settings.domain.entity.UpdateAppDialog
import ru.belnolor.util.android.utils.recycler.UiData

internal class SplashUiDataMapper {

    fun toDialogData(info: UpdateAppDialog): List<UiData> {
        return DialogData.textBlock(info.text) + DialogData.actionBlock(info.okButtonText, id = "accept")
    }
}
