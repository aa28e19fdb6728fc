package ru.belnolor.settings.ui.subscriptions.adapters

import ru.belnolor.settings.presentation.subscriptions.data.SubscriptionItemUiData
import ru.belnolor.settings.ui.subscriptions.view.SubscriptionItemViewDelegate
import ru.belnolor.settings.ui.subscriptions.view.SubscriptionsDisclaimerViewDelegate
import ru.belnolor.util.android.utils.recycler.RecyclerAdapterDelegated

/** Адаптер списка опций управления подпиской. */
class SubscriptionsAdapter(onItemClick: (SubscriptionItemUiData) -> Unit) :
    RecyclerAdapterDelegated(
        SubscriptionsDisclaimerViewDelegate(),
        SubscriptionItemViewDelegate(onItemClick),
    )
