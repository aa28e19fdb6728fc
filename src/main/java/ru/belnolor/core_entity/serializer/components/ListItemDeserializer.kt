/*
 * Turns a serialized list item into a `ListItem` by decoding it into a private `Surrogate` whose
 * fields are mostly optional, then mapping each part into the entity. The left block is mandatory.
 * The right block is chosen by a loosely matched type string. Size and style strings fall back to
 * defaults when they are absent or unknown. Encoding is passed to the inherited `KDeserializer`
 * implementation.
 */
package ru.belnolor.core_entity.serializer.components

import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

import ru.belnolor.core_entity.entity.common.Icon
import ru.belnolor.core_entity.entity.deli_kit.ContentInsets
import ru.belnolor.core_entity.entity.deli_kit.ControlColorState
import ru.belnolor.core_entity.entity.deli_kit.ControlIcon
import ru.belnolor.core_entity.entity.deli_kit.components.RadioButton
import ru.belnolor.core_entity.entity.deli_kit.components.Switcher
import ru.belnolor.core_entity.entity.deli_kit.components.badge.BadgeGroup
import ru.belnolor.core_entity.entity.deli_kit.components.list_item.ListItem
import ru.belnolor.core_entity.entity.deli_kit.components.list_item.ListItemSize
import ru.belnolor.core_entity.entity.deli_kit.components.list_item.ListItemStyle
import ru.belnolor.core_entity.serializer.deli_kit.ControlIconDeserializer
import ru.belnolor.core_serializer_utils.KDeserializer

internal class ListItemDeserializer : KDeserializer<ListItem> {

  private val surrogateSerializer: KSerializer<Surrogate> =
    Surrogate.serializer()

  /**
   * Exposing the surrogate's descriptor makes the decoder expect the surrogate's keys, including
   * `backgroundColors` and `dividerColors`.
   */
  override val descriptor: SerialDescriptor = surrogateSerializer.descriptor

  override fun deserialize(decoder: Decoder): ListItem {
    // The whole surrogate is decoded before any mapping, so a missing `left.title` or `right.type`
    // fails here rather than during mapping.
    val surrogate: Surrogate = decoder.decodeSerializableValue(surrogateSerializer)
    return with(surrogate) {
      // An absent `isDisabled` becomes false, and icon, insets and color lists pass through as
      // they are, nulls included.
      ListItem(
        icon = icon,
        left = left.toItemLeft(),
        right = right.toItemRight(),
        size = size.toListItemSize(),
        style = style.toListItemStyle(),
        contentInsets = contentInsets,
        backgroundColorStates = backgroundColorStates,
        dividerColorStates = dividerColorStates,
        isDisabled = isDisabled ?: false
      )
    }
  }

  override fun serialize(encoder: Encoder, item: ListItem) {
    // This class writes nothing itself and relies entirely on the parent's `serialize`.
    super.serialize(encoder, item)
  }

  /**
   * A null left block throws `IllegalStateException` through `error`. A subtitle with no text gets
   * an empty string, and a notification number is wrapped in `Notification`.
   */
  private fun Surrogate.Left?.toItemLeft(): ListItem.Left {
    return this?.let {
      ListItem.Left(
        title = it.title,
        counter = it.counter,
        notification = it.notification?.let { number ->
          ListItem.Left.Notification(number)
        },
        subtitle = it.subtitle?.let { subtitle ->
          ListItem.Left.Subtitle(
            text = subtitle.text.orEmpty(),
            icon = subtitle.icon,
            badges = subtitle.badges
          )
        }
      )
    } ?: error("Не допускается использование ListItem без left configuration")
  }

  /**
   * The result is null when the right block is absent, when its type matches no
   * `ListItemRightType`, or when the selected control's model is missing. For example, type
   * "radio_button" with no `radioButton` gives null.
   */
  private fun Surrogate.Right?.toItemRight(): ListItem.Right? {
    if (this == null) return null
    val radioButton = this.radioButton
    val switchModel = this.switchModel

    return when (type.toListItemRightType()) {
      // An action uses only title, subtitle and icon, and ignores any control models present.
      ListItemRightType.ACTION -> {
        ListItem.Right.ActionIcon(
          title = title,
          subtitle = subtitle,
          icon = icon
        )
      }
      ListItemRightType.RADIO_BUTTON -> radioButton?.let(ListItem.Right.Controller::Option)
      ListItemRightType.SWITCH -> switchModel?.let(ListItem.Right.Controller::Switch)
      else -> null
    }
  }

  // Enum names are matched case-insensitively, ignoring underscores on both sides.
  private fun String?.toListItemRightType(): ListItemRightType? {
    // The comparison uses the constants' Kotlin names, not their `@SerialName` values.
    // "RadioButton" and "radio_button" both reduce to "radiobutton" and match `RADIO_BUTTON`. A
    // null string never equals a name, so it yields null.
    return ListItemRightType.values().firstOrNull { type ->
      type.name.replace("_", "").equals(this?.replace("_", ""), ignoreCase = true)
    }
  }

  private fun String?.toListItemSize(): ListItemSize {
    // A null or unmatched size gives `BIG`.
    return ListItemSize.values().firstOrNull {
      it.name.replace("_", "").equals(this?.replace("_", ""), ignoreCase = true)
    } ?: ListItemSize.BIG
  }

  private fun String?.toListItemStyle(): ListItemStyle {
    // A null or unmatched style gives `MAIN`.
    return ListItemStyle.values().firstOrNull {
      it.name.replace("_", "").equals(this?.replace("_", ""), ignoreCase = true)
    } ?: ListItemStyle.MAIN
  }

  /**
   * The defaults let every top-level key be omitted. When a `left` or `right` object is present,
   * however, its `title` or `type` is required.
   */
  @Serializable
  private data class Surrogate(
    @Serializable(with = ControlIconDeserializer::class)
    val icon: ControlIcon? = null,
    val left: Left? = null,
    val right: Right? = null,
    val size: String? = null,
    val style: String? = null,
    val contentInsets: ContentInsets? = null,
    @SerialName("backgroundColors")
    val backgroundColorStates: List<ControlColorState>? = null,
    @SerialName("dividerColors")
    val dividerColorStates: List<ControlColorState>? = null,
    val isDisabled: Boolean? = null
  ) {
    @Serializable
    data class Left(
      val title: String,
      val counter: Int? = null,
      val notification: Int? = null,
      val subtitle: Subtitle? = null
    ) {
      @Serializable
      data class Subtitle(
        val text: String? = null,
        @Contextual
        val icon: Icon? = null,
        val badges: BadgeGroup? = null
      )
    }

    @Serializable
    data class Right(
      val type: String,
      val title: String? = null,
      val subtitle: String? = null,
      @Contextual
      val icon: Icon? = null,
      val radioButton: RadioButton? = null,
      val switchModel: Switcher? = null
    )
  }

  @Serializable
  private enum class ListItemRightType {
    /**
     * These serial names matter only if the enum itself is serialized. The string lookup above
     * ignores them.
     */
    @SerialName("Action")
    ACTION,

    @SerialName("RadioButton")
    RADIO_BUTTON,

    @SerialName("Switch")
    SWITCH
  }
}
