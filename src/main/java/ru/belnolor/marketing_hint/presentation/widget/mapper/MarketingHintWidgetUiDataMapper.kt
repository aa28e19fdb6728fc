/*
 * Turns a nullable domain hint into widget hint info; a null hint or any variant other than Data
 * yields null.
 */
package ru.belnolor.marketing_hint.presentation.widget.mapper

import ru.belnolor.marketing_hint.domain.entity.MarketingHint
import ru.belnolor.marketing_hint.presentation.widget.MarketingHintWidgetViewState

internal class MarketingHintWidgetUiDataMapper {
    fun map(marketingHint: MarketingHint?): MarketingHintWidgetViewState.HintInfo? {
        return (marketingHint as? MarketingHint.Data)?.let {
            // A missing icon URL becomes an empty string, which the widget's blank check treats as
            // no icon.
            return MarketingHintWidgetViewState.HintInfo(it.title, it.subtitle, it.iconUrl.orEmpty())
        }
    }
}
