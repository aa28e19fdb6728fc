/*
 * Adapts timer list items into ChallengeShakerTimerView rows. isForItem selects
 * ChallengeShakerTimerUiData, and createViewHolder builds the view in code rather than from a
 * layout id. bind pushes every field of the item into the view's setters. The click callback
 * passed to the constructor is shared by all holders and receives the item's codeClickData when
 * the badge is tapped.
 */
package ru.belnolor.challenge_shaker.ui.view

import android.content.res.ColorStateList
import android.view.ViewGroup
import ru.belnolor.challenge_shaker.presentation.results.data.ChallengeShakerTimerUiData
import ru.belnolor.components.view.base.Spaces
import ru.belnolor.components.view.extensions.matchWidthWrapHeight
import ru.belnolor.util.android.utils.recycler.AdapterDelegate
import ru.belnolor.util.android.utils.recycler.BaseViewHolder
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.android.utils.recycler.UiData

class ChallengeShakerTimerViewDelegate(
    private val clickAction: (ClickData) -> Unit
) : AdapterDelegate {

    override fun isForItem(uiData: UiData): Boolean = uiData is ChallengeShakerTimerUiData

    override fun createViewHolder(parent: ViewGroup): ViewHolder =
        ViewHolder(parent)

    inner class ViewHolder(parent: ViewGroup) : BaseViewHolder(
        ChallengeShakerTimerView(parent.context).matchWidthWrapHeight()
    ) {

        // Only the left and right padding become Spaces.space20; top and bottom keep the view's
        // own values.
        init {
            itemView.setPadding(
                Spaces.space20,
                itemView.paddingTop,
                Spaces.space20,
                itemView.paddingBottom
            )
        }

        override fun bind(data: UiData) {
            data as ChallengeShakerTimerUiData

            // itemView is expected to be the ChallengeShakerTimerView handed to BaseViewHolder in
            // the constructor.
            with(itemView as ChallengeShakerTimerView) {
                setImage(data.image)
                setDisclaimer(data.disclaimer.value)
                setTitleAndDescription(data.timer.value, data.deadlineDescription.value)
                setDiscount(data.discount.value)
                setCode(data.code.value)
                setCodeClick(data.codeClickData, clickAction)
                // A null background or stroke color falls back to 0, the fully transparent ARGB
                // color, instead of keeping the previous item's color.
                setSectionColors(
                    sectionBackgroundColor = ColorStateList.valueOf(data.background.color ?: 0),
                    sectionOuterStrokeColor = ColorStateList.valueOf(data.background.stroke.color ?: 0),
                )
            }
        }
    }

}
