/*
 * Renders CarouselUiData with the SubscriptionCarousel composable and forwards its button clicks
 * to clickAction. On a click, the button's action is turned into ClickData. A
 * CommonUiActions.Click supplies its own clickData when present, while any other action, or no
 * action at all, is wrapped as the payload of a new ClickData.
 */
package ru.belnolor.account_subscriptions.ui.root.adapter.delegates.carousel

import androidx.compose.runtime.Composable
import ru.belnolor.account_subscriptions.presentation.root.data.carousel.CarouselUiData
import ru.belnolor.account_subscriptions.ui.root.compose.carousel.SubscriptionCarousel
import ru.belnolor.design_system.compose.common.CommonUiActions
import ru.belnolor.design_system.compose.common.UiAction
import ru.belnolor.design_system.compose.recycler.ComposeAdapterDelegate
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.android.utils.recycler.UiData

class SubscriptionCarouselComposeDelegate(
    private val clickAction: (ClickData) -> Unit,
) : ComposeAdapterDelegate<CarouselUiData>() {

    override fun isForItem(uiData: UiData): Boolean = uiData is CarouselUiData

    @Composable
    override fun BindContent(data: CarouselUiData) {
        SubscriptionCarousel(
            data = data,
            onButtonClick = { data.dispatchClick(uiDelegate = this) },
        )
    }

    private fun CarouselUiData.dispatchClick(uiDelegate: SubscriptionCarouselComposeDelegate) {
        val uiAction = button?.uiAction
        // When button is null, uiAction is null, so clickAction receives a ClickData whose payload
        // is null.
        val clickData = uiAction.getClickData() ?: ClickData(payload = uiAction)
        uiDelegate.clickAction(clickData)
    }

    private fun UiAction?.getClickData(): ClickData? = (this as? CommonUiActions.Click)?.clickData
}
