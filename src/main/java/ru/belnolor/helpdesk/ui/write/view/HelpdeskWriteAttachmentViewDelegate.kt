/*
 * Shows each attached image file as a center-cropped, rounded thumbnail in a recycler list and
 * reports taps on it as delete requests. The delegate accepts only attachment UI data and creates
 * view holders. Each holder binds its layout lazily and gets an ImageLoader from Koin. On every
 * bind it loads the file into the image view and points the container's click at the delegate's
 * callback.
 */
package ru.belnolor.helpdesk.ui.write.view

import android.view.ViewGroup
import dev.androidbroadcast.vbpd.LazyViewBindingProperty
import java.io.File
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import ru.belnolor.components.view.extensions.setThrottledClickListener
import ru.belnolor.design_system.Corner
import ru.belnolor.helpdesk.R
import ru.belnolor.helpdesk.databinding.ViewHelpdeskAttachementBinding
import ru.belnolor.helpdesk.presentation.write.data.HelpdeskWrireAttachmentUiData
import ru.belnolor.util.android.extensions.clearLayoutParams
import ru.belnolor.util.android.utils.image_loader.ImageLoader
import ru.belnolor.util.android.utils.image_loader.transformations.ImageTransformation
import ru.belnolor.util.android.utils.recycler.AdapterDelegate
import ru.belnolor.util.android.utils.recycler.BaseViewHolder
import ru.belnolor.util.android.utils.recycler.UiData

class HelpdeskWriteAttachmentViewDelegate(
    val onItemDeleteClick: (File) -> Unit,
) : AdapterDelegate {

    /**
     * Only attachment data returns true, which the unchecked cast in bind relies on.
     */
    override fun isForItem(data: UiData): Boolean {
        return data is HelpdeskWrireAttachmentUiData
    }

    override fun createViewHolder(parent: ViewGroup): ViewHolder {
        return ViewHolder(parent)
    }

    inner class ViewHolder(
        parent: ViewGroup,
    ) : BaseViewHolder(parent, R.layout.view_helpdesk_attachement), KoinComponent {

        private val viewBinding by LazyViewBindingProperty<ViewHolder, ViewHelpdeskAttachementBinding> { holder ->
            ViewHelpdeskAttachementBinding.bind(holder.itemView)
        }
        private val imageLoader: ImageLoader by inject()

        /**
         * Evaluated on first bind and then reused for every later bind of this holder.
         */
        private val cornerRadius by lazy { computeCornerRadius() }

        private fun computeCornerRadius(): Int {
            return Corner.dialogRadius
        }

        /**
         * Runs once per holder at creation; clipping to the outline keeps child content inside the
         * container's outline shape.
         */
        init {
            viewBinding.container.apply {
                clearLayoutParams()
                clipToOutline = true
            }
        }

        override fun bind(data: UiData) {
            data as HelpdeskWrireAttachmentUiData
            val file = data.file
            // Center crop comes before rounding, so the corners are cut from the already cropped
            // image.
            val transformation = listOf(
                ImageTransformation.CenterCrop,
                ImageTransformation.RounderCorners(cornerRadius)
            )
            imageLoader.load(
                target = viewBinding.secondaryImage,
                data = file,
                transformations = transformation
            )

            // The whole container acts as the delete target; it is set again on every bind so a
            // recycled holder reports the file it currently shows.
            viewBinding.container.setThrottledClickListener { onItemDeleteClick(data.file) }
        }
    }
}
