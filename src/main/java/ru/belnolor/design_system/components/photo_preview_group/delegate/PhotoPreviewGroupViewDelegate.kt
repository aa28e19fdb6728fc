/*
 * Renders PhotoPreviewGroupUiData items in a delegate-based list. isForItem picks these items, and
 * createViewHolder inflates the group's layout. bind applies the padding, passes the data to the
 * PhotoPreviewGroup and sets its listeners. Photo clicks and top-right-icon clicks both go to the
 * single clickAction, so the receiver can tell them apart only by the ClickData it gets.
 */
package ru.belnolor.design_system.components.photo_preview_group.delegate

import android.view.ViewGroup

import dev.androidbroadcast.vbpd.viewBinding

import ru.belnolor.design_system.R
import ru.belnolor.design_system.databinding.ViewDelegatePhotoPreviewGroupBinding
import ru.belnolor.design_system.extensions.applyPadding
import ru.belnolor.util.android.utils.recycler.AdapterDelegate
import ru.belnolor.util.android.utils.recycler.BaseViewHolder
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.android.utils.recycler.UiData

class PhotoPreviewGroupViewDelegate(
    private val clickAction: (ClickData) -> Unit,
) : AdapterDelegate {

    override fun isForItem(uiData: UiData): Boolean =
        uiData is PhotoPreviewGroupUiData

    override fun createViewHolder(parent: ViewGroup): ViewHolder =
        ViewHolder(parent)

    inner class ViewHolder(parent: ViewGroup) :
        BaseViewHolder(parent, R.layout.view_delegate_photo_preview_group) {

        private val viewBinding by viewBinding(ViewDelegatePhotoPreviewGroupBinding::bind)

        // The cast assumes isForItem selected this holder; any other UiData would throw
        // ClassCastException.
        override fun bind(data: UiData) = with(data as PhotoPreviewGroupUiData) {
            viewBinding.root.applyPadding(padding)
            viewBinding.photoPreviewGroup.run {
                setData(photoPreviewGroupData)
                // Set again on each bind, so the group always forwards to this delegate's
                // clickAction.
                setOnPhotoClickListener { notifyPhotoClick(it) }
                setOnTopRightIconClickListener { notifyTopRightIconClick(it) }
            }
        }

        private fun notifyPhotoClick(data: ClickData) {
            clickAction(data)
        }

        private fun notifyTopRightIconClick(data: ClickData) {
            clickAction(data)
        }
    }
}
