/*
 * Adapter for a list of photo damages plus the damage-add item, with both delegates sending their
 * clicks to the same clickAction.
 */
package ru.belnolor.review.ui.review.adapter

import ru.belnolor.review.ui.review.view.ReviewPhotoDamageAddViewDelegate
import ru.belnolor.review.ui.review.view.ReviewPhotoDamageViewDelegate
import ru.belnolor.util.android.utils.recycler.RecyclerAdapterDelegated

internal class ReviewListPhotoDamagesAdapter(
    clickAction: (Any) -> Unit,
) : RecyclerAdapterDelegated(
    ReviewPhotoDamageAddViewDelegate(clickAction),
    ReviewPhotoDamageViewDelegate(clickAction),
)
