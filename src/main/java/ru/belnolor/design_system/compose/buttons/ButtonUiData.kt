/*
 * Describes a button as plain data. It holds a size and a style, three optional content slots
 * (left, text, right), a component state, content padding and an optional UiAction. The
 * LeftConfiguration and RightConfiguration sealed interfaces limit each side slot to a known set
 * of cases.
 */
package ru.belnolor.design_system.compose.buttons

import androidx.compose.ui.unit.dp
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Immutable
import ru.belnolor.design_system.components.badge_notification.BadgeNotificationData
import ru.belnolor.design_system.compose.buttons.size.ButtonSize
import ru.belnolor.design_system.compose.buttons.styles.ButtonStyle
import ru.belnolor.design_system.compose.common.ComponentState
import ru.belnolor.design_system.compose.common.UiAction
import ru.belnolor.design_system.data.ComponentIcon
import ru.belnolor.util.android.utils.recycler.UiData

/**
 * Only size and style are required. If a subclass does not pass the others, the button has no
 * slots, is in the Normal state, has zero padding and has no action.
 */
@Immutable
abstract class ButtonUiData(
  open val size: ButtonSize,
  open val style: ButtonStyle,
  open val leftConfiguration: LeftConfiguration? = null,
  open val textConfiguration: TextConfiguration? = null,
  open val rightConfiguration: RightConfiguration? = null,
  open val componentState: ComponentState = ComponentState.Normal,
  open val contentPadding: PaddingValues = PaddingValues(0.dp),
  open val uiAction: UiAction? = null,
) : UiData {

  /**
   * This key is recomputed from hashCode on every read. It is only as distinct as that hash, so
   * two items whose hashes are equal get the same key.
   */
  override val itemKey: Int get() = hashCode()

  @Immutable
  data class TextConfiguration(
    val title: String = "",
    val subtitle: String = "",
  )

  /**
   * Exactly one case fills the left slot: a static image, an animation, or Loader, which carries
   * no data.
   */
  @Immutable
  sealed interface LeftConfiguration {

    @Immutable
    data class Image(
      val icon: ComponentIcon.Image,
    ) : LeftConfiguration

    @Immutable
    data class Animation(
      val animation: ComponentIcon.Animation,
    ) : LeftConfiguration

    data object Loader : LeftConfiguration
  }

  /**
   * Counter shows a raw string, while Badge passes a BadgeNotificationData value.
   */
  sealed interface RightConfiguration {

    @Immutable
    data class Counter(
      val value: String,
    ) : RightConfiguration

    @Immutable
    data class Badge(
      val value: BadgeNotificationData,
    ) : RightConfiguration
  }
}
