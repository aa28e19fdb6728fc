package ru.alneria.sdk.positioning.radar.internal

import kotlinx.serialization.Serializable

/**
 * Nullable fields default to null, so a request can carry any subset of Wi-Fi, cellular, GNSS and
 * IP data; session and timestamp are required.
 */
@Serializable
internal data class RadarRequest(
    /** Уникальный идентификатор сессии */
    val sessionUUID: String,
    /** Время забора данных в UNIX timestamp */
    val captureTimestampUnix: Long,
    /** Данные Wi-Fi точек доступа */
    val wifiAccessPoints: List<WifiAccessPoint>? = null,
    /** Данные вышек операторов сотовой сети */
    val mobileNetwork: MobileNetwork? = null,
    /** Данные GNSS */
    val gnssLocation: GnssLocation? = null,
    /** IP-адрес */
    val ip: String? = null,
)
