/*
 * Describes an app update dialog; only status is required, the texts default to empty, and the
 * skip button text and download info default to null.
 */
package ru.belnolor.settings.domain.entity

data class UpdateAppDialog(
    val status: UpdateAppStatus,
    val text: String = "",
    val okButtonText: String = "",
    val skipButtonText: String? = null,
    val appDownloadInfo: AppDownloadInfo? = null,
)
