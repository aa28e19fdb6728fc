/*
 * Gson-mapped UI items in four variants: space, badge, centered text and amount text. Every field
 * is a private mutable var defaulting to null, so nothing outside these classes can read the
 * values.
 */
package ru.belnolor.common.data.dto

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import ru.belnolor.network.entity.IconUrl

@Deprecated("")
@Keep
sealed class UiItemDto {

	@Deprecated("")
	@Keep
	data class Space protected constructor(

		@SerializedName("size")
		private var size: String? = null,

	) : UiItemDto() {

		companion object
	}

	/**
	 * Unlike the other variants, the text property here reads the JSON key title, not text.
	 */
	@Deprecated("")
	@Keep
	data class Badge protected constructor(

		@SerializedName("title")
		private var text: String? = null,
		@SerializedName("iconUrl")
		private var iconUrl: IconUrl? = null,
		@SerializedName("color")
		private var color: String? = null,

	) : UiItemDto()

	@Deprecated("")
	@Keep
	data class CenteredText protected constructor(

		@SerializedName("text")
		private var text: String? = null,

	) : UiItemDto()

	@Deprecated("")
	@Keep
	data class AmountText protected constructor(

		@SerializedName("text")
		private var text: String? = null,

	) : UiItemDto()

	/**
	 * The type key lives on the sealed base, so every variant carries it alongside its own fields.
	 */
	@SerializedName("type")
	private var type: String? = null
}
