/*
 * An adapter delegate that claims MapPreviewUiData items and builds holders for the map preview
 * layout. On bind, the holder applies padding, installs the preview's callbacks and only then
 * passes the preview data. A click is forwarded to clickAction only when the item's matching
 * ClickData is non-null. Map-generation readiness goes straight to onReadyForMapGenerationAction
 * with the image parameters.
 */
package ru.belnolor.design_system.components.map_preview.delegate

import android.view.ViewGroup
import dev.androidbroadcast.vbpd.viewBinding
import ru.belnolor.design_system.R
import ru.belnolor.design_system.databinding.ViewDelegateMapPreviewBinding
import ru.belnolor.design_system.extensions.applyPadding
import ru.belnolor.util.android.utils.recycler.AdapterDelegate
import ru.belnolor.util.android.utils.recycler.BaseViewHolder
import ru.belnolor.design_system.components.map_preview.MapPreviewImageParameters
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.android.utils.recycler.UiData

class MapPreviewViewDelegate(
    private val clickAction: (ClickData) -> Unit,
    private val onReadyForMapGenerationAction: (MapPreviewImageParameters) -> Unit,
) : AdapterDelegate {

    override fun isForItem(uiData: UiData): Boolean {
        return uiData is MapPreviewUiData
    }

    override fun createViewHolder(parent: ViewGroup): ViewHolder {
        return ViewHolder(parent)
    }

    inner class ViewHolder(
        parent: ViewGroup,
    ) : BaseViewHolder(parent, R.layout.s0) {

        /**
         * The binding is created from itemView on first access rather than at construction.
         */
        private val viewBinding by viewBinding {
            ViewDelegateMapPreviewBinding.bind(itemView)
        }

        override fun bindData(data: UiData) {
            // The cast throws for any other type, so this holder relies on isForItem routing only
            // MapPreviewUiData here.
            data as MapPreviewUiData

            with(viewBinding) {
                root.applyPadding(data.padding)

                // Handlers are replaced on every bind, so a reused holder forwards the current
                // item's click data, not a previous one's.
                mapPreview.setOnReadyForMapGenerate(onReadyForMapGenerationAction)
                mapPreview.setOnRouteImageClickListener { data.imageClickData?.let { clickAction.invoke(it) } }
                mapPreview.setOnButtonClickListener { data.buttonClickData?.let { clickAction.invoke(it) } }
                mapPreview.setOnErrorClickListener { data.errorClickData?.let { clickAction.invoke(it) } }

                mapPreview.setData(data.mapPreviewData)
            }
        }
    }
}
