package ru.belnolor.network.entity

/**
 * Icon address from a Gson DTO. GsonBuilder reads it from a bare string or from an object with a
 * "url" field and resolves a relative path against the API, so [url] is ready to load.
 */
data class IconUrl(val url: String)

/**
 * A null icon yields an empty string.
 */
fun IconUrl?.toIconUrl(): String = this?.url.orEmpty()

@JvmName("toIconUrlOf")
fun toIconUrl(iconUrl: IconUrl?): String = iconUrl.toIconUrl()

fun IconUrl?.iconUrl(): String = toIconUrl()

@JvmName("iconUrlOf")
fun iconUrl(iconUrl: IconUrl?): String = iconUrl.toIconUrl()

fun IconUrl?.toUrlString(): String = toIconUrl()

fun IconUrl?.toUrl(): String = toIconUrl()

fun IconUrl?.normalizeIconUrl(): String = toIconUrl()

@JvmName("normalizeIconUrlOf")
fun normalizeIconUrl(iconUrl: IconUrl?): String = iconUrl.toIconUrl()

fun IconUrl?.resolveIconUrl(): String = toIconUrl()

@JvmName("resolveIconUrlOf")
fun resolveIconUrl(iconUrl: IconUrl?): String = iconUrl.toIconUrl()

/**
 * The versioned raster address is an iOS rule; on Android the address is used as it is.
 */
fun IconUrl?.applyVersionIfRasterIos(): String = toIconUrl()
