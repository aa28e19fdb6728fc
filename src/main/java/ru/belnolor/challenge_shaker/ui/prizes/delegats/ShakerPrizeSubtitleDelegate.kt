/*
 * Draws a plain subtitle row in the prizes list. The adapter uses isForItem to pick this delegate
 * for ShakerPrizesSubtitleItemUiData, then createViewHolder inflates the subtitle layout. bind
 * writes the text, and no clicks are handled.
 */
package ru.belnolor.challenge_shaker.ui.prizes.delegats

import android.view.ViewGroup

import dev.androidbroadcast.vbpd.viewBinding

import ru.belnolor.challenge_shaker.R
import ru.belnolor.challenge_shaker.databinding.ItemChallengeShakerSubtitleBinding
import ru.belnolor.challenge_shaker.presentation.prizes.data.ShakerPrizesSubtitleItemUiData
import ru.belnolor.design_system.extensions.bindText
import ru.belnolor.util.android.utils.recycler.AdapterDelegate
import ru.belnolor.util.android.utils.recycler.BaseViewHolder
import ru.belnolor.util.android.utils.recycler.UiData

internal class ShakerPrizeSubtitleDelegate : AdapterDelegate {

    override fun isForItem(uiData: UiData) = uiData is ShakerPrizesSubtitleItemUiData

    override fun createViewHolder(parent: ViewGroup) = ViewHolder(parent)

    inner class ViewHolder(parent: ViewGroup) : BaseViewHolder(parent, R.layout.item_challenge_shaker_subtitle) {
        private val viewBinding by viewBinding(ItemChallengeShakerSubtitleBinding::bind)

        override fun bind(data: UiData) {
            // Any other UiData type makes this cast throw, so this holder depends on isForItem
            // matching first.
            data as ShakerPrizesSubtitleItemUiData
            viewBinding.subtitle.bindText(data.subtitle)
        }
    }
}
