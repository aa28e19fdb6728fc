/*
 * Shows a checkable row in a recycler for CheckItemUiData. Each holder styles its row once at
 * creation. Every bind then rewires the click, selection state, title and check icon from the
 * item, so a recycled row carries nothing over from its previous item. The tint colour is resolved
 * once per holder on first use and shared by later binds.
 */
package ru.belnolor.components.view.delegate

import android.view.ViewGroup
import dev.androidbroadcast.vbpd.viewBinding
import ru.belnolor.components.R
import ru.belnolor.components.data.ui.CheckItemUiData
import ru.belnolor.components.databinding.ViewCheckItemBinding
import ru.belnolor.components.view.extensions.setThrottledClickListener
import ru.belnolor.util.android.extensions.applyDefaultStyle
import ru.belnolor.util.android.extensions.getColorCompat
import ru.belnolor.util.android.utils.recycler.AdapterDelegate
import ru.belnolor.util.android.utils.recycler.BaseViewHolder
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.android.utils.recycler.UiData

class CheckItemViewDelegate(
    private val onItemClickAction: (ClickData) -> Unit,
) : AdapterDelegate {

    override fun isForItem(uiData: UiData): Boolean = uiData is CheckItemUiData

    override fun createViewHolder(parent: ViewGroup): ViewHolder = ViewHolder(parent)

    inner class ViewHolder(parent: ViewGroup) : BaseViewHolder(parent, R.layout.j) {

        private val viewBinding by viewBinding(ViewCheckItemBinding::bind)

        // This runs once per holder, so the default style is not reapplied on each bind.
        init {
            with(viewBinding) {
                itemLayout.applyDefaultStyle()
            }
        }

        // The colour is read only when a checked item is first bound, then cached for the holder's
        // lifetime.
        private val tintColor by lazy {
            parent.context.getColorCompat(R.color.q)
        }

        override fun bind(data: UiData) {
            data as CheckItemUiData

            with(viewBinding) {
                // The listener is reassigned on each bind so the throttled click sends the current
                // item's clickData.
                itemLayout.setThrottledClickListener { onItemClickAction(data.clickData) }
                itemLayout.isSelected = data.checked
                label.setText(data.title)

                // Checked items get drawable m tinted with tintColor, and unchecked items get w
                // with the filter cleared, so a recycled row never keeps an earlier tint.
                checkIcon.apply {
                    setImageResource(
                        if (data.checked) {
                            R.drawable.m
                        } else {
                            R.drawable.w
                        }
                    )
                    if (data.checked) {
                        setColorFilter(tintColor)
                    } else {
                        clearColorFilter()
                    }
                }
            }
        }
    }
}
