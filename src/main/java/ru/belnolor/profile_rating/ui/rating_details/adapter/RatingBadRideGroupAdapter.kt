/*
 * Builds a delegated recycler adapter with one delegate, which renders RatingBadRideUiData items
 * and passes their click data to the given clickAction.
 */
package ru.belnolor.profile_rating.ui.rating_details.adapter

import androidx.compose.runtime.internal.StabilityInferred
import ru.belnolor.profile_rating.ui.rating_details.delegate.RatingBadRideViewDelegate
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.android.utils.recycler.RecyclerAdapterDelegated

@StabilityInferred(parameters = 0)
class RatingBadRideGroupAdapter(
    private val clickAction: (ClickData) -> Unit
) : RecyclerAdapterDelegated(
    RatingBadRideViewDelegate(clickAction)
)
