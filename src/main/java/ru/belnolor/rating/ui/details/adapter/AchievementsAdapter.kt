package ru.belnolor.rating.ui.details.adapter

import ru.belnolor.rating.ui.details.view.AchievementViewDelegate
import ru.belnolor.util.android.utils.recycler.RecyclerAdapterDelegated
import ru.belnolor.rating.presentation.details.data.ui.AchievementUiData

/**
 * Adapter with a single delegate, so it renders only achievement items; the click callback
 * receives the tapped item.
 */
internal class AchievementsAdapter(
    onAchievementClick: (AchievementUiData) -> Unit
) : RecyclerAdapterDelegated(
    AchievementViewDelegate(onAchievementClick)
)
