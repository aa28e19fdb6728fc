/*
 * Draws placeholder rows for ChallengeShakerPromoStubUiData in a delegate-based recycler.
 * isForItem claims only that data type, createViewHolder inflates
 * view_challenge_shaker_promo_stub, and bind only toggles the loader view from the item's loader
 * flag.
 */
package ru.belnolor.challenge_shaker.ui.view

import android.view.ViewGroup
import dev.androidbroadcast.vbpd.viewBinding
import ru.belnolor.challenge_shaker.R
import ru.belnolor.challenge_shaker.databinding.ViewChallengeShakerPromoStubBinding
import ru.belnolor.challenge_shaker.presentation.data.ChallengeShakerPromoStubUiData
import ru.belnolor.util.android.extensions.setVisible
import ru.belnolor.util.android.utils.recycler.AdapterDelegate
import ru.belnolor.util.android.utils.recycler.BaseViewHolder
import ru.belnolor.util.android.utils.recycler.UiData

class ChallengeShakerPromoStubViewDelegate : AdapterDelegate {

    override fun isForItem(uiData: UiData): Boolean {
        return uiData is ChallengeShakerPromoStubUiData
    }

    override fun createViewHolder(parent: ViewGroup): ViewHolder {
        return ViewHolder(parent)
    }

    class ViewHolder(parent: ViewGroup) : BaseViewHolder(parent, R.layout.view_challenge_shaker_promo_stub) {

        private val viewBinding by viewBinding(ViewChallengeShakerPromoStubBinding::bind)

        override fun bind(data: UiData) {
            // This relies on isForItem having matched the item; any other data type would fail the
            // cast.
            val stubData = data as ChallengeShakerPromoStubUiData
            viewBinding.loaderView.setVisible(stubData.loader)
        }
    }
}
