/*
 * Shows the top title row of a package's details. isForItem claims PackageTitleUiData, and the
 * holder inflates its own title layout. bind writes the title text, which it overwrites on every
 * reuse.
 */
package ru.belnolor.packages.ui.view

import android.view.ViewGroup
import dev.androidbroadcast.vbpd.viewBinding
import ru.belnolor.packages.R
import ru.belnolor.packages.databinding.ViewPackageTitleBinding
import ru.belnolor.packages.presentation.data.PackageTitleUiData
import ru.belnolor.util.android.utils.recycler.AdapterDelegate
import ru.belnolor.util.android.utils.recycler.BaseViewHolder
import ru.belnolor.util.android.utils.recycler.UiData

class PackageTitleViewDelegate : AdapterDelegate {

    override fun isForItem(data: UiData): Boolean = data is PackageTitleUiData

    override fun createViewHolder(parent: ViewGroup): BaseViewHolder {
        return ViewHolder(parent)
    }

    inner class ViewHolder(
        parent: ViewGroup
    ) : BaseViewHolder(parent, R.layout.view_package_title) {

        private val viewBinding: ViewPackageTitleBinding by viewBinding(ViewPackageTitleBinding::bind)

        override fun bind(data: UiData) {
            // The cast is safe only because the adapter calls this holder for items that isForItem
            // accepted.
            viewBinding.titleView.text = (data as PackageTitleUiData).title
        }
    }
}
