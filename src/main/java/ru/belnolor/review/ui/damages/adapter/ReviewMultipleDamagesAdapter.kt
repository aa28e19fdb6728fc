/*
 * Adapter for the nested horizontal row inside a multiple-damages item: it knows only spacing and
 * single damages, which are drawn as 192 dp squares, and it forwards their clicks to clickAction.
 */
package ru.belnolor.review.ui.damages.adapter

import ru.belnolor.design_system.components.space.delegate.SpaceViewDelegate
import ru.belnolor.review.ui.damages.view.ReviewSingleDamageViewDelegate
import ru.belnolor.util.android.utils.recycler.RecyclerAdapterDelegated

internal class ReviewMultipleDamagesAdapter(clickAction: (actionId: Any?) -> Unit) : RecyclerAdapterDelegated(
    SpaceViewDelegate(),
    ReviewSingleDamageViewDelegate(ReviewSingleDamageViewDelegate.Size.Square, clickAction)
)
