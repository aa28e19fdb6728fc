/*
 * Compose delegate that renders SubscriptionBannerUiData items with the SubscriptionBanner
 * composable, inset 20dp on both horizontal sides.
 */
package ru.belnolor.account_subscriptions.ui.root.adapter.delegates

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import ru.belnolor.account_subscriptions.presentation.root.data.SubscriptionBannerUiData
import ru.belnolor.account_subscriptions.ui.root.compose.banner.SubscriptionBanner
import ru.belnolor.design_system.compose.recycler.ComposeAdapterDelegate
import ru.belnolor.util.android.utils.recycler.UiData

internal class SubscriptionBannerComposeDelegate :
    ComposeAdapterDelegate<SubscriptionBannerUiData>() {

    /**
     * Claims only SubscriptionBannerUiData items.
     */
    override fun isForItem(uiData: UiData): Boolean = uiData is SubscriptionBannerUiData

    @Composable
    override fun BindContent(data: SubscriptionBannerUiData) {
        SubscriptionBanner(
            data = data,
            modifier = Modifier
                .padding(horizontal = 20.dp),
        )
    }

}
