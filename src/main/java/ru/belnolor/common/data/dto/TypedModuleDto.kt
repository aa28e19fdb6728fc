/*
 * Open base for typed modules, holding only an optional id that defaults to null.
 */
package ru.belnolor.common.data.dto

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
open class TypedModuleDto internal constructor(

	@SerializedName("id")
	val id: String? = null,

)
