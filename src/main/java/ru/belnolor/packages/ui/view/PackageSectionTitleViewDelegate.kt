/*
 * Shows a section heading row. isForItem claims PackageSectionTitleUiData, and createViewHolder
 * inflates the section title layout. bind copies the item's title into the single title view, so
 * there is no other state to reset when holders are reused.
 */
package ru.belnolor.packages.ui.view

import android.view.ViewGroup
import dev.androidbroadcast.vbpd.viewBinding
import ru.belnolor.packages.R
import ru.belnolor.packages.databinding.ViewPackageSectionTitleBinding
import ru.belnolor.packages.presentation.data.PackageSectionTitleUiData
import ru.belnolor.util.android.utils.recycler.AdapterDelegate
import ru.belnolor.util.android.utils.recycler.BaseViewHolder
import ru.belnolor.util.android.utils.recycler.UiData

class PackageSectionTitleViewDelegate : AdapterDelegate {

    override fun isForItem(data: UiData): Boolean = data is PackageSectionTitleUiData

    override fun createViewHolder(parent: ViewGroup): BaseViewHolder {
        return ViewHolder(parent)
    }

    inner class ViewHolder(
        parent: ViewGroup
    ) : BaseViewHolder(parent, R.layout.view_package_section_title) {

        private val viewBinding: ViewPackageSectionTitleBinding by viewBinding(ViewPackageSectionTitleBinding::bind)

        override fun bind(data: UiData) {
            // The cast relies on isForItem having matched first, and a mismatched item throws
            // ClassCastException.
            viewBinding.titleView.text = (data as PackageSectionTitleUiData).title
        }
    }
}
