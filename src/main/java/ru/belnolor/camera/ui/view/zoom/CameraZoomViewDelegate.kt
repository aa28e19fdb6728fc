/*
 * Renders CameraZoomLevelUiData items in a recycler. isForItem accepts only that type, and
 * createViewHolder builds a holder from the item layout. bind applies the item's text appearance,
 * color, title and background from its style, then wires container clicks to the callback given at
 * construction.
 */
package ru.belnolor.camera.ui.view.zoom

import android.view.ViewGroup
import dev.androidbroadcast.vbpd.viewBinding
import ru.belnolor.camera.R
import ru.belnolor.camera.databinding.ViewDelegateCameraZoomLevelBinding
import ru.belnolor.camera.presentation.data.zoom.CameraZoomLevelUiData
import ru.belnolor.design_system.buildColorStateList
import ru.belnolor.design_system.extensions.bindText
import ru.belnolor.util.android.extensions.applyTextAppearance
import ru.belnolor.util.android.utils.drawable.buildDrawableForView
import ru.belnolor.util.android.utils.recycler.AdapterDelegate
import ru.belnolor.util.android.utils.recycler.BaseViewHolder
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.android.utils.recycler.UiData

class CameraZoomViewDelegate(
    private val clickAction: (ClickData) -> Unit,
) : AdapterDelegate {

    override fun isForItem(uiData: UiData): Boolean {
        return uiData is CameraZoomLevelUiData
    }

    override fun createViewHolder(parent: ViewGroup) = ViewHolder(parent)

    inner class ViewHolder(parent: ViewGroup) : BaseViewHolder(
        parent = parent,
        layoutId = R.layout.d
    ) {
        private val viewBinding by viewBinding(ViewDelegateCameraZoomLevelBinding::bind)

        override fun bind(data: UiData) {
            // The cast throws for any other UiData, so it relies on the adapter sending here only
            // items that isForItem accepted.
            data as CameraZoomLevelUiData
            viewBinding.apply {
                // The appearance is applied before the color because a text appearance can carry
                // its own color, which setTextColor must then override.
                zoomLevelText.applyTextAppearance(data.style.titleAppearance)
                zoomLevelText.setTextColor(
                    zoomLevelText.buildColorStateList(
                        data.style.titleColor
                    )
                )
                zoomLevelText.bindText(data.title)

                // The listener is reset on every bind, so a recycled holder never keeps the
                // previous item's click data.
                container.background = container.buildDrawableForView(data.style.background)
                // Items without click data are not clickable targets for the listener
                container.setOnClickListener { data.clickData?.let(clickAction) }
            }
        }
    }
}
