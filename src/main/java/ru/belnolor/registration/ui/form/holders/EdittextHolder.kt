/*
 * Binds a free-text field of the registration form and reports its trimmed value when the field
 * loses focus. bind copies the item's value, keyboard type, hint and label into the view and keeps
 * the item, so the listeners registered once in init report the id of the row currently shown.
 * Keyboard navigation moves focus to the next edit text below, and the keyboard is closed when
 * there is none.
 */
package ru.belnolor.registration.ui.form.holders

import android.app.Activity
import android.text.InputFilter
import android.text.InputType
import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import androidx.recyclerview.widget.RecyclerView
import dev.androidbroadcast.vbpd.viewBinding
import java.util.Locale
import ru.belnolor.registration.R
import ru.belnolor.registration.data.form.EdtInputType
import ru.belnolor.registration.databinding.FieldEditTextBinding
import ru.belnolor.registration.domain.entity.FieldItem
import ru.belnolor.util.android.extensions.getColorCompat
import ru.belnolor.util.android.extensions.showKeyboard

internal class EdittextHolder(
    itemView: View,
    onChangeFocus: (fieldId: String, value: String) -> Unit,
    onChangeValue: (fieldId: String, value: String) -> Unit,
    onCloseKeyboard: () -> Unit,
) : RecyclerView.ViewHolder(itemView) {

    private var item: FieldItem.EditTextItem? = null
    private val binding by viewBinding(FieldEditTextBinding::bind)

    init {
        binding.input.setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) binding.input.text?.let { onChangeFocus(item?.id ?: "", it.trim().toString()) }
        }

        binding.input.setOnEditorActionListener { editText, _, _ ->
            val v = editText.focusSearch(View.FOCUS_DOWN)
            // After focus moves to the next edit text, returning true consumes the action. When
            // the next focusable view is not an edit text, the keyboard is closed and false lets
            // the default action run.
            if (v is AppCompatEditText) {
                v.requestFocus(View.FOCUS_DOWN)
                true
            } else {
                onCloseKeyboard()
                false
            }
        }

        itemView.setOnClickListener {
            val input = binding.input.also {
                it.requestFocus()
            }
            // Showing the keyboard is posted so it runs after the focus request is handled. It is
            // only shown when the context is an Activity.
            input.post {
                (itemView.context as? Activity)
                    ?.showKeyboard(input)
            }
        }

        // This filter is set once, so text typed by the user or set by bind through setText is
        // upper-cased whatever keyboard type bind picks.
        binding.input.filters = arrayOf<InputFilter>(InputFilter.AllCaps())
    }

    fun bind(data: FieldItem.EditTextItem) {
        item = data
        binding.input.apply {
            val value = data.value.toString()
            setText(value)
            // The cursor goes to the end of the value: a value of length 5 puts it at index 5.
            setSelection(value.length)
            data.inputType?.let { inputType ->
                when (inputType) {
                    EdtInputType.EMAIL -> setRawInputType(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS)
                    EdtInputType.NUMERIC -> setRawInputType(InputType.TYPE_CLASS_NUMBER)
                    EdtInputType.DATE -> {
                        setRawInputType(InputType.TYPE_CLASS_DATETIME or InputType.TYPE_DATETIME_VARIATION_DATE)
                        setRawInputType(InputType.TYPE_CLASS_PHONE)
                    }
                    EdtInputType.PHONE -> setRawInputType(InputType.TYPE_CLASS_PHONE)
                    EdtInputType.COMMON -> setRawInputType(
                        InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_SENTENCES
                    )
                }
            }
        }
        data.hint?.let {
            binding.input.hint = itemView.context.getString(it).uppercase(Locale.getDefault())
        }
        // 0 is treated as "no label" and skips the lookup. The label text is then cleared.
        if (data.displayName != 0)
            binding.label.text = itemView.context.getString(data.displayName).lowercase()
        else
            binding.label.text = ""
        updateColors(data)
    }

    private fun updateColors(fieldItem: FieldItem.EditTextItem) {
        val isValid = fieldItem.isValid
        binding.apply {
            label.setTextColor(
                itemView.context.getColorCompat(if (isValid) R.color.text_label else R.color.error)
            )
            divider.setBackgroundResource(if (isValid) R.color.divider else R.color.error)
        }
    }
}
