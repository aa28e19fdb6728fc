/*
 * Holds a car model's id, names, title, filter image and class id, mapped from JSON keys.
 */
package ru.belnolor.common.data.dto.car

import com.google.gson.annotations.SerializedName

import ru.belnolor.network.entity.IconUrl

class CarModelDto {

    /**
     * Gson sets these vals by reflection despite the null initialiser, so keys missing from the
     * JSON stay null.
     */
    @SerializedName("id")
    val id: String? = null

    @SerializedName("name_full")
    val nameFull: String? = null

    @SerializedName("name")
    val name: String? = null

    @SerializedName("title")
    val title: String? = null

    @SerializedName("filter_image")
    val filterImage: IconUrl? = null

    @SerializedName("class_id")
    val classId: String? = null

}
