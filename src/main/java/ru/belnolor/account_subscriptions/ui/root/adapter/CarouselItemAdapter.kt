/*
 * Adapter that renders every row with one CarouselBenefitViewDelegate, so it only takes the item
 * type that delegate claims.
 */
package ru.belnolor.account_subscriptions.ui.root.adapter

import ru.belnolor.account_subscriptions.ui.root.adapter.delegates.carousel.CarouselBenefitViewDelegate
import ru.belnolor.util.android.utils.recycler.RecyclerAdapterDelegated

internal class CarouselItemAdapter :
    RecyclerAdapterDelegated(
        CarouselBenefitViewDelegate(),
    )
