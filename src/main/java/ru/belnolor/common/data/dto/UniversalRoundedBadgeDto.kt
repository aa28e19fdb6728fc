/*
 * Gson-mapped rounded badge with a title, an icon given as an IconDto or as a plain IconUrl, an
 * icon position, and title and background colors as strings. Style holds fixed color pairs as
 * presets.
 */
package ru.belnolor.common.data.dto

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import ru.belnolor.common.data.dto.delikit_optimized.components.icon.IconDto
import ru.belnolor.network.entity.IconUrl

/**
 * Deserialization fills title from either the title key or the alternate text key.
 */
@Keep
data class UniversalRoundedBadgeDto internal constructor(

	@SerializedName(value = "title", alternate = ["text"])
	val title: String?,
	@SerializedName("icon")
	val icon: IconDto?,
	@SerializedName("iconUrl")
	val iconUrl: IconUrl?,
	@SerializedName("iconPosition")
	val iconPosition: String?,
	@SerializedName("titleColor")
	val titleColor: String?,
	@SerializedName("backgroundColor")
	val backgroundColor: String?,

) {

	/**
	 * Unlike the nullable DTO colors, both Style colors are required non-null strings.
	 */
	sealed class Style private constructor(
		val titleColor: String,
		val backgroundColor: String,
	) {

		data object Black: Style("#FFFFFF", "#000000")

		data object Red: Style("#FFFFFF", "#FF1616")

		private companion object
	}
}
