package ru.belnolor.settings.domain.entity

/**
 * Where the update is fetched: a plain url, or a deeplink when the server says so.
 */
data class AppDownloadInfo(
    val url: String,
    val urlType: UrlType,
) {
    enum class UrlType { URL, DEEPLINK }
}
