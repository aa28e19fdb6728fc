/*
 * Draws a PackageDetailValueUiData item as a title with an optional value beneath or beside it.
 * The adapter picks this delegate through isForItem, and createViewHolder inflates the layout.
 * bind then fills in the text, and it runs again each time a holder is reused for another item.
 */
package ru.belnolor.packages.ui.view

import android.view.ViewGroup
import dev.androidbroadcast.vbpd.viewBinding
import ru.belnolor.packages.R
import ru.belnolor.packages.databinding.ViewPackageDetailValueBinding
import ru.belnolor.packages.presentation.data.PackageDetailValueUiData
import ru.belnolor.util.android.extensions.isVisible
import ru.belnolor.util.android.utils.recycler.AdapterDelegate
import ru.belnolor.util.android.utils.recycler.BaseViewHolder
import ru.belnolor.util.android.utils.recycler.UiData

class PackageDetailValueViewDelegate : AdapterDelegate {

    override fun isForItem(data: UiData): Boolean = data is PackageDetailValueUiData

    override fun createViewHolder(parent: ViewGroup): BaseViewHolder {
        return ViewHolder(parent)
    }

    inner class ViewHolder(
        parent: ViewGroup
    ) : BaseViewHolder(parent, R.layout.view_package_detail_value) {

        private val viewBinding: ViewPackageDetailValueBinding by viewBinding(ViewPackageDetailValueBinding::bind)

        override fun bind(data: UiData) {
            // The unchecked cast depends on isForItem having routed only PackageDetailValueUiData
            // here, and any other type throws ClassCastException.
            data as PackageDetailValueUiData

            viewBinding.firstTextView.text = data.title
            with(viewBinding.secondTextView) {
                text = data.value
                // Visibility is set on every bind because holders are reused, so a row with an
                // empty value must not keep a shown view from an earlier item. For example, a
                // value of "" hides the second view, while "42" shows it.
                isVisible = data.value.isNotEmpty()
            }
        }
    }
}
