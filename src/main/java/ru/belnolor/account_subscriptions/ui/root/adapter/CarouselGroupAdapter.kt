/*
 * Adapter for a carousel group that renders all of its rows with a single
 * CarouselItemViewDelegate.
 */
package ru.belnolor.account_subscriptions.ui.root.adapter

import ru.belnolor.account_subscriptions.ui.root.adapter.delegates.carousel.CarouselItemViewDelegate
import ru.belnolor.util.android.utils.recycler.RecyclerAdapterDelegated

internal class CarouselGroupAdapter :
    RecyclerAdapterDelegated(
        CarouselItemViewDelegate(),
    )
