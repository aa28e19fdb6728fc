/*
 * Tariff data: titles, a two-value style, nullable serialized details, stats and extra info lists.
 */
package ru.belnolor.rent.domain.entity.inner

import ru.belnolor.core.navigation.SerializedField

data class RentTariff(
    val title: String,
    val additionalTitle: String,
    val style: Style,
    val details: SerializedField?,
    val currentStats: List<CurrentStats>,
    val additionalInfo: List<AdditionalInfo>
) {

    /**
     * items nests lists, so both outer and inner may be empty.
     */
    data class CurrentStats(
        val additionalTitle: String,
        val items: List<List<StatItem>>
    )

    data class StatItem(
        val title: String,
        val subTitle: String
    )

    data class AdditionalInfo(
        val title: String,
        val additionalTitle: String
    )

    /**
     * Only two styles, so an exhaustive when must cover both.
     */
    enum class Style {
        AQUAMARINE, PEACH
    }
}
