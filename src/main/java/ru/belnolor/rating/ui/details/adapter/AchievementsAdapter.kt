package ru.belnolor.rating.ui.details.adapter

import ru.belnolor.rating.ui.details.view.AchievementViewDelegate
import ru.belnolor.util.android.utils.recycler.RecyclerAdapterDelegated

/**
 * Adapter with a single delegate, so it renders only achievement items; the click callback
 * receives the item's id.
 */
internal class AchievementsAdapter(
    onAchievementClick: (String) -> Unit
) : RecyclerAdapterDelegated(
    AchievementViewDelegate(onAchievementClick)
)
