/*
 * Tracks where a colored placeholder tail starts inside an EditText's text and builds text with
 * that tail appended. hintStart is -1 when there is no tail; withHint and updateFromEditor set it,
 * while shiftLeft and shiftRight move it by a delta and leave -1 untouched.
 */
package ru.belnolor.deli_ui_kit.phone_input.masked

import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.widget.EditText
import androidx.annotation.ColorInt

/**
 * Управляет подсказкой внутри [MaskedEditText].
 * Подсказка содержит символы заполнителя маски, начиная с первого не введенного
 * значения.
 * Подсказка отображается цветом [placeholderColor].
 */
class EditHint {

    /**
     * начало подсказки
     * -1 - значения нет
     */
    var hintStart = -1
        private set

    @ColorInt
    var placeholderColor = 0

    fun shiftLeft(delta: Int): EditHint {
        if (hintStart == -1) {
            return this
        }
        hintStart -= delta
        // Clamped at 0, e.g. start 2 shifted left by 5 becomes 0; shiftRight has no upper clamp.
        if (hintStart < 0) {
            hintStart = 0
        }
        return this
    }

    fun shiftRight(delta: Int): EditHint {
        if (hintStart == -1) {
            return this
        }
        hintStart += delta
        return this
    }

    /**
     * A null editor clears the start to -1; otherwise it is read back from the editor's spans.
     */
    fun updateFromEditor(editor: EditText?): EditHint {
        this.hintStart = if (editor == null) {
            -1
        } else {
            findHintStart(editor)
        }
        return this
    }

    fun withHint(value: String, placeHolder: String?): CharSequence {
        if ("" == placeHolder || null == placeHolder) {
            return value
        }
        hintStart = value.length
        // When the value is as long as the placeholder there is no tail, yet hintStart still
        // equals the value length. Example: value "12", placeholder "00-00" gives "12-00" with the
        // color span over indices 2 to 5.
        if (hintStart >= placeHolder.length) {
            return SpannableString.valueOf(value)
        }
        val hintValue = SpannableStringBuilder()
        hintValue.append(value)
        hintValue.append(placeHolder.substring(hintStart))
        hintValue.setSpan(
            ForegroundColorSpan(placeholderColor), hintStart,
            placeHolder.length, 0
        )
        return SpannableString.valueOf(hintValue)
    }

    /**
     * @param editor [MaskedEditText]
     * @return -1 если подсказки нет или ее начало (индекс в тексте, с которого начинается подсказка)
     */
    fun findHintStart(editor: EditText?): Int {
        if (null == editor) {
            return -1
        }
        // Any ForegroundColorSpan in the text counts, and the first one returned decides the
        // start.
        val spans =
            editor.text?.getSpans(0, editor.length(), ForegroundColorSpan::class.java)
        return if (null == spans || 0 == spans.size) {
            -1
        } else editor.text?.getSpanStart(spans[0]) ?: -1
    }

    companion object
}
