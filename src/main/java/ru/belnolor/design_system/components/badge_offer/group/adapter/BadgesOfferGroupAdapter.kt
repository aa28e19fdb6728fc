/*
 * Adapter built on RecyclerAdapterDelegated with OfferBadgeViewDelegate as its only delegate, used
 * by OfferBadgesGroup.
 */
package ru.belnolor.design_system.components.badge_offer.group.adapter

import ru.belnolor.design_system.components.badge_offer.OfferBadgeViewDelegate
import ru.belnolor.util.android.utils.recycler.RecyclerAdapterDelegated

class BadgesOfferGroupAdapter : RecyclerAdapterDelegated(OfferBadgeViewDelegate())
