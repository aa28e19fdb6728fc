/*
 * Draws one package name as a checkable view that marks the selected package and reports clicks on
 * the others. bind sets the text, the checked state and the elevation from the selected flag. It
 * then attaches a throttled listener that sends the item id to onItemClick and turns off clicking
 * for the selected row, so taps on the current choice do nothing.
 */
package ru.belnolor.packages.ui.view

import android.view.ViewGroup
import dev.androidbroadcast.vbpd.viewBinding
import ru.belnolor.components.view.extensions.setThrottledClickListener
import ru.belnolor.packages.R
import ru.belnolor.packages.databinding.ViewPackageNameBinding
import ru.belnolor.packages.presentation.data.PackageNameUiData
import ru.belnolor.util.android.utils.recycler.AdapterDelegate
import ru.belnolor.util.android.utils.recycler.BaseViewHolder
import ru.belnolor.util.android.utils.recycler.UiData

class PackageNameViewDelegate(
    private val onItemClick: (id: String) -> Unit,
) : AdapterDelegate {

    override fun isForItem(data: UiData): Boolean = data is PackageNameUiData

    override fun createViewHolder(parent: ViewGroup): BaseViewHolder {
        return ViewHolder(parent)
    }

    inner class ViewHolder(
        parent: ViewGroup
    ) : BaseViewHolder(parent, R.layout.view_package_name) {

        private val viewBinding: ViewPackageNameBinding by viewBinding(ViewPackageNameBinding::bind)

        /**
         * Read lazily from the parent's resources, so the dimension is looked up at most once per
         * holder and stored as a whole-pixel value converted to Float.
         */
        private val elevatedElevation: Float by lazy { parent.getElevatedElevation() }
        private val flatElevation: Float by lazy { 0f }

        override fun bind(data: UiData) {
            with(viewBinding.nameView) {
                data as PackageNameUiData
                
                text = data.title
                isChecked = data.selected
                // Selected rows are raised and others lie flat at 0f, and this is reassigned on
                // every bind so a reused holder drops the state of its last item.
                elevation = when (data.selected) {
                    true -> elevatedElevation
                    false -> flatElevation
                }

                // The listener is replaced on every bind so the lambda captures the id of the item
                // bound now, not of an earlier one.
                setThrottledClickListener {
                    onItemClick(data.id)
                }
                // Assigned after the listener so that attaching it cannot leave the selected row
                // clickable; selected=true gives isClickable=false.
                isClickable = data.selected.not()
            }
        }
    }

    private fun ViewGroup.getElevatedElevation(): Float =
        resources.getDimensionPixelSize(R.dimen.package_name_selected_elevation).toFloat()
}
