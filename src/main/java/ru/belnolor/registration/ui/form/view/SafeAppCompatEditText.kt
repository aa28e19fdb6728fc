/*
 * Catches the IllegalStateException the base class may throw on editor actions and key-up events,
 * logs it at debug level, and carries on.
 */
package ru.belnolor.registration.ui.form.view

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import androidx.appcompat.widget.AppCompatEditText
import timber.log.Timber

/**
 * Поле ввода, которое логирует IllegalStateException при обработке
 * действий редактора и нажатий клавиш вместо падения.
 */
class SafeAppCompatEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatEditText(context, attrs) {

    /**
     * Only IllegalStateException is caught here; any other exception still propagates.
     */
    override fun onEditorAction(actionCode: Int) {
        try {
            super.onEditorAction(actionCode)
        } catch (e: IllegalStateException) {
            Timber.d(e)
        }
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
        return try {
            return super.onKeyUp(keyCode, event)
        } catch (e: IllegalStateException) {
            Timber.d(e)
            // Returning false reports the key-up as not handled.
            false
        }
    }
}
