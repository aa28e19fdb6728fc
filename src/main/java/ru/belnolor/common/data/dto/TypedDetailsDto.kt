/*
 * Gson-mapped details payload holding a title, a divider flag, a header, an ordered list of typed
 * modules and a button; every field is nullable.
 */
package ru.belnolor.common.data.dto

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class TypedDetailsDto internal constructor(

	@SerializedName("title")
	val title: String?,
	@SerializedName("hasDivider")
	val hasDivider: Boolean?,
	@SerializedName("header")
	val header: HeaderDto?,
	@SerializedName("modules")
	val modules: List<TypedModuleDto>?,
	@SerializedName("button")
	val button: ButtonItemDto?,

)
