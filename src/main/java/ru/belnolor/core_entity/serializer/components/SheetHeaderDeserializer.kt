/*
 * Decodes a sheet header by first reading a flat surrogate and then mapping it onto SheetHeader. A
 * missing title becomes an empty string, and a missing or unrecognised divider mode falls back to
 * a default. The image comes from the icon block first and from the image block second. Type and
 * mode names are matched ignoring case and underscores, and unknown values yield null instead of
 * failing.
 */
package ru.belnolor.core_entity.serializer.components

import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable
import kotlinx.serialization.SerialName
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.descriptors.SerialDescriptor
import ru.belnolor.core_entity.entity.common.Icon
import ru.belnolor.core_entity.entity.common.Url
import ru.belnolor.core_entity.entity.deli_kit.SheetHeader
import ru.belnolor.core_serializer_utils.KDeserializer

internal class SheetHeaderDeserializer : KDeserializer<SheetHeader> {

	private val surrogate = Surrogate.serializer()
	/**
	 * Exposing the surrogate's descriptor means the accepted input fields are exactly those of
	 * Surrogate.
	 */
	override val descriptor: SerialDescriptor = surrogate.descriptor

	@Serializable
	private class Surrogate(
		val title: String? = null,
		val subtitle: String? = null,
		val dividerMode: String? = null,
		val icon: SurrogateSduiHeaderImage? = null,
		val image: SurrogateMAPIIcon? = null,
	)

	/** Типы иконок.*/
	@Serializable
	private enum class SurrogateImageType {

		/**
		 * Иконка.
		 *
		 * При выборе этого типа интерпретировать нужно тег icon.
		 */
		@SerialName("Icon")
		ICON,

		/**
		 * Иллюстрация.
		 *
		 * При выборе этого типа нужно интерпретировать url
		 */
		@SerialName("Illustration")
		ILLUSTRATION,

		/**
		 * Анимация.
		 *
		 * При выборе этого типа нужно интерпретировать тег animation.
		 */
		@SerialName("Animation")
		ANIMATION,
	}

	/**
	 * The type is kept as a raw String so unrecognised values still decode, and toImageType
	 * resolves it later.
	 */
	@Serializable
	class SurrogateMAPIIcon(
		val type: String,
		@Contextual val url: Url? = null,
	)

	@Serializable
	class SurrogateSduiHeaderImage(
		val type: String,
		@Contextual val icon: Icon? = null,
		@Contextual val animation: Icon? = null,
		@Contextual val url: Url? = null,
	)

	override fun deserialize(decoder: Decoder): SheetHeader {
		val surrogate = decoder.decodeSerializableValue(surrogate)
		/**
		 * If the icon block yields null, for example type "Icon" with no URL anywhere, the image
		 * block is tried next.
		 */
		val image = surrogate.icon?.let(::toHeaderImage)
			?: surrogate.image?.let(::toHeaderImage)

		return SheetHeader(
			title = surrogate.title.orEmpty(),
			subtitle = surrogate.subtitle,
			image = image,
			dividerMode = toDividerMode(surrogate.dividerMode)
		)
	}

	//имя режима сравнивается без учёта регистра и подчёркиваний
	private fun toDividerMode(dividerMode: String?): SheetHeader.DividerMode {
		// Both "visible_on_collapse" and "VisibleOnCollapse" match VISIBLE_ON_COLLAPSE. Null or
		// unmatched names return this default.
		val default = SheetHeader.DividerMode.VISIBLE_ON_COLLAPSE

		return dividerMode?.let { mode ->
			SheetHeader.DividerMode.values().find { value ->
				value.name.replace("_", "").equals(mode.replace("_", ""), ignoreCase = true)
			}
		} ?: default
	}

	private fun toHeaderImage(image: SurrogateSduiHeaderImage): SheetHeader.Image? {
		val type = toImageType(image.type)
		// For Icon and Illustration, the nested icon's URL wins over the block's own url, which
		// ANIMATION never reads.
		val imageUrl = image.icon?.url ?: image.url
		// For ANIMATION the animation tag takes priority over an icon URL, so a block
		// carrying both shows the animation's URL.
		val animationUrl = image.animation?.url ?: image.icon?.url
		// A recognised type without a usable URL gives null rather than an error.
		return when {
			type == SurrogateImageType.ICON && imageUrl != null -> SheetHeader.Image.Icon(imageUrl)
			type == SurrogateImageType.ILLUSTRATION && imageUrl != null -> SheetHeader.Image.Illustration(imageUrl)
			type == SurrogateImageType.ANIMATION && animationUrl != null -> SheetHeader.Image.Animation(animationUrl)
			else -> null
		}
	}

	private fun toImageType(value: String?): SurrogateImageType? {
		// "illustration" resolves to ILLUSTRATION. Null or unknown names return null, which
		// reaches the else branch in both callers.
		return value?.let { mode ->
			SurrogateImageType.values().find {
				it.name.replace("_", "").equals(mode.replace("_", ""), ignoreCase = true)
			}
		}
	}

	//разбор изображения в формате MAPI
	private fun toHeaderImage(image: SurrogateMAPIIcon): SheetHeader.Image? {
		val type = toImageType(image.type)
		// Without a URL, the result is null whatever the type.
		val value = image.url ?: return null
		return when (type) {
			SurrogateImageType.ICON -> SheetHeader.Image.Icon(url = value)
			SurrogateImageType.ILLUSTRATION -> SheetHeader.Image.Illustration(url = value)
			SurrogateImageType.ANIMATION -> SheetHeader.Image.Animation(url = value)
			else -> null
		}
	}
}
