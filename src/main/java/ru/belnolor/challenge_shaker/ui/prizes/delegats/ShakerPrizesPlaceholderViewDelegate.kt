/*
 * Shows a placeholder view in the prizes list, made of a message and an image taken from
 * ShakerPrizesPlaceholderViewUiData. isForItem selects this delegate and createViewHolder inflates
 * the placeholder layout. No click listener is attached.
 */
package ru.belnolor.challenge_shaker.ui.prizes.delegats

import android.view.ViewGroup

import dev.androidbroadcast.vbpd.viewBinding

import ru.belnolor.challenge_shaker.R
import ru.belnolor.challenge_shaker.databinding.ViewChallengeShakerPrizesPlaceholderBinding
import ru.belnolor.challenge_shaker.presentation.prizes.data.ShakerPrizesPlaceholderViewUiData
import ru.belnolor.design_system.extensions.bindIcon
import ru.belnolor.design_system.extensions.bindText
import ru.belnolor.util.android.utils.recycler.AdapterDelegate
import ru.belnolor.util.android.utils.recycler.BaseViewHolder
import ru.belnolor.util.android.utils.recycler.UiData

internal class ShakerPrizesPlaceholderViewDelegate : AdapterDelegate {

    override fun isForItem(uiData: UiData) = uiData is ShakerPrizesPlaceholderViewUiData

    override fun createViewHolder(parent: ViewGroup) = ViewHolder(parent)

    inner class ViewHolder(parent: ViewGroup) : BaseViewHolder(parent, R.layout.view_challenge_shaker_prizes_placeholder) {
        private val viewBinding by viewBinding(ViewChallengeShakerPrizesPlaceholderBinding::bind)

        override fun bind(data: UiData) {
            // A wrong type throws here, which isForItem prevents by claiming only placeholder
            // data.
            data as ShakerPrizesPlaceholderViewUiData
            viewBinding.message.bindText(data.description)
            // Both fields are rebound on every bind, so a recycled holder never keeps a message or
            // image from an earlier item.
            viewBinding.image.bindIcon(data.image)
        }
    }
}
