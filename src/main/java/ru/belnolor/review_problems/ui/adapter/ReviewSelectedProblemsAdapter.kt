/*
 * Recycler adapter for selected problems, made of spacer rows and selected-problem rows; only the
 * selected-problem delegate receives the click callback and reports each row's close tap.
 */
package ru.belnolor.review_problems.ui.adapter

import ru.belnolor.design_system.components.space.delegate.SpaceViewDelegate
import ru.belnolor.review_problems.ui.view.ReviewSelectedProblemViewDelegate
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.android.utils.recycler.RecyclerAdapterDelegated

class ReviewSelectedProblemsAdapter(
    clickAction: (ClickData) -> Unit,
) : RecyclerAdapterDelegated(
    SpaceViewDelegate(),
    ReviewSelectedProblemViewDelegate(clickAction),
)
