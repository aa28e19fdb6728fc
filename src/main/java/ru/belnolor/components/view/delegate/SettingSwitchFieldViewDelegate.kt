/*
 * Binds SettingSwitchFieldUiData to a switch row view. A click on the row sends the item's
 * clickData to clickAction, and link clicks inside it go to onLinkClick with a String. Both
 * callbacks come from the owner at construction and are shared by every holder this delegate
 * creates.
 */
package ru.belnolor.components.view.delegate

import android.view.ViewGroup
import dev.androidbroadcast.vbpd.viewBinding
import ru.belnolor.components.R
import ru.belnolor.components.data.ui.SettingSwitchFieldUiData
import ru.belnolor.components.databinding.ViewSettingsSwitchFieldBinding
import ru.belnolor.components.view.extensions.setThrottledClickListener
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.android.utils.recycler.AdapterDelegate
import ru.belnolor.util.android.utils.recycler.BaseViewHolder
import ru.belnolor.util.android.utils.recycler.UiData

class SettingSwitchFieldViewDelegate(
    private val clickAction: (ClickData) -> Unit,
    private val onLinkClick: (String) -> Unit
) : AdapterDelegate {

    override fun isForItem(uiData: UiData): Boolean {
        return uiData is SettingSwitchFieldUiData
    }

    override fun createViewHolder(parent: ViewGroup): ViewHolder {
        return ViewHolder(parent)
    }

    inner class ViewHolder(parent: ViewGroup) : BaseViewHolder(parent, R.layout.view_settings_switch_field) {

        private val viewBinding by viewBinding(ViewSettingsSwitchFieldBinding::bind)

        override fun bind(data: UiData) {
            data as SettingSwitchFieldUiData
            viewBinding.changeSwitch.apply {
                // Listeners are set again on each bind so that, after recycling, the click
                // captures the current item's clickData.
                setThrottledClickListener { clickAction(data.clickData) }
                setLinkClickListener(onLinkClick)
                // Label, link, subLabel and switch state are all overwritten from the item, so
                // these four never keep values from an item bound earlier.
                label = data.title
                link = data.link
                subLabel = data.subTitle
                switch = data.checked
            }
        }
    }
}
