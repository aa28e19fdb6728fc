/*
 * Lets the recycler adapter show SettingSingleFieldUiData items as rows whose root is a
 * DeliFieldView. Bind copies the item's text, images, badge and navigation flag onto that field
 * and wires taps to the constructor callback, passing the item's clickData. Rows are reused, so
 * every bind sets each property again.
 */
package ru.belnolor.components.view.delegate

import android.view.ViewGroup
import ru.belnolor.components.R
import ru.belnolor.components.data.ui.SettingSingleFieldUiData
import ru.belnolor.components.view.DeliFieldView
import ru.belnolor.components.view.extensions.setThrottledClickListener
import ru.belnolor.design_system.extensions.buildText
import ru.belnolor.util.android.utils.recycler.AdapterDelegate
import ru.belnolor.util.android.utils.recycler.BaseViewHolder
import ru.belnolor.util.android.utils.recycler.UiData

class SettingSingleFieldViewDelegate(
    private val onItemClickAction: (Any?) -> Unit,
) : AdapterDelegate {

    override fun isForItem(uiData: UiData): Boolean = uiData is SettingSingleFieldUiData

    override fun createViewHolder(parent: ViewGroup): ViewHolder =
        ViewHolder(parent)

    inner class ViewHolder(parent: ViewGroup) : BaseViewHolder(parent, R.layout.view_setting_single_field) {

        override fun bind(data: UiData) {
            // The cast is only reached for items accepted by isForItem, so it cannot fail when
            // the adapter routes correctly.
            val item = data as SettingSingleFieldUiData
            // The layout's root is the field itself.
            (itemView as DeliFieldView).apply {
                setLabel(item.title)
                // The hint is resolved with the view's context, and a null hint is sent as an
                // empty string rather than skipped, so the setter runs for every item.
                setHint(item.hint?.let { buildText(it, context) } ?: "")
                setValue(item.value)
                setImage(item.imageId)
                setIcon(item.iconUrl)
                setNavigation(item.navigation)
                setBadge(item.badge)
                // A new listener is attached on each bind, so a reused row reports the clickData
                // of the item it now shows.
                setThrottledClickListener {
                    onItemClickAction.invoke(item.clickData)
                }
                // Assigned after the listener is attached, so this flag is the value that stays;
                // with navigation false the row does not take taps.
                isClickable = item.navigation
            }
        }
    }
}
