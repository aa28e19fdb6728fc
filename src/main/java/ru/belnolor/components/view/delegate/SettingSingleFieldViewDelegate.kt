package ru.belnolor.components.view.delegate

import android.view.ViewGroup
import by.kirich1409.viewbindingdelegate.viewBinding
import ru.belnolor.components.R
import ru.belnolor.components.data.ui.SettingSingleFieldUiData
import ru.belnolor.components.databinding.ViewSettingSingleFieldBinding
import ru.belnolor.components.view.extensions.setDebouncedClickListener
import ru.belnolor.design_system.extensions.toCharSequence
import ru.belnolor.util.android.utils.recycler.AdapterDelegate
import ru.belnolor.util.android.utils.recycler.BaseViewHolder
import ru.belnolor.util.android.utils.recycler.UiData

/**
 * Adapter delegate that binds SettingSingleFieldUiData rows and reports the row's clickData to
 * onItemClickAction on tap.
 */
class SettingSingleFieldViewDelegate(
    private val onItemClickAction: (Any?) -> Unit,
) : AdapterDelegate {

    override fun isForViewType(uiData: UiData): Boolean = uiData is SettingSingleFieldUiData

    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder =
        ViewHolder(parent)

    inner class ViewHolder(parent: ViewGroup) : BaseViewHolder(parent, R.layout.view_setting_single_field) {

        private val viewBinding: ViewSettingSingleFieldBinding by viewBinding(ViewSettingSingleFieldBinding::bind)

        override fun bind(data: UiData) {
            // The cast is only reached for items accepted by isForViewType, so it cannot fail when
            // the adapter routes correctly.
            val item = data as SettingSingleFieldUiData
            viewBinding.fieldView.apply {
                setLabel(item.title)
                // A missing hint is set as an empty string so a recycled row never keeps the hint
                // of a previous item.
                setHint(item.hint?.toCharSequence(context) ?: "")
                setValue(item.value)
                setImage(item.imageId)
                setIcon(item.iconUrl)
                setNavigation(item.navigation)
                setBadge(item.badge)
                // The listener is replaced on every bind so it always captures the current item's
                // clickData, not a recycled one.
                setDebouncedClickListener {
                    onItemClickAction.invoke(item.clickData)
                }
                // Clickability follows navigation, so rows without navigation do not react to taps
                // even though a listener is set.
                setClickable(item.navigation)
            }
        }
    }
}
