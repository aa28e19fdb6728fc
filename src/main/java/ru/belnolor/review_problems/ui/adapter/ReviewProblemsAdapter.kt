/*
 * Assembles a delegated recycler adapter from three row types: spacers, list items and a loading
 * row. Only the list-item delegate receives the click callback, so only those rows can report
 * clicks.
 */
package ru.belnolor.review_problems.ui.adapter

import ru.belnolor.components.view.delegate.ListItemViewDelegate
import ru.belnolor.design_system.components.space.delegate.SpaceViewDelegate
import ru.belnolor.review_problems.ui.view.ReviewProblemsLoadViewDelegate
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.android.utils.recycler.RecyclerAdapterDelegated

class ReviewProblemsAdapter(
    clickAction: (ClickData) -> Unit,
) : RecyclerAdapterDelegated(
    SpaceViewDelegate(),
    ListItemViewDelegate(clickAction),
    ReviewProblemsLoadViewDelegate(),
)
