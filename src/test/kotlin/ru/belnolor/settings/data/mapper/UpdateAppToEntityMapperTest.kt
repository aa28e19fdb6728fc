/*
 * Checks how the update-dialog mapper turns server DTOs into the domain dialog. A "force_update"
 * type becomes FORCE_UPDATE, its button texts and download info are carried over, and a "deeplink"
 * URL type maps to DEEPLINK. A null DTO and an unrecognised type both map to WITHOUT_UPDATE.
 */
package ru.belnolor.settings.data.mapper

import org.junit.Assert.assertEquals
import org.junit.Test
import ru.belnolor.settings.data.dto.update.AppDownloadInfoDto
import ru.belnolor.settings.data.dto.update.UpdateAppDialogDto
import ru.belnolor.settings.domain.entity.AppDownloadInfo
import ru.belnolor.settings.domain.entity.UpdateAppStatus

class UpdateAppToEntityMapperTest {

    private val mapper = UpdateAppToEntityMapper()

    @Test
    fun `force update keeps its texts and a deeplink download`() {
        val dialog = mapper.map(
            UpdateAppDialogDto(
                type = "force_update",
                text = "update",
                okButtonText = "ok",
                skipButtonText = "later",
                appDownloadInfoDto = AppDownloadInfoDto(url = "app://store", urlType = "deeplink"),
            )
        )
        assertEquals(UpdateAppStatus.FORCE_UPDATE, dialog.status)
        assertEquals("later", dialog.skipButtonText)
        assertEquals(AppDownloadInfo("app://store", AppDownloadInfo.UrlType.DEEPLINK), dialog.appDownloadInfo)
    }

    @Test
    fun `no dialog or an unknown reason means no update`() {
        assertEquals(UpdateAppStatus.WITHOUT_UPDATE, mapper.map(null).status)
        // Only the type is given; every other DTO field keeps its constructor default.
        assertEquals(UpdateAppStatus.WITHOUT_UPDATE, mapper.map(UpdateAppDialogDto(type = "other")).status)
    }
}
