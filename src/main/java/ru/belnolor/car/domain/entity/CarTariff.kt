/*
 * Describes one car tariff entry as display data: text fields, a style, an optional title icon and
 * title badge, a badge list and an optional action. The nested sealed Action lists the operations
 * an entry can trigger. Each variant carries its own payload plus analytics data, so a consumer
 * can branch exhaustively with a when expression. A null action means the entry carries no
 * operation.
 */
package ru.belnolor.car.domain.entity

import ru.belnolor.address.domain.entity.Address
import ru.belnolor.address.domain.entity.AddressTip
import ru.belnolor.car.domain.entity.icon.TitleIcon
import ru.belnolor.common.domain.entity.analytics.AnalyticsData
import ru.belnolor.core_entity.entity.deli_kit.components.badge.Badge

data class CarTariff(
    val id: String,
    val action: Action?,
    val style: CarTariffStyle,
    val title: String,
    val titleIcon: TitleIcon?,
    val titleBadge: Badge?,
    val subTitle: String,
    val badges: List<Badge>,
    val additionalTitle: String,
    val additionalSubtitle: String,
) {
    /**
     * Every variant both overrides analyticsData and passes it to this constructor, so reading it
     * through the base Action type yields the same value whatever the variant.
     */
    sealed class Action constructor(
        open val analyticsData: AnalyticsData
    ) {
        data class SelectFix constructor(
            val id: String,
            val title: String,
            override val analyticsData: AnalyticsData
        ) : Action(analyticsData)

        data class SelectTransit constructor(
            val id: String,
            val title: String,
            val subtitle: String,
            override val analyticsData: AnalyticsData
        ) : Action(analyticsData)

        data class SelectTariff constructor(
            val id: String,
            val confirmation: String?,
            override val analyticsData: AnalyticsData
        ) : Action(analyticsData)

        data class SelectPackages constructor(
            override val analyticsData: AnalyticsData
        ) : Action(analyticsData)

        /**
         * Unlike FixToFavorite, this variant holds an empty address tip rather than a concrete
         * Address, and it has no id.
         */
        data class AddToFavorite constructor(
            val title: String,
            val emptyTip: AddressTip.Empty,
            val hasDiscount: Boolean,
            override val analyticsData: AnalyticsData
        ) : Action(analyticsData)

        data class FixToFavorite constructor(
            val id: String,
            val title: String,
            val address: Address,
            val hasDiscount: Boolean,
            override val analyticsData: AnalyticsData
        ) : Action(analyticsData)

        data class SelectConstructor constructor(
            val id: String,
            val name: String,
            override val analyticsData: AnalyticsData
        ) : Action(analyticsData)
    }
}
