/*
 * Adapter for a category list of spacers and action buttons, where every action button reports its
 * clicks to clickAction.
 */
package ru.belnolor.review.ui.review.adapter

import ru.belnolor.components.view.delegate.action_button.ActionButtonViewDelegate
import ru.belnolor.design_system.components.space.delegate.SpaceViewDelegate
import ru.belnolor.util.android.utils.recycler.RecyclerAdapterDelegated

internal class ReviewCategoryAdapter(
    clickAction: (Any) -> Unit,
) : RecyclerAdapterDelegated(
    SpaceViewDelegate(),
    ActionButtonViewDelegate(clickAction),
)
