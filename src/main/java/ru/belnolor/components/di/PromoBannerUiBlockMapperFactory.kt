/*
 * Koin factory that builds a PromoBannerUiBlockMapper from gradient, button, badge and
 * analytics-event mappers resolved from the scope. A new instance is created on each call.
 */
package ru.belnolor.components.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import ru.belnolor.analytics_events_api.data.mapper.AnalyticsEventsMapper
import ru.belnolor.components.presentation.mapper.BadgeUiMapper
import ru.belnolor.components.presentation.mapper.sdui.ButtonMapper
import ru.belnolor.components.presentation.mapper.sdui.GradientMapper
import ru.belnolor.components.presentation.mapper.sdui.promo_banner.PromoBannerUiBlockMapper

internal class PromoBannerUiBlockMapperFactory :
    (Scope, ParametersHolder) -> PromoBannerUiBlockMapper {

    /**
     * The holder is not read, so any parameters passed at injection time are ignored by this
     * definition.
     */
    override fun invoke(scope: Scope, holder: ParametersHolder): PromoBannerUiBlockMapper =
        PromoBannerUiBlockMapper(
            scope.get<GradientMapper>(),
            scope.get<ButtonMapper>(),
            scope.get<BadgeUiMapper>(),
            scope.get<AnalyticsEventsMapper>(),
        )
}
