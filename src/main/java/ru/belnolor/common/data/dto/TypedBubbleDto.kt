/*
 * Gson-mapped bubble payloads in two variants, a text bubble and an icon bubble, each with its own
 * background color string; every field is nullable, so missing JSON keys stay null.
 */
package ru.belnolor.common.data.dto

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import ru.belnolor.network.entity.IconUrl

@Deprecated("")
@Keep
sealed class TypedBubbleDto {

	@Keep
	data class Text internal constructor(

		@SerializedName("title")
		val title: String?,
		@SerializedName("backgroundColor")
		val backgroundColor: String?,

	) : TypedBubbleDto()

	@Keep
	data class Icon internal constructor(

		@SerializedName("iconUrl")
		val iconUrl: IconUrl?,
		@SerializedName("backgroundColor")
		val backgroundColor: String?,

	) : TypedBubbleDto()
}
