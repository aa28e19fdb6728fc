/*
 * Gson-mapped icon, either a static image or an animation, each with a nullable URL. Both read the
 * same url key, so JSON shape alone cannot tell them apart.
 */
package ru.belnolor.common.data.dto

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import ru.belnolor.network.entity.IconUrl

@Keep
sealed class TypedIconDto {

	@Keep
	data class Image internal constructor(

		@SerializedName("url")
		val url: IconUrl?,

	) : TypedIconDto()

	@Keep
	data class Animation internal constructor(

		@SerializedName("url")
		val url: IconUrl?,

	) : TypedIconDto()
}
