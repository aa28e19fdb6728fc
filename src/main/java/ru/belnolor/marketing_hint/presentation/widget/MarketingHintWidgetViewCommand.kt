package ru.belnolor.marketing_hint.presentation.widget

import ru.belnolor.common.domain.entity.UiBlockAction

/**
 * One-shot commands of the hint widget: the tapped hint's action goes to the screen that hosts it.
 */
internal sealed class MarketingHintWidgetViewCommand {

    data class HandleAction(val action: UiBlockAction) : MarketingHintWidgetViewCommand()
}
