/*
 * Gson-mapped settings for writing a comment: a title, an input placeholder and an attachment
 * limit, which stays null when the key is absent.
 */
package ru.belnolor.common.data.dto

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class WriteCommentDetailsDto internal constructor(

	@SerializedName("title")
	val title: String?,
	@SerializedName("placeholder")
	val placeholder: String?,
	@SerializedName("maxAttachmentsCount")
	val maxAttachmentsCount: Int?,

)
