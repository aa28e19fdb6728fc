/*
 * Advertising identifier tagged by source: GAID for Google services, OAID for Huawei.
 */
package ru.belnolor.deli_analytics_provider.advertising

sealed class AdvertisingId(open val value: String) {

    data class GAID(override val value: String) : AdvertisingId(value)
    data class OAID(override val value: String) : AdvertisingId(value)
}
