/*
 * Binds TextAreaUiData list items to the text area item layout. The delegate claims only
 * TextAreaUiData items. Each view holder applies the item's padding, attaches icon, text and focus
 * listeners, then passes the display data to the view. Every listener wraps its event in a
 * ClickData payload tagged with the text area's id and hands it to the one clickAction callback
 * given to the delegate.
 */
package ru.belnolor.design_system.components.text_area.delegate

import android.view.ViewGroup

import androidx.compose.runtime.internal.StabilityInferred

import dev.androidbroadcast.vbpd.viewBinding

import ru.belnolor.design_system.R
import ru.belnolor.design_system.components.text_area.data.TextAreaInteraction
import ru.belnolor.design_system.components.text_input_holder.data.TextInputInteraction
import ru.belnolor.design_system.databinding.ViewTextAreaItemBinding
import ru.belnolor.design_system.extensions.applyPadding
import ru.belnolor.util.android.utils.recycler.AdapterDelegate
import ru.belnolor.util.android.utils.recycler.BaseViewHolder
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.android.utils.recycler.UiData

@StabilityInferred(parameters = 0)
class TextAreaViewDelegate(
    private val clickAction: (ClickData) -> Unit,
) : AdapterDelegate {

    override fun isForItem(item: UiData): Boolean = item is TextAreaUiData

    override fun createViewHolder(parent: ViewGroup): ViewHolder = ViewHolder(parent)

    inner class ViewHolder(parent: ViewGroup) : BaseViewHolder(parent, R.layout.view_text_area_item) {

        // The binding is created from the holder's inflated layout on first access.
        private val viewBinding by viewBinding(ViewTextAreaItemBinding::bind)

        override fun bind(item: UiData) {
            // This cast relies on isForItem having matched only TextAreaUiData; any other item
            // reaching bind throws ClassCastException.
            item as TextAreaUiData

            viewBinding.apply {
                root.applyPadding(item.padding)

                textArea.apply {
                    // Listeners are set again on each bind and capture the current item, so a
                    // reused holder reports the id of the item it now shows.
                    setOnIconClickListener {
                        clickAction.invoke(
                            ClickData(
                                payload = TextAreaInteraction.IconClick(item.textAreaData.id)
                            )
                        )
                    }
                    // Each text change is forwarded with the full current input, not a diff.
                    setOnTextChangedListener { input ->
                        clickAction.invoke(
                            ClickData(
                                payload = TextInputInteraction.TextInput(item.textAreaData.id, input)
                            )
                        )
                    }
                    setOnFocusChangedListener { hasFocus ->
                        clickAction.invoke(
                            ClickData(
                                payload = TextInputInteraction.ChangeFocus(item.textAreaData.id, hasFocus)
                            )
                        )
                    }

                    setData(item.textAreaData)
                }
            }
        }

    }

}
