/*
 * Shows a RatingAchievementsUiData item as a horizontally scrolling nested list of achievements.
 * Each holder sets up its own AchievementsAdapter, layout manager and spacing decoration once in
 * init. After that, bind only pushes new items into that adapter. Achievement clicks go to the
 * onAchievementClick callback given to the delegate, which every holder it creates shares.
 */
package ru.belnolor.rating.ui.details.view

import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import dev.androidbroadcast.vbpd.viewBinding
import ru.belnolor.core.adapter.decorator.ItemSpacingDecorator
import ru.belnolor.rating.R
import ru.belnolor.rating.databinding.ViewRatingAchievementsBinding
import ru.belnolor.rating.presentation.details.data.ui.AchievementUiData
import ru.belnolor.rating.presentation.details.data.ui.RatingAchievementsUiData
import ru.belnolor.rating.ui.details.adapter.AchievementsAdapter
import ru.belnolor.util.android.utils.recycler.AdapterDelegate
import ru.belnolor.util.android.utils.recycler.BaseViewHolder
import ru.belnolor.util.android.utils.recycler.UiData

internal class RatingAchievementsViewDelegate(
    private val onAchievementClick: (AchievementUiData) -> Unit,
) : AdapterDelegate {

    override fun isForItem(uiData: UiData) = uiData is RatingAchievementsUiData
    override fun createViewHolder(parent: ViewGroup) = ViewHolder(parent)

    inner class ViewHolder(parent: ViewGroup) : BaseViewHolder(parent, R.layout.view_rating_achievements) {
        private val viewBinding: ViewRatingAchievementsBinding by viewBinding(ViewRatingAchievementsBinding::bind)

        // The adapter is lazy, but init touches it first when it is set on the list, so it is
        // built together with the holder.
        private val achievementsAdapter by lazy { createAchievementsAdapter() }

        init {
            viewBinding.list.let { listView ->
                listView.layoutManager = LinearLayoutManager(
                    parent.context,
                    RecyclerView.HORIZONTAL,
                    false
                )
                listView.adapter = achievementsAdapter

                val horizontalSpacing = parent.context.resources.getDimensionPixelSize(R.dimen.rating_achievements_spacing)
                // The decoration is added once per holder here. Doing this in bind would stack
                // another one on every rebind, because RecyclerView keeps every added decoration.
                listView.addItemDecoration(
                    ItemSpacingDecorator(
                        firstLeft = parent.context.resources.getDimensionPixelSize(R.dimen.rating_achievements_padding_start),
                        eachHorizontal = horizontalSpacing,
                    )
                )
            }
        }

        private fun createAchievementsAdapter() = AchievementsAdapter(
            onAchievementClick
        )

        override fun bind(data: UiData) {
            val items = (data as RatingAchievementsUiData).items
            // bind reuses the holder's own adapter instead of replacing it, so the nested list
            // keeps its layout manager and decoration across rebinds.
            achievementsAdapter.updateItems(items)
        }
    }
}
