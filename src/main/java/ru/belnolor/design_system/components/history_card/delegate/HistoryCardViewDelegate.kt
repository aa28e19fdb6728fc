/*
 * Adapts HistoryCardUiData items into recycler rows: isForItem claims them, createViewHolder
 * builds a holder, and bind wires every card callback to the current item before filling in its
 * content. Each tap is turned into the matching ClickData from the item and handed to the shared
 * clickAction, so a null ClickData makes that tap do nothing.
 */
package ru.belnolor.design_system.components.history_card.delegate

import android.view.ViewGroup
import dev.androidbroadcast.vbpd.viewBinding
import ru.belnolor.design_system.R
import ru.belnolor.design_system.databinding.ViewDelegateHistoryCardBinding
import ru.belnolor.design_system.components.map_preview.MapPreviewImageParameters
import ru.belnolor.design_system.extensions.applyPadding
import ru.belnolor.util.android.utils.recycler.AdapterDelegate
import ru.belnolor.util.android.utils.recycler.BaseViewHolder
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.android.utils.recycler.UiData

class HistoryCardViewDelegate(
    private val clickAction: (ClickData) -> Unit,
    private val onReadyForMapGenerationAction: (MapPreviewImageParameters) -> Unit,
) : AdapterDelegate {
    override fun isForItem(uiData: UiData): Boolean {
        return uiData is HistoryCardUiData
    }

    override fun createViewHolder(parent: ViewGroup): ViewHolder {
        return ViewHolder(parent)
    }

    inner class ViewHolder(parent: ViewGroup) : BaseViewHolder(parent, R.layout.l0) {
        private val viewBinding: ViewDelegateHistoryCardBinding by viewBinding(
            ViewDelegateHistoryCardBinding::bind,
        )

        /**
         * Listeners are set again on every bind so that a recycled holder reports clicks for the
         * item it now shows, not the one it showed before. The cast throws if an item that
         * isForItem would reject reaches this holder.
         */
        override fun bind(data: UiData) {
            data as HistoryCardUiData

            with(viewBinding) {
                root.applyPadding(data.padding)
                with(historyCard) {
                    // Map-generation requests go straight to the delegate callback without any
                    // item data, so the receiver gets only the parameters the card itself
                    // supplies.
                    setOnReadyForMapGenerate(onReadyForMapGenerationAction)
                    setOnMapPreviewRouteClickListener { onMapPreviewRouteClick(data) }
                    setOnMapPreviewLoaderClickListener { onMapPreviewLoaderClick(data) }
                    setOnMapPreviewErrorClickListener { onMapPreviewErrorClick(data) }
                    setOnInfoClickListener { onInfoClick(data) }
                    setOnPenaltyClickListener { onPenaltyClick(data) }
                    setOnButtonClickListener { onButtonClick(data) }
                    bind(data.historyCardData)
                }
            }
        }

        /**
         * Route, loader and info taps all emit rideDetailsClickData, so these three entry points
         * lead to the same target, while the error tap uses errorClickData.
         */
        private fun onMapPreviewRouteClick(data: HistoryCardUiData) {
            data.rideDetailsClickData?.let(clickAction)
        }

        private fun onMapPreviewLoaderClick(data: HistoryCardUiData) {
            data.rideDetailsClickData?.let(clickAction)
        }

        private fun onMapPreviewErrorClick(data: HistoryCardUiData) {
            data.errorClickData?.let(clickAction)
        }

        private fun onInfoClick(data: HistoryCardUiData) {
            data.rideDetailsClickData?.let(clickAction)
        }

        private fun onPenaltyClick(data: HistoryCardUiData) {
            data.penaltyClickData?.let(clickAction)
        }

        private fun onButtonClick(data: HistoryCardUiData) {
            data.buttonClickData?.let(clickAction)
        }
    }
}
