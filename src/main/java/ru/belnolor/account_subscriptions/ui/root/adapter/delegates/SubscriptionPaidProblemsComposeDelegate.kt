/*
 * Compose delegate that renders PaidProblemsUiData with SubscriptionPaidProblems. It turns every
 * UiAction the composable emits into a ClickData for the list's click callback.
 */
package ru.belnolor.account_subscriptions.ui.root.adapter.delegates

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import ru.belnolor.account_subscriptions.presentation.root.data.PaidProblemsUiData
import ru.belnolor.account_subscriptions.ui.root.compose.pay.SubscriptionPaidProblems
import ru.belnolor.design_system.compose.common.CommonUiActions
import ru.belnolor.design_system.compose.common.UiAction
import ru.belnolor.design_system.compose.recycler.ComposeAdapterDelegate
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.android.utils.recycler.UiData

internal class SubscriptionPaidProblemsComposeDelegate(
    private val clickAction: (ClickData) -> Unit
) : ComposeAdapterDelegate<PaidProblemsUiData>() {

    /**
     * A Click action that carries clickData passes it through unchanged. Any other action,
     * including a Click whose clickData is null, is wrapped as ClickData(payload = action). The
     * handler therefore receives something for every action and can inspect the payload.
     */
    private fun handleAction(action: UiAction) {
        val clickData = (action as? CommonUiActions.Click)?.clickData
            ?: ClickData(payload = action)

        clickAction.invoke(clickData)
    }

    override fun isForItem(uiData: UiData): Boolean = uiData is PaidProblemsUiData

    @Composable
    override fun BindContent(data: PaidProblemsUiData) {
        SubscriptionPaidProblems(
            data = data,
            modifier = Modifier
                .padding(horizontal = 20.dp),
            onAction = { handleAction(it) }
        )
    }

}
