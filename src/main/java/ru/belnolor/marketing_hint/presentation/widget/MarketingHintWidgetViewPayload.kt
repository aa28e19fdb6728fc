/*
 * Wraps the widget's latest hint, which is null until the first one arrives.
 */
package ru.belnolor.marketing_hint.presentation.widget

import ru.belnolor.marketing_hint.domain.entity.MarketingHint

internal data class MarketingHintWidgetViewPayload(val hint: MarketingHint?)
