/*
 * Turns the nullable update-dialog DTO into an UpdateAppDialog entity, filling missing texts with
 * empty strings; a null DTO still gives a dialog, with status WITHOUT_UPDATE.
 */
package ru.belnolor.settings.data.mapper

import ru.belnolor.settings.data.dto.update.UpdateAppDialogDto
import ru.belnolor.settings.domain.entity.AppDownloadInfo
import ru.belnolor.settings.domain.entity.UpdateAppDialog
import ru.belnolor.settings.domain.entity.UpdateAppStatus

class UpdateAppToEntityMapper {
    fun map(dto: UpdateAppDialogDto?): UpdateAppDialog =
        if (dto != null)
            /**
             * skipButtonText alone is passed through without orEmpty, so a null there stays null.
             */
            UpdateAppDialog(
                status = UpdateAppStatus.findByType(dto.type),
                text = dto.text.orEmpty(),
                okButtonText = dto.okButtonText.orEmpty(),
                skipButtonText = dto.skipButtonText,
                appDownloadInfo = dto.appDownloadInfoDto?.let {
                    // Only the exact string "deeplink" gives DEEPLINK; any other value, null
                    // included, falls back to URL, and a null appDownloadInfoDto leaves
                    // appDownloadInfo null.
                    AppDownloadInfo(
                        url = it.url.orEmpty(),
                        urlType = if (it.urlType == "deeplink")
                            AppDownloadInfo.UrlType.DEEPLINK
                        else
                            AppDownloadInfo.UrlType.URL
                    )
                }
            )
        else
            UpdateAppDialog(
                status = UpdateAppStatus.WITHOUT_UPDATE,
            )

    companion object
}
