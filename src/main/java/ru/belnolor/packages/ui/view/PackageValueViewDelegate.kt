/*
 * Shows a title with up to two value lines taken from PackageValueUiData. isForItem routes the
 * item here, and the holder inflates the value layout. bind fills three text views and hides each
 * value view whose text is empty, so the row shrinks to what is present.
 */
package ru.belnolor.packages.ui.view

import android.view.ViewGroup
import dev.androidbroadcast.vbpd.viewBinding
import ru.belnolor.packages.R
import ru.belnolor.packages.databinding.ViewPackageValueBinding
import ru.belnolor.packages.presentation.data.PackageValueUiData
import ru.belnolor.util.android.extensions.isVisible
import ru.belnolor.util.android.utils.recycler.AdapterDelegate
import ru.belnolor.util.android.utils.recycler.BaseViewHolder
import ru.belnolor.util.android.utils.recycler.UiData

class PackageValueViewDelegate : AdapterDelegate {

    override fun isForItem(data: UiData): Boolean = data is PackageValueUiData

    override fun createViewHolder(parent: ViewGroup): BaseViewHolder {
        return ViewHolder(parent)
    }

    inner class ViewHolder(
        parent: ViewGroup
    ) : BaseViewHolder(parent, R.layout.view_package_value) {

        private val viewBinding: ViewPackageValueBinding by viewBinding(ViewPackageValueBinding::bind)

        override fun bind(data: UiData) {
            data as PackageValueUiData

            viewBinding.firstTextView.text = data.title
            with(viewBinding.secondTextView) {
                text = data.primaryValue
                // An empty primary value hides its view. This runs on every bind, so a recycled
                // holder shows it again for the next non-empty value.
                isVisible = data.primaryValue.isNotEmpty()
            }
            with(viewBinding.thirdTextView) {
                text = data.secondaryValue
                // The secondary value is handled on its own. For example, primary "10 GB" with
                // secondary "" shows only the title and "10 GB".
                isVisible = data.secondaryValue.isNotEmpty()
            }
        }
    }
}
