/*
 * Widget UI state, where hintInfo is null at first and whenever the mapper yields none.
 */
package ru.belnolor.marketing_hint.presentation.widget

internal data class MarketingHintWidgetViewState(
    val hintInfo: HintInfo?
) {

    data class HintInfo(
        val title: String,
        val subTitle: String,
        val iconUrl: String
    )

}
