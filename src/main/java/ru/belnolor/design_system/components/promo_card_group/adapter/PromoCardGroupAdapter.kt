/*
 * Builds the recycler adapter for a promo card group, registering a space delegate and a promo
 * card delegate, with the caller's click callback passed to the promo card delegate.
 */
package ru.belnolor.design_system.components.promo_card_group.adapter

import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.design_system.components.promo_card.delegate.PromoCardViewDelegate
import ru.belnolor.design_system.components.space.delegate.SpaceViewDelegate
import ru.belnolor.util.android.utils.recycler.RecyclerAdapterDelegated

internal class PromoCardGroupAdapter(
    clickAction: (ClickData) -> Unit,
) : RecyclerAdapterDelegated(
    SpaceViewDelegate(),
    PromoCardViewDelegate(clickAction = clickAction),
)
