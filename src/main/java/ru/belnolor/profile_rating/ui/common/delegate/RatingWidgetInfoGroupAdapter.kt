/*
 * Recycler adapter with RatingWidgetInfoViewDelegate as its only delegate, so clickAction receives
 * that delegate's item clicks.
 */
package ru.belnolor.profile_rating.ui.common.delegate

import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.android.utils.recycler.RecyclerAdapterDelegated

class RatingWidgetInfoGroupAdapter(
    private val clickAction: (ClickData) -> Unit,
) : RecyclerAdapterDelegated(
    RatingWidgetInfoViewDelegate(clickAction),
)
