/*
 * Renders the stub row of the challenge shaker results list. The adapter calls isForItem to decide
 * whether this delegate owns an item, and createViewHolder to inflate the stub layout. bind then
 * shows or hides the loader from the item's loader flag.
 */
package ru.belnolor.challenge_shaker.ui.view

import android.view.ViewGroup
import dev.androidbroadcast.vbpd.viewBinding
import ru.belnolor.challenge_shaker.R
import ru.belnolor.challenge_shaker.databinding.ViewChallengeShakerResultsStubBinding
import ru.belnolor.challenge_shaker.presentation.results.data.ChallengeShakerResultsStubUiData
import ru.belnolor.util.android.extensions.setVisible
import ru.belnolor.util.android.utils.recycler.AdapterDelegate
import ru.belnolor.util.android.utils.recycler.BaseViewHolder
import ru.belnolor.util.android.utils.recycler.UiData

class ChallengeShakerResultsStubViewDelegate : AdapterDelegate {

    override fun isForItem(uiData: UiData): Boolean = uiData is ChallengeShakerResultsStubUiData

    override fun createViewHolder(parent: ViewGroup): ViewHolder =
        ViewHolder(parent)

    inner class ViewHolder(parent: ViewGroup) : BaseViewHolder(parent, R.layout.view_challenge_shaker_results_stub) {

        // The binding is created lazily over this holder's inflated view, so it must not be read
        // before the view exists.
        private val viewBinding by viewBinding(ViewChallengeShakerResultsStubBinding::bind)

        override fun bind(data: UiData) {
            // The cast relies on isForItem having accepted the item first; any other UiData type
            // reaching here throws ClassCastException.
            data as ChallengeShakerResultsStubUiData

            viewBinding.loaderView.setVisible(data.loader)
        }
    }

}
