/*
 * Supplies a fixed list of sample ButtonUiData values that Compose preview tooling can feed, one
 * at a time, into a previewed button. The samples cover the Primary, Secondary, Additional and
 * Invert variants at Big, Medium and Small sizes. They combine the left, text and right slots in
 * different ways. Some samples override contentStyle with Danger, Warning or Primary. Others leave
 * it at the variant's default.
 */
package ru.belnolor.design_system.compose.buttons

import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import ru.belnolor.design_system.R
import ru.belnolor.design_system.components.badge_notification.BadgeNotificationData
import ru.belnolor.design_system.compose.buttons.additional.AdditionalButtonUiData
import ru.belnolor.design_system.compose.buttons.invert.InvertButtonUiData
import ru.belnolor.design_system.compose.buttons.primary.PrimaryButtonUiData
import ru.belnolor.design_system.compose.buttons.secondary.SecondaryButtonUiData
import ru.belnolor.design_system.compose.buttons.styles.ButtonContentStyle
import ru.belnolor.design_system.compose.icon.IconState
import ru.belnolor.design_system.data.ComponentIcon

/**
 * Holds no state. Preview tooling reads only the values sequence.
 */
class ButtonPreviewProvider : PreviewParameterProvider<ButtonUiData> {

  private companion object {}

  /**
   * The getter builds a new sequence of 16 new instances on each read, because sequenceOf receives
   * arguments that are already constructed. The order is Big samples first, then Medium, then
   * Small. The first three Primary Big samples use the same image and text and differ only on the
   * right: a BadgeNotificationData.Counter(9) badge, then a plain Counter("9") string with Danger,
   * then the same string with Warning. The Secondary Big trio follows the same pattern with a
   * badge of 5. The entries with a repeated "Title Large" string test a title far longer than the
   * others. Calls with a single TextConfiguration argument, such as TextConfiguration("Title"),
   * take the default subtitle. The three Small samples set only a left image and no text
   * configuration, so they show icon-only buttons.
   */
  override val values: Sequence<ButtonUiData> get() = sequenceOf(
    PrimaryButtonUiData.Big(
      leftConfiguration = ButtonUiData.LeftConfiguration.Image(ComponentIcon.Image.Drawable(R.drawable.m)),
      textConfiguration = ButtonUiData.TextConfiguration("Title", "subtitle"),
      rightConfiguration = ButtonUiData.RightConfiguration.Badge(BadgeNotificationData.Counter(9)),
    ),
    PrimaryButtonUiData.Big(
      leftConfiguration = ButtonUiData.LeftConfiguration.Image(ComponentIcon.Image.Drawable(R.drawable.m)),
      textConfiguration = ButtonUiData.TextConfiguration("Title", "subtitle"),
      rightConfiguration = ButtonUiData.RightConfiguration.Counter("9"),
      contentStyle = ButtonContentStyle.Danger,
    ),
    PrimaryButtonUiData.Big(
      leftConfiguration = ButtonUiData.LeftConfiguration.Image(ComponentIcon.Image.Drawable(R.drawable.m)),
      textConfiguration = ButtonUiData.TextConfiguration("Title", "subtitle"),
      rightConfiguration = ButtonUiData.RightConfiguration.Counter("9"),
      contentStyle = ButtonContentStyle.Warning,
    ),

    PrimaryButtonUiData.Big(
      textConfiguration = ButtonUiData.TextConfiguration(
        "Title Large - Title Large - Title Large - Title Large - Title Large",
        "subtitle"
      ),
      contentStyle = ButtonContentStyle.Warning
    ),
    AdditionalButtonUiData.Big(
      textConfiguration = ButtonUiData.TextConfiguration("Title", "subtitle"),
    ),

    PrimaryButtonUiData.Big(
      textConfiguration = ButtonUiData.TextConfiguration("Title Large - Title Large - Title Large - Title Large - Title Large"),
      contentStyle = ButtonContentStyle.Primary
    ),

    SecondaryButtonUiData.Big(
      leftConfiguration = ButtonUiData.LeftConfiguration.Image(ComponentIcon.Image.Drawable(R.drawable.m)),
      textConfiguration = ButtonUiData.TextConfiguration("Title", "subtitle"),
      rightConfiguration = ButtonUiData.RightConfiguration.Badge(BadgeNotificationData.Counter(5)),
    ),
    SecondaryButtonUiData.Big(
      leftConfiguration = ButtonUiData.LeftConfiguration.Image(ComponentIcon.Image.Drawable(R.drawable.m)),
      textConfiguration = ButtonUiData.TextConfiguration("Title", "subtitle"),
      rightConfiguration = ButtonUiData.RightConfiguration.Counter("9"),
      contentStyle = ButtonContentStyle.Danger
    ),
    SecondaryButtonUiData.Big(
      leftConfiguration = ButtonUiData.LeftConfiguration.Image(ComponentIcon.Image.Drawable(R.drawable.m)),
      textConfiguration = ButtonUiData.TextConfiguration("Title", "subtitle"),
      rightConfiguration = ButtonUiData.RightConfiguration.Counter("9"),
      contentStyle = ButtonContentStyle.Warning
    ),

    PrimaryButtonUiData.Medium(
      textConfiguration = ButtonUiData.TextConfiguration("Title"),
    ),
    SecondaryButtonUiData.Medium(
      textConfiguration = ButtonUiData.TextConfiguration("Title"),
    ),
    SecondaryButtonUiData.Medium(
      textConfiguration = ButtonUiData.TextConfiguration("Title Large - Title Large - Title Large - Title Large - Title Large"),
    ),

    InvertButtonUiData.Medium(
      textConfiguration = ButtonUiData.TextConfiguration("Title"),
    ),

    InvertButtonUiData.Small(leftConfiguration = ButtonUiData.LeftConfiguration.Image(ComponentIcon.Image.Drawable(IconState.Close.iconResId))),
    PrimaryButtonUiData.Small(leftConfiguration = ButtonUiData.LeftConfiguration.Image(ComponentIcon.Image.Drawable(R.drawable.t))),
    SecondaryButtonUiData.Small(leftConfiguration = ButtonUiData.LeftConfiguration.Image(ComponentIcon.Image.Drawable(IconState.Close.iconResId))),
  )
}
