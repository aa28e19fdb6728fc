/*
 * Builds the adapter for the damages screen list from seven view delegates: spacing, a thin
 * divider, text, an action button, a full-width single damage, a horizontal row of several
 * damages, and a loading placeholder.
 */
package ru.belnolor.review.ui.damages.adapter

import ru.belnolor.components.view.delegate.TextViewDelegate
import ru.belnolor.components.view.delegate.ThinDividerViewDelegate
import ru.belnolor.components.view.delegate.action_button.ActionButtonViewDelegate
import ru.belnolor.design_system.components.space.delegate.SpaceViewDelegate
import ru.belnolor.review.ui.damages.view.ReviewDamagesLoadViewDelegate
import ru.belnolor.review.ui.damages.view.ReviewMultipleDamagesViewDelegate
import ru.belnolor.review.ui.damages.view.ReviewSingleDamageViewDelegate
import ru.belnolor.util.android.utils.recycler.RecyclerAdapterDelegated

/**
 * The same clickAction goes to the action button, single-damage and multiple-damages delegates, so
 * taps from all three reach one callback.
 */
internal class ReviewDamagesAdapter(
    clickAction: (actionId: Any?) -> Unit,
) : RecyclerAdapterDelegated(
    SpaceViewDelegate(),
    ThinDividerViewDelegate(),
    TextViewDelegate(),
    ActionButtonViewDelegate(clickAction),
    ReviewSingleDamageViewDelegate(ReviewSingleDamageViewDelegate.Size.Full, clickAction),
    ReviewMultipleDamagesViewDelegate(clickAction),
    ReviewDamagesLoadViewDelegate(),
)
