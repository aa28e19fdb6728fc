/*
 * Immutable input for TextArea that adds a counter, a counter stub and an icon to
 * TextInputHolderData. maxLength and isFocused are private and reach the interface as
 * maxInputLength and hasFocus. Equality, hash and string form are written by hand over all twelve
 * constructor values.
 */
package ru.belnolor.design_system.components.text_area

import androidx.compose.runtime.internal.StabilityInferred
import ru.belnolor.design_system.components.text_input_holder.TextInputHolderData
import ru.belnolor.design_system.data.ComponentIcon
import ru.belnolor.design_system.data.text.ComponentText

@StabilityInferred(parameters = 0)
class TextAreaData(
  override val id: String,
  override val text: ComponentText?,
  override val hint: ComponentText?,
  val counter: ComponentText?,
  val counterStub: ComponentText?,
  val icon: ComponentIcon.Image?,
  private val maxLength: Int?,
  override val maxLines: Int,
  override val isEnabled: Boolean,
  private val isFocused: Boolean,
  override val hasError: Boolean,
  override val inputType: Int,
) : TextInputHolderData {

  override val maxInputLength: Int?
    get() = maxLength

  override val hasFocus: Boolean
    get() = isFocused

  /**
   * Two instances are equal only when every constructor value matches. Each value is compared with
   * its own equals, so null never matches a non-null value.
   */
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is TextAreaData) return false

    if (id != other.id) return false
    if (text != other.text) return false
    if (hint != other.hint) return false
    if (counter != other.counter) return false
    if (counterStub != other.counterStub) return false
    if (icon != other.icon) return false
    if (maxLength != other.maxLength) return false
    if (maxLines != other.maxLines) return false
    if (isEnabled != other.isEnabled) return false
    if (isFocused != other.isFocused) return false
    if (hasError != other.hasError) return false
    return inputType == other.inputType
  }

  /**
   * Each value is folded in with a multiplier of 31, and null counts as 0, so equal instances get
   * equal hashes. Example: with id hash h and a null text, the second step gives 31*h + 0.
   */
  override fun hashCode(): Int {
    var result = id.hashCode()
    result = 31 * result + (text?.hashCode() ?: 0)
    result = 31 * result + (hint?.hashCode() ?: 0)
    result = 31 * result + (counter?.hashCode() ?: 0)
    result = 31 * result + (counterStub?.hashCode() ?: 0)
    result = 31 * result + (icon?.hashCode() ?: 0)
    result = 31 * result + (maxLength?.hashCode() ?: 0)
    result = 31 * result + maxLines.hashCode()
    result = 31 * result + isEnabled.hashCode()
    result = 31 * result + isFocused.hashCode()
    result = 31 * result + hasError.hashCode()
    result = 31 * result + inputType.hashCode()
    return result
  }

  /**
   * The private values are printed under their constructor names, maxLength and isFocused, not
   * under the interface names.
   */
  override fun toString(): String {
    return "TextAreaData(id=$id, text=$text, hint=$hint, counter=$counter, counterStub=$counterStub, icon=$icon, " +
      "maxLength=$maxLength, maxLines=$maxLines, isEnabled=$isEnabled, isFocused=$isFocused, hasError=$hasError, " +
      "inputType=$inputType)"
  }
}
