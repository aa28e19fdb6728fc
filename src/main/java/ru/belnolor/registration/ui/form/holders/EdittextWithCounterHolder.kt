/*
 * Binds a text field that reports every change as trimmed text, not just the value on focus loss.
 * currentText holds the last text seen, and the watcher reports only real changes. bind writes
 * currentText before setting the view text, so the setText call made by bind is not echoed back as
 * a user edit. The item is kept so the reported id belongs to the row currently bound.
 */
package ru.belnolor.registration.ui.form.holders

import android.text.InputType
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import dev.androidbroadcast.vbpd.viewBinding
import java.util.Locale
import ru.belnolor.components.edittext.SimpleTextWatcher
import ru.belnolor.registration.data.form.EdtInputType
import ru.belnolor.registration.databinding.FieldInputWithCounterBinding
import ru.belnolor.registration.domain.entity.FieldItem

internal class EdittextWithCounterHolder(
    itemView: View,
    onChangeValue: (fieldId: String, value: String) -> Unit
) : RecyclerView.ViewHolder(itemView) {

    private var item: FieldItem.EditTextWithCounterItem? = null
    private val binding by viewBinding(FieldInputWithCounterBinding::bind)

    /**
     * Last known text of the field. Each change is compared with it so the same text is not
     * reported twice.
     */
    private var currentText: String = ""

    init {
        binding.input.addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
                // Because of trimming, adding a trailing space, as in "abc" becoming "abc ", gives
                // the same text and reports nothing.
                val text = s?.trim().toString()
                if (currentText != text) {
                    onChangeValue(item?.id ?: "", text)
                    currentText = text
                }
            }
        })
    }

    fun bind(data: FieldItem.EditTextWithCounterItem) {
        item = data
        binding.input.apply {
            currentText = data.value.toString()
            setText(currentText)
            // The cursor goes to the end of the bound value.
            setSelection(currentText.length)
            data.inputType?.let { inputType ->
                when (inputType) {
                    EdtInputType.COMMON -> setRawInputType(
                        InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_SENTENCES
                    )
                    EdtInputType.EMAIL -> setRawInputType(
                        InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
                    )
                    EdtInputType.NUMERIC -> setRawInputType(InputType.TYPE_CLASS_NUMBER)
                    EdtInputType.DATE -> {
                        setRawInputType(InputType.TYPE_CLASS_DATETIME or InputType.TYPE_DATETIME_VARIATION_DATE)
                        setRawInputType(InputType.TYPE_CLASS_PHONE)
                    }
                    EdtInputType.PHONE -> setRawInputType(InputType.TYPE_CLASS_PHONE)
                }
            }
        }
        data.hint?.let {
            binding.input.hint = itemView.context.getString(it).uppercase(Locale.getDefault())
        }
    }
}
