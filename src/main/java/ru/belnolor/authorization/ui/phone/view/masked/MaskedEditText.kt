/*
 * Formats the field's text through a MaskedEditTextListener built from a mask string, and
 * republishes the value that listener extracts as a StateFlow. The mask comes either from the XML
 * mask attribute during construction or from setMask/applyMask. Each applyMask call swaps the old
 * text watcher for a new one and re-runs the existing text through it. Selection changes are
 * passed to the watcher. With no watcher, setRawValue writes text directly and getExtractedValue
 * returns the visible text.
 */
package ru.belnolor.authorization.ui.phone.view.masked

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import androidx.core.content.ContextCompat
import com.google.android.material.textfield.TextInputEditText
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import ru.belnolor.components.R
import ru.belnolor.deli_ui_kit.phone_input.masked.EditHint
import ru.belnolor.deli_ui_kit.phone_input.masked.FormatException
import ru.belnolor.deli_ui_kit.phone_input.masked.MaskedEditTextListener
import timber.log.Timber

class MaskedEditText(context: Context, attrs: AttributeSet?) :
  TextInputEditText(context, attrs),
  MaskedEditTextListener.ValueListener {

  /**
   * Active mask watcher, replaced by applyMask; while it is null the view acts as a plain text
   * field.
   */
  private var listener: MaskedEditTextListener? = null

  /**
   * StateFlow skips a value equal to the current one, so repeated identical extractions emit only
   * once.
   */
  private val textChanges = MutableStateFlow<CharSequence>("")

  val textChangeFlow: StateFlow<CharSequence>
    get() = textChanges

  private var currentMask: String? = null

  val mask: String?
    get() = currentMask

  private var hint: EditHint? = null

  /**
   * Reached only when this view was given as the value listener, as setMask and init do; any other
   * listener leaves textChangeFlow unchanged.
   */
  override fun onValueChanged(extractedValue: String, completed: Boolean) {
    Timber.d("extracted value: %s, input completed: %b", extractedValue, completed)
    textChanges.update { extractedValue }
  }

  override fun onSelectionChanged(selStart: Int, selEnd: Int) {
    super.onSelectionChanged(selStart, selEnd)

    // Runs after the platform has handled the selection; with no mask nothing more happens.
    listener?.adjustSelection(selStart, selEnd)
  }

  fun setMask(mask: String?) {
    applyMask(mask, null, this)
  }

  fun setRawValue(value: String?) {
    if (mask.isNullOrEmpty() || listener == null) {
      setText(value)
    } else {
      listener?.applyInput(value.orEmpty())
    }
  }

  fun getExtractedValue(): String {
    // With no watcher, falls back to the full visible text, mask characters included.
    return listener?.extractedValue ?: text.toString()
  }

  fun applyMask(mask: String?, hint: EditHint?, valueListener: MaskedEditTextListener.ValueListener?) {
    // A null or empty mask keeps any previous watcher and mask in place.
    if (mask.isNullOrEmpty()) {
      return
    }

    try {
      listener = MaskedEditTextListener(
        format = mask,
        hint = hint,
        editView = this,
        externalWatcher = null,
        valueListener = valueListener
      ).also {
        // Inside also, the property still holds the old watcher, so it is detached here before
        // replacement; otherwise two watchers would format the same text.
        listener?.let { old -> removeTextChangedListener(old) }

        listener = it

        addTextChangedListener(it)

        // Re-formats text already present under the new mask.
        it.applyInput(text.toString())

        // Recorded only after the input has been applied, so a FormatException thrown earlier
        // leaves the previous mask value.
        this.currentMask = mask
      }
    } catch (e: FormatException) {
      Timber.d(e)
    }
  }

  /**
   * Comes after the property initializers, so textChanges and listener exist by the time applyMask
   * runs here.
   */
  init {
    context.obtainStyledAttributes(attrs, R.styleable.MaskedEditText).apply {
      if (hasValue(R.styleable.MaskedEditText_mask)) {
        currentMask = getString(R.styleable.MaskedEditText_mask)

        // A hint is built only when showHint is true and a hintColor is also given.
        if (
          hasValue(R.styleable.MaskedEditText_showHint) &&
          getBoolean(R.styleable.MaskedEditText_showHint, false) &&
          hasValue(R.styleable.MaskedEditText_hintColor)
        ) {
          hint = EditHint().apply {
            placeholderColor = getColor(R.styleable.MaskedEditText_hintColor, Color.LTGRAY)
          }
        }

        applyMask(currentMask, hint, this@MaskedEditText)
      }

      recycle()
    }
  }
}
