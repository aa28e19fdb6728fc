/*
 * Describes the activation-pending screen state as a ScreenState wrapping Data. Data holds a
 * title, a subtitle, an image URL, an item list and an optional button with its action. It is an
 * ordinary class whose equals, hashCode and toString are written out by hand over all six fields,
 * so two instances with equal contents compare equal, as a data class would.
 */
package ru.belnolor.registration.presentation.activation_pending.new_

import androidx.compose.runtime.Stable
import ru.belnolor.common.domain.ScreenState
import ru.belnolor.common.domain.entity.UiBlockAction
import ru.belnolor.design_system.components.primary_button.PrimaryButtonData

@Stable
data class ActivationPendingViewState(
    val screenState: ScreenState<Data>
) {
    @Stable
    class Data(
        val title: String,
        val subtitle: String,
        val imageUrl: String,
        val items: List<*>,
        val button: PrimaryButtonData?,
        val buttonAction: UiBlockAction?,
    ) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Data) return false

            if (title != other.title) return false
            if (subtitle != other.subtitle) return false
            if (imageUrl != other.imageUrl) return false
            // items is typed List<*>, so this uses the list's own equality, element by element and
            // in order.
            if (items != other.items) return false
            if (button != other.button) return false
            if (buttonAction != other.buttonAction) return false

            return true
        }

        override fun hashCode(): Int {
            var result = title.hashCode()
            result = 31 * result + subtitle.hashCode()
            result = 31 * result + imageUrl.hashCode()
            result = 31 * result + items.hashCode()
            // A null button or buttonAction adds 0, which matches equals treating two nulls as
            // equal.
            result = 31 * result + (button?.hashCode() ?: 0)
            result = 31 * result + (buttonAction?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "Data(title=$title, subtitle=$subtitle, imageUrl=$imageUrl, items=$items, button=$button, buttonAction=$buttonAction)"
        }
    }
}
