package ru.belnolor.components.view.extensions

import android.text.Editable
import android.widget.EditText
import ru.belnolor.components.edittext.SimpleTextWatcher

/**
 * Calls listener with the full text after each edit, turning a null Editable into an empty string;
 * each call adds another watcher.
 */
fun EditText.onTextChanged(listener: (String) -> Unit) {
    addTextChangedListener(
        object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                listener.invoke(s?.toString().orEmpty())
            }
        }
    )
}
