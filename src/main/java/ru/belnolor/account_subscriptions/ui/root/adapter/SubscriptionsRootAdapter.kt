/*
 * Builds the root list adapter from nine delegates, mixing view-binding delegates with Compose
 * delegates that each pick items through isForItem. One clickAction callback is shared: it goes to
 * ModulesAdapter itself and to the three delegates that report clicks, so clicks passed through it
 * reach a single handler.
 */
package ru.belnolor.account_subscriptions.ui.root.adapter

import ru.belnolor.account_subscriptions.ui.root.adapter.delegates.OldPaidProblemsViewDelegate
import ru.belnolor.account_subscriptions.ui.root.adapter.delegates.SubscriptionBannerComposeDelegate
import ru.belnolor.account_subscriptions.ui.root.adapter.delegates.SubscriptionPaidProblemsComposeDelegate
import ru.belnolor.account_subscriptions.ui.root.adapter.delegates.SubscriptionsLoadStubViewDelegate
import ru.belnolor.account_subscriptions.ui.root.adapter.delegates.carousel.CarouselAdditionalTextViewDelegate
import ru.belnolor.account_subscriptions.ui.root.adapter.delegates.carousel.CarouselGroupViewDelegate
import ru.belnolor.account_subscriptions.ui.root.adapter.delegates.carousel.SubscriptionCarouselComposeDelegate
import ru.belnolor.account_subscriptions.ui.root.adapter.delegates.carousel.SubscriptionListItemsBlockComposeDelegate
import ru.belnolor.components.view.adapter.ModulesAdapter
import ru.belnolor.design_system.components.label_group.delegate.LabelGroupViewDelegate
import ru.belnolor.util.android.utils.recycler.ClickData

/**
 * The delegates built without clickAction are the carousel text and group, label group, load stub,
 * banner and list-items block. They get no click callback from this constructor.
 */
internal class SubscriptionsRootAdapter(
    clickAction: (ClickData) -> Unit,
) : ModulesAdapter(
    delegates = listOf(
        OldPaidProblemsViewDelegate(clickAction),
        CarouselAdditionalTextViewDelegate(),
        CarouselGroupViewDelegate(),
        LabelGroupViewDelegate(),
        SubscriptionsLoadStubViewDelegate(),
        SubscriptionBannerComposeDelegate(),
        SubscriptionCarouselComposeDelegate(clickAction),
        SubscriptionPaidProblemsComposeDelegate(clickAction),
        SubscriptionListItemsBlockComposeDelegate(),
    ),
    clickAction = clickAction
)
