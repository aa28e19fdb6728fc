/*
 * Adapter for the badge group, built on RecyclerAdapterDelegated with one OfferBadgeViewDelegate
 * given at construction.
 */
package ru.belnolor.deli_ui_kit.badge_offer.group.adapter

import ru.belnolor.deli_ui_kit.badge_offer.OfferBadgeViewDelegate
import ru.belnolor.util.android.utils.recycler.RecyclerAdapterDelegated

internal class BadgesOfferGroupAdapter : RecyclerAdapterDelegated(OfferBadgeViewDelegate())
