/*
 * An adapter delegate that claims TextInputUiData items and renders them in a ViewHolder holding a
 * TextInput. Each bind applies the item's padding. It forwards text and focus changes to
 * clickAction as TextInputInteraction payloads keyed by the input's id, then passes the input data
 * to the view.
 */
package ru.belnolor.design_system.components.text_input.delegate

import android.view.ViewGroup
import dev.androidbroadcast.vbpd.LazyViewBindingProperty
import ru.belnolor.design_system.R
import ru.belnolor.design_system.components.text_input_holder.data.TextInputInteraction
import ru.belnolor.design_system.databinding.ViewTextInputItemBinding
import ru.belnolor.design_system.extensions.applyPadding
import ru.belnolor.util.android.utils.recycler.AdapterDelegate
import ru.belnolor.util.android.utils.recycler.BaseViewHolder
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.android.utils.recycler.UiData

public class TextInputViewDelegate(
    private val clickAction: (ClickData) -> Unit
) : AdapterDelegate {

    override fun isForItem(uiData: UiData): Boolean =
        uiData is TextInputUiData

    override fun createViewHolder(parent: ViewGroup): ViewHolder =
        ViewHolder(parent)

    public inner class ViewHolder(parent: ViewGroup) : BaseViewHolder(parent, R.layout.view_text_input_item) {

        private val viewBinding: ViewTextInputItemBinding by LazyViewBindingProperty { holder: ViewHolder ->
            ViewTextInputItemBinding.bind(holder.itemView)
        }

        override fun bind(data: UiData) = with(viewBinding) {
            // This smart cast relies on isForItem having routed only TextInputUiData here,
            // otherwise it throws ClassCastException.
            data as TextInputUiData
            root.applyPadding(data.getPadding())
            // The listeners are replaced on every bind, so a recycled holder reports the id of the
            // item it currently shows.
            textInput.setOnTextChangedListener { text ->
                clickAction(ClickData(payload = TextInputInteraction.TextInput(data.getTextInputData().id, text)))
            }
            textInput.setOnFocusChangedListener { isFocused ->
                clickAction(ClickData(payload = TextInputInteraction.ChangeFocus(data.getTextInputData().id, isFocused)))
            }
            textInput.setData(data.getTextInputData())
        }
    }
}
